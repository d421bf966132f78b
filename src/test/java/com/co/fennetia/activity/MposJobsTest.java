/*
 * These are Robolectric tests for the mPOS card-payment screens, run against a stub host and app
 * server that setUp resets before each test. Each test signs in as RT1001 and builds the screen
 * under test from an intent, the same kind MpossActivity would send. It then drives clicks and
 * dialogs, and checks both what the screen shows and what the stub host recorded. The pay helper
 * is shared by the card flows. It confirms the reader prompt and waits until the screen either
 * starts a next activity or replaces the prompt with another alert.
 */
package com.co.fennetia.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.ServerUtils;
import com.raltevan.sdk.auth.AccountValidator;
import com.raltevan.sdk.auth.ActivationServer;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.TransactionVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.MposApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mPOS card-payment jobs: the licence gate from the home tile, and the card screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class MposJobsTest {

    /** The bonded card reader MpossActivity would pass on (registered to RT1001 at the host). */
    private static final String READER = "00:11:22:33:44:55";
    /**
     * The masked card number the stub host links to the payment; MposApi.card(CARD) reads its
     * available balance after each flow.
     */
    private static final String CARD = "476173******0119";
    /**
     * The Robolectric application; it is the context for built intents and for AccountValidator.
     */
    private Application app;

    @Before
    public void setUp() {
        // Resets the stub before each test, so the balance assertions can count from 25000.00, the
        // balance the declined-card test shows is left untouched.
        TestSupport.resetServer();
        // Clears the stub host's mPOS state, so per-day rules such as the Cash @ POS limit and
        // lastTransaction start from the seeded data in every test.
        MposApi.reset();
        // the force-update check asks the store; keep it on the stub server's address
        ServerUtils.PlayStoreUrl = System.getProperty("api.url") + "store?id=";
        app = RuntimeEnvironment.getApplication();
        // The payment screens check the Bluetooth adapter; turning on the shadow adapter keeps
        // them from stopping before the reader prompt.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** From the launcher through the login screen, signed in as RT1001; the home screen's intent. */
    private Intent signIn() {
        // TestSupport.signIn walks from the launcher through login and returns the intent the
        // login screen started; a null here means login did not reach a next screen.
        Intent started = TestSupport.signIn("RT1001", "Retailer@123");
        assertNotNull(started);
        // Only a start of MainActivity counts as a successful sign-in; the tests that build
        // MainActivity reuse this intent directly.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The intent MpossActivity sends for a card payment with the picked Bluetooth reader. */
    private Intent payment(String paymentType, String amount) {
        Intent intent = new Intent(app, PaymentTransactionActivity.class);
        intent.putExtra("macAddress", READER);
        // Every payment intent carries transactionmode 1 and the fixed READER address, so all card
        // flows hit the same reader at the stub host.
        intent.putExtra("transactionmode", 1);
        intent.putExtra("paymentType", paymentType);
        intent.putExtra("amount", amount);
        return intent;
    }

    /** Runs the payment screen: YES to "card reader available and ON?", then waits for the screen it opens. */
    private Intent pay(Intent intent) {
        // setup() runs the screen through create, start and resume, which is what raises the
        // reader-availability prompt checked next.
        PaymentTransactionActivity screen = Robolectric.buildActivity(PaymentTransactionActivity.class, intent).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please check whether card reader available and it's ON?", shadowOf(ask).getMessage().toString());
        // Pressing YES starts the reader and host exchange, which finishes asynchronously, so the
        // result is polled below.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda store the started intent, because a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // The wait ends when an activity starts or a different alert replaces the prompt. Because
        // of the short-circuit, the alert is only checked when nothing was started, so the method
        // returns null exactly when the screen answered with a dialog such as a decline.
        TestSupport.waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null
                || ShadowAlertDialog.getLatestAlertDialog() != ask);
        return started[0];
    }

    private String alertText() {
        // Reads the newest plain AlertDialog; it is only meaningful after pay returned null and
        // left a result alert.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private MposApi.Txn lastTransaction() {
        // The stub keeps transactions per merchant in a list. Taking the last element assumes the
        // flow just run appended one, and it throws IndexOutOfBoundsException if the list is
        // empty.
        List<MposApi.Txn> all = MposApi.transactions("RT1001");
        return all.get(all.size() - 1);
    }

    /** The home tile checks mPOS at the server, then the SDK's licence server refuses the keys. */
    @Test
    public void homeTileRunsActivationAndShowsTheRefusal() {
        // signIn() supplies the intent the login screen produced, so MainActivity starts as it
        // would after a real login.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        GridView services = (GridView) home.findViewById(R.id.gridview1);
        // Position 0 of the services grid is the tile that starts the mPOS check; performItemClick
        // calls the grid's listener directly.
        services.performItemClick(null, 0, 0);
        SweetAlertDialog refusal = TestSupport.sweetAlert();
        assertNotNull(refusal);
        // The expected text comes from ActivationServer.getRefusal() rather than a literal, so the
        // test follows whatever refusal the SDK's licence stub returns.
        assertEquals(ActivationServer.getRefusal(), refusal.getContentText());
        // Proves the server check ran before activation was attempted.
        assertTrue(StubServer.requests.contains("POST /api/mPos/Check"));
        assertFalse(new AccountValidator(app).isAccountActivated());
        Intent next = shadowOf(home).getNextStartedActivity();
        // Either nothing was started, or whatever started is not MpossActivity; the refusal must
        // keep the merchant out of the card screens.
        assertTrue(next == null || !MpossActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    /** Rule: a retailer without the mPOS service is told so by the server; no activation is tried. */
    @Test
    public void homeTileWithoutMposService() {
        // With mPOS disabled for RT1001 at the stub, the server's check answers with the message
        // asserted below.
        MposApi.disable("RT1001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        ((GridView) home.findViewById(R.id.gridview1)).performItemClick(null, 0, 0);
        SweetAlertDialog refused = TestSupport.sweetAlert();
        assertEquals("mPOS service is not enabled for your account", refused.getContentText());
    }

    /** The approved sale's receipt, its upload to the app server, and the e-mail. */
    @Test
    public void saleReceiptIsShownUploadedAndMailed() {
        signIn();
        Intent receipt = pay(payment("Sale", "1250.00"));
        assertEquals(TransactionDetails.class.getName(), receipt.getComponent().getClassName());
        TransactionDetails details = Robolectric.buildActivity(TransactionDetails.class, receipt).setup().get();
        SweetAlertDialog saved = TestSupport.sweetAlert();
        MposApi.Txn txn = lastTransaction();
        // The confirmation text holds the stub host's own transaction id, which proves the upload
        // reached the app server.
        assertEquals("Transaction " + txn.id + " saved", saved.getContentText());
        assertTrue(txn.uploaded);
        assertEquals("Sale", txn.uploadedType);
        assertEquals("Success", ((TextView) details.findViewById(R.id.message_status)).getText().toString());
        // The screen shows the amount as a number's default text, so the "1250.00" that was sent
        // appears as "1250.0".
        assertEquals("1250.0", ((TextView) details.findViewById(R.id.message_amount)).getText().toString());
        assertEquals(txn.rrn, ((TextView) details.findViewById(R.id.message_rrn)).getText().toString());
        // The receipt shows only the last four digits of the card in groups of four.
        assertEquals("**** **** **** 0119", ((TextView) details.findViewById(R.id.message_Cardno)).getText().toString());
        assertEquals("23750.00", MposApi.card(CARD).available.toPlainString());

        details.findViewById(R.id.mail_response).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        // The mail button starts a chooser, and the actual SENDTO intent travels inside it as
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("RRN :" + txn.rrn));
    }

    /** Sale with cash back: the host debits the card with the amount and the cash handed out. */
    @Test
    public void saleWithCashBackDebitsAmountAndCash() {
        signIn();
        Intent intent = payment("Sale with cash back", "500.00");
        // The merchant reference is an optional extra, and the host stores it as the transaction's
        // merchantRef.
        intent.putExtra("referanceno", "INV77");
        Intent receipt = pay(intent);
        assertEquals(TransactionDetails.class.getName(), receipt.getComponent().getClassName());
        // The receipt intent carries the SDK's TransactionVO under "vo"; its id must match the
        // host's record.
        TransactionVO vo = (TransactionVO) receipt.getSerializableExtra("vo");
        assertTrue(vo.isApproved());
        MposApi.Txn txn = lastTransaction();
        assertEquals(txn.id, vo.getTransactionId());
        assertEquals("INV77", txn.merchantRef);
        assertEquals("10.00", txn.cashback.toPlainString());
        // The card is debited 500.00 plus the 10.00 cash back: 25000.00 - 510.00 = 24490.00.
        assertEquals("24490.00", MposApi.card(CARD).available.toPlainString());
    }

    /** The reader-status check reports the reader found at the picked address. */
    @Test
    public void readerStatusShowsTheReader() {
        signIn();
        Intent intent = payment("devicestatus", null);
        // payment() put "amount" as null; removing the key makes the extra absent instead of null,
        // as a status request would send it.
        intent.removeExtra("amount");
        // A status check starts no screen, so pay returns null and the result is in the alert.
        assertEquals(null, pay(intent));
        assertEquals("Card reader ME30S-001122334455 is available", alertText());
    }

    /** The intent MpossActivity sends to the EMI screens. */
    private Intent emi(Class<?> screen, String amount) {
        Intent intent = new Intent(app, screen);
        intent.putExtra("macAddress", READER);
        intent.putExtra("transactionmode", 1);
        intent.putExtra("amount", amount);
        // The EMI screens always receive an empty merchant reference.
        intent.putExtra("referanceno", "");
        return intent;
    }

    /** EMI: the host's banks, the chosen bank's plans for the amount, then the EMI sale on a plan. */
    @Test
    public void emiOnAPlanOfTheChosenBank() {
        signIn();
        EmiPayment screen = Robolectric.buildActivity(EmiPayment.class, emi(EmiPayment.class, "6000.00")).setup().get();
        Spinner banks = (Spinner) screen.findViewById(R.id.emi_banks_spinner);
        // Waits for the asynchronous bank list from the host; four entries are expected.
        assertTrue(TestSupport.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 4));
        assertEquals("HDFC Bank", ((AcquirerEmiDetailsVO) banks.getAdapter().getItem(1)).getAcquirerName());
        // Calls the selection listener directly to pick position 1 (HDFC Bank); only a selection
        // starts the plans request.
        banks.getOnItemSelectedListener().onItemSelected(banks, null, 1, 1);
        ListView plans = (ListView) screen.findViewById(R.id.emi_listplans);
        assertTrue(TestSupport.waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 4));
        AcquirerEmiDetailsVO sixMonths = (AcquirerEmiDetailsVO) plans.getAdapter().getItem(1);
        assertEquals(6, sixMonths.getTenure());
        // The EMI amount is a double, so it is compared with a 0.001 tolerance.
        assertEquals(1038.26, sixMonths.getEmiAmount(), 0.001);
        // Clicking a plan starts the payment screen with paymentType "EMI"; that intent is then
        // run through pay.
        plans.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("EMI", next.getStringExtra("paymentType"));

        Intent receipt = pay(next);
        assertEquals(TransactionDetails.class.getName(), receipt.getComponent().getClassName());
        MposApi.Txn txn = lastTransaction();
        assertTrue(txn.approved());
        // The host records bank 1 and 6 months, which match the spinner position and plan that
        // were picked.
        assertEquals(1, txn.emiBank);
        assertEquals(6, txn.emiMonths);
        // A 6000.00 EMI sale debits the full amount: 25000.00 - 6000.00 = 19000.00.
        assertEquals("19000.00", MposApi.card(CARD).available.toPlainString());
    }

    /** EMI with an offer code the host holds. */
    @Test
    public void emiWithAPaymentCode() {
        signIn();
        EmipaymentwithCode screen = Robolectric.buildActivity(EmipaymentwithCode.class,
                emi(EmipaymentwithCode.class, "4000.00")).setup().get();
        ((EditText) screen.findViewById(R.id.payment_code)).setText("ICICI12");
        // The code alone decides bank and tenure: the host resolves ICICI12 to bank 2 and 12
        // months, with no bank or plan picked on screen.
        screen.findViewById(R.id.pay_emi).performClick();
        Intent receipt = pay(shadowOf(screen).getNextStartedActivity());
        assertEquals(TransactionDetails.class.getName(), receipt.getComponent().getClassName());
        MposApi.Txn txn = lastTransaction();
        assertTrue(txn.approved());
        assertEquals(2, txn.emiBank);
        assertEquals(12, txn.emiMonths);
    }

    /** Remote key injection loads the host's key into the merchant's reader. */
    @Test
    public void keyInjectionLoadsTheReader() {
        signIn();
        Intent intent = new Intent(app, RKIProcessActivity.class);
        intent.putExtra("macAddress", READER);
        RKIProcessActivity screen = Robolectric.buildActivity(RKIProcessActivity.class, intent).setup().get();
        // The key injection runs against READER; the stub then records the key under the reader's
        // device name.
        screen.findViewById(R.id.start_rki).performClick();
        SweetAlertDialog done = TestSupport.sweetAlert();
        assertEquals("The key is loaded into the card reader", done.getContentText());
        assertEquals("Key loaded", ((TextView) screen.findViewById(R.id.rki_status)).getText().toString());
        // The key is stored per merchant, keyed by reader name, so it is checked on RT1001's stub
        // record.
        assertTrue(MposApi.merchant("RT1001").injectedKeys.containsKey("ME30S-001122334455"));
    }

    /** Transaction status by merchant reference, as the host holds it. */
    @Test
    public void transactionStatusByReference() {
        signIn();
        TransactionStatus screen = Robolectric.buildActivity(TransactionStatus.class).setup().get();
        ((EditText) screen.findViewById(R.id.refno)).setText("REF1001");
        screen.findViewById(R.id.status).performClick();
        TextView result = (TextView) screen.findViewById(R.id.result);
        // The lookup is asynchronous; a non-empty result text marks it as finished.
        assertTrue(TestSupport.waitFor(() -> result.getText().length() > 0));
        // No payment runs in this test, so element 0 is the transaction seeded with reference
        // REF1001.
        MposApi.Txn seeded = MposApi.transactions("RT1001").get(0);
        assertEquals("RECORD : 1\nMerchant Reference No : REF1001\nTransaction Status : APPROVED\n"
                + "Transaction Approved : true\nRRN : " + seeded.rrn + "\n", result.getText().toString());
    }

    /** The mPOS history of the last seven days from the app server. */
    @Test
    public void historyListsTheUploadedTransactions() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        home.findViewById(R.id.history_main).performClick();
        HistroryActivity history = Robolectric.buildActivity(HistroryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) history.findViewById(R.id.account_grid);
        // Position 3 of the account grid opens the mPOS history section, which makes txt4 appear;
        // the wait covers that.
        grid.performItemClick(null, 3, 3);
        TestSupport.waitFor(() -> history.findViewById(R.id.txt4) != null);
        history.findViewById(R.id.txt4).performClick();
        ListView list = (ListView) history.findViewById(R.id.new_history_item);
        // The wait checks both the count and the second row's particular, so it does not read a
        // list that is only partly filled.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && "Cash @ POS".equals(((GroupReport) list.getAdapter().getItem(1)).getParticular())));
        GroupReport first = (GroupReport) list.getAdapter().getItem(0);
        assertEquals("Sale", first.getParticular());
        assertEquals("1500.00", first.getAmount());
    }

    /** Rule: a bank's EMI minimum: below it the screen says so and asks the host for no plans. */
    @Test
    public void emiAmountBelowTheBankMinimum() {
        signIn();
        EmiPayment screen = Robolectric.buildActivity(EmiPayment.class, emi(EmiPayment.class, "4000.00")).setup().get();
        Spinner banks = (Spinner) screen.findViewById(R.id.emi_banks_spinner);
        assertTrue(TestSupport.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 4));
        // Position 3 is Axis Bank, whose minimum is 5,000.00; 4000.00 is below it.
        banks.getOnItemSelectedListener().onItemSelected(banks, null, 3, 3);
        TextView minimum = (TextView) screen.findViewById(R.id.txtBankMinimum);
        assertEquals(View.VISIBLE, minimum.getVisibility());
        assertEquals("Minimum amount for Axis Bank is \u20B9 5,000.00", minimum.getText().toString());
        // No EmiTenures request means the screen stopped on the minimum and never asked the host
        // for plans.
        assertFalse(StubServer.requests.contains("POST /api/mPos/EmiTenures"));
    }

    /** Rule: the issuer declines a card without the funds; no receipt, nothing debited. */
    @Test
    public void declinedCardShowsTheHostsStatus() {
        signIn();
        // 30000.00 is more than the card's 25000.00, so the host declines and pay returns null.
        assertEquals(null, pay(payment("Sale", "30000.00")));
        assertEquals("Transaction Status : DECLINED: INSUFFICIENT FUNDS", alertText());
        assertEquals("25000.00", MposApi.card(CARD).available.toPlainString());
        // The host's status code is stored on the declined transaction, which was still recorded.
        assertEquals("51", lastTransaction().status);
    }

    /** Rule: Cash @ POS takes two transactions a day; the host declines the third. */
    @Test
    public void cashAtPosThirdOfTheDayIsDeclined() {
        signIn();
        assertNotNull(pay(payment("Cash @ POS", "1000.00")));
        assertNotNull(pay(payment("Cash @ POS", "1000.00")));
        // The third Cash @ POS of the day is declined and its alert takes the place of a receipt.
        assertEquals(null, pay(payment("Cash @ POS", "1000.00")));
        assertEquals("Transaction Status : DECLINED: CASH @ POS DAILY LIMIT OF 2 TRANSACTIONS REACHED", alertText());
        // Only the two approved withdrawals are debited: 25000.00 - 2 × 1000.00 = 23000.00.
        assertEquals("23000.00", MposApi.card(CARD).available.toPlainString());
    }

    /** Rule: the licence gate: MpossActivity sends an unactivated merchant to activation, which is refused. */
    @Test
    public void activationIsRefusedAndTheGateHolds() {
        signIn();
        MpossActivity mpos = Robolectric.buildActivity(MpossActivity.class).setup().get();
        // For an unactivated merchant, MpossActivity starts ActivationActivity as soon as it is
        // set up.
        Intent next = shadowOf(mpos).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class, next).setup().get();
        activation.findViewById(R.id.active).performClick();
        SweetAlertDialog refusal = TestSupport.sweetAlert();
        assertEquals(ActivationServer.getRefusal(), refusal.getContentText());
        // After the refusal the validator still reports no activation, so the next MpossActivity
        // start would redirect again.
        assertFalse(new AccountValidator(app).isAccountActivated());
    }
}
