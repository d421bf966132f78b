package com.co.fennetia.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.activity.Action_Bar_Activity;
import com.co.fennetia.activity.LoginActivity;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.activity.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The seeded retailer RT1001 signed in through the app, its home screen, and the screens its tiles open. */
final class RetailerSession {
    private RetailerSession() {
    }

    static void resetServer() {
        TestSupport.server();
        StubServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** From the launcher through the login screen to the retailer's home. */
    static MainActivity home() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edtUsername)).setText("RT1001");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("Retailer@123");
        login.findViewById(R.id.btnSignIn).performClick();
        ShadowActivity shadow = shadowOf(login);
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
    }

    /** Taps a bill-pay tile of the home grid and opens the screen it starts. */
    static Action_Bar_Activity openTile(MainActivity home, int position) {
        GridView grid = (GridView) home.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Action_Bar_Activity.class.getName(), intent.getComponent().getClassName());
        Action_Bar_Activity screen = Robolectric.buildActivity(Action_Bar_Activity.class, intent).setup().get();
        later(600);
        return screen;
    }

    /** Lets the main looper's clock run on, for the screens' delayed steps. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
