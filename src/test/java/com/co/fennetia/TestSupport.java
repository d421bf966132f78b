package com.co.fennetia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.EditText;

import com.co.fennetia.activity.LoginActivity;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.activity.SplashScreen;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server once per test JVM and the app's providers per test, and waits on the main looper for what a screen shows. */
public final class TestSupport {
    /**
     * There is one server for each test JVM. server() is synchronized so only one is ever started.
     */
    private static StubServer server;

    private TestSupport() {
    }

    public static synchronized StubServer server() {
        // Providers are created on every call, because each test gets a new application.
        startProviders();
        if (server == null) {
            server = StubServer.start(System.getProperty("api.url"));
        }
        return server;
    }

    /** The seeded server state, with the permissions a user grants at first start. */
    public static void resetServer() {
        server();
        // This restores the server's state without starting a new server.
        StubServer.reset();
        forgetPicasso();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Picasso keeps one instance a process, which would outlive the test's application and clock (its images
     *  wait for a batch delay on the last test's clock): each test starts with none, as a new process would. */
    private static void forgetPicasso() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            // Clearing the static field makes the next Picasso call build a new instance. If the
            // field is renamed, this throws IllegalStateException.
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the launcher with no saved session to the login screen. */
    public static LoginActivity openLogin() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // This fails unless the splash screen opens the login screen, which it does only with no
        // saved session.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** From the launcher, signed in: the screen the app opens next (null if none). */
    public static Intent signIn(String user, String password) {
        return signIn(openLogin(), user, password);
    }

    /** Types the id and password, taps Sign In and returns the screen the app opens next (null if none). */
    public static Intent signIn(LoginActivity login, String user, String password) {
        tapSignIn(login, user, password);
        return next(login);
    }

    public static void tapSignIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edtUsername)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnSignIn).performClick();
    }

    public static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        // This returns null if no screen starts within ten seconds.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Signed in from the launcher as a retailer: the home screen the app opens. */
    public static MainActivity home(String retailer) {
        // Every retailer signs in with this same password.
        Intent home = signIn(retailer, "Retailer@123");
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    /** Creates the providers the manifest declares, as Android does when the app's process starts (Robolectric
     *  creates them only on first use). */
    @SuppressWarnings("unchecked")
    private static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Each provider class named in the manifest must load on the test classpath, or the
            // start fails with IllegalStateException.
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name), p.authority);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds or ten seconds pass; true when it held. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline runs on the wall clock, not on the looper's clock.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // idle() runs the main-thread tasks posted so far. The 20 ms sleep gives worker
            // threads and the server time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling continues until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Waits for a shown SweetAlertDialog and returns it, or null. */
    public static SweetAlertDialog sweetAlert() {
        // Only the latest dialog is checked, so an alert covered by a later dialog is not found.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog ? (SweetAlertDialog) dialog : null;
    }
}
