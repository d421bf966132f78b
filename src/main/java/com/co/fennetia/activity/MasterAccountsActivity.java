/*
 * Shows a grid of seven account tiles above a frame, plus a bottom bar of four icons. A tile tap
 * swaps a fragment into the frame, while a bar tap either swaps a fragment or starts an activity.
 * onCreate reads a saved theme colour, paints the status bar and header, binds the grid adapter to
 * the parallel label and image arrays, then registers every listener. Each listener first calls
 * isNetworkAvailable: the grid handlers open ErrorActivity when it returns false, and the bar
 * handlers then do nothing. Grid handlers store the tapped index in position and reuse the
 * fragmentManager and fragmentTransaction fields.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import android.widget.RelativeLayout;

import com.co.fennetia.R;
import com.co.fennetia.adapter.AccountGridAdapter;
import com.co.fennetia.fragment.Contact_us_master_distributerFragment;
import com.co.fennetia.fragment.MasterCommissionFrag;
import com.co.fennetia.fragment.MasterCreditReportFragment;
import com.co.fennetia.fragment.MasterFundReceiveFrag;
import com.co.fennetia.fragment.MasterFundTransReportFrag;
import com.co.fennetia.fragment.MasterFundTransferFrag;
import com.co.fennetia.fragment.MasterRechargeReportFrag;
import com.co.fennetia.fragment.MasterRetailerSlabAssignFrag;
import com.co.fennetia.fragment.OutstandingFragment;

public class MasterAccountsActivity extends AppCompatActivity {
/**
 * Holds the grid index of the last tile tapped while a network was available; it is written only
 * inside the grid click handler, never when ErrorActivity is shown instead.
 */
int position;
    GridView gridView;
    /**
     * Overwritten by most grid cases on every tap, so these fields keep only the manager and
     * transaction of the latest tap, not any long-lived state.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    FragmentTransaction fragmentTransactionProfile;
    /**
     * Static, so every instance shares one reference; each onCreate reassigns it to the same
     * private preferences file before reading the colour.
     */
    public static SharedPreferences colorPreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * themeColor paints the header layout and themeColorLight the status bar; both are packed ARGB
     * ints.
     */
    int themeColor, themeColorLight;
    RelativeLayout relativeLayout;
    /**
     * Index in this array is the grid position handled by the switch below, so reordering labels
     * without reordering the cases opens the wrong screen; it must stay the same length as
     * dealer_image_id.
     */
    String dealer_report[] = {"Fund          Transfer", "Fund Transfer Report", "Fund Receive Report", "Credit Report", "Commission", "OutStanding", "Assign Slab"};
    /**
     * Parallel to dealer_report, one drawable per label; index 3 and index 6 share the same
     * credit_report image.
     */
    int dealer_image_id[] = {R.drawable.fund_transfer11, R.drawable.ic_launcher_rtor, R.drawable.fund_recieve1, R.drawable.credit_report, R.drawable.ic_launcher_income, R.drawable.outstanding, R.drawable.credit_report};
    ImageView contact_us, home, accounts, history;

    /**
     * Lint is silenced because Window.setStatusBarColor, called below, only exists from API 21.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_accounts);

        gridView = (GridView) findViewById(R.id.account_grid);
        // MODE_PRIVATE keeps the file readable only by this app; the key "Name" holds the chosen
        // theme colour.
        colorPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        //get color from shared prefrence
        themeColor = colorPreferences.getInt("Name", 0);
        // Plain integer addition on the packed colour, so it raises the lowest (blue) byte:
        // 0xFF102040 + 30 gives 0xFF10205E; a blue byte above 225 carries into green.
        themeColorLight = themeColor + 30;
        // 0 is both the default when "Name" is missing and a stored fully transparent black, so
        // either case falls back to the fixed blue pair and the +30 value is discarded.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }
        Window window = this.getWindow();
        // The translucent flag must be cleared and the system-bar flag set, or the window ignores
        // the colour passed to setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // finally change the color
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(themeColorLight);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll11);
        linearLayout.setBackgroundColor(themeColor);
        // The adapter receives both arrays, which is why their lengths and orders must match.
        AccountGridAdapter accountGridAdapter = new AccountGridAdapter(MasterAccountsActivity.this, dealer_report, dealer_image_id);
        gridView.setAdapter(accountGridAdapter);

        history = (ImageView) findViewById(R.id.history_main);
        home = (ImageView) findViewById(R.id.home_image);
        contact_us = (ImageView) findViewById(R.id.contact_us);
        accounts = (ImageView) findViewById(R.id.acounts);
        // The _b drawables mark the selected icon and _a the unselected one; this screen starts
        // with accounts selected.
        accounts.setImageResource(R.drawable.accounts_b);

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (isNetworkAvailable()) {
                    // The listener is attached only to history, so this comparison holds on each
                    // tap and the icons always switch to history selected.
                    if (view == history) {
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_b);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    final Fragment fragment = new MasterRechargeReportFrag();
                    FragmentManager fragmentManager4 = MasterAccountsActivity.this.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();
                    // No addToBackStack here, so pressing back does not return to the grid; the
                    // tag "history_new" lets the fragment be found by tag later.
                    fragmentTransaction4.replace(R.id.frame, fragment, "history_new");
                    fragmentTransaction4.commit();

                }
            }
        });


        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (isNetworkAvailable()) {
                    // As with history, the listener belongs to home, so the selection images
                    // always update before the new activity starts.
                    if (view == home) {
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_b);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    // This starts a new MasterActivity in place of the one below; CLEAR_TOP
                    // finishes this screen and that instance, so taps do not stack copies.
                    final Intent homeIntent = new Intent(MasterAccountsActivity.this, MasterActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                }
            }
        });


        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (isNetworkAvailable()) {
                    // The bar icons are updated even though the fragment below replaces the frame
                    // content without a back-stack entry.
                    if (view == contact_us) {
                        contact_us.setImageResource(R.drawable.contact_b);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    final Fragment fragment = new Contact_us_master_distributerFragment();
                    FragmentManager fragmentManager4 = MasterAccountsActivity.this.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();
                    fragmentTransaction4.replace(R.id.frame, fragment, "contact_us_fragment");
                    // TRANSIT_FRAGMENT_OPEN applies the standard open transition, unlike the
                    // history tap, which swaps without one.
                    fragmentTransaction4.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction4.commit();
                }
            }
        });


        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (isNetworkAvailable()) {
                    // Marks accounts selected again before restarting this screen, keeping the bar
                    // consistent during the transition.
                    if (view == accounts) {
                        accounts.setImageResource(R.drawable.accounts_b);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                    }
                    // Tapping accounts while here starts a fresh copy of this same activity, which
                    // rebuilds the grid and colours from scratch. CLEAR_TOP finishes the previous
                    // copy.
                    final Intent homeIntent = new Intent(MasterAccountsActivity.this, MasterAccountsActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                }
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 6 match the seven labels; each case checks the network first and
                // otherwise starts ErrorActivity, which stacks on top of this screen.
                switch (position) {
                    case 0:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            MasterFundTransferFrag fundTransferFragment = new MasterFundTransferFrag();
                            fragmentManager = MasterAccountsActivity.this.getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // Uses the platform slide animations, while the other tiles use the
                            // app's own enter_from animations.
                            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            // addToBackStack(null) lets back undo this replace and show the
                            // previous frame content again.
                            fragmentTransaction.replace(R.id.frame, fundTransferFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 1:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            MasterFundTransReportFrag fundTransReportFragment = new MasterFundTransReportFrag();
                            fragmentManager = MasterAccountsActivity.this.getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // An exit animation of 0 means the outgoing fragment disappears
                            // without animating while the new one slides in.
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, fundTransReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 2:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            MasterFundReceiveFrag fundReceiveFragment = new MasterFundReceiveFrag();
                            fragmentManager = MasterAccountsActivity.this.getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // A second transaction is begun and added to the back stack; only this
                            // one receives the replace and is committed.
                            FragmentTransaction fragmentTransactionChange = fragmentManager.beginTransaction().addToBackStack(null);
                            fragmentTransactionChange.setCustomAnimations(R.anim.enter_from_right, 0);
                            // The static flag on New_IMPSActivity chooses the container: when true
                            // the fragment goes into R.id.root_frag, otherwise into R.id.frame
                            // like the other tiles.
                            if (New_IMPSActivity.isVisible) {
                                fragmentTransactionChange.replace(R.id.root_frag, fundReceiveFragment);
                                fragmentTransactionChange.commit();
                            } else {
                                fragmentTransactionChange.replace(R.id.frame, fundReceiveFragment);
                                fragmentTransactionChange.commit();
                            }
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 3:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            MasterCreditReportFragment creditReportFragment = new MasterCreditReportFragment();
                            fragmentManager = MasterAccountsActivity.this.getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, creditReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 4:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            MasterCommissionFrag commissionFragment = new MasterCommissionFrag();
                            fragmentManager = MasterAccountsActivity.this.getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // Same container choice as the fund receive tile: root_frag while
                            // New_IMPSActivity.isVisible is true, frame otherwise.
                            FragmentTransaction fragmentTransactionChange = fragmentManager.beginTransaction().addToBackStack(null);
                            fragmentTransactionChange.setCustomAnimations(R.anim.enter_from_right, 0);
                            if (New_IMPSActivity.isVisible) {
                                fragmentTransactionChange.replace(R.id.root_frag, commissionFragment);
                                fragmentTransactionChange.commit();
                            } else {
                                fragmentTransactionChange.replace(R.id.frame, commissionFragment);
                                fragmentTransactionChange.commit();
                            }
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 5:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            OutstandingFragment outstandingFragment = new OutstandingFragment();
                            fragmentManager = MasterAccountsActivity.this.getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // Like tiles 1 and 3, this slides in from the left with no exit
                            // animation and is added to the back stack.
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, outstandingFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 6:
                        if (isNetworkAvailable()) {
                            MasterAccountsActivity.this.position = position;
                            // Unlike the other cases, this uses the support manager directly
                            // without updating fragmentManager, and sets no animation.
                            fragmentTransaction = MasterAccountsActivity.this.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame, new MasterRetailerSlabAssignFrag()).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 7:
                        if (isNetworkAvailable()) {
                            // Only the index is recorded here; no fragment or activity is opened
                            // for this position.
                            MasterAccountsActivity.this.position = position;
                        } else {
                            startActivity(new Intent(MasterAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    default:
                        break;
                }
            }

        });

    }

    /**
     * Returns true whenever the system reports any active network, whatever its connection state;
     * a null NetworkInfo means no active network and gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
