/*
 * Robolectric tests that drive the retailer's accounts and history screens from the launcher
 * against a stub server, which is reset before each test. Helpers reach screens as a user would:
 * home signs in, open taps a bottom-bar icon and builds the activity it started, and tile taps a
 * grid item and waits for the fragment in R.id.action_fram. Server answers arrive asynchronously,
 * so assertions wait through TestSupport.waitFor on the adapter or view state instead of reading
 * once. Many tests then read the stub's own records (balances, disputes, orders and logged
 * requests) to show what the server actually took.
 */
package com.co.fennetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.os.Build;
import com.co.fennetia.fragment.AppLoginInfoFragment;
import com.co.fennetia.fragment.BankListFragment;
import com.co.fennetia.fragment.FundReceiveFragment;
import com.co.fennetia.fragment.GSTFragment;
import com.co.fennetia.fragment.IncomeFragment;
import com.co.fennetia.fragment.RetailerCreditReportFragment;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.fragment.DisputeReportFragment;
import com.co.fennetia.fragment.HistoryFragment;
import com.co.fennetia.fragment.LedgerReportFragment;
import com.co.fennetia.fragment.PurchaseOrderFragment;
import com.co.fennetia.fragment.PurchaseOrderReportFragment;
import com.co.fennetia.fragment.RtoRFundTransferFragment;
import com.co.fennetia.fragment.RtoRTransferReportFragment;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.AccountsApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The retailer's accounts and history jobs, from the launcher, signed in as the seeded retailer RT1001. */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobsTest {

    @Before
    public void setUp() {
        // Each test starts from the same seeded state. The transfer tests, for example, rely on
        // RT1001 holding 5000.00 and RT1003 holding 2500.00.
        TestSupport.resetServer();
    }

    /** Splash, login screen, sign in as RT1001: the retailer's home. */
    static MainActivity home() {
        return TestSupport.home("RT1001");
    }

    /** Taps a bottom-bar icon and builds the activity it starts. */
    static <T extends FragmentActivity> T open(FragmentActivity from, int icon, Class<T> type) {
        // Robolectric does not start the next activity by itself. The started intent is read from
        // the shadow, its target class is checked, and the activity is built and run through setup
        // to a resumed state.
        from.findViewById(icon).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps a tile of a hub's grid and returns the view of the screen it opens in R.id.action_fram. */
    static View tile(FragmentActivity hub, int position, Class<? extends Fragment> screen) {
        GridView grid = (GridView) hub.findViewById(R.id.account_grid);
        // performItemClick needs a row view. The adapter makes a fresh one for the position, so
        // the grid does not have to be laid out first.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The one-element array lets the lambda store the fragment it found, because a lambda can
        // only capture effectively final locals. The wait also requires a view, so callers can
        // search inside it.
        Fragment[] shown = new Fragment[1];
        assertTrue(TestSupport.waitFor(() -> screen.isInstance(shown[0] = hub.getSupportFragmentManager()
                .findFragmentById(R.id.action_fram)) && shown[0].getView() != null));
        return shown[0].getView();
    }

    static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Dates are formatted yyyy-MM-dd relative to the run day, so an offset of -10 is ten days
        // back and ranges work whatever day the tests run.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static void search(View screen, String from, String to) {
        ((EditText) screen.findViewById(R.id.edt_date_from)).setText(from);
        ((EditText) screen.findViewById(R.id.edt_date_to)).setText(to);
        // Both date fields are filled before search is tapped, so the request uses the new range.
        screen.findViewById(R.id.search_button).performClick();
    }

    /** The groups an expandable report shows, once it has some (or the error view is up). */
    static ExpandableListAdapter report(View screen, int list) {
        ExpandableListView view = (ExpandableListView) screen.findViewById(list);
        // Waits only for the adapter to exist. Callers that need particular rows wait again on the
        // group count, because an earlier load may already have set an adapter.
        assertTrue(TestSupport.waitFor(() -> view.getExpandableListAdapter() != null));
        return view.getExpandableListAdapter();
    }

    /** The accounts hub from the home's bottom bar shows its twelve reports and leads back home. */
    @Test
    public void accountsHubOpensFromHome() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        GridView grid = (GridView) accounts.findViewById(R.id.account_grid);
        // The accounts grid shows twelve tiles. The final open asserts that the home icon starts
        // MainActivity again.
        assertEquals(12, grid.getAdapter().getCount());
        open(accounts, R.id.home_image, MainActivity.class);
    }

    /** The ledger lists every balance movement of the range with the balance after it. */
    @Test
    public void ledgerListsTheMovementsOfTheRange() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        // Tile 10 of the accounts grid opens the ledger, and the search asks for the last ten days
        // through today.
        View ledger = tile(accounts, 10, LedgerReportFragment.class);
        search(ledger, day(-10), day(0));
        ExpandableListView list = (ExpandableListView) ledger.findViewById(R.id.ledger_list);
        // Today's list, shown first, may hold as many rows: wait for the range's own.
        assertTrue(TestSupport.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 5
                && "5000.00".equals(((GroupReport) list.getExpandableListAdapter().getGroup(4)).getBalance())));
        // Read only after the wait has matched the range's own rows. Group 0 is a 100.00 debit to
        // RT1003, and group 4, the last of five, ends at 5000.00.
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        GroupReport first = (GroupReport) rows.getGroup(0), last = (GroupReport) rows.getGroup(4);
        assertEquals("Fund transfer to RT1003", first.getParticular());
        assertEquals("100.00", first.getDebit());
        assertEquals("5000.00", last.getBalance());
    }

    /** The history hub, recharges of the last 7 days, a dispute raised on one; the dispute report lists it. */
    @Test
    public void disputeRaisedFromHistoryIsListedInTheDisputeReport() {
        HistroryActivity history = open(home(), R.id.history_main, HistroryActivity.class);
        assertEquals(12, ((GridView) history.findViewById(R.id.account_grid)).getAdapter().getCount());
        // The history hub has its own twelve-tile grid. Tile 0 is the recharge history, and txt4
        // selects its seven-day tab, which holds three recharges.
        View screen = tile(history, 0, HistoryFragment.class);
        screen.findViewById(R.id.txt4).performClick();
        ListView list = (ListView) screen.findViewById(R.id.new_history_item);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        ListAdapter rows = list.getAdapter();
        assertEquals("9414098765", text(rows.getView(0, null, list), R.id.mb_number1));
        View oldest = rows.getView(2, null, list);
        assertEquals("9829012345", text(oldest, R.id.mb_number1));
        assertEquals("Success", text(oldest, R.id.history_rechargestatus));
        // Tapping a row opens a detail dialog, and its dispute layout opens a second one, so
        // getLatestDialog is read again after each tap.
        oldest.performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.disput_layout).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.label_field)).setText("Customer did not get the talk time");
        editor.findViewById(R.id.dispute).performClick();
        SweetAlertDialog alert = TestSupport.sweetAlert();
        // The stub assigns the dispute id. It is found by matching the comment just typed, so the
        // alert text and the report row can both be checked against it.
        String idno = null;
        for (java.util.Map.Entry<String, AccountsApi.Dispute> e : AccountsApi.disputes.entrySet())
            if (e.getValue().comment.equals("Customer did not get the talk time")) idno = e.getKey();
        assertEquals("Dispute raised on transaction " + idno, alert.getContentText());

        // Accounts opens from the history screen's own bottom bar. Tile 4 is the dispute report,
        // which must hold only this dispute, still Pending.
        AccountsActivity accounts = open(history, R.id.acounts, AccountsActivity.class);
        View disputes = tile(accounts, 4, DisputeReportFragment.class);
        ExpandableListAdapter report = report(disputes, R.id.dispute_list);
        assertEquals(1, report.getGroupCount());
        GroupReport row = (GroupReport) report.getGroup(0);
        assertEquals(idno, row.getRequestId());
        assertEquals("9829012345", row.getCustomerNo());
        assertEquals("Pending", row.getStatus());
    }

    /** The recharge history's list lies in its SwipeRefreshLayout; pulling it down starts the refresh, which
     *  lists a recharge the server took after the screen opened. */
    @Test
    public void pullingTheRechargeHistoryDownReloadsIt() throws Exception {
        HistroryActivity history = open(home(), R.id.history_main, HistroryActivity.class);
        View screen = tile(history, 0, HistoryFragment.class);
        screen.findViewById(R.id.txt4).performClick();
        ListView list = (ListView) screen.findViewById(R.id.new_history_item);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.Ri_hist_sw);
        // Being the list's direct parent means a drag that starts on the list is seen by the
        // SwipeRefreshLayout.
        assertSame(swipe, list.getParent());
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // Places a recharge straight over HTTP with the current token. The server then holds a
        // fourth recharge that the open screen has not loaded.
        assertTrue(DealerJobsTest.http("GET", "api/data/Recharge?rd=RT1001&n=9887012345&ok=A&amn=49", null, CommonUtils.access_token).contains("Success"));

        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The drag starts 10 px below the list's top, at its horizontal center. Eight moves of 40
        // dp each make 320 dp in all, and the isRefreshing assertion then shows the gesture was
        // taken as a pull.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 10, step = 40 * history.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        history.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) history.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        history.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 8 * step, 0));
        // After the gesture is confirmed, the listener is taken from the layout's mListener field
        // by reflection and called directly to start the reload.
        assertTrue(swipe.isRefreshing());

        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Four rows after the reload. Row 0 is the recharge placed above, so the new one is listed
        // first.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 4));
        assertEquals("9887012345", text(list.getAdapter().getView(0, null, list), R.id.mb_number1));
    }

    /** A history request the server refuses closes the spinner and shows the empty view; the screen is not left behind it. */
    @Test
    public void refusedHistoryRequestLeavesNoSpinner() {
        HistroryActivity history = open(home(), R.id.history_main, HistroryActivity.class);
        View screen = tile(history, 0, HistoryFragment.class);
        // Expiring the tokens makes the next request be refused. The spinner must be showing right
        // after the tap, then close, and leave the empty view visible.
        StubServer.expireTokens();
        screen.findViewById(R.id.txt4).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertTrue(TestSupport.waitFor(() -> !spinner.isShowing()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.historyerror_view).getVisibility());
    }

    /** Picks a spinner entry as a user would (the listener gets the selection). */
    static void select(Spinner spinner, String text) {
        // Matches entries by their display text. After setSelection the listener is called by hand
        // so the screen reacts at once; a missing entry fails the test.
        for (int i = 0; i < spinner.getCount(); i++)
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                return;
            }
        throw new AssertionError(text + " not in spinner");
    }

    /** Confirms the "Please Confirm" dialog with Yes. */
    static void confirm() {
        // The cast assumes the latest dialog is the confirmation AlertDialog; any other dialog
        // type fails here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Follows the fragment's own order: the fields are filled, submit runs the empty checks, and
     * confirm then taps Yes.
     */
    static void transfer(View screen, String retailer, String amount, String remark) {
        ((EditText) screen.findViewById(R.id.edt_Retailer)).setText(retailer);
        ((EditText) screen.findViewById(R.id.edt_amount)).setText(amount);
        ((EditText) screen.findViewById(R.id.edt_remark)).setText(remark);
        screen.findViewById(R.id.btn_submit).performClick();
        confirm();
    }

    /** An R-to-R transfer moves balance between the two retailers and its report lists it. */
    @Test
    public void rToRTransferMovesBalanceAndIsReported() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        View screen = tile(accounts, 3, RtoRFundTransferFragment.class);
        transfer(screen, "RT1003", "250", "Weekend float");
        SweetAlertDialog alert = TestSupport.sweetAlert();
        // Moving 250 leaves RT1001 at 5000.00 - 250 = 4750.00 and raises RT1003 from 2500.00 to
        // 2750.00, as the stub balances show.
        assertTrue(alert.getContentText(), alert.getContentText().startsWith("Rs 250.00 transferred to RT1003 (Anita Singh)"));
        assertEquals("4750.00", StubServer.balance("RT1001"));
        assertEquals("2750.00", StubServer.balance("RT1003"));
        alert.dismiss();

        // Back returns to the grid. Tile 11 is the R-to-R report, whose single row's child 1 shows
        // the sender's new balance of 4750.00.
        accounts.onBackPressed();
        View report = tile(accounts, 11, RtoRTransferReportFragment.class);
        ExpandableListAdapter rows = report(report, R.id.listFundReceive);
        assertEquals(1, rows.getGroupCount());
        GroupReport row = (GroupReport) rows.getGroup(0);
        assertEquals("RT1003", row.getCustomerNo());
        assertEquals("250.00", row.getAmount());
        assertEquals("New Balance : 4750.00", rows.getChild(0, 1));
    }

    /** Rule: a transfer above the balance is refused and no balance moves. */
    @Test
    public void transferAboveTheBalanceIsRefused() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        View screen = tile(accounts, 3, RtoRFundTransferFragment.class);
        // 5000.01 is 0.01 above RT1001's 5000.00. The refusal arrives as a Failed dialog, and
        // neither balance moves.
        transfer(screen, "RT1003", "5000.01", "Too much");
        SweetAlertDialog alert = TestSupport.sweetAlert();
        assertEquals("Failed", alert.getTitleText());
        assertEquals("Insufficient balance. Your balance is Rs 5000.00", alert.getContentText());
        assertEquals("5000.00", StubServer.balance("RT1001"));
        assertEquals("2500.00", StubServer.balance("RT1003"));
    }

    /** Fills the cash purchase order to the admin, paid by IMPS into the admin's first account. */
    static View purchaseOrder(AccountsActivity accounts, String utr) {
        View screen = tile(accounts, 0, PurchaseOrderFragment.class);
        Spinner bank = (Spinner) screen.findViewById(R.id.sp_toAccountNumber);
        // Waits for three bank spinner entries, which shows the server's list has arrived before
        // any choice is made. The screen is returned so tests can inspect field errors.
        assertTrue(TestSupport.waitFor(() -> bank.getAdapter() != null && bank.getCount() == 3));
        select((Spinner) screen.findViewById(R.id.sp_selectRole), "Admin");
        select((Spinner) screen.findViewById(R.id.sp_selectType), "Online Transfer(IMPS)");
        select(bank, "30011223344");
        ((EditText) screen.findViewById(R.id.edtBalance)).setText("1500");
        ((EditText) screen.findViewById(R.id.edtUtr_no)).setText(utr);
        ((EditText) screen.findViewById(R.id.edtDetails)).setText("Top-up for the festival");
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    /** A purchase order to the admin's bank account is sent and its history lists it. */
    @Test
    public void purchaseOrderIsSentAndListed() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        purchaseOrder(accounts, "612345678901");
        // Submit opens the confirmation, and confirm taps Yes to send the order.
        confirm();
        SweetAlertDialog alert = TestSupport.sweetAlert();
        assertEquals("Success", alert.getTitleText());
        assertTrue(alert.getContentText(), alert.getContentText().endsWith(" of Rs 1500.00 sent to Admin"));
        alert.dismiss();
        // The form is cleared for the next order; the credit tab shows the remark field a credit order needs.
        View form = accounts.getSupportFragmentManager().findFragmentById(R.id.action_fram).getView();
        assertEquals("", ((EditText) form.findViewById(R.id.edtUtr_no)).getText().toString());
        // The credit tab must show the details field. A credit order is then sent without a UTR.
        form.findViewById(R.id.txt_credit).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.details_Wraper).getVisibility());
        select((Spinner) form.findViewById(R.id.sp_selectRole), "Admin");
        select((Spinner) form.findViewById(R.id.sp_toAccountNumber), "30011223344");
        ((EditText) form.findViewById(R.id.edtBalance)).setText("700");
        ((EditText) form.findViewById(R.id.edtDetails)).setText("Credit till Monday");
        form.findViewById(R.id.btn_submit).performClick();
        confirm();
        assertEquals("Success", TestSupport.sweetAlert().getTitleText());
        // The last stored order is the credit one, recorded with type CREDIT and the details typed
        // on the form.
        AccountsApi.PurchaseOrder credit = AccountsApi.orders.get(AccountsApi.orders.size() - 1);
        assertEquals("CREDIT", credit.type);
        assertEquals("Credit till Monday", credit.details);

        accounts.onBackPressed();
        // Tile 1 is the order report. Group 1 is the 1500.00 cash order, with its UTR and account
        // as children 2 and 3; group 0 is the 700.00 credit.
        View report = tile(accounts, 1, PurchaseOrderReportFragment.class);
        ExpandableListAdapter rows = report(report, R.id.purchaseOrder_report_list);
        assertEquals(2, rows.getGroupCount());
        GroupReport row = (GroupReport) rows.getGroup(1);
        assertEquals("1500.00", row.getAmount());
        assertEquals("Pending", row.getStatus());
        assertEquals("UTR No : 612345678901", rows.getChild(1, 2));
        assertEquals("To Account : 30011223344", rows.getChild(1, 3));
        assertEquals("700.00", ((GroupReport) rows.getGroup(0)).getAmount());
    }

    /** Rule: a cash order without its UTR/slip number is stopped on the form and nothing reaches the server. */
    @Test
    public void purchaseOrderWithoutUtrIsNotSent() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        View screen = purchaseOrder(accounts, "");
        TextInputLayout utr = (TextInputLayout) screen.findViewById(R.id.utr_no_Wraper);
        // The empty UTR is stopped by an error on its TextInputLayout, set by the form rather than
        // the server.
        assertEquals("Please Enter UTR/Slip number", String.valueOf(utr.getError()));
        // A branch cash deposit without its branch name keeps that field's error, tap after tap, and sends nothing either.
        select((Spinner) screen.findViewById(R.id.sp_selectType), "Branch Cash Deposit");
        ((EditText) screen.findViewById(R.id.edtUtr_no)).setText("612345678901");
        ((EditText) screen.findViewById(R.id.edtPan_no)).setText("ABCDE1234F");
        // Submit is tapped twice to show that the branch name error is still set after a second
        // attempt.
        screen.findViewById(R.id.btn_submit).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        TextInputLayout branch = (TextInputLayout) screen.findViewById(R.id.Branch_name_Wraper);
        assertEquals("Please Enter Branch Name", String.valueOf(branch.getError()));
        // Every request the stub logged is checked, so none may reach PurchaseOrder, with or
        // without a query. The stored orders stay at the single seeded one.
        for (String request : StubServer.requests) assertFalse(request, request.contains("PurchaseOrder?") || request.endsWith("PurchaseOrder"));
        assertEquals(1, AccountsApi.orders.size());
    }

    /** Rule: a date range with no purchase order shows the empty-report view. */
    @Test
    public void emptyDateRangeShowsNoPurchaseOrders() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        View report = tile(accounts, 1, PurchaseOrderReportFragment.class);
        View empty = report.findViewById(R.id.historyerror_view1);
        // The report's first load finds no order and shows the empty view. A range from nine to
        // seven days back holds one Approved order, and yesterday to today holds none.
        assertTrue(TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        search(report, day(-9), day(-7));
        ExpandableListView list = (ExpandableListView) report.findViewById(R.id.purchaseOrder_report_list);
        assertTrue(TestSupport.waitFor(() -> empty.getVisibility() == View.GONE && list.getExpandableListAdapter().getGroupCount() == 1));
        assertEquals("Approved", ((GroupReport) list.getExpandableListAdapter().getGroup(0)).getStatus());
        search(report, day(-1), day(0));
        assertTrue(TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE && list.getExpandableListAdapter().getGroupCount() == 0));
    }

    /** The rows a plain list shows, once it has its adapter. */
    static ListAdapter rows(View screen, int list) {
        ListView view = (ListView) screen.findViewById(list);
        // Same wait as report, for plain ListViews.
        assertTrue(TestSupport.waitFor(() -> view.getAdapter() != null));
        return view.getAdapter();
    }

    /** The GST report of a range: balances, purchases and the tax on each operator's commission. */
    @Test
    public void gstReportSumsTheRange() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        View gst = tile(accounts, 6, GSTFragment.class);
        TextView firm = (TextView) gst.findViewById(R.id.F_firm_name);
        // Waiting for the firm name shows the screen's first load is done before the dates are
        // typed.
        assertTrue(TestSupport.waitFor(() -> "Ravi Mobile Shop".equals(firm.getText().toString())));
        ((TextView) gst.findViewById(R.id.date_text)).setText(day(-10));
        ((TextView) gst.findViewById(R.id.date_text1)).setText(day(0));
        gst.findViewById(R.id.search_gst_button).performClick();
        ExpandableListAdapter rows = report(gst, R.id.list);
        // The summary fields read opening 3538.06, purchases 2000.00 and closing 5000.00 for the
        // ten-day range.
        assertEquals("3538.06", text(gst, R.id.open_balance));
        assertEquals("2000.00", text(gst, R.id.purchese));
        assertEquals("5000.00", text(gst, R.id.close_balance));
        assertEquals(3, rows.getGroupCount());
        GroupReport airtel = null;
        // The Airtel row is found by its request-id field rather than by position, so the test
        // does not depend on row order.
        for (int i = 0; i < 3; i++) if ("Airtel".equals(((GroupReport) rows.getGroup(i)).getRequestId())) airtel = (GroupReport) rows.getGroup(i);
        assertEquals("199.00", airtel.getAmount());
        assertEquals("195.02", airtel.getParticular());
        assertEquals("0.36", airtel.getCredit());
        assertEquals("CGST/SGST", airtel.getState());
        // The total is shown as 447.0, without the two decimals the other fields carry.
        assertEquals("447.0", text(gst, R.id.total_amount));
    }

    /** The credit history lists the distributor's credit with the credit outstanding after it. */
    @Test
    public void creditHistoryShowsTheOutstandingCredit() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        View credit = tile(accounts, 2, RetailerCreditReportFragment.class);
        search(credit, day(-15), day(0));
        ListView list = (ListView) credit.findViewById(R.id.credit_report_list);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && "2000.00".equals(text(list.getAdapter().getView(0, null, list), R.id.old_cr))));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("DL1001", text(row, R.id.email_id));
        assertEquals("1500.00", text(row, R.id.current_credit));
        // The total balance is the old credit plus the current one: 2000.00 + 1500.00 = 3500.00.
        assertEquals("3500.00", text(row, R.id.t_balance));
        assertEquals("2000.00", text(row, R.id.old_cr));
    }

    /** The fund receive history lists what the distributor sent in the range, with the balances. */
    @Test
    public void fundReceiveHistoryListsTheRange() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        View screen = tile(accounts, 5, FundReceiveFragment.class);
        search(screen, day(-10), day(0));
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.fund_receive_list);
        assertTrue(TestSupport.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1
                && "DL1001".equals(((GroupReport) list.getExpandableListAdapter().getGroup(0)).getReceiveFrom())));
        GroupReport row = (GroupReport) list.getExpandableListAdapter().getGroup(0);
        // The balance before and after differ by the amount: 3438.06 + 2000.00 = 5438.06.
        assertEquals("2000.00", row.getAmount());
        assertEquals("3438.06", row.getOldRemain());
        assertEquals("5438.06", row.getNewRemain());
    }

    /** The bank details list the admin's accounts. */
    @Test
    public void bankDetailsListTheAdminAccounts() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        // Tile 7 lists two accounts. Each item is one newline-joined string, compared whole.
        ListAdapter rows = rows(tile(accounts, 7, BankListFragment.class), R.id.bank_list);
        assertEquals(2, rows.getCount());
        assertEquals("Bank Name : State Bank of India\nAccount Holder : RechargeHub Services Pvt Ltd\nAccount No : 30011223344"
                + "\nIFSC : SBIN0001234\nBranch : MI Road, Jaipur", rows.getItem(0));
    }

    /** The login info lists this sign-in first, with its device. */
    @Test
    public void loginInfoListsThisSignIn() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        // Tile 8 lists three sign-ins. The first starts with today's date and ends with
        // Build.MANUFACTURER followed directly by Build.MODEL.
        ListAdapter rows = rows(tile(accounts, 8, AppLoginInfoFragment.class), R.id.login_info_list);
        assertEquals(3, rows.getCount());
        String latest = (String) rows.getItem(0);
        assertTrue(latest, latest.startsWith("Login Time : " + day(0)));
        assertTrue(latest, latest.endsWith("\nDevice : " + Build.MANUFACTURER + Build.MODEL));
    }

    /** The income report sums the commission of the range's successful recharges per service. */
    @Test
    public void incomeSumsTheCommissionPerService() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        View screen = tile(accounts, 9, IncomeFragment.class);
        search(screen, day(-7), day(0));
        ListView list = (ListView) screen.findViewById(R.id.income_list);
        // Tile 9 gives one service line. The wait matches its whole text, amount and income
        // included.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && "Service : Mobile Recharge\nAmount : 447.00\nIncome : 8.94".equals(list.getAdapter().getItem(0))));
    }

    /** Contact us, from the accounts bottom bar, shows the admin's contact details. */
    @Test
    public void contactUsShowsTheAdmin() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        accounts.findViewById(R.id.contact_us).performClick();
        Fragment[] shown = new Fragment[1];
        // Contact us is found by its tag rather than in action_fram. A second wait covers the
        // details, which load after the view exists.
        assertTrue(TestSupport.waitFor(() -> (shown[0] = accounts.getSupportFragmentManager().findFragmentByTag("contact_us_fragment")) != null
                && shown[0].getView() != null));
        View screen = shown[0].getView();
        assertTrue(TestSupport.waitFor(() -> "RechargeHub Services Pvt Ltd".equals(text(screen, R.id.contact_firm_name))));
        assertEquals("9829000000", text(screen, R.id.contact_mobile));
        assertEquals("support@rechargehub.example", text(screen, R.id.contact_email));
        assertEquals("08AADCR1234F1Z2", text(screen, R.id.contact_gst));
    }

    /** Rules: today's tab (no recharge today) shows the empty view, a status filter narrows the 7-day list; share a receipt. */
    @Test
    public void historyFiltersByDateAndStatusAndSharesAReceipt() {
        HistroryActivity history = open(home(), R.id.history_main, HistroryActivity.class);
        View screen = tile(history, 0, HistoryFragment.class);
        ListView list = (ListView) screen.findViewById(R.id.new_history_item);
        View empty = screen.findViewById(R.id.historyerror_view);
        // txt1 is today's tab, which has no recharge and shows the empty view. txt4 brings back
        // the three recharges of seven days, and the status spinner narrows them.
        screen.findViewById(R.id.txt1).performClick();
        assertTrue(TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == 0));
        screen.findViewById(R.id.txt4).performClick();
        assertTrue(TestSupport.waitFor(() -> empty.getVisibility() == View.GONE && list.getAdapter().getCount() == 3));
        select((Spinner) screen.findViewById(R.id.spinner_recharge_status), "Pending");
        assertTrue(TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 0));
        select((Spinner) screen.findViewById(R.id.spinner_recharge_status), "Success");
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3));

        list.getAdapter().getView(0, null, list).performClick();
        // The receipt button starts a chooser. The shared text sits in EXTRA_TEXT of the intent
        // wrapped in EXTRA_INTENT.
        ShadowDialog.getLatestDialog().findViewById(R.id.money_history_mail).performClick();
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String receipt = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(receipt, receipt.contains("\nStatus :  Success\n"));
        assertTrue(receipt, receipt.contains("\nMobile No. :  9414098765\n"));
        assertTrue(receipt, receipt.contains("\nAmount :  99.00\n"));
    }

    /** Rule: a second dispute on the same recharge is refused by the server. */
    @Test
    public void secondDisputeOnARechargeIsRefused() {
        HistroryActivity history = open(home(), R.id.history_main, HistroryActivity.class);
        View screen = tile(history, 0, HistoryFragment.class);
        screen.findViewById(R.id.txt4).performClick();
        ListView list = (ListView) screen.findViewById(R.id.new_history_item);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // Row 0, 9414098765, already carries a dispute in the seeded data. The second attempt is
        // refused, the dispute count stays 1, and the seeded comment is unchanged.
        View disputed = list.getAdapter().getView(0, null, list);
        assertEquals("9414098765", text(disputed, R.id.mb_number1));
        disputed.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.disput_layout).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.label_field)).setText("Still not received");
        editor.findViewById(R.id.dispute).performClick();
        SweetAlertDialog alert = TestSupport.sweetAlert();
        assertEquals("Failed", alert.getTitleText());
        assertTrue(alert.getContentText(), alert.getContentText().startsWith("A dispute is already raised on transaction "));
        assertEquals(1, AccountsApi.disputes.size());
        assertEquals("Recharge not received by customer", AccountsApi.disputes.values().iterator().next().comment);
    }

    /** Rules: a search without a date is stopped on the form; a range with no movement shows the empty view. */
    @Test
    public void gstReportNeedsDatesAndShowsAnEmptyRange() {
        AccountsActivity accounts = open(home(), R.id.acounts, AccountsActivity.class);
        View gst = tile(accounts, 6, GSTFragment.class);
        // Searching before any date is picked raises a warning alert, which is dismissed before
        // the dates are filled.
        gst.findViewById(R.id.search_gst_button).performClick();
        assertEquals("Select date from", TestSupport.sweetAlert().getContentText());
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) gst.findViewById(R.id.date_text)).setText(day(-2));
        ((TextView) gst.findViewById(R.id.date_text1)).setText(day(0));
        gst.findViewById(R.id.search_gst_button).performClick();
        View empty = gst.findViewById(R.id.historyerror_view);
        View summary = gst.findViewById(R.id.lay_8);
        // An empty range shows the empty view and hides the lay_8 summary. The last logged request
        // proves the from date was sent in the GST_Report query.
        assertTrue(TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE && summary.getVisibility() == View.GONE));
        assertTrue(StubServer.requests.get(StubServer.requests.size() - 1).contains("GST_Report?&txt_frm_date=" + day(-2)));
    }

    /** An R-to-R transfer is in the receiving retailer's fund receive history. */
    @Test
    public void rToRTransferReachesTheReceiversFundHistory() {
        // Two-factor is switched off for RT1003 before signing in as it. Its fund history then
        // shows the 100.00 from RT1001, also seen as the ledger's debit, ending at 2500.00.
        StubServer.setTwoFactor("RT1003", false);
        AccountsActivity accounts = open(TestSupport.home("RT1003"), R.id.acounts, AccountsActivity.class);
        View screen = tile(accounts, 5, FundReceiveFragment.class);
        search(screen, day(-10), day(0));
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.fund_receive_list);
        assertTrue(TestSupport.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1
                && "RT1001".equals(((GroupReport) list.getExpandableListAdapter().getGroup(0)).getReceiveFrom())));
        GroupReport row = (GroupReport) list.getExpandableListAdapter().getGroup(0);
        assertEquals("100.00", row.getAmount());
        assertEquals("2500.00", row.getNewRemain());
    }
}
