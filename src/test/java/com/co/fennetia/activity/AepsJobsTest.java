/*
 * Tests AEPS flows against the stub server. Each test resets the server, signs in, and taps the
 * AePS tile to open RdserviceActivity. It then waits until the bank spinner and the static
 * merchant login fields are filled, submits the form, and checks the receipt dialog or refusal
 * alert together with the balances the server now holds. The history test seeds two AEPS records
 * first and reads them back from HistroryActivity's list. The static merchant fields are shared
 * across tests, so openAeps clears them before each open.
 */
package com.co.fennetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.MoneyApi;
import stubserver.StubServer;

import static com.co.fennetia.fragment.MoneyJobsTest.alertTitled;
import static com.co.fennetia.fragment.MoneyJobsTest.dialogWith;
import static com.co.fennetia.fragment.MoneyJobsTest.idle;
import static com.co.fennetia.fragment.MoneyJobsTest.signInHome;
import static com.co.fennetia.fragment.MoneyJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** AEPS from the home tile, signed in as the seeded retailer, with the fingerprint stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AepsJobsTest {

    @Before
    public void setUp() {
        // Puts every balance back to its seeded value, so the seeded retailer RT1001 starts each
        // test with 5000.00.
        TestSupport.resetServer();
    }

    /** Home's AePS tile, through AepsActivationTask, to the AEPS screen with its banks and merchant login loaded. */
    static RdserviceActivity openAeps() {
        // These static fields can still hold values from an earlier test; clearing both makes the
        // wait below mean that this screen's own load has finished.
        RdserviceActivity.merchant_user_name = null;
        RdserviceActivity.merchant_pin_number = null;
        MainActivity home = signInHome();
        ((GridView) home.findViewById(R.id.gridview1)).performItemClick(null, 1, 1);
        // The tap only records the next Intent, so the test builds the activity from it itself.
        Intent aeps = started(home, RdserviceActivity.class);
        assertNotNull(aeps);
        RdserviceActivity activity = Robolectric.buildActivity(RdserviceActivity.class, aeps).setup().get();
        Spinner banks = (Spinner) activity.findViewById(R.id.aeps_bank_spinner);
        // The bank list and the merchant login arrive through separate replies, so the looper is
        // idled until both are set; the test fails if either is missing after ten seconds.
        assertTrue(TestSupport.waitFor(() -> banks.getAdapter() != null && RdserviceActivity.merchant_user_name != null));
        return activity;
    }

    /**
     * Fills the Aadhaar field, a fixed mobile number and the bank at the given spinner index.
     */
    static void submit(RdserviceActivity activity, String aadhaar, int bank, String amount) {
        ((EditText) activity.findViewById(R.id.aadhaar_no)).setText(aadhaar);
        ((EditText) activity.findViewById(R.id.aeps_mobile_no)).setText("9811112222");
        ((Spinner) activity.findViewById(R.id.aeps_bank_spinner)).setSelection(bank);
        // With a null amount the default transaction type is left, which the balance-enquiry test
        // relies on; an amount selects cash withdrawal first.
        if (amount != null) {
            ((RadioButton) activity.findViewById(R.id.radio_cash_withdraw)).setChecked(true);
            ((EditText) activity.findViewById(R.id.aeps_amount)).setText(amount);
        }
        activity.findViewById(R.id.btn_aeps_submit).performClick();
    }

    /**
     * Reads the text of a receipt field by view id.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void aepsTileOpensTheAepsScreenWithMerchantLogin() throws Exception {
        RdserviceActivity activity = openAeps();
        assertEquals(3, ((Spinner) activity.findViewById(R.id.aeps_bank_spinner)).getAdapter().getCount());
        // The three seeded banks fill the spinner, and the merchant id comes from the server's
        // reply.
        assertEquals("FNM1001", RdserviceActivity.merchant_user_name);
        // The PIN is kept as the upper-case MD5 of the server's PIN (4821).
        assertEquals(md5("4821"), RdserviceActivity.merchant_pin_number);
    }

    @Test
    public void balanceEnquiryShowsTheAccountBalance() {
        RdserviceActivity activity = openAeps();
        // Bank 0 with a null amount is a balance enquiry: the receipt shows the customer's
        // 12500.00 and the retailer wallet stays at 5000.00.
        submit(activity, "123456789012", 0, null);
        Dialog receipt = dialogWith(R.id.a_amount);
        assertEquals("Balance Enquiry", text(receipt, R.id.t_type));
        assertEquals("12500.00", text(receipt, R.id.a_amount));
        assertEquals("State Bank of India", text(receipt, R.id.b_name));
        assertEquals("5000.00", StubServer.balance("RT1001"));
    }

    @Test
    public void cashWithdrawalCreditsTheRetailerWallet() {
        RdserviceActivity activity = openAeps();
        // A withdrawal of 1000 from bank 0 moves money both ways: the wallet goes from 5000.00 to
        // 6000.00 and the customer's account from 12500.00 to 11500.00.
        submit(activity, "123456789012", 0, "1000");
        Dialog receipt = dialogWith(R.id.a_amount);
        assertEquals("1000.00", text(receipt, R.id.a_amount));
        assertEquals("6000.00", StubServer.balance("RT1001"));
        assertEquals("11500.00", MoneyApi.aepsAccounts.get(0).balance.toPlainString());
    }

    @Test
    public void aadhaarNotLinkedToTheBankIsRefused() {
        RdserviceActivity activity = openAeps();
        // This Aadhaar has no account in bank 0, so the server refuses and the wallet stays at
        // 5000.00.
        submit(activity, "987654321098", 0, "500");
        alertTitled("Aadhaar number is not linked to an account in the selected bank");
        assertEquals("5000.00", StubServer.balance("RT1001"));
    }

    @Test
    public void withdrawalAboveTheAccountBalanceIsRefused() {
        RdserviceActivity activity = openAeps();
        // In bank 1 the same Aadhaar holds 800.00, so a withdrawal of 1000 is refused and the
        // account keeps 800.00.
        submit(activity, "987654321098", 1, "1000");
        alertTitled("Insufficient funds in the customer's account");
        assertEquals("800.00", MoneyApi.aepsAccounts.get(1).balance.toPlainString());
    }

    @Test
    public void aepsHistoryFromTheHistoryScreen() {
        // Two records are seeded: a 1500 withdrawal at bank 0, then a balance enquiry at bank 1.
        // The list is expected newest first, so row 0 is the enquiry and row 1 the withdrawal.
        MoneyApi.seedAeps("RT1001", 0, "CW", "1500");
        MoneyApi.seedAeps("RT1001", 1, "BE", "0");
        MainActivity home = signInHome();
        home.findViewById(R.id.history_main).performClick();
        HistroryActivity history = Robolectric.buildActivity(HistroryActivity.class, started(home, HistroryActivity.class)).setup().get();
        ((GridView) history.findViewById(R.id.account_grid)).performItemClick(null, 1, 1);
        idle(10);
        // The list view exists only once the tap has been handled, so the test waits for it before
        // waiting on its rows.
        assertTrue(TestSupport.waitFor(() -> history.findViewById(R.id.new_history_item) != null));
        ListView list = (ListView) history.findViewById(R.id.new_history_item);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("607027", ((TextView) newest.findViewById(R.id.aeps_bank_id)).getText().toString());
        View older = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) older.findViewById(R.id.aeps_amount)).getText().toString().contains("1500.00"));
    }

    /**
     * Formats each digest byte as two upper-case hex digits. %02X keeps a leading zero (0x0A gives
     * "0A") and prints a negative byte unsigned (-1 gives "FF"), so the 16 MD5 bytes always give
     * 32 characters.
     */
    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02X", x));
        return b.toString();
    }
}
