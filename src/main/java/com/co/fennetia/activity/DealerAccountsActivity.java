/*
 * Shows the dealer accounts screen: a grid of twelve report and action tiles, plus a bottom bar
 * with history, home, contact and accounts icons. onCreate reads a theme color from the "MyPrefs"
 * preferences and uses it to color the status bar and header, then wires every listener. Each
 * handler first calls isNetworkAvailable. Grid taps swap a fragment into the shared container and
 * push it on the back stack, and go to ErrorActivity when offline. Bottom bar taps either swap a
 * fragment or start an activity and finish this one, and do nothing when offline. onBackPressed
 * pops those fragments first, then requires two presses within one second to leave.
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
import android.os.Handler;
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
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.adapter.AccountGridAdapter;
import com.co.fennetia.fragment.AppLoginInfoFragment;
import com.co.fennetia.fragment.BankListFragment;
import com.co.fennetia.fragment.Contact_Us_Dealer_Fragment;
import com.co.fennetia.fragment.CreditReportFragment;
import com.co.fennetia.fragment.DealerFundRecieveFragment;
import com.co.fennetia.fragment.DealerRechHistFragment;
import com.co.fennetia.fragment.FundTransReportFragment;
import com.co.fennetia.fragment.FundTransferFragment;
import com.co.fennetia.fragment.GSTFragment;
import com.co.fennetia.fragment.IncomeFragment;
import com.co.fennetia.fragment.LedgerReportFragment;
import com.co.fennetia.fragment.OutstandingFragment;
import com.co.fennetia.fragment.PurchaseOrderFragment;
import com.co.fennetia.fragment.PurchaseOrderReportFragment;

/**
 * Hosts the dealer account tiles and the bottom navigation bar, with one frame container whose
 * content is replaced as the user navigates.
 */
public class DealerAccountsActivity extends AppCompatActivity {
    GridView gridView;
    /**
     * Set to the tapped grid index just before that tile's fragment is shown; offline taps leave
     * it unchanged.
     */
    int position;
    /**
     * True only during the one second after a Back press that found the fragment back stack empty;
     * a second press in that window finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce;
    /**
     * Reassigned from getSupportFragmentManager on every grid tap, so it holds the transaction
     * from the most recent tap.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction, fragmentTransactionProfile;
    RelativeLayout relativeLayout;
    ImageView contact_us, history, accounts,home;
    private boolean isDrawerOpen=false;
    /**
     * Tile labels; an entry's index is the value the grid listener switches on, so reordering
     * entries changes which fragment a label opens.
     */
    String[] dealer_report = new String[]{
            "PURCHASE ORDER",
            "PURCHASE ORDER HISTORY",
            "CREDIT     HISTORY",
            "FUND      TRANSFER",
            "FUND RECEIVE HISTORY",
            "GST            REPORT",
            "BANK DETAIL",
            "LOGIN INFO",
            "Income Report",
            "Ledger Report",
            "Fund Tran Report",
            "Outstanding Re"

    };
    /**
     * Tile icons passed to the adapter alongside the labels; both arrays hold twelve entries in
     * the same order.
     */
    int dealer_image_id[] = {
            R.drawable.ic_store_purchase2,
            R.drawable.ic_purchase_order_history,
            R.drawable.credit_report,
            R.drawable.fund_transfer11,
            R.drawable.fund_recieve,
            R.drawable.gst_report,
            R.drawable.ic_bank_detail1,
            R.drawable.ic_launcher_login_info,
            R.drawable.ic_launcher_income,
            R.drawable.ic_launcher_ledger,
            R.drawable.ic_launcher_rtor,
            R.drawable.outstanding
    };

    /**
     * Name of the private preferences file that stores the theme color under the key "Name".
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Static, and reassigned on each onCreate, so it refers to the preferences of the most
     * recently created instance.
     */
    public static SharedPreferences colorPreferences;
    /**
     * themeColor paints the header layout and themeColorLight paints the status bar.
     */
    int themeColor,themeColorLight;
    private Boolean exit = false;

    /**
     * setStatusBarColor needs API 21, and this annotation silences the lint warning rather than
     * guarding the call at runtime.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_dealer_accounts);
        // A missing preference returns the default 0, which the check below treats as "no theme
        // chosen".
        gridView= (GridView) findViewById(R.id.account_grid);        colorPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);        themeColor = colorPreferences.getInt("Name", 0);
        // Adds 30 to the packed ARGB int, which raises only the blue byte unless it carries;
        // 0xFF336699 becomes 0xFF3366B7, while a blue byte of 0xF0 wraps to 0x0E and bumps green
        // by one.
        themeColorLight=themeColor+30;
        // A stored value of exactly 0 is indistinguishable from "unset", so both colors fall back
        // to a fixed pair and the +30 result is discarded.
        if (themeColor==0){
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }

        Window window = getWindow();
        // Clearing the translucent flag and requesting system bar backgrounds are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(themeColorLight);

        // Header strip behind the title, painted with the main theme color.
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ll11);
        linearLayout.setBackgroundColor(themeColor);

        // The adapter receives the two parallel arrays and builds one grid cell per tile.
        AccountGridAdapter accountGridAdapter = new AccountGridAdapter(this, dealer_report, dealer_image_id);
        gridView.setAdapter(accountGridAdapter);
        history = (ImageView) findViewById(R.id.history_main);
        home = (ImageView) findViewById(R.id.home_image);
        contact_us = (ImageView) findViewById(R.id.contact_us);
        accounts = (ImageView) findViewById(R.id.acounts);
        // The "_b" drawable marks the selected bottom bar icon and "_a" marks an unselected one;
        // accounts starts selected because this is the accounts screen.
        accounts.setImageResource(R.drawable.accounts_b);

        // Shows the dealer history fragment in the frame, tagged "history_new", without adding the
        // transaction to the back stack.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    // This listener is attached only to history, so the check passes whenever the
                    // handler runs.
                    if (view == history) {
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_b);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    DealerRechHistFragment rechHistFrag = new DealerRechHistFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Replace removes whatever fragment currently fills the frame, including one
                    // opened from the grid.
                    fragmentTransaction.replace(R.id.frame, rechHistFrag, "history_new");
                    fragmentTransaction.commit();
                }
            }
        });
        // Leaves this screen for DealerActivity; finish removes this instance, so Back from there
        // does not return here.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    if (view == home) {
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_b);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    // The icon highlight set just above is not visible after this, because this
                    // activity finishes immediately.
                    Intent intent =new Intent(DealerAccountsActivity.this,DealerActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Shows the dealer contact fragment, tagged "contact_us_fragment", with the standard open
        // transition; it is not put on the back stack.
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    if (view == contact_us) {
                        contact_us.setImageResource(R.drawable.contact_b);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    Contact_Us_Dealer_Fragment fragment=new Contact_Us_Dealer_Fragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame,fragment, "contact_us_fragment");
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                }
            }
        });

        // Starts a new instance of this same activity and finishes the current one, which resets
        // the frame content and the fragment back stack.
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    // The new instance sets accounts_b again in onCreate, so these icon changes
                    // only last until the restart.
                    if (view == accounts) {
                        accounts.setImageResource(R.drawable.accounts_b);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        }
                    Intent intent =new Intent(DealerAccountsActivity.this,DealerAccountsActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Each case shares one pattern: when online, record the index, replace the frame with a
        // new fragment and push the transaction so Back restores the previous view; when offline,
        // open ErrorActivity on top of this screen.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        if (isNetworkAvailable()) {
                            position = i;
                            PurchaseOrderFragment purchaseOrderFragment = new PurchaseOrderFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // Only tile 0 uses the platform slide animations for both entering and
                            // leaving fragments.
                            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            fragmentTransaction.replace(R.id.frame, purchaseOrderFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 1:
                        if (isNetworkAvailable()) {
                            position = i;
                            PurchaseOrderReportFragment purchaseOrderReportFragment = new PurchaseOrderReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // An exit animation of 0 removes the outgoing fragment without
                            // animation; other tiles alternate between entering from the right and
                            // from the left.
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.frame, purchaseOrderReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 2:
                        if (isNetworkAvailable()) {
                            position = i;
                            CreditReportFragment creditReportFragment = new CreditReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, creditReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 3:
                        if (isNetworkAvailable()) {
                            position = i;
                            FundTransferFragment fundTransferFragment = new FundTransferFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.frame, fundTransferFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 4:
                        if (isNetworkAvailable()) {
                            position = i;
                            DealerFundRecieveFragment fundReceiveFragment = new DealerFundRecieveFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // This tile commits a separately begun transaction. addToBackStack
                            // applies to the whole transaction at commit, so calling it before
                            // replace still records the replace.
                            FragmentTransaction fragmentTransactionChange = fragmentManager.beginTransaction().addToBackStack(null);
                            fragmentTransactionChange.setCustomAnimations(R.anim.enter_from_right, 0);
                            // The static flag chooses the container: root_frag when it is true,
                            // otherwise the usual frame. The chosen id must exist in this
                            // activity's view hierarchy when the transaction runs.
                            if (New_IMPSActivity.isVisible) {
                                fragmentTransactionChange.replace(R.id.root_frag, fundReceiveFragment);
                                fragmentTransactionChange.commit();
                            } else {
                                fragmentTransactionChange.replace(R.id.frame, fundReceiveFragment);
                                fragmentTransactionChange.commit();
                            }
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 5:
                        if (isNetworkAvailable()) {
                            position = i;
                            GSTFragment gstFragment = new GSTFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, gstFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 6:
                        if (isNetworkAvailable()) {
                            position = i;
                            BankListFragment bankListFragment = new BankListFragment();
                            fragmentManager = getSupportFragmentManager();
                            // Same pattern as tile 4: a separate back-stacked transaction with
                            // right-side entry, whose container depends on
                            // New_IMPSActivity.isVisible.
                            fragmentTransaction = fragmentManager.beginTransaction();                          FragmentTransaction fragmentTransactionChange = fragmentManager.beginTransaction().addToBackStack(null);                          fragmentTransactionChange.setCustomAnimations(R.anim.enter_from_right, 0);
                            if (New_IMPSActivity.isVisible) {
                                fragmentTransactionChange.replace(R.id.root_frag, bankListFragment);
                                fragmentTransactionChange.commit();
                            } else {
                                fragmentTransactionChange.replace(R.id.frame, bankListFragment);
                                fragmentTransactionChange.commit();
                            }
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 7:
                        if (isNetworkAvailable()) {
                            position = i;
                            // Login info opens like the plain tiles, entering from the left.
                            AppLoginInfoFragment appLoginInfoFragment = new AppLoginInfoFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, appLoginInfoFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 8:
                        if (isNetworkAvailable()) {
                            position = i;
                            IncomeFragment incomeFragment = new IncomeFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.frame, incomeFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 9:
                        if (isNetworkAvailable()) {
                            position = i;
                            LedgerReportFragment reportFragment = new LedgerReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, reportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 10:
                        if (isNetworkAvailable()) {
                            position = i;
                            // Uses the same local name as tile 9, which is legal because each case
                            // body is its own block.
                            FundTransReportFragment reportFragment = new FundTransReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.frame, reportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                    case 11:
                        if (isNetworkAvailable()) {
                            position = i;
                            // Last index; taps beyond eleven match no case and do nothing.
                            OutstandingFragment outstandingFragment = new OutstandingFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.frame, outstandingFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            startActivity(new Intent(DealerAccountsActivity.this, ErrorActivity.class));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Back first undoes one back-stacked fragment transaction per press; only with an empty stack
     * does the exit confirmation apply.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous, so the previous fragment reappears after this method
            // returns.
            getSupportFragmentManager().popBackStack();
        } else if (!doubleBackToExitPressedOnce) {
            // Example: a press at 0 ms with an empty stack shows the toast; a second press at 600
            // ms finishes, while one at 1200 ms shows the toast again.
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();
            // The Handler binds to the looper of the calling thread, which is the main thread
            // here, so the reset runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 1000);
        } else {
            // Finishes explicitly before letting the superclass handle the press.
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Reports true whenever the system returns an active network object; it does not query that
     * network's connected state or test whether a server is reachable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        return activeNetworkInfo != null;
    }

}
