/*
 * Robolectric tests drive the dealer side of the app from sign-in through its screens, and check
 * both what the views show and what the stub server holds afterwards. Each test starts from a
 * reset server and signs in as DL1001 to reach DealerActivity. From there it moves on through the
 * drawer menu, the home buttons or the accounts grid, whose tiles load fragments into a frame.
 * Helpers flatten views into "|"-joined text for assertions, wait for data that loads
 * asynchronously, and catch the SweetAlert dialogs that report results. The http and token helpers
 * call the server's API directly as a second client, so a test can confirm effects such as
 * balances, blocked operators or a new retailer's sign-in.
 */
package com.co.fennetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.fragment.AppLoginInfoFragment;
import com.co.fennetia.fragment.BankListFragment;
import com.co.fennetia.fragment.ComplaintReportFragment;
import com.co.fennetia.fragment.CreateRetailerFragment;
import com.co.fennetia.fragment.CreditReportFragment;
import com.co.fennetia.fragment.DealerFundRecieveFragment;
import com.co.fennetia.fragment.DealerMoneyTransferReport;
import com.co.fennetia.fragment.DistributerOperatorStatus;
import com.co.fennetia.fragment.FundTransReportFragment;
import com.co.fennetia.fragment.FundTransferFragment;
import com.co.fennetia.fragment.GSTFragment;
import com.co.fennetia.fragment.IncomeFragment;
import com.co.fennetia.fragment.LedgerReportFragment;
import com.co.fennetia.fragment.OutstandingFragment;
import com.co.fennetia.fragment.PurchaseOrderFragment;
import com.co.fennetia.fragment.PurchaseOrderReportFragment;
import com.co.fennetia.fragment.RetailerListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.DealerApi;
import stubserver.MoneyApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dealer jobs, signed in as DL1001 from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class DealerJobsTest {

    /**
     * Resets the stub server before every test, so each one sees the same seeded data. The exact
     * figures asserted below, such as 25000.00 for DL1001 and 5000.00 for RT1001, depend on this;
     * without it a transfer made in one test would shift another test's numbers.
     */
    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    // ---------------------------------------------------------------- the way in

    /** From the launcher through the login screen, signed in as the seeded dealer, to the dealer home. */
    private DealerActivity dealerHome() {
        // signIn hands back the intent the login screen started, and checking its class name
        // proves the credentials led to the dealer home rather than to another screen.
        Intent started = TestSupport.signIn("DL1001", "Dealer@123");
        assertNotNull(started);
        assertEquals(DealerActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and its
        // loads have begun before callers look at it.
        return Robolectric.buildActivity(DealerActivity.class, started).setup().get();
    }

    /** The accounts icon of the dealer home, then the grid tile at the position given. */
    private DealerAccountsActivity accountsTile(int tile) {
        // A tile of -1 stops at the bare grid, for callers that open tiles themselves or inspect
        // the grid.
        DealerActivity home = dealerHome();
        home.findViewById(R.id.acounts).performClick();
        // Robolectric records the intent but does not start the activity, so the accounts screen
        // is built by hand from that recorded intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DealerAccountsActivity.class.getName(), next.getComponent().getClassName());
        DealerAccountsActivity accounts = Robolectric.buildActivity(DealerAccountsActivity.class, next).setup().get();
        if (tile >= 0) openTile(accounts, tile);
        return accounts;
    }

    private void openTile(DealerAccountsActivity accounts, int tile) {
        GridView grid = (GridView) accounts.findViewById(R.id.account_grid);
        // performItemClick needs a view, so the adapter's own view for that position is passed.
        // The position and the id are both the tile index, so a listener that reads either one
        // sees the same number.
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        // Flushes the transaction the tile commits, so the new fragment is attached before in() or
        // the caller looks for it.
        accounts.getSupportFragmentManager().executePendingTransactions();
    }

    private void drawer(DealerActivity home, int item) {
        NavigationView nav = (NavigationView) home.findViewById(R.id.navigation_view);
        // performIdentifierAction returns true only when the menu handled the item, so the
        // assertion fails fast for an id the drawer menu does not contain.
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
        home.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Flushes pending transactions first, so a fragment committed just before the call is found;
     * it returns null when the container holds nothing.
     */
    private static Fragment in(android.support.v4.app.FragmentActivity a, int container) {
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    // ---------------------------------------------------------------- what the screen shows

    /** The texts of a view and of the views inside it, joined by "|". */
    private static String text(View v) {
        // Walks the view tree depth first, taking a view's own text before its children's. A row
        // of two TextViews "RT1001" and "Ravi Kumar" gives "RT1001|Ravi Kumar|", and assertions
        // match these "|"-ended pieces.
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static String row(ListView list, int i) {
        // Asks the adapter for a fresh view of row i instead of reading an on-screen child, so it
        // works whether or not the ListView has laid that row out.
        return text(list.getAdapter().getView(i, null, list));
    }

    private static String group(ExpandableListView list, int i) {
        // Builds the collapsed group view (isExpanded false), so only the group's own texts are
        // read, not its children's.
        return text(list.getExpandableListAdapter().getGroupView(i, false, null, list));
    }

    private static int count(ListView list) {
        Adapter a = list.getAdapter();
        // Gives -1 while no adapter is set, which is distinct from 0 for an empty one. A wait for
        // count == 0 therefore does not pass before the data has arrived.
        return a == null ? -1 : a.getCount();
    }

    private static int groups(ExpandableListView list) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        return a == null ? -1 : a.getGroupCount();
    }

    private static void pick(Spinner spinner, int position) {
        // Waits until the spinner reports the new position, because the selection may not take
        // effect within setSelection itself; the wait's result is ignored.
        spinner.setSelection(position);
        TestSupport.waitFor(() -> spinner.getSelectedItemPosition() == position);
    }

    /** Sets the date fields of a report screen and presses its Search button. */
    private static void search(View screen, String from, String to) {
        ((EditText) screen.findViewById(R.id.edt_date_from)).setText(from);
        ((EditText) screen.findViewById(R.id.edt_date_to)).setText(to);
        // The date fields are filled directly as yyyy-MM-dd text, bypassing any picker, and the
        // click then runs the screen's own search.
        screen.findViewById(R.id.search_button).performClick();
    }

    /**
     * Gives a date offset from the device clock in that same format: day(0) is today and day(1) is
     * tomorrow. Callers end their ranges at day(1) so that records made today fall inside.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A SweetAlert shown after the one given (the latest dialog once it differs), or null. */
    private static SweetAlertDialog alertAfter(Dialog before) {
        // The dialog is compared by identity, so only a dialog shown after `before` counts.
        // Passing null lets any SweetAlert count.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // Checks again after the wait, because the wait can give up. It then returns null, and a
        // caller's next use of the result fails the test.
        return d != before && d instanceof SweetAlertDialog ? (SweetAlertDialog) d : null;
    }

    // ---------------------------------------------------------------- the server, as another client sees it

    static String http(String method, String path, String body, String token) throws Exception {
        // The path is appended as it stands to the api.url system property, and the paths passed
        // here carry no leading slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.url") + path).openConnection();
        c.setRequestMethod(method);
        // Token requests pass null here, since they are what obtains a token in the first place.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        // setDoOutput must come before getOutputStream for the body to be sent. The form values
        // are not URL-encoded, so callers pass plain values.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        // HttpURLConnection throws from getInputStream on a 4xx or 5xx status, so for those codes
        // the body is read from the error stream instead.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The "\A" delimiter makes the whole body one token. The result is the status, a space,
        // then the body, for example "200 {...}", which is why callers drop the first four
        // characters.
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) { return c.getResponseCode() + " " + (s.hasNext() ? s.next() : ""); }
    }

    private static String token(String user, String password) throws Exception {
        // A password grant: on "200 " it parses the JSON after those four characters and returns
        // access_token; any other status gives null.
        String reply = http("POST", "token", "grant_type=password&UserName=" + user + "&Password=" + password, null);
        return reply.startsWith("200 ") ? new JSONObject(reply.substring(4)).getString("access_token") : null;
    }

    // ---------------------------------------------------------------- dealer home

    @Test
    public void homeShowsBalanceNameAndRetailersSharesAndExits() {
        DealerActivity home = dealerHome();
        TextView balance = (TextView) home.findViewById(R.id.tvBalance);
        TextView name = (TextView) ((NavigationView) home.findViewById(R.id.navigation_view)).getHeaderView(0).findViewById(R.id.user_name);
        ListView retailers = (ListView) home.findViewById(R.id.retailer_list);
        // Balance, header name and retailer list load separately, so a single wait covers all
        // three before any row is read.
        assertTrue(TestSupport.waitFor(() -> "25000.00".equals(balance.getText().toString())
                && "Deepak Verma".equals(name.getText().toString()) && count(retailers) == 3));
        // Pins the row's field order: id, name, firm, mobile, balance, status.
        assertTrue(row(retailers, 0).contains("RT1001|Ravi Kumar|Ravi Mobile Shop|9810000003|5000.00|Activated|"));
        assertTrue(row(retailers, 1).contains("RT1002|") && row(retailers, 1).contains("Deactivated|"));

        drawer(home, R.id.share);
        // The share item starts a chooser that wraps the real share intent, so the text is read
        // from its EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end in a details link for this app's own package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));

        // Back on the home shows an exit dialog rather than closing it. The dialog's btn_sound_on
        // button is what finishes the activity.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_sound_on).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void deactivatingARetailerFromTheListBlocksItOnTheServer() {
        DealerActivity home = dealerHome();
        ListView retailers = (ListView) home.findViewById(R.id.retailer_list);
        assertTrue(TestSupport.waitFor(() -> count(retailers) == 3));
        // Records the current dialog, so alertAfter waits for the confirmation shown by this click
        // and not for an earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        retailers.getAdapter().getView(0, null, retailers).findViewById(R.id.btn_retailer_status).performClick();
        SweetAlertDialog confirm = alertAfter(before);
        assertEquals("Set RT1001 Deactivated?", confirm.getContentText());
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        SweetAlertDialog done = alertAfter(confirm);
        assertEquals("Retailer RT1001 (Ravi Kumar) deactivated", done.getContentText());
        // On the server a deactivated retailer has status "N"; the last check waits for the list
        // row to reload and show the change.
        assertEquals("N", StubServer.user("RT1001").status);
        assertTrue(TestSupport.waitFor(() -> row(retailers, 0).contains("|Deactivated|")));
    }

    // ---------------------------------------------------------------- create retailer

    /** The screen's back button on a drawer screen goes back to the retailer list; the dealer home stays open. */
    @Test
    public void backButtonOfCreateRetailerReturnsToTheList() {
        DealerActivity home = dealerHome();
        drawer(home, R.id.create_retailer);
        home.backbutton.performClick();
        // Runs the main looper for a second, so any delayed work from the back press has happened
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.isFinishing());
        // The back button swaps the retailer list back into distributer_frame, and the home
        // activity stays open.
        assertTrue(in(home, R.id.distributer_frame) instanceof RetailerListFragment);
    }

    private SweetAlertDialog createRetailer(String mobile, String email) {
        DealerActivity home = dealerHome();
        drawer(home, R.id.create_retailer);
        CreateRetailerFragment form = (CreateRetailerFragment) in(home, R.id.distributer_frame);
        View v = form.getView();
        Spinner district = (Spinner) v.findViewById(R.id.spDistrict);
        // The district spinner loads asynchronously and must have defaulted to Patna before the
        // form is filled, so the submission carries a district.
        assertTrue(TestSupport.waitFor(() -> district.getAdapter() != null && district.getAdapter().getCount() > 0
                && "Patna".equals(String.valueOf(district.getSelectedItem()))));
        ((EditText) v.findViewById(R.id.edtRetailerName)).setText("Manoj Yadav");
        ((EditText) v.findViewById(R.id.edtFirmName)).setText("Yadav Mobile Care");
        ((EditText) v.findViewById(R.id.edtMobileNo)).setText(mobile);
        ((EditText) v.findViewById(R.id.edtPinCode)).setText("800001");
        ((EditText) v.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) v.findViewById(R.id.edtAddress)).setText("14 Fraser Road");
        // The shared form: only the mobile and e-mail vary between callers, and the result alert
        // is returned for checking.
        Dialog before = ShadowDialog.getLatestDialog();
        v.findViewById(R.id.btnCreateRetailer).performClick();
        return alertAfter(before);
    }

    @Test
    public void createdRetailerIsTheDealersAndCanSignIn() throws Exception {
        SweetAlertDialog done = createRetailer("9812312312", "manoj.yadav@example.com");
        // The new id is RT1004, after the seeded RT1001 to RT1003.
        assertEquals("Retailer created successfully. User Id: RT1004. The password has been sent to 9812312312", done.getContentText());
        stubserver.User u = StubServer.user("RT1004");
        // The retailer is stored under the signed-in dealer, with distId "101".
        assertEquals("DL1001", u.parentId);
        assertEquals("Retailer", u.role);
        assertEquals("101", u.distId);
        // Signing in with the password the server stored proves the account works. The profile
        // call then shows it active ("Y") under the name entered.
        String token = token("RT1004", u.password);
        assertNotNull(token);
        JSONObject profile = new JSONObject(http("GET", "api/v1.1/data/Rem_profile?remid=RT1004", null, token).substring(4));
        assertEquals("Y", profile.getString("Status"));
        assertEquals("Manoj Yadav", profile.getString("Name"));
    }

    @Test
    public void retailerWithAMobileAlreadyRegisteredIsRefused() {
        SweetAlertDialog failed = createRetailer("9810000003", "someone.new@example.com");
        assertEquals("Mobile number 9810000003 is already registered", failed.getContentText());
        // A refused mobile must leave no RT1004 behind.
        assertNull(StubServer.user("RT1004"));
        int holders = 0;
        // Counts retailers holding the mobile, so a duplicate saved despite the refusal would show
        // as 2.
        for (stubserver.User u : StubServer.usersOfRole("Retailer")) if (u.mobile.equals("9810000003")) holders++;
        assertEquals(1, holders);
    }

    // ---------------------------------------------------------------- change password

    private SweetAlertDialog changePassword(String old, String fresh) {
        DealerActivity home = dealerHome();
        drawer(home, R.id.change_pass);
        // The change-password screen goes into R.id.frame, not distributer_frame like the other
        // drawer screens.
        View v = in(home, R.id.frame).getView();
        ((EditText) v.findViewById(R.id.edtOldPass)).setText(old);
        ((EditText) v.findViewById(R.id.edtNewPass)).setText(fresh);
        ((EditText) v.findViewById(R.id.edtConfirmPass)).setText(fresh);
        // New and confirm fields get the same value, so the old-password check is the only one
        // that can differ between the tests below.
        Dialog before = ShadowDialog.getLatestDialog();
        v.findViewById(R.id.btnChangePass).performClick();
        return alertAfter(before);
    }

    @Test
    public void passwordIsChanged() {
        SweetAlertDialog done = changePassword("Dealer@123", "Dealer@456");
        assertEquals("Password Changed Successfully", done.getContentText());
        assertEquals("Dealer@456", StubServer.user("DL1001").password);
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        SweetAlertDialog failed = changePassword("Dealer@999", "Dealer@456");
        // The refusal leaves the stored password at its seeded value.
        assertEquals("Incorrect password.", failed.getContentText());
        assertEquals("Dealer@123", StubServer.user("DL1001").password);
    }

    // ---------------------------------------------------------------- fund transfer, its report

    private SweetAlertDialog transfer(DealerAccountsActivity accounts, String amount) {
        // Tile 3 is the fund-transfer screen. Its spinner holds four entries for the three
        // retailers, and position 1 is Ravi Kumar, as the next assertion checks.
        openTile(accounts, 3);
        View v = in(accounts, R.id.frame).getView();
        Spinner retailer = (Spinner) v.findViewById(R.id.spRetailer);
        assertTrue(TestSupport.waitFor(() -> retailer.getAdapter() != null && retailer.getAdapter().getCount() == 4));
        pick(retailer, 1);
        assertEquals("Ravi Kumar", retailer.getSelectedItem());
        ((EditText) v.findViewById(R.id.edt_amount)).setText(amount);
        Dialog before = ShadowDialog.getLatestDialog();
        v.findViewById(R.id.btnTransfer).performClick();
        return alertAfter(before);
    }

    @Test
    public void fundTransferMovesBalanceToTheRetailer() {
        SweetAlertDialog done = transfer(accountsTile(-1), "700");
        // 25000.00 - 700 = 24300.00 left with the dealer, and 5000.00 + 700 = 5700.00 for RT1001.
        assertEquals("Rs 700.00 (Cash) transferred to RT1001 (Ravi Kumar). Your balance is Rs 24300.00", done.getContentText());
        assertEquals("24300.00", StubServer.balance("DL1001"));
        assertEquals("5700.00", StubServer.balance("RT1001"));
    }

    @Test
    public void transferAboveTheBalanceIsRefused() {
        // 25000.01 is one paisa above the balance, and neither balance may move.
        SweetAlertDialog failed = transfer(accountsTile(-1), "25000.01");
        assertEquals("Insufficient balance. Your balance is Rs 25000.00", failed.getContentText());
        assertEquals("25000.00", StubServer.balance("DL1001"));
        assertEquals("5000.00", StubServer.balance("RT1001"));
    }

    /** The transfer report and the accounts grid's ledger and income: the transfer, and the retailer's recharge after it. */
    @Test
    public void transferAppearsInTheDealersReportsAndTheRetailersReceipts() throws Exception {
        DealerAccountsActivity accounts = accountsTile(-1);
        // The success alert is dismissed before other tiles are opened on the same activity.
        transfer(accounts, "650").dismiss();
        // Tile 10 is the transfer report; with no search it shows the single transfer just made.
        openTile(accounts, 10);
        View v = in(accounts, R.id.frame).getView();
        ListView report = (ListView) v.findViewById(R.id.fund_trans_report);
        assertTrue(TestSupport.waitFor(() -> count(report) == 1));
        assertTrue(row(report, 0), row(report, 0).contains("RT1001|") && row(report, 0).contains("650.00|"));

        String retailer = token("RT1001", "Retailer@123");
        // Read as RT1001 through the API: one receipt from DL1001 of 650.00, leaving 5000.00 + 650
        // = 5650.00.
        JSONArray receipts = new JSONArray(http("GET", "api/data/BalReceive?remid=RT1001&from=" + day(0) + "&to=" + day(1), null, retailer).substring(4));
        assertEquals(1, receipts.length());
        assertEquals("DL1001", receipts.getJSONObject(0).getString("SenderId"));
        assertEquals("650.00", receipts.getJSONObject(0).getString("Amount"));
        assertEquals("5650.00", receipts.getJSONObject(0).getString("CurrentBal"));
        // A 100 recharge of operator "A" takes RT1001 from 5650.00 to 5552.00, a drop of 98.00.
        String recharge = http("GET", "api/data/Recharge?rd=RT1001&n=9829012345&ok=A&amn=100", null, retailer);
        assertTrue(recharge, recharge.contains("\"Response\":\"Success\""));
        assertEquals("5552.00", StubServer.balance("RT1001"));

        // The ledger: today's transfer; over the whole history, the master's two transfers first and the balance after each.
        openTile(accounts, 9);
        // Tile 9 is the ledger. By default it shows only today's transfer, with the dealer's
        // balance after it: 25000.00 - 650 = 24350.00.
        View ledger = in(accounts, R.id.frame).getView();
        ExpandableListView lines = (ExpandableListView) ledger.findViewById(R.id.ledger_list);
        assertTrue(TestSupport.waitFor(() -> groups(lines) == 1));
        assertTrue(group(lines, 0), group(lines, 0).contains("Fund transfer to RT1001 (Cash)|") && group(lines, 0).contains("650.00|")
                && group(lines, 0).contains("24350.00|"));
        // Searching from 2019 onwards widens it to six lines, led by the two MD1001 transfers,
        // cash and then credit.
        search(ledger, "2019-01-01", day(1));
        assertTrue(TestSupport.waitFor(() -> groups(lines) == 6));
        assertTrue(group(lines, 0), group(lines, 0).contains("Fund received from MD1001 (Cash)|") && group(lines, 0).contains("20000.00|"));
        assertTrue(group(lines, 1), group(lines, 1).contains("Fund received from MD1001 (Credit)|") && group(lines, 1).contains("30500.00|"));
        assertTrue(group(lines, 4), group(lines, 4).contains("Fund transfer to RT1001 (Cash)|") && group(lines, 4).contains("25000.00|"));
        // Reading the ledger changes nothing: the dealer's balance is still 24350.00.
        assertEquals("24350.00", StubServer.balance("DL1001"));

        // The income: the dealer's commission on its retailer's recharges (its seeded three and today's).
        openTile(accounts, 8);
        View income = in(accounts, R.id.frame).getView();
        ListView services = (ListView) income.findViewById(R.id.income_list);
        assertTrue(TestSupport.waitFor(() -> count(services) == 1 && row(services, 0).contains("Amount : 100.00")));
        search(income, day(-10), day(1));
        assertTrue(TestSupport.waitFor(() -> count(services) == 1 && row(services, 0).contains("547.00")));
        assertEquals("Service : Mobile Recharge\nAmount : 547.00\nIncome : 2.89|", row(services, 0));
    }

    // ---------------------------------------------------------------- credit report

    @Test
    public void creditReportShowsTheCreditFromTheMaster() {
        DealerAccountsActivity accounts = accountsTile(2);
        CreditReportFragment screen = (CreditReportFragment) in(accounts, R.id.frame);
        // The credit figures are read from static views on CreditReportFragment; the master's
        // credit shows as 5000 and the admin's as 0.
        assertTrue(TestSupport.waitFor(() -> "5000".equals(CreditReportFragment.distributerCredit_amount.getText().toString())));
        assertEquals("0", CreditReportFragment.adminCredit_amount.getText().toString());
        ExpandableListView list = (ExpandableListView) screen.getView().findViewById(R.id.credit_report_list);
        search(screen.getView(), "2019-01-01", "2019-12-31");
        assertTrue(TestSupport.waitFor(() -> groups(list) == 1));
        // The one group in 2019 is read from the adapter's model rather than its view, to check
        // who sent it.
        assertEquals("MD1001", ((com.co.fennetia.model.GroupReport) list.getExpandableListAdapter().getGroup(0)).getReceiveFrom());
    }

    // ---------------------------------------------------------------- recharge history

    @Test
    public void rechargeHistoryListsTheRetailersRecharges() {
        DealerActivity home = dealerHome();
        // The history button adds its fragment under the tag "history_new", not into a frame id,
        // so it is found by tag.
        home.findViewById(R.id.history_main).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        View v = home.getSupportFragmentManager().findFragmentByTag("history_new").getView();
        ExpandableListView list = (ExpandableListView) v.findViewById(R.id.listviewnew);
        Spinner retailer = (Spinner) v.findViewById(R.id.sp_retailerid);
        assertTrue(TestSupport.waitFor(() -> retailer.getAdapter() != null && retailer.getAdapter().getCount() == 4));
        // Over ten days the three retailers' recharges give three groups, the first for
        // 9414098765.
        search(v, day(-10), day(1));
        assertTrue(TestSupport.waitFor(() -> groups(list) == 3));
        assertTrue(group(list, 0), group(list, 0).contains("9414098765"));
        // Position 2 picks a retailer with no recharges. The adapter is already set by then, so
        // the count is a real 0, not -1.
        pick(retailer, 2);
        assertTrue(TestSupport.waitFor(() -> groups(list) == 0));
    }

    // ---------------------------------------------------------------- fund receive history

    @Test
    public void fundReceiveHistoryShowsTheMastersTransfers() {
        // Tile 4 is fund receive. Its type spinner holds two summary lines: 25000.00 from the
        // master and 0.00 from the admin.
        DealerAccountsActivity accounts = accountsTile(4);
        View v = in(accounts, R.id.frame).getView();
        Spinner type = (Spinner) v.findViewById(R.id.cr_type_list);
        assertTrue(TestSupport.waitFor(() -> type.getAdapter() != null && type.getAdapter().getCount() == 2));
        assertEquals("Receive From Master:      25000.00", type.getAdapter().getItem(0));
        assertEquals("Receive From Admin:       0.00", type.getAdapter().getItem(1));
        ListView list = (ListView) v.findViewById(R.id.outstanding_report);
        // The two 2019 rows, 5000.00 and 20000.00, add up to that 25000.00.
        search(v, "2019-01-01", "2019-12-31");
        assertTrue(TestSupport.waitFor(() -> count(list) == 2));
        assertTrue(row(list, 0), row(list, 0).contains("5000.00|"));
        assertTrue(row(list, 1), row(list, 1).contains("20000.00|"));
    }

    // ---------------------------------------------------------------- accounts grid, contact us

    @Test
    public void accountsGridOffersTheDealersTwelveScreens() {
        DealerAccountsActivity accounts = accountsTile(-1);
        GridView grid = (GridView) accounts.findViewById(R.id.account_grid);
        assertEquals(12, grid.getAdapter().getCount());
        assertTrue(text(grid.getAdapter().getView(3, null, grid)).contains("FUND      TRANSFER"));
        Class<?>[] screens = {PurchaseOrderFragment.class, PurchaseOrderReportFragment.class, CreditReportFragment.class,
                FundTransferFragment.class, DealerFundRecieveFragment.class, GSTFragment.class, BankListFragment.class,
                AppLoginInfoFragment.class, IncomeFragment.class, LedgerReportFragment.class, FundTransReportFragment.class,
                OutstandingFragment.class};
        // Opens every tile in grid order and checks the fragment class that lands in the frame.
        // Idling the looper lets each tile's posted work finish first.
        for (int i = 0; i < screens.length; i++) {
            openTile(accounts, i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(screens[i], in(accounts, R.id.frame).getClass());
        }
        // The last one, the retailers' outstanding credit: RT1001 owes the credit it was given.
        ListView list = (ListView) in(accounts, R.id.frame).getView().findViewById(R.id.outstanding_report);
        // The last tile opened is OutstandingFragment, with one row: Ravi Kumar owing 3500.00.
        assertTrue(TestSupport.waitFor(() -> count(list) == 1));
        assertTrue(row(list, 0), row(list, 0).contains("Ravi Kumar|") && row(list, 0).contains("3500.00|"));
    }

    @Test
    public void contactUsShowsTheCompany() {
        DealerActivity home = dealerHome();
        home.findViewById(R.id.contact_us).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // Contact us is added under the tag "contact_us_fragment".
        View v = home.getSupportFragmentManager().findFragmentByTag("contact_us_fragment").getView();
        TextView firm = (TextView) v.findViewById(R.id.contact_firm_name);
        // The firm name loads asynchronously and is matched regardless of case.
        assertTrue(TestSupport.waitFor(() -> firm.getText().toString().toLowerCase().contains("rechargehub")));
    }

    // ---------------------------------------------------------------- operator status, complaints, money transfers

    @Test
    public void operatorIsSwitchedOffForTheRetailers() throws Exception {
        DealerActivity home = dealerHome();
        drawer(home, R.id.operator_status);
        DistributerOperatorStatus screen = (DistributerOperatorStatus) in(home, R.id.distributer_frame);
        ListView list = (ListView) screen.getView().findViewById(R.id.operator_status_list);
        // Eight operators load, each with its rate and status.
        assertTrue(TestSupport.waitFor(() -> count(list) == 8));
        assertTrue(row(list, 0), row(list, 0).contains("Airtel (0.50%)|") && row(list, 0).contains("Activated|"));
        assertTrue(row(list, 5), row(list, 5).contains("Docomo (0.70%)|") && row(list, 5).contains("Activated|"));
        Dialog before = ShadowDialog.getLatestDialog();
        // Clicking row 0, Airtel, asks for confirmation before the server is called.
        list.performItemClick(null, 0, 0);
        SweetAlertDialog confirm = alertAfter(before);
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        SweetAlertDialog done = alertAfter(confirm);
        assertEquals("Airtel deactivated for your retailers", done.getContentText());
        // The server records "A" as blocked for DL1001; "A" is the same code the recharge call
        // below passes as ok.
        assertTrue(DealerApi.blocked.get("DL1001").contains("A"));
        assertTrue(TestSupport.waitFor(() -> row(list, 0).contains("Deactivated|")));
        String retailer = token("RT1001", "Retailer@123");
        String reply = http("GET", "api/data/Recharge?rd=RT1001&n=9829012345&ok=A&amn=10", null, retailer);
        // The refusal comes back with HTTP 200 and "Failed" in the body, and RT1001's balance
        // stays at 5000.00.
        assertEquals("200 {\"Response\":\"Failed\",\"Message\":\"Airtel is not available, please contact your dealer\"}", reply);
        assertEquals("5000.00", StubServer.balance("RT1001"));
    }

    @Test
    public void complaintReportListsTheRetailersComplaints() {
        DealerActivity home = dealerHome();
        drawer(home, R.id.complaint_report);
        ComplaintReportFragment screen = (ComplaintReportFragment) in(home, R.id.distributer_frame);
        ListView list = (ListView) screen.getView().findViewById(R.id.complaint_list);
        // By default the report lists one pending complaint for 9414098765; widening the range to
        // ten days gives two.
        assertTrue(TestSupport.waitFor(() -> count(list) == 1));
        assertTrue(row(list, 0), row(list, 0).contains("9414098765|") && row(list, 0).contains("Pending|"));
        search(screen.getView(), day(-10), day(1));
        assertTrue(TestSupport.waitFor(() -> count(list) == 2));
    }

    @Test
    public void moneyTransferReportListsTheRetailersTransfers() {
        // The transfer is seeded before sign-in, so the report's first load already finds it; the
        // amount "1500" is shown as 1500.00.
        MoneyApi.seedTransfer("RT1001", "1", "9876543210", 0, "1500");
        DealerActivity home = dealerHome();
        drawer(home, R.id.money_transfer_report);
        DealerMoneyTransferReport screen = (DealerMoneyTransferReport) in(home, R.id.distributer_frame);
        ListView list = (ListView) screen.getView().findViewById(R.id.new_history_item);
        assertTrue(TestSupport.waitFor(() -> count(list) == 1));
        assertTrue(row(list, 0), row(list, 0).contains("1500.00"));
    }
}
