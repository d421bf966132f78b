package com.co.fennetia.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.activity.Action_Bar_Activity;
import com.co.fennetia.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The seeded retailer RT1001 signed in through the app, its home screen, and the screens its tiles open. */
final class RetailerSession {
    private RetailerSession() {
    }

    /** From the launcher through the login screen to the retailer's home. */
    static MainActivity home() {
        return TestSupport.home("RT1001");
    }

    /** Taps a bill-pay tile of the home grid and opens the screen it starts. */
    static Action_Bar_Activity openTile(MainActivity home, int position) {
        return openTileController(home, position).get();
    }

    /** As openTile, with the controller that can re-create the screen. */
    static ActivityController<Action_Bar_Activity> openTileController(MainActivity home, int position) {
        GridView grid = (GridView) home.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Action_Bar_Activity.class.getName(), intent.getComponent().getClassName());
        ActivityController<Action_Bar_Activity> screen = Robolectric.buildActivity(Action_Bar_Activity.class, intent).setup();
        later(600);
        return screen;
    }

    /** Lets the main looper's clock run on, for the screens' delayed steps; true, to be used inside a wait. */
    static boolean later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return true;
    }
}
