/*
 * Runs the dealer's main screen: a retailer list, the wallet balance, a drawer menu and a bottom
 * icon bar, with screens swapped into three containers (frame, frame1 and distributer_frame).
 * onCreate marks the user as logged in and starts a one-second poll that logs out once the stored
 * expiry time has passed. It then applies the saved theme colour, starts the update-check and
 * balance tasks, and wires every listener. onResume refreshes the drawer header's user details,
 * and onBackPressed decides by what distributer_frame holds whether to return to the retailer
 * list, pop the back stack or offer to exit. Many actions first check for an active network and
 * open ErrorActivity when there is none, and onDestroy stops the poll.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.co.fennetia.AsyncTask.BalanceTask;
import com.co.fennetia.AsyncTask.ForceUpdateAsyncTask;
import com.co.fennetia.AsyncTask.UserNameTask;
import com.co.fennetia.R;
import com.co.fennetia.adapter.DealerExpandableListAdapter;
import com.co.fennetia.adapter.ExpandableListAdapter;
import com.co.fennetia.fragment.AppLoginInfoFragment;
import com.co.fennetia.fragment.BankListFragment;
import com.co.fennetia.fragment.ChangePasswordFragment;
import com.co.fennetia.fragment.ComplaintReportFragment;
import com.co.fennetia.fragment.Contact_Us_Dealer_Fragment;
import com.co.fennetia.fragment.CreateRetailerFragment;
import com.co.fennetia.fragment.CreditReportFragment;
import com.co.fennetia.fragment.DealerMoneyTransferReport;
import com.co.fennetia.fragment.DealerRechHistFragment;
import com.co.fennetia.fragment.DistributerOperatorStatus;
import com.co.fennetia.fragment.FundReceiveFragment;
import com.co.fennetia.fragment.FundTransReportFragment;
import com.co.fennetia.fragment.FundTransferFragment;
import com.co.fennetia.fragment.GSTFragment;
import com.co.fennetia.fragment.IncomeFragment;
import com.co.fennetia.fragment.LedgerReportFragment;
import com.co.fennetia.fragment.ProfileFragment;
import com.co.fennetia.fragment.PurchaseOrderFragment;
import com.co.fennetia.fragment.PurchaseOrderReportFragment;
import com.co.fennetia.fragment.RetailerListFragment;

import java.util.ArrayList;
import java.util.List;

public class DealerActivity extends AppCompatActivity {
    /**
     * Static so that the balance text view found in onCreate can be reached outside this instance;
     * BalanceTask is handed this view to fill in.
     */
    public static TextView tvBalance;
    public static String walletBalance;
    public static String[] retailer_id;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Holds the "MyPrefs" store read in onCreate; key "Name" carries the saved theme colour as a
     * packed colour int.
     */
    public static SharedPreferences colorPreferences;
    public TabLayout.Tab tab;
    /**
     * themeColor paints the toolbar, header bar and drawer icon tint; themeColorLight paints the
     * status bar, drawer item text and drawer header.
     */
    int themeColor, themeColorLight;
    ImageButton backbutton;
    TextView tvNews;
    Handler handler;
    MediaPlayer mediaPlayer;
    LoginActivity loginActivity;
    TextView mainText;
    String currentVersion;
    TextView userName_header, userId_header, userNumber_header;
    ImageView ivSearch;
    RelativeLayout relativeLayout;
    ProgressDialog progressDialog;
    DealerExpandableListAdapter adapter1;
    Context context;
    FrameLayout container;
    FrameLayout container1;
    MenuItem currentMenuItem;
    FragmentTransaction fragmentTransaction, fragmentTransactionProfile;
    RetailerListFragment retailerListFragment;
    String re;
    ArrayAdapter<String> retailerid;
    ImageView home,history,contact_us,accounts;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Gates the exit dialog in onBackPressed; the dialog is built only while this is false.
     */
    private Boolean exit = false;
    private Toolbar toolbar;

    /**
     * Built by setupViewPager with one retailer-list page; viewPager itself is passed in as it
     * stands when onCreate runs.
     */
    ViewPagerAdapter viewpagerAdapter;
    public TabLayout tabLayout;
    ViewPager viewPager;
    ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Kept in step by the drawer toggle's open and closed callbacks, and read by onBackPressed to
     * decide whether back should just close the drawer.
     */
    private boolean isDrawerOpen = false;
    ExpandableListAdapter adapter;


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the header text views it passes to
        // UserNameTask have already been looked up by then.
        if (isNetworkAvailable()) {
            try {
                // Any exception from building or starting the task is printed and the screen
                // carries on without refreshed header details.
                UserNameTask userNameTask = new UserNameTask(DealerActivity.this, progressDialog, userName_header, userId_header, userNumber_header);
                userNameTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            startActivity(new Intent(DealerActivity.this,ErrorActivity.class));
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
        // Marks the "COM" session as logged in; commit writes synchronously, so the flag is stored
        // before the rest of setup runs.
        SharedPreferences mainPref1 = this.getSharedPreferences("COM", Context.MODE_PRIVATE);
        SharedPreferences.Editor mainEditor1 = mainPref1.edit();
        mainEditor1.putBoolean("Is_Login",true);
        mainEditor1.commit();

        // for auto logout..
        handler = new Handler();
        // The runnable re-posts itself one second after each run, so the expiry check repeats
        // every second until onDestroy removes all callbacks from this handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences comPrefs = DealerActivity.this.getSharedPreferences("COM", Context.MODE_PRIVATE);
                // With no "ExpiredDate" stored, the default of -1 is always at or below the
                // current time, so the very first check (after one second) logs out.
                long time=comPrefs.getLong("ExpiredDate", -1);
                // On expiry the whole "COM" store is cleared and LoginActivity is started in a new
                // task with the old task cleared, so back cannot return here.
                if(time<=System.currentTimeMillis()){
                    SharedPreferences.Editor comEditor = comPrefs.edit();
                    comEditor.clear();
                    comEditor.apply();
                    DealerActivity.this.finish();
                    Intent in = new Intent(DealerActivity.this, LoginActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                }
                // This re-post also happens after a logout; it stops only when onDestroy clears
                // the handler.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
        // for auto logout finish..


        colorPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A missing colour reads as 0; the light variant is simply the stored int plus 30.
        themeColor = colorPreferences.getInt("Name", 0);
        themeColorLight = themeColor + 30;
        // Zero means no theme was saved, so both colours fall back to the fixed defaults; for
        // example a stored 0 first gives 0 and 30, and both are then overwritten here.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }
        Window window = this.getWindow();
        // Clearing the translucent flag and enabling system-bar background drawing is needed
        // before setStatusBarColor has any effect, which is why onCreate carries the NewApi
        // suppression.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(themeColorLight);
        try {
            // If the package lookup fails, currentVersion stays null and the force-update task
            // still runs with that null.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs in the background; whatever it decides about forcing an update happens after this
        // method has returned and the screen is built.
        new ForceUpdateAsyncTask(DealerActivity.this, currentVersion).execute();
        loginActivity = new LoginActivity();

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(themeColor);
        history = (ImageView) findViewById(R.id.history_main);
        home = (ImageView)findViewById(R.id.home_image);
        contact_us = (ImageView)findViewById(R.id.contact_us);
        accounts = (ImageView)findViewById(R.id.acounts);
        mainText=(TextView) findViewById(R.id.mainAction);
        relativeLayout=(RelativeLayout) findViewById(R.id.mainAction1);
        relativeLayout.setBackgroundColor(themeColor);
        backbutton=(ImageButton)findViewById(R.id.back);
        setupViewPager(viewPager);
        container = (FrameLayout) findViewById(R.id.frame);
        container1=(FrameLayout) findViewById(R.id.frame1);
        context = DealerActivity.this;
        progressDialog = new ProgressDialog(DealerActivity.this);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        // Assigned before BalanceTask is built, because the task receives this view to write the
        // balance into.
        tvBalance = (TextView) findViewById(R.id.tvBalance);

        BalanceTask balanceTask = new BalanceTask(getApplicationContext(), tvBalance, progressDialog);
        balanceTask.execute();
        retailerListFragment = new RetailerListFragment();

        TextView toolbar_appname=(TextView)findViewById(R.id.toolbar_appname);
        Typeface font=Typeface.createFromAsset(getAssets(),"KaushanScript-Regular.otf");
        toolbar_appname.setTypeface(font);
        // The start screen is the retailer list put into frame with replace, so only one list sits
        // there when the activity opens.
        Fragment fragment = new RetailerListFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frame, fragment);
        transaction.commit();

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through this class's onBackPressed, so the exit dialog and the
                // distributer_frame reset are reached from this button too.
                DealerActivity.this.onBackPressed();    // this is used to custom back button for start Fragment....
                // These run after onBackPressed has already acted, restoring the main toolbar,
                // hiding the header bar and resetting all four bottom icons to their unselected
                // images.
                toolbar.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                history.setImageResource(R.drawable.history_a);
                contact_us.setImageResource(R.drawable.contact_a);
                home.setImageResource(R.drawable.home_a);
                accounts.setImageResource(R.drawable.accounts_a);

            }
        });


        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetworkAvailable()) {
                    if (view == history) {
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_b);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    // History hides the main toolbar and shows its screen in frame1, the second
                    // container, rather than in frame where the retailer list lives.
                    toolbar.setVisibility(View.GONE);
                    DealerRechHistFragment dealerRechHistFragment = new DealerRechHistFragment();
                    FragmentTransaction transactionManager = getSupportFragmentManager()
                            .beginTransaction();
                    // replace with the tag "history_new" swaps out whatever frame1 held, so
                    // repeated taps do not stack copies.
                    transactionManager.replace(R.id.frame1, dealerRechHistFragment, "history_new");
                    transactionManager.commit();
                }
            }
        });


        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetworkAvailable()) {
                    if (view == home) {
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_b);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    // Home starts another DealerActivity in place of this one rather than resetting
                    // fragments, so onCreate and its one-second poll run again in the new
                    // instance; CLEAR_TOP finishes this one.
                    Intent intent = new Intent(DealerActivity.this, DealerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetworkAvailable()) {
                    if (view == contact_us) {
                        contact_us.setImageResource(R.drawable.contact_b);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    // Contact Us uses the same frame1 container as History, so opening one
                    // replaces the other.
                    toolbar.setVisibility(View.GONE);
                    Contact_Us_Dealer_Fragment contact_us_fragment = new Contact_Us_Dealer_Fragment();
                    FragmentTransaction ft = getSupportFragmentManager()
                            .beginTransaction();
                    ft.replace(R.id.frame1, contact_us_fragment, "contact_us_fragment");
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.commit();
                }
            }
        });

        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetworkAvailable()) {
                    if (view == accounts) {
                        accounts.setImageResource(R.drawable.accounts_b);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                    }
                    // Accounts moves to another activity and finishes this one, so its session
                    // poll and listeners stop with it.
                    Intent intent = new Intent(DealerActivity.this, DealerAccountsActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // The drawer items take the light colour for text and the main colour for icon tint,
        // matching the toolbar and status bar set above.
        navigationView.setItemTextColor(ColorStateList.valueOf(themeColorLight));
        navigationView.setItemIconTintList(ColorStateList.valueOf(themeColor));
        navigationView.getHeaderView(0).setBackgroundColor(themeColorLight);


        // user name in the navigation header
        userName_header = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_name);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        userName_header = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_name);
        userId_header = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_id);
        userNumber_header = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_number);
        // Each drawer tap flips the item's checked state, closes the drawer and then opens the
        // screen for that item id; returning true marks the selection as handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                drawerLayout.closeDrawers();

                switch (menuItem.getItemId()) {


                    // Screens opened from the drawer hide the main toolbar and show the header bar
                    // with its own title and back button instead.
                    case R.id.create_retailer:
                        if(isNetworkAvailable()){
                        toolbar.setVisibility(View.GONE);
                        relativeLayout.setVisibility(View.VISIBLE);
                        mainText.setText("Create Retailer");
                        backbutton.setVisibility(View.VISIBLE);
                        CreateRetailerFragment createRetailerFragment = new CreateRetailerFragment();
                        fragmentTransactionProfile = getSupportFragmentManager().beginTransaction();
                        fragmentTransactionProfile.setCustomAnimations(R.anim.enter_from_right, 0);
                        // Added without a back-stack entry, so it is onBackPressed's
                        // distributer_frame branch that replaces it with the retailer list.
                        fragmentTransactionProfile.add(R.id.distributer_frame, createRetailerFragment);
                        fragmentTransactionProfile.commit();
                        }
                        else{
                            startActivity(new Intent(DealerActivity.this,ErrorActivity.class));
                        }
                        break;

                    case R.id.operator_status:
                    case R.id.complaint_report:
                    case R.id.money_transfer_report:
                        // The screens the back handling knows in distributer_frame, opened as Create Retailer is.
                        toolbar.setVisibility(View.GONE);
                        relativeLayout.setVisibility(View.VISIBLE);
                        mainText.setText(menuItem.getTitle());
                        backbutton.setVisibility(View.VISIBLE);
                        // The screen follows the item id: operator_status gives
                        // DistributerOperatorStatus, complaint_report gives
                        // ComplaintReportFragment, and money_transfer_report falls through to
                        // DealerMoneyTransferReport; the header title is the menu item's own
                        // title.
                        Fragment screen = menuItem.getItemId() == R.id.operator_status ? new DistributerOperatorStatus()
                                : menuItem.getItemId() == R.id.complaint_report ? new ComplaintReportFragment() : new DealerMoneyTransferReport();
                        // Unlike Create Retailer and Profile, this case does not check the network
                        // before opening the screen.
                        getSupportFragmentManager().beginTransaction().add(R.id.distributer_frame, screen).commit();
                        break;

                    case R.id.change_pass:
                        if(isNetworkAvailable()){
                        toolbar.setVisibility(View.GONE);
                        relativeLayout.setVisibility(View.VISIBLE);
                        mainText.setText("Change Pass");
                        backbutton.setVisibility(View.VISIBLE);
                        ChangePasswordFragment changeFragment = new ChangePasswordFragment();
                        // Change Password is put on the back stack, so a later back press pops it
                        // off rather than going through the distributer_frame replacement.
                        FragmentTransaction transactionpass = getSupportFragmentManager().beginTransaction().addToBackStack(null);
                        transactionpass.setCustomAnimations(R.anim.enter_from_right, 0);
                         // When New_IMPSActivity reports itself visible, the screen goes into
                         // root_frag; otherwise it replaces the retailer list in frame.
                         if (New_IMPSActivity.isVisible) {
                            transactionpass.replace(R.id.root_frag, changeFragment);
                            transactionpass.commit();
                        } else {
                             transactionpass.replace(R.id.frame, changeFragment);
                             transactionpass.commit();
                         }
                        }
                        else {
                            startActivity(new Intent(DealerActivity.this, ErrorActivity.class));
                        }
                        break;



                    case R.id.profile:
                        if (isNetworkAvailable()) {
                            toolbar.setVisibility(View.GONE);
                            relativeLayout.setVisibility(View.VISIBLE);
                            mainText.setText("Profile");
                            backbutton.setVisibility(View.VISIBLE);
                            ProfileFragment profileFragment = new ProfileFragment();
                            fragmentTransactionProfile = getSupportFragmentManager().beginTransaction();
                            fragmentTransactionProfile.setCustomAnimations(R.anim.enter_from_right, 0);
                            // The profile is added into distributer_frame on top of whatever is
                            // there, so repeated taps stack several instances.
                            fragmentTransactionProfile.add(R.id.distributer_frame, profileFragment);
                            fragmentTransactionProfile.commit();
                        }
                        else {
                            startActivity(new Intent(DealerActivity.this, ErrorActivity.class));
                        }
                        break;




                    case R.id.home:
                        if (isNetworkAvailable()) {
                            // A new MediaPlayer is created and started on each tap, playing the
                            // home sound before the list is shown.
                            mediaPlayer = MediaPlayer.create(DealerActivity.this, R.raw.home);
                            mediaPlayer.start();
                            RetailerListFragment retailerListFragment = new RetailerListFragment();
                            fragmentTransactionProfile = getSupportFragmentManager().beginTransaction();
                            // add rather than replace puts a fresh retailer list on top of what
                            // frame already holds.
                            fragmentTransactionProfile.add(R.id.frame, retailerListFragment);
                            fragmentTransactionProfile.commit();
                        } else {
                            startActivity(new Intent(DealerActivity.this, ErrorActivity.class));
                        }
                        break;

                    case R.id.share:
                        if(isNetworkAvailable()) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Example App (Open it in Google Play Store to Download the Application)");
                        String title = "Example App (Open it in Google Play Store to Download the Application)";
                        // The shared text is the title line followed by a store link built from
                        // this app's package name.
                        String sharBody = title + "\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                        intent.putExtra(Intent.EXTRA_TEXT, sharBody);
                        startActivity(Intent.createChooser(intent, "Share via"));
                        }
                        else{
                            startActivity(new Intent(DealerActivity.this,ErrorActivity.class));
                        }
                        break;


                    case R.id.logout:
                        mediaPlayer = MediaPlayer.create(DealerActivity.this, R.raw.logout);
                        mediaPlayer.start();
                        // Logout clears the entire "COM" store, including the login flag and
                        // expiry time the poll reads.
                        SharedPreferences comPref = DealerActivity.this.getSharedPreferences("COM", Context.MODE_PRIVATE);
                        SharedPreferences.Editor comEditor = comPref.edit();
                        comEditor.clear();
                        comEditor.commit();
                        // Only on API 16 and above is LoginActivity started and every activity of
                        // this task finished; below that, the store is cleared and the screen
                        // stays open.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            Intent i = new Intent(DealerActivity.this, LoginActivity.class);
                            startActivity(i);
                            finishAffinity();

                        }
                        break;
                   default:
                        // Any item id without its own case shows this toast, after the drawer has
                        // already closed.
                        Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();
                }
                // Returning true for every item, the default included, tells the navigation view
                // the tap was handled.
                return true;
            }
        });


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // The toggle ties the drawer to the toolbar's menu icon and keeps isDrawerOpen current for
        // onBackPressed.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_closed) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                isDrawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                isDrawerOpen = false;
            }
        };

        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // syncState after registering the listener makes the toolbar icon match the drawer's
        // current open or closed state.
        actionBarDrawerToggle.syncState();

        SharedPreferences prefs7 = getSharedPreferences("Refresh", DealerActivity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs7.edit();
        Boolean isToastShown = prefs7.getBoolean("RefreshStatus", false);
        if (!isToastShown) {

        }


    }

    /**
     * Registers a single retailer-list page titled "Retailer List" with a new adapter on the
     * support fragment manager.
     */
    private void setupViewPager(ViewPager viewPager) {
        viewpagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpagerAdapter.addFrag(new RetailerListFragment(), "Retailer List");


    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back only closes it and hides the header bar; nothing else on
        // the screen changes.
        if (isDrawerOpen) {
            drawerLayout.closeDrawer(Gravity.START);
            relativeLayout.setVisibility(View.GONE);
        } else if (getFragmentManager().findFragmentByTag("PREPAID")!= null && getFragmentManager().findFragmentByTag("PREPAID").isVisible()) {
            getFragmentManager().popBackStack();
        }
        else if (!(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof ProfileFragment) && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof BankListFragment)
                && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof FundReceiveFragment) && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof FundTransferFragment)
                && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof FundTransReportFragment) && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof CreateRetailerFragment)
                && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof DealerMoneyTransferReport) && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof DistributerOperatorStatus)
                && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof ChangePasswordFragment) && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof PurchaseOrderFragment)
                && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof LedgerReportFragment) && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof GSTFragment) && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof CreditReportFragment) && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof AppLoginInfoFragment) && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof PurchaseOrderReportFragment)
                && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof ComplaintReportFragment) && !(getSupportFragmentManager().findFragmentById(R.id.distributer_frame) instanceof IncomeFragment) ) {
            // With distributer_frame holding none of the listed screens, back first pops any
            // back-stack entry, such as Change Password, before offering to leave.
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                getSupportFragmentManager().popBackStack();
            } else if (isDrawerOpen) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                // With nothing left to pop, a borderless exit dialog asks for confirmation; one
                // button finishes this activity and the other just closes the dialog.
                if (!exit) {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.app_exit);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    Button on = (Button) dialog.findViewById(R.id.btn_sound_on);
                    Button off = (Button) dialog.findViewById(R.id.btn_sound_off);
                    on.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming exit stores the logged-in flag again before finishing, so
                            // the "COM" session is kept.
                            SharedPreferences mainPref=getSharedPreferences("COM", Context.MODE_PRIVATE);
                            SharedPreferences.Editor mainEditor=mainPref.edit();
                            mainEditor.putBoolean("Is_Login",true);
                            mainEditor.commit();
                            finish();
                            dialog.dismiss();
                        }
                    });
                    off.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }

        }
        else {
            // When distributer_frame holds one of the listed screens, back swaps it for the
            // retailerListFragment field with an exit slide, instead of popping or exiting.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(0, R.anim.exit_to_right);
            fragmentTransaction.replace(R.id.distributer_frame, retailerListFragment);
            fragmentTransaction.commit();
        }
    }
    /**
     * Keeps fragments and their titles in two lists filled together by addFrag, so index i of each
     * describes the same page.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the stored instance at that index; the pager does not create a new
            // fragment per call.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adding to both lists together keeps the fragment and title lists the same length, so
         * every index below getCount has a title.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For any index the list holds, the title returned is the one stored by addFrag at
            // that same index.
            return position == 0 && viewpagerAdapter.getItem(0).equals(new ProfileFragment()) ? "Profile" : mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

    /**
     * Reports only whether the system has an active network; a null result from the connectivity
     * service means none, and nothing here tests whether it actually reaches the internet.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    @Override
    protected void onDestroy() {
        // Removes every pending message and callback on the handler, including the self-repeating
        // expiry check, which would otherwise keep firing after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
