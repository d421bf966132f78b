/*
 * Drives the sign-in, no-network screen, offline SMS hub and push-token flows under Robolectric,
 * against stub server data that is reset before each test. noNetworkScreen removes the active
 * network from the shadow ConnectivityManager and then taps sign-in, so the login screen starts
 * ErrorActivity. offlineHub follows that screen's offline button to the hub, and sendSms fills the
 * hub's open form and returns the intent the hub starts once the form is confirmed. The network
 * saved in setUp is the only shared state; it is put back when a test needs to show the error
 * screen letting go.
 */
package com.co.fennetia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.iid.FirebaseInstanceId;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The no-network screen, the push token and message screen, the offline SMS hub. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * The active network as Robolectric reports it before any test changes it, kept so a test can
     * restore it after setting none.
     */
    private NetworkInfo network;

    @Before
    public void setUp() {
        // Every test starts from freshly reset server data, so sign-ins and stored tokens from one
        // test never reach another.
        TestSupport.resetServer();
        network = connectivity().getActiveNetworkInfo();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Signing in without a network leads to the no-network screen; it stays until the network is back. */
    private ErrorActivity noNetworkScreen() {
        LoginActivity login = TestSupport.openLogin();
        // The network is removed after the login screen opens but before the tap, so the sign-in
        // is the step that finds no connection.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        ((EditText) login.findViewById(R.id.edtUsername)).setText("RT1001");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("Retailer@123");
        login.findViewById(R.id.btnSignIn).performClick();
        // Robolectric records started intents instead of launching them, so the error screen is
        // built by hand from the recorded intent.
        Intent error = shadowOf(login).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        return Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
    }

    @Test
    public void noNetworkScreenStaysUntilTheNetworkIsBack() {
        ErrorActivity error = noNetworkScreen();
        // With no network, exit finishes this screen but starts a new ErrorActivity, so the screen
        // keeps coming back.
        error.findViewById(R.id.errorPage_exit).performClick();
        assertTrue(error.isFinishing());
        assertEquals(ErrorActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());

        // With the saved network restored, a new error screen built without an intent finishes on
        // exit and starts nothing.
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        ErrorActivity again = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        again.findViewById(R.id.errorPage_exit).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** From the no-network screen to the SMS hub, as a retailer without internet would go. */
    private Offline offlineHub() {
        ErrorActivity error = noNetworkScreen();
        error.findViewById(R.id.errorPage_offline).performClick();
        Intent hub = shadowOf(error).getNextStartedActivity();
        assertEquals(Offline.class.getName(), hub.getComponent().getClassName());
        return Robolectric.buildActivity(Offline.class, hub).setup().get();
    }

    /** Fills the open offline form, confirms, and returns the SMS the messaging app is handed. */
    private static Intent sendSms(Offline hub, int operator, String number, String amount) {
        // The pauses around the operator pick let the spinner selection take effect before the
        // number and amount are typed.
        StartJobsTest.later(100);
        ((Spinner) hub.findViewById(R.id.spOperator)).setSelection(operator);
        StartJobsTest.later(100);
        ((EditText) hub.findViewById(R.id.edtMobile)).setText(number);
        ((EditText) hub.findViewById(R.id.edtAmount)).setText(amount);
        hub.findViewById(R.id.btnRecharge).performClick();
        // Recharge first shows an AlertDialog, and no SMS intent is started until its positive
        // button is pressed.
        AlertDialog confirm = (AlertDialog) StartJobsTest.dialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return TestSupport.next(hub);
    }

    @Test
    public void offlinePrepaidRechargeGoesBySms() {
        Offline hub = offlineHub();
        hub.findViewById(R.id.txt_off_prepaid).performClick();
        // Operator index 2, number 9812345678 and amount 149 give a body of one leading letter,
        // then the number, then the amount, with no separators.
        Intent sms = sendSms(hub, 2, "9812345678", "149");
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("+915550100100", sms.getStringExtra("address"));
        assertEquals("A9812345678149", sms.getStringExtra("sms_body"));
    }

    @Test
    public void offlinePostpaidBillGoesBySms() {
        Offline hub = offlineHub();
        hub.findViewById(R.id.txt_off_postpaid).performClick();
        Intent sms = sendSms(hub, 1, "9812345678", "499");
        // The postpaid and DTH checks look only at the end of the body, the number then the
        // amount, and leave its prefix unchecked.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").endsWith("9812345678499"));
    }

    @Test
    public void offlineDthRechargeGoesBySms() {
        Offline hub = offlineHub();
        hub.findViewById(R.id.txt_off_dth).performClick();
        Intent sms = sendSms(hub, 1, "1234567890", "300");
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").endsWith("1234567890300"));
    }

    @Test
    public void offlineBalanceCheckGoesBySms() {
        Offline hub = offlineHub();
        hub.findViewById(R.id.txt_off_check_balance).performClick();
        // A balance check sends straight from the tap, with no form and no confirm dialog, and
        // goes to a different address than the recharges.
        Intent sms = shadowOf(hub).getNextStartedActivity();
        assertEquals("+910000000000", sms.getStringExtra("address"));
        assertEquals("CB", sms.getStringExtra("sms_body"));
    }

    @Test
    public void pushTokenIsSentAtSignIn() {
        Intent home = TestSupport.signIn("RT1001", "Retailer@123");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // After a real sign-in, the stub server's record for the user holds the same token that
        // FirebaseInstanceId reports on the device.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), StubServer.user("RT1001").deviceToken);
    }
}
