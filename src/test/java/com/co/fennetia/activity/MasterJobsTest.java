/*
 * Exercises the master's screens by signing in the seeded master MD1001 and tapping through real
 * views: home, dealer creation, fund transfer and its reports, fund receive, the credit and
 * outstanding reports, commission, the recharge report, slab assignment and contact. Most screens
 * are fragments placed in R.id.frame or R.id.frame1, so the helpers poll the fragment manager
 * until a fragment of the expected class has a view. Network calls run as AsyncTasks against
 * StubServer, and settle drains them round by round until the count of stub requests stops
 * growing. Assertions then read both the visible views and the stub server's stored state.
 */
package com.co.fennetia.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.model.GroupReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.MasterApi;
import stubserver.StubServer;

import static com.co.fennetia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The master's jobs, from the launcher, signed in as the seeded master MD1001. */
@RunWith(RobolectricTestRunner.class)
public class MasterJobsTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // Seeding runs after the reset, so the master's dealers, balances and reports exist in the
        // fresh server state.
        MasterApi.seedIfNeeded();
    }

    /** The master's home, signed in as MD1001, with its balance loaded. */
    private MasterActivity masterHome() {
        Intent home = signIn("MD1001", "Master@123");
        assertEquals(MasterActivity.class.getName(), home.getComponent().getClassName());
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class, home).setup().get();
        TextView balance = (TextView) activity.findViewById(R.id.tvBalance);
        // Home is returned only after the loaded balance shows, so later taps never race the first
        // request; a false from waitFor fails the test here.
        assertTrue(TestSupport.waitFor(() -> balance.getText().toString().contains("100000.00")));
        return activity;
    }

    /** The master's accounts grid, opened from the home's accounts icon. */
    private MasterAccountsActivity accounts() {
        MasterActivity home = masterHome();
        home.findViewById(R.id.acounts).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MasterAccountsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MasterAccountsActivity.class, next).setup().get();
    }

    /** Taps a tile of the accounts grid and returns the view of the screen it opens in R.id.frame. */
    private View tile(MasterAccountsActivity accounts, int position, Class<? extends Fragment> screen) {
        GridView grid = (GridView) accounts.findViewById(R.id.account_grid);
        // The tile's view is built from the adapter, and both the position and the id passed to
        // the click are the tile's position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // A one-element array lets the lambda keep the fragment it found, since locals captured by
        // a lambda must be effectively final.
        Fragment[] shown = new Fragment[1];
        assertTrue(TestSupport.waitFor(() -> screen.isInstance(shown[0] = accounts.getSupportFragmentManager()
                .findFragmentById(R.id.frame)) && shown[0].getView() != null));
        return shown[0].getView();
    }

    /** Picks a spinner entry as a user would: the next frames lay it out and tell its listener; then waits for what
     *  that starts. */
    private static void select(Spinner spinner, int position) {
        // Setting the selection only queues it; settle runs the frames that report it and any
        // requests the listener starts, and the assert then checks the pick held.
        spinner.setSelection(position);
        settle();
        assertEquals(position, spinner.getSelectedItemPosition());
    }

    /** Waits until the tasks the screen started are done and showed their results (and started no more): each round
     *  lets the queued AsyncTasks finish, then runs their results and the next frames. */
    private static void settle() {
        // Request count seen at the start of a round; settle ends only after a round in which no
        // new request was sent.
        int sent;
        do {
            sent = StubServer.requests.size();
            CountDownLatch queued = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs tasks one at a time in order, so this no-op trips the latch
            // only after every AsyncTask queued before it has finished.
            AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
            assertTrue(TestSupport.waitFor(() -> queued.getCount() == 0));
            // Idling the main looper delivers the finished tasks' results and lays out the next
            // frames, which may start further tasks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (StubServer.requests.size() != sent);
    }

    private static boolean has(Spinner spinner, String text) {
        // Items are compared through String.valueOf, so entries of any type match their shown
        // text, and a null entry reads as "null".
        for (int i = 0; i < spinner.getCount(); i++) if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) return true;
        return false;
    }

    private static int indexOf(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) return i;
        // A missing entry fails the test with its text rather than returning an index that would
        // select the wrong row.
        throw new AssertionError(text + " not in spinner");
    }

    private static void search(View screen, String from, String to) {
        ((EditText) screen.findViewById(R.id.edt_date_from)).setText(from);
        ((EditText) screen.findViewById(R.id.edt_date_to)).setText(to);
        screen.findViewById(R.id.search_button).performClick();
        // Settling after the click waits for the search request and for its results to reach the
        // list.
        settle();
    }

    /** The groups of an expandable list, as GroupReport rows. */
    private static List<GroupReport> groups(ExpandableListView list) {
        List<GroupReport> l = new ArrayList<>();
        // A list without an adapter counts as having no groups, so waitFor can poll it before any
        // data has arrived.
        if (list.getExpandableListAdapter() == null) return l;
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
            l.add((GroupReport) list.getExpandableListAdapter().getGroup(i));
        return l;
    }

    // ---------------------------------------------------------------- master home

    @Test
    public void masterHomeShowsBalanceAndDealers() {
        MasterActivity home = masterHome();
        ListView dealers = (ListView) home.findViewById(R.id.dealer_list);
        // The two seeded dealers; the first row is checked by name and the second by id.
        assertTrue(TestSupport.waitFor(() -> dealers.getAdapter() != null && dealers.getAdapter().getCount() == 2));
        assertEquals("Deepak Verma", text(dealers.getAdapter(), 0, android.R.id.text1, dealers));
        assertEquals("DL1002", text(dealers.getAdapter(), 1, android.R.id.text2, dealers));
        TextView name = (TextView) ((NavigationView) home.findViewById(R.id.navigation_view)).getHeaderView(0)
                .findViewById(R.id.user_name);
        assertTrue(TestSupport.waitFor(() -> "Mahesh Sharma".equals(name.getText().toString())));
    }

    // ---------------------------------------------------------------- create dealer

    /** Opens "Create Dealer" from the drawer and fills the form (state, district and slab picked). */
    private View createDealerForm(MasterActivity home, String name) {
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.createdealer, 0);
        // The drawer action swaps the create-dealer fragment into R.id.frame, and the form is used
        // only once its view exists.
        Fragment[] shown = new Fragment[1];
        assertTrue(TestSupport.waitFor(() -> (shown[0] = home.getSupportFragmentManager().findFragmentById(R.id.frame))
                instanceof com.co.fennetia.fragment.MasterCreaterDealerFrag && shown[0].getView() != null));
        View form = shown[0].getView();
        Spinner state = (Spinner) form.findViewById(R.id.spState), district = (Spinner) form.findViewById(R.id.spDistrict),
                slab = (Spinner) form.findViewById(R.id.spRetailer_slab);
        // State and slab entries load asynchronously; settle then lets any loads still pending
        // finish before the first pick.
        assertTrue(TestSupport.waitFor(() -> state.getAdapter() != null && slab.getAdapter() != null));
        settle();
        // Each pick settles before the next, so the district list is searched by name only after
        // the state pick and its requests are done.
        select(state, indexOf(state, "Rajasthan"));
        select(district, indexOf(district, "Udaipur"));
        select(slab, indexOf(slab, "Silver"));
        ((EditText) form.findViewById(R.id.edtRetailerName)).setText(name);
        ((EditText) form.findViewById(R.id.edtFirmName)).setText("Lake City Telecom");
        ((EditText) form.findViewById(R.id.edtMobileNo)).setText("9829011223");
        ((EditText) form.findViewById(R.id.edtPinCode)).setText("313001");
        ((EditText) form.findViewById(R.id.edtEmail)).setText("nitin.mehta@example.com");
        ((EditText) form.findViewById(R.id.edtAddress)).setText("14 Hathi Pol");
        ((EditText) form.findViewById(R.id.edtpanc)).setText("ABCPM5678P");
        ((EditText) form.findViewById(R.id.edtaadhar)).setText("567890123456");
        ((EditText) form.findViewById(R.id.edtGst)).setText("08ABCPM5678P1Z2");
        // Only the click happens here; each test checks the confirm dialog or the validation error
        // that follows.
        form.findViewById(R.id.btnCreateRetailer).performClick();
        return form;
    }

    @Test
    public void createdDealerCanSignIn() {
        MasterActivity home = masterHome();
        createDealerForm(home, "Nitin Mehta");
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming creates the dealer, which takes DL1003, the next id after the two seeded
        // dealers.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // "Yes"
        SweetAlertDialog done = TestSupport.sweetAlert();
        assertEquals("Success", done.getTitleText());
        assertTrue(done.getContentText(), done.getContentText().contains("User Id: DL1003"));
        stubserver.User dealer = StubServer.user("DL1003");
        assertEquals("MD1001", dealer.parentId);
        assertEquals("Nitin Mehta", dealer.name);
        assertEquals("4", dealer.stateId);
        assertEquals("403", dealer.distId);
        assertEquals("Silver", MasterApi.slab("DL1003"));
        // Confirming goes to the login screen, where the new dealer signs in to the dealer home.
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The new dealer signs in on the login screen built from the recorded intent, using the
        // password the stub server stored for it.
        Intent dealerHome = signIn(Robolectric.buildActivity(LoginActivity.class, login).setup().get(), "DL1003", dealer.password);
        assertNotNull(dealerHome);
        assertEquals(DealerActivity.class.getName(), dealerHome.getComponent().getClassName());
    }

    @Test
    public void dealerWithoutNameIsRefused() {
        MasterActivity home = masterHome();
        View form = createDealerForm(home, "");
        assertEquals("Please Enter Dealer Name",
                String.valueOf(((TextInputLayout) form.findViewById(R.id.retailer_name_Wraper)).getError()));
        // The empty name fails in the form itself, so no confirm dialog is used and no DL1003
        // reaches the server.
        assertNull(StubServer.user("DL1003"));
    }

    // ---------------------------------------------------------------- fund transfer and its report

    private SweetAlertDialog transfer(View screen, String dealer, String amount, String type) {
        Spinner dealers = (Spinner) screen.findViewById(R.id.spDealer), types = (Spinner) screen.findViewById(R.id.sp_bal_type);
        // The dealer spinner is searched only after all three of its entries have loaded.
        assertTrue(TestSupport.waitFor(() -> dealers.getAdapter() != null && dealers.getCount() == 3));
        select(dealers, indexOf(dealers, dealer));
        select(types, indexOf(types, type));
        ((EditText) screen.findViewById(R.id.edt_amount)).setText(amount);
        // The dialog shown before the tap is remembered, so the wait below only accepts a new
        // SweetAlertDialog opened by this transfer.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btnTransfer).performClick();
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void fundTransferMovesBalanceAndIsReported() {
        MasterAccountsActivity accounts = accounts();
        View screen = tile(accounts, 0, com.co.fennetia.fragment.MasterFundTransferFrag.class);
        SweetAlertDialog done = transfer(screen, "Deepak Verma", "1500", "Cash");
        assertEquals("Success", done.getTitleText());
        // Worked through: the master's 100000.00 less 1500 leaves 98500.00, and the dealer's
        // 25000.00 plus 1500 gives 26500.00, the same old and new balances the report row shows.
        assertEquals("98500.00", StubServer.balance("MD1001"));
        assertEquals("26500.00", StubServer.balance("DL1001"));
        // Today's transfer report (the default dates) lists it.
        accounts.onBackPressed();
        View report = tile(accounts, 1, com.co.fennetia.fragment.MasterFundTransReportFrag.class);
        ListView list = (ListView) report.findViewById(R.id.fund_transfer_report);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        List<String> row = texts(list.getAdapter().getView(0, null, list));
        assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("DL1001", "1500.00", "25000.00", "26500.00", "Cash")));
    }

    @Test
    public void transferAboveTheBalanceIsRefused() {
        View screen = tile(accounts(), 0, com.co.fennetia.fragment.MasterFundTransferFrag.class);
        // The amount is 0.01 above the master's 100000.00, so the server refuses it and neither
        // balance moves.
        SweetAlertDialog refused = transfer(screen, "Kavita Joshi", "100000.01", "Credit");
        assertTrue(refused.getContentText(), refused.getContentText().startsWith("Insufficient balance"));
        assertEquals("100000.00", StubServer.balance("MD1001"));
        assertEquals("8000.00", StubServer.balance("DL1002"));
    }

    @Test
    public void fundTransferReportSearchesByDate() {
        View report = tile(accounts(), 1, com.co.fennetia.fragment.MasterFundTransReportFrag.class);
        ListView list = (ListView) report.findViewById(R.id.fund_transfer_report);
        // The search range is given in the same yyyy-MM-dd form that day produces.
        search(report, "2019-06-01", "2019-07-31");
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertTrue(texts(list.getAdapter().getView(0, null, list)).containsAll(java.util.Arrays.asList("20000.00", "Cash")));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).containsAll(java.util.Arrays.asList("5000.00", "Credit")));
    }

    // ---------------------------------------------------------------- fund receive, credit report, commission

    @Test
    public void fundReceiveListsTheAdminsTransfers() {
        View report = tile(accounts(), 2, com.co.fennetia.fragment.MasterFundReceiveFrag.class);
        ExpandableListView list = (ExpandableListView) report.findViewById(R.id.list_fund_receive);
        search(report, "2019-01-01", "2019-12-31");
        assertTrue(TestSupport.waitFor(() -> groups(list).size() == 2));
        // The second group is the admin's transfer, whose amount and new balance are read from the
        // GroupReport rows.
        assertEquals("ADMIN", groups(list).get(1).getReceiveFrom());
        assertEquals("35000.00", groups(list).get(1).getAmount());
        assertEquals("133000.00", groups(list).get(1).getNewRemain());
    }

    @Test
    public void creditReportShowsOutstandingCredit() {
        MasterAccountsActivity accounts = accounts();
        View screen = tile(accounts, 0, com.co.fennetia.fragment.MasterFundTransferFrag.class);
        // A credit transfer of 2000 to the second dealer comes first, so the credit given becomes
        // the first dealer's 5000 plus 2000, which is 7000.
        assertEquals("Success", transfer(screen, "Kavita Joshi", "2000", "Credit").getTitleText());
        accounts.onBackPressed();
        View report = tile(accounts, 3, com.co.fennetia.fragment.MasterCreditReportFragment.class);
        TextView admin = (TextView) report.findViewById(R.id.admin_credit_amount),
                given = (TextView) report.findViewById(R.id.master_credit_amount);
        ExpandableListView list = (ExpandableListView) report.findViewById(R.id.credit_report_list);
        // The report shows credit totals without decimals, while MasterApi.creditOf reports two
        // decimals.
        assertTrue(TestSupport.waitFor(() -> "7000".equals(given.getText().toString())));
        assertEquals("35000", admin.getText().toString());
        assertEquals(1, groups(list).size());
        assertEquals("DL1002", groups(list).get(0).getReceiveFrom());
        assertEquals("2000", groups(list).get(0).getBal());
        assertEquals("2000.00", MasterApi.creditOf("DL1002"));
        // The OutStanding tile: each dealer that owes the master credit, with its balance and what it owes.
        accounts.onBackPressed();
        View outstanding = tile(accounts, 5, com.co.fennetia.fragment.OutstandingFragment.class);
        ListView rows = (ListView) outstanding.findViewById(R.id.outstanding_report);
        assertTrue(TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        // The first row is matched in full and in order, which also fixes the order of the fields
        // in the row layout.
        assertEquals(java.util.Arrays.asList("deepak.verma@example.com", "Deepak Verma", "Verma Telecom", "25000.00", "Credit",
                "5000.00", "2019-07-01 16:45:00"), texts(rows.getAdapter().getView(0, null, rows)));
        assertTrue(texts(rows.getAdapter().getView(1, null, rows)).containsAll(java.util.Arrays.asList("Kavita Joshi", "10000.00", "2000.00")));
        assertEquals("5000.00", MasterApi.creditOf("DL1001"));
    }

    @Test
    public void commissionByOperator() {
        View screen = tile(accounts(), 4, com.co.fennetia.fragment.MasterCommissionFrag.class);
        ListView list = (ListView) screen.findViewById(R.id.commission_list);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8));
        View airtel = list.getAdapter().getView(0, null, list);
        assertTrue(texts(airtel).contains("Airtel"));
        assertTrue(texts(airtel).contains("0.50"));
        // The sixth operator row shows as deactivated instead of giving a commission.
        assertTrue(texts(list.getAdapter().getView(5, null, list)).contains("Deactivated"));
    }

    private static List<String> texts(View v) {
        // Collects texts depth-first in child order; a view that is both a TextView and a
        // ViewGroup adds its own text before its children's.
        List<String> l = new ArrayList<>();
        if (v instanceof TextView) l.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) l.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return l;
    }

    // ---------------------------------------------------------------- recharge report

    @Test
    public void rechargeReportFiltersByDealerAndRetailer() {
        MasterActivity home = masterHome();
        home.findViewById(R.id.history_main).performClick();
        Fragment[] shown = new Fragment[1];
        assertTrue(TestSupport.waitFor(() -> (shown[0] = home.getSupportFragmentManager().findFragmentById(R.id.frame1))
                instanceof com.co.fennetia.fragment.MasterRechargeReportFrag && shown[0].getView() != null));
        View report = shown[0].getView();
        ExpandableListView list = (ExpandableListView) report.findViewById(R.id.listviewnew);
        Spinner dealers = (Spinner) report.findViewById(R.id.sp_dealerid), retailers = (Spinner) report.findViewById(R.id.sp_retailerid);
        assertTrue(TestSupport.waitFor(() -> dealers.getAdapter() != null && dealers.getCount() == 3));
        // Settling after the dealer list loads leaves the first selections done before the search,
        // so their requests do not overwrite its results.
        settle();
        search(report, day(-10), day(1));
        assertEquals(3, groups(list).size());   // RechargeApi's seeded recharges of RT1001
        select(dealers, indexOf(dealers, "Kavita Joshi"));
        // Filtering to a dealer with no recharging retailers empties the list.
        assertEquals(0, groups(list).size());
        select(dealers, indexOf(dealers, "Deepak Verma"));
        // Picking the first dealer reloads the retailer spinner with four entries.
        assertEquals(4, retailers.getCount());
        assertEquals(3, groups(list).size());
        select(retailers, indexOf(retailers, "Suresh Meena"));
        // Only RT1001 has recharges, so any other retailer leaves the list empty.
        assertEquals(0, groups(list).size());
        select(retailers, indexOf(retailers, "Ravi Kumar"));
        assertEquals(3, groups(list).size());
        assertTrue(groups(list).get(0).children.contains("Idno : RT1001"));
        // The last request sent carries retailerid=RT1001, so the retailer filter reaches the
        // server rather than only the list.
        assertTrue(StubServer.requests.get(StubServer.requests.size() - 1).contains("retailerid=RT1001"));
    }

    private static String day(int offset) {
        // Offsets count in days from now in the default time zone; the range used above runs from
        // ten days back to tomorrow.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, offset);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    // ---------------------------------------------------------------- slabs, contact us

    @Test
    public void slabIsAssignedToADealer() {
        View screen = tile(accounts(), 6, com.co.fennetia.fragment.MasterRetailerSlabAssignFrag.class);
        Spinner dealers = (Spinner) screen.findViewById(R.id.spDealer), slabs = (Spinner) screen.findViewById(R.id.sp_slabList);
        assertTrue(TestSupport.waitFor(() -> dealers.getAdapter() != null && dealers.getCount() == 3 && slabs.getAdapter() != null));
        select(dealers, indexOf(dealers, "Deepak Verma"));
        select(slabs, indexOf(slabs, "Bronze"));
        screen.findViewById(R.id.btnAssignSlab).performClick();
        SweetAlertDialog done = TestSupport.sweetAlert();
        assertEquals("Slab Bronze assigned to DL1001 (Deepak Verma)", done.getContentText());
        assertEquals("Bronze", MasterApi.slab("DL1001"));
    }

    @Test
    public void contactUsShowsTheAdminFromHomeAndAccounts() throws Exception {
        // Expected contact details come from the stub server's admin profile rather than being
        // repeated here.
        String mobile = MasterApi.adminProfile().getString("Mobile"), email = MasterApi.adminProfile().getString("Email");
        MasterActivity home = masterHome();
        home.findViewById(R.id.contact_us).performClick();
        // From home the contact screen opens in R.id.frame1, and from the accounts screen in
        // R.id.frame.
        View fromHome = contact(home, R.id.frame1);
        assertTrue(TestSupport.waitFor(() -> mobile.equals(text(fromHome, R.id.contact_mobile))));
        assertEquals(email, text(fromHome, R.id.contact_email));
        home.findViewById(R.id.acounts).performClick();
        MasterAccountsActivity accounts = Robolectric.buildActivity(MasterAccountsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        accounts.findViewById(R.id.contact_us).performClick();
        View fromAccounts = contact(accounts, R.id.frame);
        assertTrue(TestSupport.waitFor(() -> mobile.equals(text(fromAccounts, R.id.contact_mobile))));
    }

    private static View contact(android.support.v4.app.FragmentActivity a, int container) {
        // The same wait as in tile, done for whichever container and activity the caller names.
        Fragment[] shown = new Fragment[1];
        assertTrue(TestSupport.waitFor(() -> (shown[0] = a.getSupportFragmentManager().findFragmentById(container))
                instanceof com.co.fennetia.fragment.Contact_us_master_distributerFragment && shown[0].getView() != null));
        return shown[0].getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(ListAdapter adapter, int row, int id, ListView parent) {
        // Builds a new row view with a null convertView, so each call reads the adapter's data
        // afresh.
        return ((TextView) adapter.getView(row, null, parent).findViewById(id)).getText().toString();
    }
}
