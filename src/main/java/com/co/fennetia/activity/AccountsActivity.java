/*
 * Shows the accounts menu: a grid of twelve report tiles and a bottom bar of five tab icons,
 * tinted from a colour saved in the "MyPrefs" preferences. onCreate builds the grid from the
 * parallel label and icon arrays, colours the ll11 bar and the status bar, then wires the click
 * listeners. A tab either starts another activity or, for contact us, swaps a fragment in. A grid
 * tap swaps a report fragment into a container. Every listener first calls isNetworkAvailable and
 * does nothing when it returns false. Fragments go on the back stack, which onBackPressed unwinds
 * before a double-press exit rule applies.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.adapter.AccountGridAdapter;
import com.co.fennetia.fragment.AppLoginInfoFragment;
import com.co.fennetia.fragment.BankListFragment;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.fragment.Contact_us_Fragment;
import com.co.fennetia.fragment.DisputeReportFragment;
import com.co.fennetia.fragment.FundReceiveFragment;
import com.co.fennetia.fragment.GSTFragment;
import com.co.fennetia.fragment.IncomeFragment;
import com.co.fennetia.fragment.LedgerReportFragment;
import com.co.fennetia.fragment.PurchaseOrderFragment;
import com.co.fennetia.fragment.PurchaseOrderReportFragment;
import com.co.fennetia.fragment.RetailerCreditReportFragment;
import com.co.fennetia.fragment.RtoRFundTransferFragment;
import com.co.fennetia.fragment.RtoRTransferReportFragment;

public class AccountsActivity extends AppCompatActivity {
    GridView gridView;
    /**
     * Labels for the grid tiles. The index of each label is the position passed to onItemClick, so
     * its order must match the switch cases below: tapping "FUND TRANSFER" at index 3 reaches case
     * 3.
     */
    String[] report={"PURCHASE ORDER","PURCHASE ORDER HISTORY","CREDIT     HISTORY","FUND      TRANSFER","DISPUTE REPORT",
            "FUND RECEIVE HISTORY","GST REPORT","BANK DETAIL","LOGIN INFO","Income Report","Ledger Report","RToR Report"};
    /**
     * Tile icons, read by the adapter index for index with report, so both arrays must stay the
     * same length and order.
     */
    int[] imageid  = {
            R.drawable.ic_store_purchase2,
            R.drawable.ic_purchase_order_history,
            R.drawable.credit_report,
            R.drawable.fund_transfer11,
            R.drawable.ic_fund_history1,
            R.drawable.fund_recieve,
            R.drawable.gst_report,
            R.drawable.ic_bank_detail1,
            R.drawable.ic_launcher_login_info,
            R.drawable.ic_launcher_income,
            R.drawable.ic_launcher_ledger,
            R.drawable.ic_launcher_rtor
    };
    /**
     * Reused by every grid case: each tap overwrites both fields with a fresh manager lookup and a
     * new transaction.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    LinearLayout linearLayout;
    /**
     * True only during the one-second window after a first back press on an empty back stack.
     */
    private boolean doubleBackToExitPressedOnce;
    ImageView home, contact_us, e_commerce, history, accounts;
    /**
     * Set to the tapped grid index whenever a tile opens its fragment.
     */
    int position;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);
        gridView = (GridView) findViewById(R.id.account_grid);
        // The preferences handle goes into ChangColorFragment's static field, shared with any
        // reader of it. A stored 0, also the default for a missing key, falls back to the fixed
        // blue pair below.
        ChangColorFragment.colorPreferences= getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themecolour=ChangColorFragment.colorPreferences.getInt("Name",0);
        // Adds 30 to the packed ARGB int, which raises the blue byte when there is no carry, for
        // example 0xFF0080C0 becomes 0xFF0080DE.
        int statucolor = themecolour +30;
        if(themecolour==0) {
            themecolour = Color.parseColor("#0080ff");
            statucolor = Color.parseColor("#00bfff");
        }
        linearLayout=(LinearLayout)findViewById(R.id.ll11);
        // The bar takes the theme colour while the status bar uses the derived, slightly bluer
        // value.
        linearLayout.setBackgroundColor(themecolour);
        // The adapter gets both parallel arrays and renders one tile per index.
        AccountGridAdapter accountGridAdapter = new AccountGridAdapter(AccountsActivity.this, report, imageid);
        gridView.setAdapter(accountGridAdapter);
        Window window = this.getWindow();
        // Clearing the translucent flag and asking the window to draw system bar backgrounds is
        // needed for setStatusBarColor to have a visible effect. That method needs API 21, which
        // is why onCreate suppresses the NewApi lint check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statucolor);
        history=(ImageView)findViewById(R.id.history_main);
        home=(ImageView)findViewById(R.id.home_image) ;
        contact_us=(ImageView)findViewById(R.id.contact_us);
        e_commerce=(ImageView)findViewById(R.id.e_commerce);
        accounts=(ImageView)findViewById(R.id.acounts);
        // The "_b" icon marks the current tab and the "_a" icons mark the others. Each tab
        // listener below repeats this swap for its own icon.
        accounts.setImageResource(R.drawable.accounts_b);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(isNetworkAvailable())
                {
                    if (v == history) {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_b);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    Intent intent = new Intent(AccountsActivity.this, HistroryActivity.class);
                    startActivity(intent);
                    // Only the history tab hides the ll11 bar, and nothing in this class makes it
                    // visible again.
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(isNetworkAvailable())
                {
                    if (v == home) {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_b);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    // Starts a new MainActivity on top of this one without finishing this
                    // activity.
                    Intent intent=new Intent(AccountsActivity.this,MainActivity.class);
                    startActivity(intent);
                }
            }
        });
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(isNetworkAvailable())
                {

                    if (v == contact_us)
                    {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_b);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    Contact_us_Fragment contact_us_fragment=new Contact_us_Fragment();
                    // Unlike the other tabs, contact us stays in this activity and places its
                    // fragment in R.id.action_fram under the tag "contact_us_fragment".
                    FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
                    // Added to the back stack so the first back press removes the fragment instead
                    // of reaching the exit logic.
                    transaction.replace(R.id.action_fram,contact_us_fragment,"contact_us_fragment").addToBackStack(null);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.setCustomAnimations(R.anim.enter_from_right,
                            0);
                    transaction.commit();
                }
            }
        });
        e_commerce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkAvailable())
                {
                    if (v == e_commerce) {
                        e_commerce.setImageResource(R.drawable.ecommerce_b);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    // Starts EcommerceActivity on top while this activity stays in its task.
                    Intent intent = new Intent(AccountsActivity.this, EcommerceActivity.class);
                    startActivity(intent);
                }
            }
        });
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkAvailable())
                {
                    if (v == accounts) {
                        accounts.setImageResource(R.drawable.accounts_b);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                    }
                    // Tapping the accounts tab starts a fresh AccountsActivity on top of the
                    // current one. No intent flags are set, so each tap adds another instance.
                    Intent intent1 = new Intent(AccountsActivity.this, AccountsActivity.class);
                    startActivity(intent1);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // Each case follows the same steps: check the network, record the index, replace
                // the fragment in the container with a new instance, add the step to the back
                // stack and commit. Only the fragment class and the enter animation differ between
                // cases.
                switch (position1)
                {
                    case 0:
                        if(isNetworkAvailable())
                        {
                            position=position1;
                            PurchaseOrderFragment purchaseOrderFragment = new PurchaseOrderFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // Case 0 is the only one that uses the platform slide animations. The
                            // other cases pass 0 as the exit animation, which means no exit
                            // animation.
                            fragmentTransaction.setCustomAnimations(
                                    android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                            // Every tap creates a new fragment instance, so tapping the same tile
                            // twice stacks two back-stack entries.
                            fragmentTransaction.replace(R.id.action_fram, purchaseOrderFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    case 1:
                        if(isNetworkAvailable())
                        {
                            position=position1;
                            PurchaseOrderReportFragment purchaseOrderReportFragment=new PurchaseOrderReportFragment();
                            fragmentManager=getSupportFragmentManager();
                            fragmentTransaction=fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,
                                    0);
                            fragmentTransaction.replace(R.id.action_fram,purchaseOrderReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    case 2:
                        if(isNetworkAvailable())
                        {
                            position=position1;
                            RetailerCreditReportFragment creditReportFragment=new RetailerCreditReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction=fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left,
                                    0);
                            fragmentTransaction.replace(R.id.action_fram,creditReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    case 3:
                        if(isNetworkAvailable())
                        {
                            position=position1;
                            RtoRFundTransferFragment rtoRFundTransferFragment=new RtoRFundTransferFragment();
                            fragmentManager=getSupportFragmentManager();
                            fragmentTransaction=fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,
                                    0);
                            fragmentTransaction.replace(R.id.action_fram,rtoRFundTransferFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    case 4:
                        if(isNetworkAvailable())
                        {
                            position=position1;
                            DisputeReportFragment disputeReportFragment = new DisputeReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left,0);
                            fragmentTransaction.replace(R.id.action_fram, disputeReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    case 5:
                        if(isNetworkAvailable())
                        {
                            position = position1;
                            FundReceiveFragment fundReceiveFragment = new FundReceiveFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            // Cases 5 and 7 commit this second transaction, frg. Calling
                            // addToBackStack before replace is allowed because the flag applies to
                            // the whole transaction when it is committed.
                            FragmentTransaction frg = fragmentManager.beginTransaction().addToBackStack(null);
                            frg.setCustomAnimations(R.anim.enter_from_right, 0);
                            // New_IMPSActivity.isVisible is a static flag read here. When it is
                            // true, the fragment goes into R.id.root_frag; otherwise it goes into
                            // R.id.action_fram like the other cases.
                            if (New_IMPSActivity.isVisible) {
                                frg.replace(R.id.root_frag, fundReceiveFragment);
                                frg.commit();
                            } else {
                                frg.replace(R.id.action_fram, fundReceiveFragment);
                                frg.commit();
                            }
                        }
                        break;
                    case 6:
                        if(isNetworkAvailable())
                        {
                            position = position1;
                            GSTFragment gstFragment = new GSTFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.action_fram, gstFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    case 7:
                        if(isNetworkAvailable())
                        {
                            position = position1;
                            BankListFragment bankListFragment = new BankListFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            FragmentTransaction frg = fragmentManager.beginTransaction().addToBackStack(null);
                            frg.setCustomAnimations(R.anim.enter_from_right, 0);
                            // The same container choice as case 5, driven by the same static flag.
                            if (New_IMPSActivity.isVisible) {
                                frg.replace(R.id.root_frag, bankListFragment);
                                frg.commit();
                            } else {
                                frg.replace(R.id.action_fram, bankListFragment);
                                frg.commit();
                            }
                        }
                        break;
                    case 8:
                        if(isNetworkAvailable())
                        {
                            position = position1;
                            AppLoginInfoFragment appLoginInfoFragment = new AppLoginInfoFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.action_fram, appLoginInfoFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    case 9:
                        if (isNetworkAvailable()) {
                            position = position1;
                            IncomeFragment incomeFragment = new IncomeFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.action_fram, incomeFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    case 10:
                        if (isNetworkAvailable()) {
                            position = position1;
                            LedgerReportFragment ledgerReportFragment = new LedgerReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, 0);
                            fragmentTransaction.replace(R.id.action_fram, ledgerReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                    case 11:
                        if (isNetworkAvailable()) {
                            position = position1;
                            RtoRTransferReportFragment rtoRTransferReportFragment= new RtoRTransferReportFragment();
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                            fragmentTransaction.replace(R.id.action_fram, rtoRTransferReportFragment).addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        break;
                }
            }
        });
    }
    /**
     * Returns true whenever there is an active default network. It does not check whether that
     * network is fully connected, so a network that is still connecting also counts.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                =(ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that null is the
        // only case that yields false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    @Override
    public void onBackPressed() {
        // Fragments opened from the grid or the contact us tab are undone one per press before the
        // exit logic is reached.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        else {
            // A second press within one second of the first closes the activity. For example,
            // presses at 0 s and 0.6 s exit, while a second press at 1.2 s only shows the toast
            // again.
            if (doubleBackToExitPressedOnce) {
                finish();
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();
            // A Handler built without a looper uses the current thread's looper, here the main
            // thread. The posted runnable clears the flag after 1000 ms, which ends the exit
            // window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;

                }
            }, 1000);
        }
    }
}
