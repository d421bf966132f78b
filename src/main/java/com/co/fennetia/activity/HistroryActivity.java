/*
 * Shows a grid of twelve report categories under a bottom navigation bar, with both the screen and
 * the status bar tinted from a color saved in shared preferences. Grid positions 0 to 3 swap a
 * history fragment into the R.id.action_fram container and add it to the back stack, while
 * positions 4 to 11 only record the tapped position. The bottom bar icons change which icon is
 * highlighted, then either start another activity or show the contact fragment. Every tap handler
 * does nothing unless isNetworkAvailable reports an active network. Back first pops fragments, and
 * once none are left it needs a second press within one second to close the screen.
 */
package com.co.fennetia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.adapter.AccountGridAdapter;
import com.co.fennetia.fragment.AepsHistoryFragment;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.fragment.Contact_us_Fragment;
import com.co.fennetia.fragment.HistoryFragment;
import com.co.fennetia.fragment.ImpsHistory;
import com.co.fennetia.fragment.MpossReportFragment;

public class HistroryActivity extends AppCompatActivity {
    /**
     * Shared by the grid handler, which overwrites both fields with a fresh manager and
     * transaction on each tap; the contact handler uses a local transaction instead.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    GridView gridView;
    /**
     * Set by the first back press when no fragments are stacked, and cleared again by a delayed
     * runnable 1000 ms later.
     */
    private boolean doubleBackToExitPressedOnce;
    /**
     * Order matters: grid position n is handled by case n in onItemClick, so "Recharge & Bill" at
     * index 0 opens HistoryFragment and "m-Poss" at index 3 opens MpossReportFragment. Both arrays
     * are passed together to AccountGridAdapter, so they should keep the same length and order.
     */
    String[] report = {
            "Recharge & Bill","Aadhaar Pay","Money Transfer","m-Poss","Dth Booking","Indo Nepal",
            "Bus Booking","PanCard","Flight Booking","Gift Card","E Commerce","Hotel Booking",
    };
    /**
     * Icons follow the same index order as report, for example index 1 pairs aeps_history with
     * "Aadhaar Pay".
     */
    int[] imageid = {
            R.drawable.bill_history, R.drawable.aeps_history, R.drawable.new_imps_history,R.drawable.mposs_history,R.drawable.dth_booking,R.drawable.indo_history ,
            R.drawable.bus_history,R.drawable.pan_history,R.drawable.airplane_history,R.drawable.gift_card, R.drawable.shoping, R.drawable.hotel_history
    };
    /**
     * Holds the last grid position tapped while a network was active, and stays 0 until the first
     * such tap.
     */
    int position;
    ImageView history;
    ImageView home;
    ImageView contact_us;
    ImageView e_commerce;
    ImageView accounts;
    LinearLayout linearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histrory);
        gridView =(GridView)findViewById(R.id.account_grid);

        /*----- get saved value from shared preference-----*/
        ChangColorFragment.colorPreferences =getSharedPreferences("MyPrefs",MODE_PRIVATE);
        // A stored value of 0 under "Name" counts as "no color saved" and triggers the default
        // colors below.
        int colorOnce = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // Plain int addition on a packed ARGB color, so 30 lands in the lowest (blue) byte:
        // 0xFF102030 becomes 0xFF10203E. If the blue byte is above 225, the carry spills into the
        // green channel.
        int colorDark=colorOnce+30;
        // A saved color whose int value is exactly 0 cannot be told apart from "unset", so it also
        // falls back to the two fixed blues.
        if(colorOnce==0){
            colorOnce= Color.parseColor("#0080ff");
            colorDark= Color.parseColor("#00bfff");
        }

        /*--------- set once background tag------*/
        linearLayout=(LinearLayout)findViewById(R.id.ll11);
        linearLayout.setBackgroundColor(colorOnce);

        AccountGridAdapter accountGridAdapter = new AccountGridAdapter(this,report, imageid);
        gridView.setAdapter(accountGridAdapter);

        /*------ Change status bar color--------*/
        Window window = HistroryActivity.this.getWindow();
        // To show a solid status bar color, the translucent flag must be cleared and the
        // system-bar-background flag set; without both, setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(colorDark);

        /*------ Buttom panel bar-------*/
        history=(ImageView)findViewById(R.id.history_main);
        home=(ImageView)findViewById(R.id.home_image);
        contact_us=(ImageView)findViewById(R.id.contact_us);
        e_commerce=(ImageView)findViewById(R.id.e_commerce);
        accounts=(ImageView)findViewById(R.id.acounts);

        // The "_b" drawable marks the active tab and "_a" an inactive one; each handler below sets
        // exactly one icon to its "_b" form. History starts highlighted because this screen is the
        // history tab.
        history.setImageResource(R.drawable.history_b);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there is no active network the tap is silently ignored, with no icon change
                // and no message.
                if(isNetworkAvailable()) {
                    // This listener is attached only to history, so v always equals history and
                    // the icon swap always runs.
                    if (v == history) {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_b);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    // Starts a new instance of this same activity on top of the current one, then
                    // hides ll11 in the instance that is now underneath.
                    Intent intent = new Intent(HistroryActivity.this, HistroryActivity.class);
                    startActivity(intent);
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkAvailable()) {
                    if (v == home) {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_b);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    // The current activity is not finished, so Back from MainActivity returns
                    // here.
                    Intent intent = new Intent(HistroryActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });

        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkAvailable()) {
                    if (v == contact_us) {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_b);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }

                    // The contact screen is a fragment inside this activity, not a new activity.
                    // It replaces whatever occupies action_fram under the tag
                    // "contact_us_fragment" and is pushed to the back stack, so onBackPressed pops
                    // it.
                    Fragment contact_us_fragment = new Contact_us_Fragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.action_fram, contact_us_fragment, "contact_us_fragment").addToBackStack(null);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,0);
                    fragmentTransaction.commit();
                }
            }
        });
        e_commerce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkAvailable()) {
                    if (v == e_commerce) {
                        e_commerce.setImageResource(R.drawable.ecommerce_b);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    Intent intent = new Intent(HistroryActivity.this, EcommerceActivity.class);
                    startActivity(intent);
                }
            }
        });
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkAvailable()) {
                    if (v == accounts) {
                        accounts.setImageResource(R.drawable.accounts_b);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                    }
                    Intent intent = new Intent(HistroryActivity.this, AccountsActivity
                            .class);
                    startActivity(intent);
                }
            }
        });




        // Each tap looks at the grid position; only positions 0 to 3 change the screen, and all of
        // them require an active network.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        if(isNetworkAvailable()) {
                            // The outer field is written through HistroryActivity.this because the
                            // parameter named position hides it.
                            HistroryActivity.this.position = position;
                            HistoryFragment historyFragment = new HistoryFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // This case uses the platform slide animations, while cases 1 to 3 use
                            // the app's own enter animations with no exit animation (0).
                            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            // Adding to the back stack with a null name lets Back pop each report
                            // fragment one at a time.
                            fragmentTransaction.replace(R.id.action_fram, historyFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    case 1:
                        if(isNetworkAvailable()) {
                            HistroryActivity.this.position = position;
                            AepsHistoryFragment aepsHistoryFragment = new AepsHistoryFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.action_fram, aepsHistoryFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    case 2:
                        if(isNetworkAvailable()) {
                            HistroryActivity.this.position = position;
                            ImpsHistory impsHistory = new ImpsHistory();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.action_fram, impsHistory).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    case 3:
                        if(isNetworkAvailable()) {
                            HistroryActivity.this.position = position;
                            MpossReportFragment mpossReportFragment = new MpossReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.action_fram, mpossReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    // Cases 4 to 11 only store the position and open no screen.
                    case 4:
                        if(isNetworkAvailable()) {
                            HistroryActivity.this.position = position;

                        }
                        break;
                    case 5:
                        if(isNetworkAvailable()) {
                            HistroryActivity.this.position = position;

                        }
                        break;
                    case 6:
                        if(isNetworkAvailable()) {
                            HistroryActivity.this.position = position;

                        }
                        break;
                    case 7:
                        if(isNetworkAvailable()) {
                            HistroryActivity.this.position = position;

                        }
                        break;
                    case 8:
                        if(isNetworkAvailable()) {
                            HistroryActivity.this.position = position;

                        }
                        break;
                    case 9:
                        if(isNetworkAvailable()) {
                            HistroryActivity.this.position = position;
                        }
                        break;
                    case 10:
                        if(isNetworkAvailable()) {
                            HistroryActivity.this.position = position;

                        }
                        break;
                    case 11:
                        if(isNetworkAvailable()) {
                            HistroryActivity.this.position = position;

                        }
                        break;
                }

            }
        });
    }
    /**
     * Returns true when the platform reports any active network and false when
     * getActiveNetworkInfo returns null. It does not check whether that network is actually
     * connected or has internet access.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    @Override
    public void onBackPressed() {
        // Stacked fragments are popped one per press before the exit logic is reached, so a report
        // fragment closes first.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.getSupportFragmentManager().popBackStack();

        } else {
            // Reached only if the previous press happened less than 1000 ms ago and the flag has
            // not yet been reset.
            if (doubleBackToExitPressedOnce) {
                // finish followed by super.onBackPressed closes this activity and returns to
                // whatever is beneath it in the task.
                finish();
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();

            // The runnable is posted on the main thread's Handler and resets the flag after 1000
            // ms. For example, presses at 0 ms and 800 ms exit, while presses at 0 ms and 1200 ms
            // just show the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;

                }
            }, 1000);


        }

    }
}
