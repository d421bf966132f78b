/*
 * Robolectric tests that drive the money-transfer flow end to end against the in-process stub
 * server, checking both what the screens show and what MoneyApi and StubServer hold afterwards.
 * Each flow signs in, taps the home tile, builds New_IMPSActivity from the intent that the tap
 * queued, and then moves between the fragments hosted in root_frag. Typing a sender number, a
 * one-second idle and fragment polling take the flow from the sender screen to the beneficiary
 * list, and openList and pay chain these steps in that order. The dialog helpers poll only the
 * latest dialog, so each wait sees only the dialog shown most recently.
 */
package com.co.fennetia.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.activity.New_IMPSActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

import stubserver.MoneyApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money transfer (DMT1/DMT2) from the home tile, signed in as the seeded retailer. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * JUnit runs this before every test; the assertions below depend on the reset restoring the
     * seeded state, such as three beneficiaries for 9876543210 and a 5000.00 retailer balance.
     */
    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    /**
     * Advances the paused main looper's clock and runs every task that falls due in that window,
     * including delayed runnables that would otherwise never fire in a Robolectric test.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity of that class the given one starts, waited for. */
    public static Intent started(Activity from, Class<?> type) {
        // The shadow keeps the intents the activity has started in a queue that
        // getNextStartedActivity drains one at a time.
        ShadowActivity shadow = shadowOf(from);
        // A one-element array lets the lambda store its match, since a lambda can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            // Each poll drains the whole queue, so intents for other classes are discarded for
            // good, and if several intents match, the last one wins.
            for (Intent i; (i = shadow.getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            // Returning true ends the wait; if no match ever turns up, found stays null, which
            // only moneyTransferScreen checks with an assertion.
            return found[0] != null;
        });
        return found[0];
    }

    /** From the launcher through the login screen to the retailer's home. */
    public static MainActivity signInHome() {
        // RT1001 is the retailer whose balance and settings the tests read and change through
        // StubServer.
        return TestSupport.home("RT1001");
    }

    /** Home's money-transfer button, through CheckMoneyStatusTask, to the money-transfer screen (DMT1 picked). */
    static New_IMPSActivity openMoneyTransfer() {
        return moneyTransferScreen().get();
    }

    /** As openMoneyTransfer, with the controller that can re-create the screen. */
    static ActivityController<New_IMPSActivity> moneyTransferScreen() {
        MainActivity home = signInHome();
        // The intent is queued only after the status check finishes, which is why started polls
        // for it instead of reading the queue once.
        home.findViewById(R.id.money_transfer).performClick();
        Intent imps = started(home, New_IMPSActivity.class);
        assertNotNull(imps);
        // Robolectric does not launch a started intent by itself, so a new controller is built
        // from the captured intent to keep its extras, and setup runs it through create, start,
        // resume and visible.
        ActivityController<New_IMPSActivity> screen = Robolectric.buildActivity(New_IMPSActivity.class, imps).setup();
        // Gives work posted during startup 50 ms to run before callers inspect the screen.
        idle(50);
        return screen;
    }

    /**
     * Returns whatever fragment currently occupies root_frag, or null if that container holds
     * none.
     */
    static Fragment shown(New_IMPSActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.root_frag);
    }

    static <T extends Fragment> T waitForScreen(New_IMPSActivity activity, Class<T> type) {
        // waitFor returns false on timeout, so the assertion message names the fragment that never
        // showed; the fragment is read again after the wait because the lambda could not hand it
        // out.
        assertTrue("waiting for " + type.getSimpleName(), TestSupport.waitFor(() -> type.isInstance(shown(activity))));
        return type.cast(shown(activity));
    }

    /** Types the sender's number; the screen looks it up on its own a second after the tenth digit. */
    static void lookUp(New_IMPSActivity activity, String mobile) {
        ((EditText) activity.findViewById(R.id.sender_mobile)).setText(mobile);
        // 1100 ms covers the one-second lookup delay with 100 ms to spare; a shorter idle would
        // leave the lookup unsent.
        idle(1100);
    }

    public static String text(Activity a, int id) {
        // Throws if the id is missing or is not a TextView, which makes a layout change fail
        // loudly.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static RecyclerView beneficiaries(New_IMPSActivity activity) {
        // Robolectric never runs a layout pass by itself, so without this measure and layout the
        // list binds no view holders and findViewHolderForAdapterPosition returns null.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.beneficiarylistView);
        // 1080 by 4000 pixels is tall enough to bind every row these tests read, at most four; a
        // row laid out past that height would have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String rowText(RecyclerView list, int position, int id) {
        // Only works on a list already passed through beneficiaries, because an unbound position
        // gives a null holder and throws here.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTileOpensMoneyTransferOnDmt1() {
        New_IMPSActivity activity = openMoneyTransfer();
        assertTrue(shown(activity) instanceof ImpsLoginFragment);
        // moneyType is a static field, so it holds DMT1 until a dmt2 click changes it.
        assertEquals("dmt1", com.co.fennetia.utils.CommonUtils.moneyType);
    }

    @Test
    public void moneyTransferNotActivatedIsRefused() {
        // Set before sign-in so the money-status check made by the tile tap sees the account as
        // not activated.
        StubServer.user("RT1001").moneySts = "N";
        MainActivity home = signInHome();
        home.findViewById(R.id.money_transfer).performClick();
        alertSaying("Money transfer is not activated for your id");
        // A null here means the refused tap queued no activity at all, the money-transfer screen
        // included.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void senderLookupShowsLimitsAndBeneficiaries() {
        New_IMPSActivity activity = openMoneyTransfer();
        // 9876543210 is the seeded DMT1 sender; openList uses the same number.
        lookUp(activity, "9876543210");
        waitForScreen(activity, ImpsListFragment.class);
        assertEquals("0.00", text(activity, R.id.txt_balance));
        // With 0.00 consumed, the remaining amount is the full 25000.00; after the 5600 transfer
        // further down it reads 19400.00, which is 25000 − 5600.
        assertEquals("25000.00", text(activity, R.id.txt_Remain_balance));
        RecyclerView list = beneficiaries(activity);
        // The seeded list has three rows: row 0 verified, row 1 unverified and used for the OTP
        // tests, and row 2 used for the bank-down and delete tests.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Rahul Verma", rowText(list, 0, R.id.beneficiary_name));
        assertEquals("Verified", rowText(list, 0, R.id.beneficiary_status));
        assertEquals("Not Verified", rowText(list, 1, R.id.beneficiary_status));
    }

    /** Waits for a shown dialog holding the view id. */
    public static Dialog dialogWith(int id) {
        // Requiring the view id, and not just any showing dialog, lets the wait skip progress
        // dialogs and match only the one holding the wanted field.
        assertTrue("waiting for a dialog", TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null));
        return ShadowDialog.getLatestDialog();
    }

    static void enterOtp(Dialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.edt_otp)).setText(otp);
        // Does not wait after the submit; callers confirm the outcome with alertSaying or by
        // reading the server state.
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    public static SweetAlertDialog alertSaying(String text) {
        // Matches the content text exactly and ignores the title; alertTitled does the reverse.
        assertTrue("waiting for " + text, TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText())));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void registerDmt1Sender() {
        New_IMPSActivity activity = openMoneyTransfer();
        lookUp(activity, "9123456789");
        // For an unknown number under DMT1, the screen reveals the section holding the PIN code
        // field; the DMT2 test waits for name_linear instead.
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.pin_linear).getVisibility() == View.VISIBLE));
        ((EditText) activity.findViewById(R.id.sender_name)).setText("Kiran");
        ((EditText) activity.findViewById(R.id.sir_name)).setText("Rao");
        ((EditText) activity.findViewById(R.id.pin_name)).setText("302004");
        activity.findViewById(R.id.go_btn1).performClick();
        alertSaying("Register Successfully!!");
        // The first argument follows the DMT choice: "1" in the DMT1 tests and "2" after the dmt2
        // button.
        MoneyApi.Sender sender = MoneyApi.sender("1", "9123456789");
        assertEquals("Kiran", sender.name);
        assertFalse(sender.verified);
        // Registration leaves the sender unverified but creates an OTP under the sender1 key, the
        // code that verifyDmt1SenderByOtp submits.
        assertNotNull(MoneyApi.code("sender1:9123456789"));
    }

    @Test
    public void verifyDmt1SenderByOtp() {
        // An existing but unverified sender makes the lookup open the OTP dialog rather than the
        // registration form.
        MoneyApi.addSender("1", "9123456789", "Kiran", false);
        New_IMPSActivity activity = openMoneyTransfer();
        lookUp(activity, "9123456789");
        enterOtp(dialogWith(R.id.edt_otp), MoneyApi.code("sender1:9123456789"));
        // The expected content text is "Verified!!", and the title is checked separately.
        assertEquals("Remitter verified", alertSaying("Verified!!").getTitleText());
        assertTrue(MoneyApi.sender("1", "9123456789").verified);
    }

    @Test
    public void registerDmt2SenderWithOtpOpensItsList() {
        New_IMPSActivity activity = openMoneyTransfer();
        // Clicked before the lookup so that the number is looked up under DMT2.
        activity.findViewById(R.id.dmt2).performClick();
        lookUp(activity, "9123456780");
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.name_linear).getVisibility() == View.VISIBLE));
        ((EditText) activity.findViewById(R.id.sender_name)).setText("Kiran Rao");
        activity.findViewById(R.id.go_btn1).performClick();
        // Under DMT2, the OTP dialog follows the register button directly, and the right code
        // leads straight to the beneficiary list.
        enterOtp(dialogWith(R.id.edt_otp), MoneyApi.code("sender2:9123456780"));
        waitForScreen(activity, ImpsListFragment.class);
        assertTrue(MoneyApi.sender("2", "9123456780").verified);
        assertEquals("25000.00", text(activity, R.id.txt_Remain_balance));
        assertEquals(0, beneficiaries(activity).getAdapter().getItemCount());
    }

    @Test
    public void wrongSenderOtpIsRefused() {
        New_IMPSActivity activity = openMoneyTransfer();
        activity.findViewById(R.id.dmt2).performClick();
        lookUp(activity, "9123456780");
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.name_linear).getVisibility() == View.VISIBLE));
        ((EditText) activity.findViewById(R.id.sender_name)).setText("Kiran Rao");
        activity.findViewById(R.id.go_btn1).performClick();
        Dialog dialog = dialogWith(R.id.edt_otp);
        String otp = MoneyApi.code("sender2:9123456780");
        // Submits a code that is certain to differ from the real one: "111111" if the real code
        // happens to be "000000", otherwise "000000".
        enterOtp(dialog, otp.equals("000000") ? "111111" : "000000");
        alertSaying("OTP Mismatch");
        assertFalse(MoneyApi.sender("2", "9123456780").verified);
    }

    /** Money transfer opened, the seeded DMT1 sender looked up, its beneficiary list shown. */
    static New_IMPSActivity openList() {
        New_IMPSActivity activity = openMoneyTransfer();
        lookUp(activity, "9876543210");
        waitForScreen(activity, ImpsListFragment.class);
        return activity;
    }

    static View row(New_IMPSActivity activity, int position) {
        // The row must already be bound, which beneficiaries ensures by laying the list out first.
        return beneficiaries(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    public static void confirm(SweetAlertDialog alert) {
        // The id comes from the SweetAlert library's own R class, since the confirm button belongs
        // to the library's layout and not to the app's.
        alert.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /**
     * The title counterpart of alertSaying: the title text must match exactly, and the content is
     * not compared.
     */
    public static SweetAlertDialog alertTitled(String title) {
        assertTrue("waiting for " + title, TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText())));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void addBeneficiaryWithIfscLookup() {
        New_IMPSActivity activity = openList();
        activity.findViewById(R.id.btn_addRecipient).performClick();
        waitForScreen(activity, ImpsAddRecipientFragment.class);
        ((EditText) activity.findViewById(R.id.account_number_recipient)).setText("000401556677");
        // With an account number typed, this opens the IFSC picker dialog; the 10 ms idle lets the
        // click's posted work run.
        activity.findViewById(R.id.master_ifsc).performClick();
        idle(10);
        android.widget.ListView ifsc = (android.widget.ListView) dialogWith(R.id.ifsc_list).findViewById(R.id.ifsc_list);
        // The stub offers exactly one bank for account 000401556677, so the wait requires a count
        // of one, not just a non-empty list.
        assertTrue(TestSupport.waitFor(() -> ifsc.getAdapter() != null && ifsc.getAdapter().getCount() == 1));
        // A null view with position 0 still fires the list's item click listener, which copies the
        // pick into the IFSC and bank fields.
        ifsc.performItemClick(null, 0, 0);
        assertEquals("ICIC0000456", text(activity, R.id.ifsc_code_recipient));
        assertEquals("ICICI Bank", text(activity, R.id.bank_name_recipient));
        ((EditText) activity.findViewById(R.id.name_recipient)).setText("Sunil Yadav");
        activity.findViewById(R.id.add_btn).performClick();
        alertSaying("Your Beneficiary List is Updated");
        waitForScreen(activity, ImpsListFragment.class);
        // Four rows are the three seeded ones plus the new one, appended at index 3 in both the
        // list and MoneyApi.
        assertEquals(4, beneficiaries(activity).getAdapter().getItemCount());
        assertEquals("Sunil Yadav", rowText(beneficiaries(activity), 3, R.id.beneficiary_name));
        assertEquals("Not Verified", rowText(beneficiaries(activity), 3, R.id.beneficiary_status));
        MoneyApi.Bene bene = MoneyApi.sender("1", "9876543210").benes.get(3);
        assertEquals("ICICI Bank", bene.bank);
        // Adding a beneficiary creates an OTP under the "bene:" key and the beneficiary's id, the
        // same key verifyBeneficiaryByOtp submits.
        assertNotNull(MoneyApi.code("bene:" + bene.id));
    }

    /** The IFSC picker is re-created with its screen (a rotation) and still lists the banks of the typed account. */
    @Test
    public void ifscPickerSurvivesARotation() {
        // The controller is kept instead of the activity so that recreate can be called later.
        ActivityController<New_IMPSActivity> screen = moneyTransferScreen();
        lookUp(screen.get(), "9876543210");
        waitForScreen(screen.get(), ImpsListFragment.class);
        screen.get().findViewById(R.id.btn_addRecipient).performClick();
        waitForScreen(screen.get(), ImpsAddRecipientFragment.class);
        ((EditText) screen.get().findViewById(R.id.account_number_recipient)).setText("000401556677");
        screen.get().findViewById(R.id.master_ifsc).performClick();
        idle(10);
        // Destroys and rebuilds the activity as a configuration change would, so every later step
        // calls screen.get() again instead of reusing the old instance.
        screen.recreate();
        // The picker is read as the child fragment tagged "dialog" of the restored add-recipient
        // fragment, not through ShadowDialog, because it is the re-created fragment that must
        // still hold the list.
        Fragment picker = waitForScreen(screen.get(), ImpsAddRecipientFragment.class).getChildFragmentManager().findFragmentByTag("dialog");
        ListView ifsc = (ListView) picker.getView().findViewById(R.id.ifsc_list);
        assertTrue(TestSupport.waitFor(() -> ifsc.getAdapter() != null && ifsc.getAdapter().getCount() == 1));
    }

    @Test
    public void emptyAccountNumberIsRefusedBeforeAnyRequest() {
        New_IMPSActivity activity = openList();
        activity.findViewById(R.id.btn_addRecipient).performClick();
        waitForScreen(activity, ImpsAddRecipientFragment.class);
        // The size of the recorded request list before the taps; an unchanged size afterwards
        // proves that neither tap reached the stub.
        int before = StubServer.requests.size();
        activity.findViewById(R.id.add_btn).performClick();
        assertEquals("Please enter account number",
                ((android.support.design.widget.TextInputLayout) activity.findViewById(R.id.accounNumbertWraper)).getError().toString());
        // Also checks that the IFSC picker makes no lookup while the account field is empty.
        activity.findViewById(R.id.master_ifsc).performClick();
        idle(100);
        assertEquals(before, StubServer.requests.size());
        assertEquals(3, MoneyApi.sender("1", "9876543210").benes.size());
    }

    @Test
    public void verifyBeneficiaryAccount() {
        New_IMPSActivity activity = openList();
        // Row 0 is already verified, so the account check is started from the verify button after
        // selecting the row.
        row(activity, 0).performClick();
        activity.findViewById(R.id.btn_verify).performClick();
        confirm(alertSaying("Do You Want To Verify This Account."));
        Dialog result = dialogWith(R.id.txt_beneficiary);
        assertEquals("RAHUL VERMA", ((TextView) result.findViewById(R.id.txt_beneficiary)).getText().toString());
        assertEquals("Account verified successfully", ((TextView) result.findViewById(R.id.txt_remarks)).getText().toString());
        // The seeded balance is 5000.00, so the stub charged 3.00 for the check: 5000 − 4997 = 3.
        assertEquals("4997.00", StubServer.balance("RT1001"));
    }

    @Test
    public void verifyBeneficiaryByOtp() {
        New_IMPSActivity activity = openList();
        // Tapping an unverified row opens the verify prompt on its own, with wording that differs
        // from the verify-button prompt.
        row(activity, 1).performClick();
        confirm(alertSaying("You want to verify this account?"));
        Dialog otp = dialogWith(R.id.edt_otp);
        MoneyApi.Bene pooja = MoneyApi.sender("1", "9876543210").benes.get(1);
        enterOtp(otp, MoneyApi.code("bene:" + pooja.id));
        alertSaying("Your Beneficiary List is Updated");
        waitForScreen(activity, ImpsListFragment.class);
        assertEquals("Verified", rowText(beneficiaries(activity), 1, R.id.beneficiary_status));
        // After the OTP the stored status is "1"; the wrong-OTP test checks that it stays "".
        assertEquals("1", pooja.status);
    }

    @Test
    public void wrongBeneficiaryOtpIsRefused() {
        New_IMPSActivity activity = openList();
        row(activity, 1).performClick();
        confirm(alertSaying("You want to verify this account?"));
        Dialog otp = dialogWith(R.id.edt_otp);
        MoneyApi.Bene pooja = MoneyApi.sender("1", "9876543210").benes.get(1);
        enterOtp(otp, MoneyApi.code("bene:" + pooja.id).equals("000000") ? "111111" : "000000");
        alertSaying("Invalid OTP");
        assertEquals("", pooja.status);
    }

    @Test
    public void deleteBeneficiaryWithOtp() {
        New_IMPSActivity activity = openList();
        // The row's checkbox starts a delete, and under DMT1 the delete needs an OTP stored under
        // the "delete:" key.
        row(activity, 2).findViewById(R.id.checkbox).performClick();
        confirm(alertSaying("You want to delete this beneficiary?"));
        Dialog otp = dialogWith(R.id.edt_otp);
        MoneyApi.Bene meena = MoneyApi.sender("1", "9876543210").benes.get(2);
        enterOtp(otp, MoneyApi.code("delete:" + meena.id));
        alertSaying("Request completed successfully!!");
        // Both the shown list and the stored list drop from three to two.
        assertEquals(2, beneficiaries(activity).getAdapter().getItemCount());
        assertEquals(2, MoneyApi.sender("1", "9876543210").benes.size());
        assertFalse(MoneyApi.sender("1", "9876543210").benes.contains(meena));
    }

    static long successfulTransfers() {
        // Counts only SUCCESS records, so refused or failed attempts stored in MoneyApi.transfers
        // do not count.
        return MoneyApi.transfers.stream().filter(t -> t.status.equals("SUCCESS")).count();
    }

    /** Picks the row, Pay, and sends the amount with the PIN, confirming the summary. */
    static void pay(New_IMPSActivity activity, int position, String amount, String pin) {
        row(activity, position).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
        waitForScreen(activity, ImpsTransferFragment.class);
        ((EditText) activity.findViewById(R.id.edt_amount)).setText(amount);
        ((EditText) activity.findViewById(R.id.edt_pin)).setText(pin);
        activity.findViewById(R.id.btn_sendimps).performClick();
        // Reads the latest AlertDialog right after the click with no wait, so the confirmation
        // summary must be shown synchronously by the send button.
        AlertDialog summary = ShadowAlertDialog.getLatestAlertDialog();
        summary.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void sendMoneyShowsReceiptAndRefreshesBalances() {
        // Raises the retailer balance above the 5000.00 seed so that it covers the 5600 transfer.
        StubServer.setBalance("RT1001", "10000");
        New_IMPSActivity activity = openList();
        row(activity, 0).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
        waitForScreen(activity, ImpsTransferFragment.class);
        activity.findViewById(R.id.radio_neft).performClick();
        // The IMPS button unchecks when NEFT is picked, so both belong to one radio group.
        assertFalse(((RadioButton) activity.findViewById(R.id.radio_imps)).isChecked());
        ((EditText) activity.findViewById(R.id.edt_amount)).setText("5600");
        ((EditText) activity.findViewById(R.id.edt_pin)).setText("3333");
        activity.findViewById(R.id.btn_sendimps).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Sent in two parts, 5000 and 600, each row of the receipt showing its own.
        Dialog receipt = dialogWith(R.id.t_amount);
        // The receipt total and the retailer debit agree: 10000 − 4340 = 5660, which is 60.00
        // above the 5600 sent, while the sender's consumed amount rises by exactly 5600.
        assertEquals("5660.00", ((TextView) receipt.findViewById(R.id.t_amount)).getText().toString());
        assertEquals("30001234567", ((TextView) receipt.findViewById(R.id.acno)).getText().toString());
        ListView parts = (ListView) receipt.findViewById(R.id.data_response);
        assertEquals(2, parts.getAdapter().getCount());
        View first = parts.getAdapter().getView(0, null, parts), second = parts.getAdapter().getView(1, null, parts);
        assertEquals("5000.00", ((TextView) first.findViewById(R.id.amount)).getText().toString());
        assertEquals("600.00", ((TextView) second.findViewById(R.id.amount)).getText().toString());
        // Each part carries its own reference, so the two rows must not share one.
        assertNotEquals(((TextView) first.findViewById(R.id.ref)).getText().toString(), ((TextView) second.findViewById(R.id.ref)).getText().toString());
        // 25000 − 5600 = 19400, and this field refreshes after the receipt appears, which is why
        // it is polled.
        assertTrue(TestSupport.waitFor(() -> text(activity, R.id.txt_Remain_balance).equals("19400.00")));
        assertEquals("5600.00", text(activity, R.id.txt_balance));
        // tvBalance1 is a static field on MainActivity, so the home screen's balance label can be
        // checked from here after the transfer.
        assertTrue(TestSupport.waitFor(() -> "4340.00".equals(MainActivity.tvBalance1.getText().toString())));
        assertEquals("4340.00", StubServer.balance("RT1001"));
        // Two successful records, one for each part of the split transfer.
        assertEquals(2, successfulTransfers());
        assertTrue(MoneyApi.transfers.stream().filter(t -> t.status.equals("SUCCESS")).allMatch(t -> t.mode.equals("NEFT")));
        assertFalse("the PIN goes in the body, not the URL", StubServer.requests.toString().contains("nnn="));
    }

    @Test
    public void amountAboveTheSenderLimitIsRefused() {
        // 24500.00 already consumed leaves 500.00 of the 25000 limit, so a 1000 transfer exceeds
        // it.
        MoneyApi.sender("1", "9876543210").consumed = new java.math.BigDecimal("24500.00");
        New_IMPSActivity activity = openList();
        pay(activity, 0, "1000", "3333");
        // Waits until the "Transferring your amount" progress alert has been dismissed, which
        // marks the request as finished, and only then checks that the screen stayed on the
        // transfer form.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "Transferring your amount".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText())
                && !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(shown(activity) instanceof ImpsTransferFragment);
        assertEquals("5000.00", StubServer.balance("RT1001"));
        assertEquals(0, successfulTransfers());
    }

    @Test
    public void wrongPinSendsNothing() {
        New_IMPSActivity activity = openList();
        pay(activity, 0, "1000", "1234");
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "Transferring your amount".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText())
                && !ShadowDialog.getLatestDialog().isShowing()));
        // A wrong PIN surfaces as this toast, and the balance and transfer count that follow
        // confirm that nothing was sent.
        assertEquals("Could not read the transfer reply. Please check the transaction status before retrying.", ShadowToast.getTextOfLatestToast());
        assertEquals("5000.00", StubServer.balance("RT1001"));
        assertEquals(0, successfulTransfers());
    }

    @Test
    public void payToABankThatIsDownIsStopped() {
        New_IMPSActivity activity = openList();
        // Row 2's bank is the one the stub reports as down, so Pay stops with an alert and the
        // screen stays on the list.
        row(activity, 2).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
        alertSaying("Punjab National Bank is down at the moment. Please try later.");
        assertTrue(shown(activity) instanceof ImpsListFragment);
    }

    @Test
    public void lastFiveTransfersOnTheSenderScreen() {
        MoneyApi.seedTransfer("RT1001", "1", "9876543210", 0, "700");
        MoneyApi.seedTransfer("RT1001", "2", "9876543211", 0, "300");
        New_IMPSActivity activity = openMoneyTransfer();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.last5tr_list);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Two transfers are seeded but only one row shows: the one for the DMT1 sender 9876543210,
        // not the DMT2 one for 9876543211.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("9876543210", ((TextView) row.findViewById(R.id.money_sender_number)).getText().toString());
        assertEquals("30001234567", ((TextView) row.findViewById(R.id.beni_ac_number)).getText().toString());
        // Checked with contains because the amount field may hold more than the bare figure.
        assertTrue(((TextView) row.findViewById(R.id.amount1)).getText().toString().contains("700.00"));
    }

    @Test
    public void transferHistoryFromTheHistoryScreen() {
        MoneyApi.seedTransfer("RT1001", "1", "9876543210", 0, "700");
        MoneyApi.seedTransfer("RT1001", "1", "9876543210", 2, "1200");
        MainActivity home = signInHome();
        home.findViewById(R.id.history_main).performClick();
        // Like the money-transfer screen, the history activity is built by hand from the intent
        // that the home tap queued.
        com.co.fennetia.activity.HistroryActivity history = Robolectric.buildActivity(
                com.co.fennetia.activity.HistroryActivity.class, started(home, com.co.fennetia.activity.HistroryActivity.class)).setup().get();
        android.widget.GridView grid = (android.widget.GridView) history.findViewById(R.id.account_grid);
        // Clicks the grid entry at position 2 with a null view; the list it opens is only polled
        // for after the idle lets the click's posted work run.
        grid.performItemClick(null, 2, 0);
        idle(10);
        assertTrue(TestSupport.waitFor(() -> history.findViewById(R.id.new_history_item) != null));
        android.widget.ListView list = (android.widget.ListView) history.findViewById(R.id.new_history_item);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        View newest = list.getAdapter().getView(0, null, list);
        // Row 0 shows the 1200 transfer on account 0123000100045, which differs from the
        // 30001234567 account of the 700 transfer.
        assertEquals("0123000100045", ((TextView) newest.findViewById(R.id.beni_ac_number)).getText().toString());
        assertTrue(((TextView) newest.findViewById(R.id.amount1)).getText().toString().contains("1200.00"));
    }

    @Test
    public void dmt2DeletesABeneficiaryAtOnce() {
        New_IMPSActivity activity = openMoneyTransfer();
        activity.findViewById(R.id.dmt2).performClick();
        lookUp(activity, "9876543211");
        waitForScreen(activity, ImpsListFragment.class);
        row(activity, 0).findViewById(R.id.checkbox).performClick();
        confirm(alertSaying("You want to delete this beneficiary?"));
        // Under DMT2 the delete needs only the confirmation, with no OTP dialog, and it ends in a
        // success-type alert.
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, alertSaying("Beneficiary deleted successfully").getAlerType());
        // The seeded DMT2 sender 9876543211 had a single beneficiary, so none remain.
        assertEquals(0, MoneyApi.sender("2", "9876543211").benes.size());
    }
}
