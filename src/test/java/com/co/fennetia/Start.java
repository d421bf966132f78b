/*
 * Drives the app end to end under Robolectric. After the stub server starts, start builds the
 * splash screen, follows its intent to the login screen, fills in the credentials, answers an OTP
 * dialog if one appears, and builds whatever activity sign-in starts. waitForScreen and settle
 * hand their conditions to TestSupport.waitFor. The field dialogsShown is shared by every
 * showDialogs call, so each dialog is printed once.
 */
package com.co.fennetia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import android.support.design.widget.TextInputLayout;

import com.co.fennetia.activity.LoginActivity;
import com.co.fennetia.activity.SplashScreen;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stub server, runs the launcher under Robolectric, signs in
 * through the login screen with -Duser and -Dpassword, and prints what each screen it passes shows.
 * Not a test: surefire leaves it out unless the Maven profile "start" runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final PrintStream out = System.out;
    /** Dialogs already printed (a screen prints those shown since the last one). */
    private int dialogsShown;

    @Test
    public void start() throws Exception {
        String user = System.getProperty("user", ""), password = System.getProperty("password", "");
        // With no user the assumption fails and JUnit reports the run as skipped, not failed; an
        // empty password is allowed.
        Assume.assumeTrue("run with -Pstart -Duser=ID -Dpassword=PASSWORD", !user.isEmpty());
        // the app's own error traces go to a file, so that the screens stand out
        System.setErr(new PrintStream(new FileOutputStream(System.getProperty("java.io.tmpdir") + "/fennetia-start.log"), true));
        TestSupport.server();
        out.println("Stub API on " + System.getProperty("api.url") + "; signing in as " + user);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The permissions are granted before the first activity is built, so each screen has them
        // when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        show(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        settle();
        show(login);
        showDialogs();

        ((EditText) login.findViewById(R.id.edtUsername)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        out.println("-- Sign In tapped");
        login.findViewById(R.id.btnSignIn).performClick();
        Intent home = waitForScreen(login);
        // waitForScreen returns null when a new dialog ended the wait. The latest dialog is then
        // checked for the OTP field, to tell the OTP prompt from any other dialog.
        Dialog otp = ShadowDialog.getLatestDialog();
        if (home == null && otp != null && otp.isShowing() && otp.findViewById(R.id.edt_otp) != null) {
            showDialogs();
            // the user reads the OTP from the SMS the server sent
            String code = StubServer.loginOtp(user);
            out.println("-- OTP " + code + " entered from the SMS, Submit tapped");
            ((EditText) otp.findViewById(R.id.edt_otp)).setText(code);
            otp.findViewById(R.id.btn_submit).performClick();
            home = waitForScreen(login);
        }
        // Neither path started an activity, so the new dialogs and the latest toast are printed to
        // show why.
        if (home == null) {
            settle();
            showDialogs();
            if (ShadowToast.getTextOfLatestToast() != null) {
                out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            }
            out.println("Not signed in.");
            return;
        }
        showDialogs();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(home.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, home).setup().get();
        settle();
        show(activity);
        showDialogs();
        out.println("Signed in.");
    }

    private static Intent waitForScreen(Activity from) {
        // A one-element array is used because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        // Counted before waiting, so only dialogs shown after this call can end the wait.
        int shown = ShadowDialog.getShownDialogs().size();
        // && binds tighter than ||, so the wait ends on a started activity, or on a newer dialog
        // that is showing and is not a ProgressDialog; a loading spinner does not end it.
        TestSupport.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                || ShadowDialog.getShownDialogs().size() > shown && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return started[0];
    }

    /** Lets the screen's calls finish: until no request reached the server for half a second (ten at most). */
    private static void settle() {
        // Starting at -1 makes the first check always register a change and start the half-second
        // clock.
        int[] count = {-1};
        long[] since = {System.currentTimeMillis()};
        TestSupport.waitFor(() -> {
            int now = StubServer.requests.size();
            if (now != count[0]) {
                count[0] = now;
                since[0] = System.currentTimeMillis();
            }
            // Each new request restarts the clock, so a chain of calls is waited out.
            return System.currentTimeMillis() - since[0] > 500;
        });
    }

    private void show(Activity activity) {
        out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "   ");
    }

    private void showDialogs() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Only dialogs from index dialogsShown onward are new. Math.min keeps the start in range
        // if the list is shorter than the count.
        for (Dialog d : shown.subList(Math.min(dialogsShown, shown.size()), shown.size())) {
            if (d.isShowing() && !(d instanceof android.app.ProgressDialog)) {
                showDialog(d);
            }
        }
        // Dialogs that were hidden or progress dialogs are counted too, so they are not looked at
        // again.
        dialogsShown = shown.size();
    }

    private void showDialog(Dialog d) {
        out.println("   [dialog " + d.getClass().getSimpleName() + "]");
        print(d.getWindow().getDecorView(), "     ");
    }

    /** The texts a user sees: each shown TextView (its text, or an empty field's hint). */
    private void print(View view, String indent) {
        List<String> lines = new ArrayList<>();
        collect(view, lines);
        for (String line : lines) {
            out.println(indent + line);
        }
    }

    private static void collect(View view, List<String> lines) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String text = t.getText().toString().trim();
            CharSequence hint = t.getHint();
            // a field inside a TextInputLayout shows that layout's hint
            for (ViewParent p = t.getParent(); hint == null && p instanceof View; p = p.getParent()) {
                if (p instanceof TextInputLayout) {
                    hint = ((TextInputLayout) p).getHint();
                }
            }
            if (text.isEmpty() && hint != null) {
                // For example, an empty field whose layout hint is Password prints as [Password].
                text = "[" + hint + "]";
            }
            if (!text.isEmpty()) {
                lines.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), lines);
            }
        }
    }
}
