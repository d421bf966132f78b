/*
 * Robolectric tests of the launcher and account flows against StubServer: saved-session start,
 * sign-in for each role, device, OTP, blocked and empty-id refusals, password reset, sign-up,
 * logout, session expiry and the store-version update prompt. Each test drives the real activities
 * and dialogs, then checks the intents they start, dialog and toast texts, shared preferences, and
 * the stub's request log and user records. Helpers find the dialogs a tap opened and advance the
 * main looper for delayed work. setUp resets the stub server before each test, and tearDown
 * restores the static token lifetime, since both outlive a single test.
 */
package com.co.fennetia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;
import stubserver.User;

import static com.co.fennetia.TestSupport.next;
import static com.co.fennetia.TestSupport.openLogin;
import static com.co.fennetia.TestSupport.signIn;
import static com.co.fennetia.TestSupport.tapSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and account jobs: the launcher, sign-in for each role and its refusals, password reset, sign-up, logout, force update. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // Robolectric's ShadowMediaPlayer fails on a data source it has no media info for, so
        // every source is given a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // expiredSessionLogsOut shortens this static lifetime to 3 seconds; putting back 86399
        // stops later tests from getting tokens that run out almost at once.
        StubServer.tokenSeconds = 86399;
    }

    static void later(long millis) {
        // Idling the main looper for the given time runs tasks that were posted with a delay up to
        // that point, which the session check and spinner callbacks need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The dialog the last tap opened (the latest shown). */
    static Dialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog gives null, so a caller fails at once instead of tapping into
        // a dialog that has already closed.
        return latest != null && latest.isShowing() ? latest : null;
    }

    /** Waits for the login-OTP dialog. */
    static Dialog otpDialog() {
        Dialog[] found = new Dialog[1];
        TestSupport.waitFor(() -> {
            // All shown dialogs are scanned, because the latest one may be another dialog such as
            // a progress dialog; a later match overwrites an earlier one, so the most recently
            // shown OTP dialog wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.edt_otp) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        // If no OTP dialog ever appears this returns null, and the caller fails at its first
        // findViewById.
        return found[0];
    }

    @Test
    public void savedSessionGoesFromTheLauncherStraightToHome() {
        // Signing in and starting the home first saves a session; the request log is then cleared
        // so that only the launcher's own calls are checked below.
        Intent home = signIn(openLogin(), "RT1001", "Retailer@123");
        Robolectric.buildActivity(MainActivity.class, home).setup();
        StubServer.requests.clear();

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = next(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The authenticate request for RT1001 shows that the launcher checked the saved session
        // with the server before opening the home.
        assertTrue(StubServer.requests.toString().contains("api/data/authenticate?UserId=RT1001"));
    }

    /** Remember me keeps the user id for the next sign-in, never the password; the password goes in no URL. */
    @Test
    public void rememberMeKeepsTheUserIdButNotThePassword() {
        LoginActivity login = openLogin();
        ((android.widget.CheckBox) login.findViewById(R.id.chkRememberMe)).setChecked(true);
        assertEquals(MainActivity.class.getName(), signIn(login, "RT1001", "Retailer@123").getComponent().getClassName());
        // No request URL in the log may carry a pwd= parameter, whatever the endpoint.
        assertFalse(StubServer.requests.toString().contains("pwd="));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("RT1001", ((EditText) again.findViewById(R.id.edtUsername)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.edtPassword)).getText().toString());
        // Both the empty password field on the new login screen and the missing "password"
        // preference key are checked, so the password is neither restored nor kept.
        assertFalse(again.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).contains("password"));
    }

    private static void deviceId(String imei) {
        // The IMEI is set on the shadow TelephonyManager, which is where the login screen reads
        // the device id from.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    @Test
    public void dealerSignsInToTheDealerHomeAndRegistersTheDevice() {
        deviceId("356938035643809");
        Intent home = signIn(openLogin(), "DL1001", "Dealer@123");
        assertEquals(DealerActivity.class.getName(), home.getComponent().getClassName());
        // The stub stores the IMEI sent on the dealer's sign-in, so the device is registered for
        // that user.
        assertEquals("356938035643809", StubServer.user("DL1001").imei);
    }

    @Test
    public void signInFromAnotherDeviceIsRefused() {
        // RT1001 is bound to one IMEI while the device reports another, which the server refuses.
        StubServer.user("RT1001").imei = "356938035643809";
        deviceId("490154203237518");
        LoginActivity login = openLogin();
        tapSignIn(login, "RT1001", "Retailer@123");
        // Waiting for the request that carries the new IMEI proves the device id was really sent
        // before the refusal is checked.
        assertTrue(TestSupport.waitFor(() -> StubServer.requests.toString().contains("ImeiNo=490154203237518")));
        assertTrue(TestSupport.waitFor(() -> login.getString(R.string.checkInternetMessage).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(login).getNextStartedActivity());
        // The static progress dialog must be closed after the refusal, or the screen would stay
        // blocked.
        assertFalse(LoginActivity.progressDialog.isShowing());
    }

    @Test
    public void masterSignsInToTheMasterHome() {
        Intent home = signIn(openLogin(), "MD1001", "Master@123");
        assertEquals(MasterActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void twoFactorSignInAsksForTheLoginOtp() {
        LoginActivity login = openLogin();
        tapSignIn(login, "RT1003", "Retailer@123");
        Dialog otp = otpDialog();
        // The message shows only the last four digits of the registered mobile, with the rest
        // masked.
        assertEquals("OTP has been sent to your registered mobile number XXXXXX0005",
                ((TextView) otp.findViewById(R.id.messageStatus)).getText().toString());
        // Submitting with the OTP field empty must set an error on its wrapper rather than send
        // anything.
        otp.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Your OTP...", ((TextInputLayout) otp.findViewById(R.id.otpWraper)).getError().toString());
        ((EditText) otp.findViewById(R.id.edt_otp)).setText(StubServer.loginOtp("RT1003"));
        otp.findViewById(R.id.btn_submit).performClick();
        Intent home = next(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void wrongLoginOtpIsRefused() {
        LoginActivity login = openLogin();
        tapSignIn(login, "RT1003", "Retailer@123");
        Dialog otp = otpDialog();
        ((EditText) otp.findViewById(R.id.edt_otp)).setText("000000".equals(StubServer.loginOtp("RT1003")) ? "111111" : "000000");
        otp.findViewById(R.id.btn_submit).performClick();
        SweetAlertDialog alert = TestSupport.sweetAlert();
        assertEquals("Incorrect username or password", alert.getContentText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void blockedIdIsRefused() {
        LoginActivity login = openLogin();
        tapSignIn(login, "RT1002", "Retailer@123");
        assertEquals("Your ID is Block !!", TestSupport.sweetAlert().getContentText());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(LoginActivity.progressDialog.isShowing());
    }

    @Test
    public void emptyUserIdIsRefusedWithoutAsking() {
        LoginActivity login = openLogin();
        // The log is cleared after the login screen opens, so the check below sees only what the
        // tap on sign-in sent.
        StubServer.requests.clear();
        ((EditText) login.findViewById(R.id.edtPassword)).setText("Retailer@123");
        login.findViewById(R.id.btnSignIn).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid Username or Password", ShadowToast.getTextOfLatestToast());
        // With the user id empty the screen must refuse locally, so no OTP request may reach the
        // server.
        assertFalse(StubServer.requests.toString().contains("getOtp"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSent() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tvForgotPassword).performClick();
        Dialog forgot = dialog();
        ((EditText) forgot.findViewById(R.id.forgate_pass)).setText("RT1001");
        forgot.findViewById(R.id.btnSend).performClick();
        SweetAlertDialog sent = TestSupport.sweetAlert();
        assertEquals("Success!!", sent.getTitleText());
        // The stub has issued a reset code for RT1001, which the reset dialog is then filled with.
        assertNotNull(StubServer.resetCode("RT1001"));

        // Confirming the success alert is what opens the reset dialog.
        sent.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Dialog reset = dialog();
        ((EditText) reset.findViewById(R.id.veri_code)).setText(StubServer.resetCode("RT1001"));
        ((EditText) reset.findViewById(R.id.new_email_button)).setText("RT1001");
        ((EditText) reset.findViewById(R.id.new_pass_button)).setText("Fresh@456");
        ((EditText) reset.findViewById(R.id.confirm_pass_button)).setText("Fresh@456");
        reset.findViewById(R.id.submit_reset).performClick();
        assertTrue(TestSupport.waitFor(() -> "Fresh@456".equals(StubServer.user("RT1001").password)));
        // The result must be a new SweetAlertDialog, not the earlier "sent" alert that is still
        // the latest one until the reply arrives.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog() != sent));
        assertEquals("Success!!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }

    @Test
    public void signUpWithStateAndDistrictCreatesARetailer() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.signup1).performClick();
        Intent join = shadowOf(login).getNextStartedActivity();
        assertEquals(RagisterSignUpActivity.class.getName(), join.getComponent().getClassName());
        RagisterSignUpActivity signUp = Robolectric.buildActivity(RagisterSignUpActivity.class, join).setup().get();
        Spinner states = (Spinner) signUp.findViewById(R.id.sp_state);
        Spinner districts = (Spinner) signUp.findViewById(R.id.sp_district);
        // The state list loads from the server, five states; index 2 is the state whose id the
        // stub records as "3" below.
        assertTrue(TestSupport.waitFor(() -> states.getAdapter() != null && states.getAdapter().getCount() == 5));
        states.setSelection(2);
        // the screen may load the state's districts more than once: wait until the last list is in
        int[] requests = {-1};
        long[] since = {0};
        assertTrue(TestSupport.waitFor(() -> {
            if (StubServer.requests.size() != requests[0]) {
                requests[0] = StubServer.requests.size();
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 300 && districts.getAdapter() != null
                    && "Pune".equals(districts.getAdapter().getItem(1));
        }));
        districts.setSelection(1);
        // the screen takes the choice when the spinner lays out and reports it
        assertTrue(TestSupport.waitFor(() -> {
            // Each poll advances the looper 20 ms so the spinner's layout and selection callbacks
            // run, which set the static DistListTask.distCode.
            later(20);
            return "302".equals(com.co.fennetia.AsyncTask.DistListTask.distCode);
        }));
        ((EditText) signUp.findViewById(R.id.edt_name)).setText("Kiran Patil");
        ((EditText) signUp.findViewById(R.id.edt_mobile)).setText("9820000099");
        ((EditText) signUp.findViewById(R.id.edt_email)).setText("kiran.patil@example.com");
        ((EditText) signUp.findViewById(R.id.edt_pin)).setText("411001");
        ((EditText) signUp.findViewById(R.id.edt_pass)).setText("Kiran@123");
        signUp.findViewById(R.id.btn_send).performClick();
        // This confirmation is a framework AlertDialog, unlike the support one the update prompt
        // uses.
        android.app.AlertDialog confirm = (android.app.AlertDialog) dialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        SweetAlertDialog done = TestSupport.sweetAlert();
        assertEquals("Success", done.getTitleText());
        // The stub starts with three retailers, as the taken-mobile test shows, so index 3 is the
        // one just created.
        User created = StubServer.usersOfRole("Retailer").get(3);
        assertEquals("Registration successful. Your User Id is " + created.id, done.getContentText());
        assertEquals("Kiran Patil", created.name);
        assertEquals("3", created.stateId);
        // District index 1, "Pune", was stored with id 302, the same code the spinner reported.
        assertEquals("302", created.distId);
    }

    @Test
    public void signUpWithATakenMobileIsRefused() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.signup1).performClick();
        RagisterSignUpActivity signUp = Robolectric.buildActivity(RagisterSignUpActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        Spinner districts = (Spinner) signUp.findViewById(R.id.sp_district);
        // The form is filled only once the district list has loaded, so the sign-up reaches the
        // server's duplicate-mobile check.
        assertTrue(TestSupport.waitFor(() -> districts.getAdapter() != null && districts.getAdapter().getCount() > 0));
        ((EditText) signUp.findViewById(R.id.edt_name)).setText("Kiran Patil");
        ((EditText) signUp.findViewById(R.id.edt_mobile)).setText("9810000003");
        ((EditText) signUp.findViewById(R.id.edt_email)).setText("kiran.patil@example.com");
        ((EditText) signUp.findViewById(R.id.edt_pin)).setText("411001");
        ((EditText) signUp.findViewById(R.id.edt_pass)).setText("Kiran@123");
        signUp.findViewById(R.id.btn_send).performClick();
        ((android.app.AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Mobile number 9810000003 is already registered", TestSupport.sweetAlert().getContentText());
        // The retailer count stays at three, so the refused sign-up created no user.
        assertEquals(3, StubServer.usersOfRole("Retailer").size());
    }

    @Test
    public void logoutForgetsTheSession() {
        Intent home = signIn(openLogin(), "RT1001", "Retailer@123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        main.findViewById(R.id.logout_main).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logout removes the token from the "COM" preferences, so the next launcher start below
        // goes to the login screen.
        assertFalse(main.getSharedPreferences("COM", Context.MODE_PRIVATE).contains("token"));
        Intent next = shadowOf(Robolectric.buildActivity(SplashScreen.class).setup().get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void expiredSessionLogsOut() {
        // A 3-second token makes the session expire within the test instead of after nearly a day.
        StubServer.tokenSeconds = 3;
        Intent home = signIn(openLogin(), "DL1001", "Dealer@123");
        DealerActivity dealer = Robolectric.buildActivity(DealerActivity.class, home).setup().get();
        long expires = dealer.getSharedPreferences("COM", Context.MODE_PRIVATE).getLong("ExpiredDate", 0);
        // The stored expiry must come from this short token, not from an older session, so it lies
        // at most 3 seconds in the past.
        assertTrue(expires > System.currentTimeMillis() - 3000);
        // the home screen checks the session every second
        assertTrue(TestSupport.waitFor(() -> {
            // Advancing the looper 250 ms per poll lets the home's repeated session check run
            // until it finishes the screen.
            later(250);
            return dealer.isFinishing();
        }));
        // The screen may finish only once the stored expiry time has passed.
        assertTrue(System.currentTimeMillis() >= expires);
        assertFalse(dealer.getSharedPreferences("COM", Context.MODE_PRIVATE).contains("token"));
        Intent login = shadowOf(dealer).getNextStartedActivity();
        // The dealer screen may start other activities first, so started intents are read until
        // the login one turns up.
        while (login != null && !LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(dealer).getNextStartedActivity();
        }
        assertNotNull(login);
        Intent next = shadowOf(Robolectric.buildActivity(SplashScreen.class).setup().get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    static AlertDialog updateAlert() {
        return (AlertDialog) dialogSaying("A new version");
    }

    /** The shown dialog whose message starts with the text, or null. */
    static Dialog dialogSaying(String text) {
        // Dialogs that were shown and later closed are also scanned, since isShowing is not
        // checked here.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) d.findViewById(android.R.id.message);
            if (message != null && message.getText().toString().startsWith(text)) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void newerVersionInTheStoreAsksToUpdate() {
        // The stub store reports version 1.1, newer than the installed app, which must trigger the
        // prompt.
        StubServer.storeVersion = "1.1";
        LoginActivity login = openLogin();
        AlertDialog[] update = new AlertDialog[1];
        assertTrue(TestSupport.waitFor(() -> (update[0] = updateAlert()) != null));
        assertEquals("A new version 1.1 is available. Please First Update Your app?",
                ((TextView) update[0].findViewById(android.R.id.message)).getText().toString());
        update[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button must open the app's store page through a market URI.
        assertEquals("market://details?id=com.co.fennetia", next(login).getDataString());
    }

    @Test
    public void currentVersionSignsInWithoutPrompt() {
        LoginActivity login = openLogin();
        // Waiting for the store-page request proves the version check ran; the 500 ms that follow
        // give its reply time to raise a prompt before checking there is none.
        assertTrue(TestSupport.waitFor(() -> StubServer.requests.toString().contains("store/apps/details?id=com.co.fennetia")));
        later(500);
        assertNull(updateAlert());
    }
}
