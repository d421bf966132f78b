/*
 * Builds the retailer home. It records the session as logged in, starts a one-second poll that
 * ends the session at ExpiredDate, applies the saved theme colour and opens the Room notification
 * store, whose row count feeds the badge. Swipe fills R.id.frame without a back stack entry, and
 * overlays pushed onto the back stack go into R.id.frame1. The bottom icons change the highlight
 * through selectIcon and then either start another activity or add an overlay, most of them only
 * when a network is active. Back closes the notification list first, then pops an overlay, and
 * only when nothing is left does it ask before exiting.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.adapter.NotificationAdapter;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.fragment.Contact_us_Fragment;
import com.co.fennetia.fragment.HistoryFragment;
import com.co.fennetia.fragment.ProfileFragment;
import com.co.fennetia.fragment.Swipe;

import java.util.List;

import tr.xip.errorview.ErrorView;

/**
 * The retailer's home screen. It hosts the Swipe dashboard in R.id.frame and puts the profile
 * (also for the extra kyc=my_kyc, which opens the KYC form), contact-us and other overlays in
 * R.id.frame1. The bottom bar leads to history, accounts, contact and shop like the retailer's
 * other screens; the bell lists the stored notifications (also for the extra
 * notification=n_fragment). Like the dealer and master homes, it marks the session logged in and
 * logs out once the token's time is up.
 */
public class MainActivity extends AppCompatActivity {
    /** The balance text of the screen on show (Swipe, the bill screens), refreshed by NEWBALANCETASK. */
    public static TextView tvBalance1;
    /**
     * Replaced on every onCreate, so it belongs to the newest instance of this screen.
     */
    public static ProgressDialog progressDialog;
    /**
     * Built with allowMainThreadQueries, so the count and list queries below run on the UI thread.
     */
    public static MyNotificationDataBase myNotificationDataBase;
    /** The badge with the number of stored notifications. */
    public static TextView notification_count;

    Handler handler;
    MediaPlayer mediaPlayer;
    Toolbar toolbar;
    ImageView home, history, contact_us, e_commerce, accounts;
    ImageView notificationBell, profile, logout;
    ListView notificationList;
    ErrorView notificationError;
    int primaryColor, accentColor;

    /**
     * setStatusBarColor needs API 21, which is why the NewApi lint check is suppressed here.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences mainPref = getSharedPreferences("COM", Context.MODE_PRIVATE);
        // SplashScreen restores a session only while this flag is set and ExpiredDate lies in the
        // future.
        mainPref.edit().putBoolean("Is_Login", true).commit();

        // auto logout when the session's time is up, as in DealerActivity and MasterActivity
        handler = new Handler();
        // The runnable reposts itself every second until the session expires. A missing
        // ExpiredDate reads as -1, which is always <= now, so such a session is logged out on the
        // first tick.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences comPrefs = getSharedPreferences("COM", Context.MODE_PRIVATE);
                if (comPrefs.getLong("ExpiredDate", -1) <= System.currentTimeMillis()) {
                    // Clearing all of "COM" also drops Is_Login and the token, so the next launch
                    // goes to the login screen.
                    comPrefs.edit().clear().apply();
                    finish();
                    Intent in = new Intent(MainActivity.this, LoginActivity.class);
                    // NEW_TASK | CLEAR_TASK removes every activity in the task, so Back cannot
                    // return to a signed-out screen.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);

        ChangColorFragment.colorPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // "Name" holds the chosen colour, and 0 means none is saved. The accent is the stored int
        // plus 30; for example, 0xFF123456 becomes 0xFF123474.
        primaryColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        accentColor = primaryColor + 30;
        if (primaryColor == 0) {
            primaryColor = Color.parseColor("#0080ff");
            accentColor = Color.parseColor("#00bfff");
        }
        Window window = getWindow();
        // The status bar colour only takes effect once the translucent flag is cleared and system
        // bar backgrounds are drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(accentColor);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(primaryColor);
        toolbar.setTitle(R.string.app_name);

        progressDialog = new ProgressDialog(this);
        myNotificationDataBase = Room.databaseBuilder(getApplicationContext(), MyNotificationDataBase.class, "notifications_db")
                .allowMainThreadQueries().build();
        notification_count = (TextView) findViewById(R.id.notification_count);
        // Counts every stored notification row, read or not.
        notification_count.setText(String.valueOf(myNotificationDataBase.myDataBaseObject().getNotification().size()));
        notificationList = (ListView) findViewById(R.id.notification_list);
        notificationError = (ErrorView) findViewById(R.id.notification_error);
        // Both start hidden. showNotifications reveals them and onBackPressed hides them again.
        notificationList.setVisibility(View.GONE);
        notificationError.setVisibility(View.GONE);

        history = (ImageView) findViewById(R.id.history_main);
        home = (ImageView) findViewById(R.id.home_image);
        contact_us = (ImageView) findViewById(R.id.contact_us);
        e_commerce = (ImageView) findViewById(R.id.e_commerce);
        accounts = (ImageView) findViewById(R.id.acounts);
        notificationBell = (ImageView) findViewById(R.id.notification_bell);
        profile = (ImageView) findViewById(R.id.profile_main);
        logout = (ImageView) findViewById(R.id.logout_main);
        selectIcon(home);

        // No back stack entry, so popping overlays never removes the dashboard.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new Swipe()).commit();

        // The constant comes first so a missing extra (null) simply fails the test. The bundle key
        // "dd" carries "my_kyc" to ProfileFragment.
        if ("my_kyc".equals(getIntent().getStringExtra("kyc"))) {
            Bundle bundle = new Bundle();
            bundle.putString("dd", "my_kyc");
            showProfile(bundle);
        }
        if ("n_fragment".equals(getIntent().getStringExtra("notification"))) {
            showNotifications();
        }

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap is ignored and no message is shown; only the profile
                // icon has an offline branch.
                if (isNetworkAvailable()) {
                    selectIcon(history);
                    startActivity(new Intent(MainActivity.this, HistroryActivity.class));
                }
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    selectIcon(home);
                    // CLEAR_TOP removes the screens opened above an existing home in this task.
                    startActivity(new Intent(MainActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    selectIcon(contact_us);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Goes on the back stack, so Back pops it and reselects the home icon.
                    transaction.replace(R.id.frame1, new Contact_us_Fragment(), "contact_us_fragment").addToBackStack(null);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();
                }
            }
        });
        e_commerce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    selectIcon(e_commerce);
                    startActivity(new Intent(MainActivity.this, EcommerceActivity.class));
                }
            }
        });
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    selectIcon(accounts);
                    startActivity(new Intent(MainActivity.this, AccountsActivity.class));
                }
            }
        });
        // Works offline because it reads only the local database.
        notificationBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotifications();
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    showProfile(null);
                } else {
                    startActivity(new Intent(MainActivity.this, ErrorActivity.class));
                }
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.logout);
                mediaPlayer.start();
                // commit() writes the cleared prefs synchronously before the login screen starts.
                // finishAffinity then closes every activity of this affinity, not just this one.
                getSharedPreferences("COM", Context.MODE_PRIVATE).edit().clear().commit();
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finishAffinity();
            }
        });
    }

    /** Called by BalanceTask after the balance is refreshed: reloads the recharge history on show. */
    public void updateHistory() {
        // Refreshes only when the overlay in frame1 is a HistoryFragment; otherwise the call does
        // nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame1);
        if (fragment instanceof HistoryFragment) {
            ((HistoryFragment) fragment).onRefresh();
        }
    }

    /**
     * arguments is null from the profile icon, or carries dd=my_kyc from the KYC extra. The enter
     * animation slides in from the right and there is no exit animation (0).
     */
    private void showProfile(Bundle arguments) {
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, 0);
        transaction.replace(R.id.frame1, profileFragment).addToBackStack(null);
        transaction.commit();
    }

    private void showNotifications() {
        // Queried again on each call, so the list and badge include rows added since onCreate.
        List<Notification> notifications = myNotificationDataBase.myDataBaseObject().getNotification();
        notification_count.setText(String.valueOf(notifications.size()));
        notificationList.setAdapter(new NotificationAdapter(this, notifications, notificationList, notificationError, null));
        notificationList.setVisibility(View.VISIBLE);
        // An empty table shows the error view over the empty list.
        notificationError.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void selectIcon(ImageView selected) {
        // Each icon gets its _b drawable when it is the selected one and _a otherwise, so at most
        // one of the five looks active. The bell, profile and logout icons are not part of this
        // set.
        history.setImageResource(selected == history ? R.drawable.history_b : R.drawable.history_a);
        home.setImageResource(selected == home ? R.drawable.home_b : R.drawable.home_a);
        contact_us.setImageResource(selected == contact_us ? R.drawable.contact_b : R.drawable.contact_a);
        e_commerce.setImageResource(selected == e_commerce ? R.drawable.ecommerce_b : R.drawable.ecommerce_a);
        accounts.setImageResource(selected == accounts ? R.drawable.accounts_b : R.drawable.accounts_a);
    }

    @Override
    public void onBackPressed() {
        // Order matters: the notification list sits over everything, so it closes first, then an
        // overlay is popped, and only with both gone does the exit dialog appear.
        if (notificationList.getVisibility() == View.VISIBLE) {
            notificationList.setVisibility(View.GONE);
            notificationError.setVisibility(View.GONE);
        } else if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
            // After any overlay is popped, the highlight returns to home.
            selectIcon(home);
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.app_exit);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button on = (Button) dialog.findViewById(R.id.btn_sound_on);
            Button off = (Button) dialog.findViewById(R.id.btn_sound_off);
            on.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the session stays saved, so the next start goes on through SplashScreen
                    getSharedPreferences("COM", Context.MODE_PRIVATE).edit().putBoolean("Is_Login", true).commit();
                    dialog.dismiss();
                    // Finishes only this screen; the session prefs stay in place.
                    finish();
                }
            });
            off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling just closes the dialog and keeps the user on the home screen.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever the system reports any active network; its connection state is not read.
        return activeNetworkInfo != null;
    }

    @Override
    protected void onDestroy() {
        // Removes the pending logout poll, which would otherwise keep reposting itself and could
        // start the login screen after this one is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
