/*
 * Runs the main screen after login. It themes the window from a stored color, loads the dealer
 * list fragment into the main frame, and wires a bottom icon bar, a navigation drawer and a header
 * back button to swap fragments or start other activities. A handler checks the "ExpiredDate"
 * value in the "COM" preferences every second; once that time has passed, it clears those
 * preferences and sends the user to LoginActivity, and onDestroy ends the loop. onResume reruns
 * UserNameTask with the drawer header views, or opens ErrorActivity when no network is active. The
 * four bottom icons share one convention: the active icon shows its _b image and the others their
 * _a image.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.co.fennetia.AsyncTask.BalanceTask;
import com.co.fennetia.AsyncTask.UserNameTask;
import com.co.fennetia.R;
import com.co.fennetia.adapter.DealerExpandableListAdapter;
import com.co.fennetia.fragment.ChangePasswordFragment;
import com.co.fennetia.fragment.Contact_us_master_distributerFragment;
import com.co.fennetia.fragment.MasterCreaterDealerFrag;
import com.co.fennetia.fragment.MasterDealerListFragment;
import com.co.fennetia.fragment.MasterRechargeReportFrag;
import com.co.fennetia.fragment.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments go into two containers. R.id.frame holds the dealer list and the drawer's
 * create-dealer and change-password screens, while R.id.frame1 takes the history, contact and
 * profile screens. None of the transactions here is put on the back stack.
 */
public class MasterActivity extends AppCompatActivity {
    /**
     * Created once in onCreate and handed to both BalanceTask and UserNameTask, so it must exist
     * before either task is built.
     */
    ProgressDialog progressDialog;
    FrameLayout container;
    Context context;
    RelativeLayout relativeLayout;
    /**
     * Kept in step by the drawer toggle's open and close callbacks; onBackPressed uses it to
     * choose between closing the drawer and handling back itself.
     */
    private boolean isDrawerOpen = false;
    private DrawerLayout drawerLayout;
    /**
     * Reused by the drawer's home item on every selection; the fragment shown at start-up is a
     * separate instance made in onCreate.
     */
    MasterDealerListFragment masterDealerListFragment;
    /**
     * Set by the first back press and cleared 1000 ms later, so a second press inside that window
     * leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Static, so other classes can reach the balance view; each onCreate overwrites it with the
     * new instance's view.
     */
    public static TextView tvBalance;
    /**
     * Drives the once-a-second expiry check; onDestroy removes all of its pending callbacks.
     */
    Handler handler;
    /**
     * Replaced by a new player each time the drawer's home or logout item plays its sound.
     */
    MediaPlayer mediaPlayer;

    String re;
    ArrayAdapter<String> retailerid;

    TextView userName_header, userId_header, userNumber_header;

    ImageView ivSearch,home,contact_us,history,accounts;
    ImageButton backbutton;

    public static String[] retailer_id;
    DealerExpandableListAdapter adapter1;
    FragmentTransaction fragmentTransaction, fragmentTransactionProfile;
    ViewPagerAdapter viewpagerAdapter;
    ViewPager viewPager;
    TextView tvNews;
    TextView mainText;

    private Toolbar toolbar;

    private NavigationView navigationView;
    long lastPress;
    private boolean exit = false;
    /**
     * Preferences file that holds the chosen theme color under the key "Name", separate from the
     * "COM" file that holds the session values.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static SharedPreferences colorPreferences;

    /**
     * primaryColor tints the toolbar, the header bar and the drawer icons; accentColor tints the
     * status bar, the drawer text and the drawer header.
     */
    int primaryColor,accentColor;
    public TabLayout.Tab tab;
    public TabLayout tabLayout;
    MenuItem currentMenuItem;
    TextView toolbar_appname;


    /**
     * Runs after onCreate and again on every return to this screen, for example back from
     * MasterAccountsActivity, so the icon bar is reset to home and UserNameTask runs again each
     * time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ((isNetworkAvailable())) {
            home.setImageResource(R.drawable.home_b);
            accounts.setImageResource(R.drawable.accounts_a);
            contact_us.setImageResource(R.drawable.contact_a);
            history.setImageResource(R.drawable.history_a);
            // The three header views are found in onCreate, which always runs before the first
            // onResume, so they are set when the task receives them.
            UserNameTask userNameTask = new UserNameTask(MasterActivity.this, progressDialog, userName_header, userId_header, userNumber_header);
            userNameTask.execute();
        } else {
            // This activity is not finished here; the error screen opens on top of it in the same
            // task.
            startActivity(new Intent(this, ErrorActivity.class));
        }
    }

    /**
     * NewApi is suppressed for calls such as setStatusBarColor, which needs API 21.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);

        //check subcription date
        handler = new Handler();
        // The first check runs 1000 ms after start-up. A missing "ExpiredDate" reads as -1, which
        // is never later than the clock, so it logs out just as a passed date does. With a stored
        // expiry of 5000 ms, any tick whose clock reads 5000 or more triggers the logout.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = getSharedPreferences("COM", Context.MODE_PRIVATE);
                long exipreDate = prefs.getLong("ExpiredDate", -1);
                if (exipreDate <= System.currentTimeMillis()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    // Clearing removes every key in "COM", including Is_Login, not just the expiry
                    // value.
                    editor.clear();
                    editor.apply();
                    finish();
                    Intent i = new Intent(MasterActivity.this, LoginActivity.class);
                    // NEW_TASK combined with CLEAR_TASK ends every activity in the task, so back
                    // from the login screen cannot return here.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
                // Reposts itself whatever the outcome; only onDestroy's removeCallbacksAndMessages
                // ends the chain.
                handler.postDelayed(this, 1000);
            }
        }, 1000);

        //get color
        colorPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A stored 0 counts as no choice. accentColor adds 30 to the packed ARGB int, which raises
        // the blue byte and can carry into green: 0xFF0080FF plus 30 gives 0xFF00811D.
        primaryColor = colorPreferences.getInt("Name", 0);
        accentColor = primaryColor + 30;
        // When no color is stored, both colors fall back to fixed blues and the +30 rule is not
        // used.
        if (primaryColor == 0) {

            primaryColor = Color.parseColor("#0080ff");
            accentColor = Color.parseColor("#00bfff");
        }

        Window window = this.getWindow();
        // The status bar color only shows when translucency is off and the window draws system bar
        // backgrounds, hence both flag changes come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(accentColor);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(primaryColor);

        // The header bar holding mainText and the back button stands in for the toolbar while a
        // drawer screen is open; the drawer items hide the toolbar and show this bar.
        mainText = (TextView) findViewById(R.id.mainAction);
        relativeLayout = (RelativeLayout) findViewById(R.id.mainAction1);
        relativeLayout.setBackgroundColor(primaryColor);
        backbutton = (ImageButton) findViewById(R.id.back);

        history = (ImageView) findViewById(R.id.history_main);
        home=(ImageView)findViewById(R.id.home_image);
        contact_us=(ImageView)findViewById(R.id.contact_us);
        accounts=(ImageView)findViewById(R.id.acounts);
        // Home starts highlighted, and onResume sets the same image again.
        home.setImageResource(R.drawable.home_b);

        SharedPreferences prefs = getSharedPreferences("COM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Written with commit, so Is_Login is on disk before the method goes on.
        editor.putBoolean("Is_Login", true);
        editor.commit();

        // Sets the animation for the transition into this activity.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);

        //current fragment
        masterDealerListFragment = new MasterDealerListFragment();


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The main fragment frame; the drawer's home item empties its child views before replacing
        // the fragment.
        container = (FrameLayout) findViewById(R.id.frame);

        context = this;
        progressDialog = new ProgressDialog(this);

        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        tvBalance = (TextView) findViewById(R.id.tvBalance);

        // Started once per creation and not in onResume, so it runs when the activity is built or
        // relaunched by the home and back buttons.
        BalanceTask balanceTask = new BalanceTask(getApplicationContext(), tvBalance, progressDialog);
        balanceTask.execute();

        Fragment frag_home = new MasterDealerListFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
        // Replaced without addToBackStack, so back cannot pop the start-up list.
        fragmentTransaction1.replace(R.id.frame, frag_home);
        fragmentTransaction1.commit();


        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh MasterActivity in place of this one instead of popping fragments.
                // CLEAR_TOP finishes this instance, so taps do not stack copies in the task.
                Intent intent = new Intent(MasterActivity.this, MasterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // These updates act on the instance that is being finished; the relaunched one
                // sets its own icons in onResume.
                toolbar.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                history.setImageResource(R.drawable.history_a);
                contact_us.setImageResource(R.drawable.contact_a);
                home.setImageResource(R.drawable.home_a);
                accounts.setImageResource(R.drawable.accounts_a);

            }
        });

        // History, like contact, goes into frame1 and hides the toolbar without showing the header
        // bar. When offline the tap does nothing, whereas the drawer items open ErrorActivity
        // instead.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((isNetworkAvailable())) {
                    if (v==history) {
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_b);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    toolbar.setVisibility(View.GONE);
                    Fragment fragment_history = new MasterRechargeReportFrag();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // The tag "history_new" lets this fragment be found later with
                    // findFragmentByTag.
                    fragmentTransaction.replace(R.id.frame1, fragment_history, "history_new");
                    fragmentTransaction.commit();

                }
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((isNetworkAvailable())) {
                    if (v==home) {
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_b);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }

                    // Home works by relaunching this activity; CLEAR_TOP finishes this instance,
                    // whose onDestroy stops its expiry timer.
                    Intent intent = new Intent(MasterActivity.this, MasterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            }
        });

        // Same shape as the history tap, with its own tag and an open transition.
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((isNetworkAvailable())) {
                    if (v==contact_us) {
                        contact_us.setImageResource(R.drawable.contact_b);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }

                    toolbar.setVisibility(View.GONE);
                    Fragment contact_us_fragment = new Contact_us_master_distributerFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame1, contact_us_fragment, "contact_us_fragment");
                    // TRANSIT_FRAGMENT_OPEN gives the standard open animation; the history tap
                    // sets none.
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                }
            }
        });

        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((isNetworkAvailable())) {
                    if (v==accounts) {
                        accounts.setImageResource(R.drawable.accounts_b);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                    }

                    // Started on top of this activity, which stays in the task; returning runs
                    // onResume, which moves the highlight back to home.
                    Intent intent = new Intent(MasterActivity.this, MasterAccountsActivity.class);
                    startActivity(intent);

                }
            }
        });

        //NavigationView New

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setItemTextColor(ColorStateList.valueOf(accentColor));
        navigationView.setItemIconTintList(ColorStateList.valueOf(primaryColor));
        navigationView.getHeaderView(0).setBackgroundColor(accentColor);
        userName_header = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_name);

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // These header views are the ones onResume hands to UserNameTask.
        userName_header = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_name);
        userId_header = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_id);
        userNumber_header = (TextView) navigationView.getHeaderView(0).findViewById(R.id.user_number);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);

        // Each item runs its own branch, and the handler always returns true, which tells
        // NavigationView to show the item as selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

                                                             @Override
                                                             public boolean onNavigationItemSelected(MenuItem menuItem) {

                                                                 currentMenuItem = menuItem;
                                                                 // Flips the item's checked state, so picking the
                                                                 // same item twice leaves it unchecked.
                                                                 if (currentMenuItem.isChecked())
                                                                     currentMenuItem.setChecked(false);
                                                                 else
                                                                     currentMenuItem.setChecked(true);

                                                                 // drawerLayout is assigned later in onCreate, after
                                                                 // this listener is set. That works because the
                                                                 // callback only runs on a user tap, after onCreate
                                                                 // has finished.
                                                                 drawerLayout.closeDrawers();
                                                                 switch (menuItem.getItemId()) {

                                                                     case R.id.home:
                                                                         if ((isNetworkAvailable())) {
                                                                             // A new MediaPlayer is made on each selection, and
                                                                             // the field points to the latest one.
                                                                             mediaPlayer=MediaPlayer.create(MasterActivity.this,R.raw.home);
                                                                             mediaPlayer.start();
                                                                             fragmentTransactionProfile = getSupportFragmentManager().beginTransaction();
                                                                             fragmentTransactionProfile.setCustomAnimations(R.anim.enter_from_left, 0);
                                                                             if (container != null) {
                                                                                 // Removes the frame's current child views before the
                                                                                 // shared list fragment is put back in.
                                                                                 container.removeAllViewsInLayout();
                                                                                 container.removeAllViews();
                                                                             }
                                                                             // Uses the instance saved in the field, so the list
                                                                             // fragment object is the same on every home
                                                                             // selection.
                                                                             fragmentTransactionProfile.replace(R.id.frame, masterDealerListFragment);
                                                                             fragmentTransactionProfile.commit();
                                                                             drawerLayout.closeDrawer(Gravity.START);
                                                                         } else
                                                                             startActivity(new Intent(MasterActivity.this, ErrorActivity.class));
                                                                         break;
                                                                     // Profile, create dealer and change password share
                                                                     // one shape: hide the toolbar, show the header bar
                                                                     // with a title and the back button, then add the
                                                                     // screen over whatever is already in its frame.
                                                                     case R.id.profile_dealer:
                                                                         if ((isNetworkAvailable())) {
                                                                             toolbar.setVisibility(View.GONE);
                                                                             relativeLayout.setVisibility(View.VISIBLE);
                                                                             mainText.setText("Profile");
                                                                             backbutton.setVisibility(View.VISIBLE);

                                                                             Fragment frag_page;
                                                                             frag_page = new ProfileFragment();

                                                                             fragmentTransactionProfile = getSupportFragmentManager().beginTransaction();
                                                                             fragmentTransactionProfile.setCustomAnimations(R.anim.enter_from_left, 0);

                                                                             // Uses add rather than replace, so the profile
                                                                             // stacks on top of any fragment already in frame1.
                                                                             fragmentTransactionProfile.add(R.id.frame1, frag_page);
                                                                             fragmentTransactionProfile.commit();
                                                                             drawerLayout.closeDrawer(Gravity.START);
                                                                         } else
                                                                             startActivity(new Intent(MasterActivity.this, ErrorActivity.class));
                                                                         break;
                                                                     case R.id.createdealer:
                                                                         if ((isNetworkAvailable())) {
                                                                             toolbar.setVisibility(View.GONE);
                                                                             relativeLayout.setVisibility(View.VISIBLE);
                                                                             mainText.setText("Create Dealer");
                                                                             backbutton.setVisibility(View.VISIBLE);

                                                                             Fragment frag_page;
                                                                             frag_page = new MasterCreaterDealerFrag();

                                                                             fragmentTransactionProfile = getSupportFragmentManager().beginTransaction();
                                                                             fragmentTransactionProfile.setCustomAnimations(R.anim.enter_from_left, 0);

                                                                             // Goes into frame, over the dealer list, whereas
                                                                             // profile uses frame1.
                                                                             fragmentTransactionProfile.add(R.id.frame, frag_page);
                                                                             fragmentTransactionProfile.commit();
                                                                             drawerLayout.closeDrawer(Gravity.START);
                                                                         } else
                                                                             startActivity(new Intent(MasterActivity.this, ErrorActivity.class));
                                                                         break;

                                                                     case R.id.change_pass:
                                                                         if ((isNetworkAvailable())) {
                                                                             toolbar.setVisibility(View.GONE);
                                                                             relativeLayout.setVisibility(View.VISIBLE);
                                                                             mainText.setText("Chang Password");
                                                                             backbutton.setVisibility(View.VISIBLE);

                                                                             Fragment frag_page;
                                                                             frag_page = new ChangePasswordFragment();

                                                                             fragmentTransactionProfile = getSupportFragmentManager().beginTransaction();
                                                                             fragmentTransactionProfile.setCustomAnimations(R.anim.enter_from_left, 0);

                                                                             fragmentTransactionProfile.add(R.id.frame, frag_page);
                                                                             fragmentTransactionProfile.commit();
                                                                             drawerLayout.closeDrawer(Gravity.START);
                                                                         } else
                                                                             startActivity(new Intent(MasterActivity.this, ErrorActivity.class));
                                                                         break;


                                                                     case R.id.share:

                                                                         if ((isNetworkAvailable())) {
                                                                             // Builds a plain-text share whose body is the
                                                                             // subject line, a newline and a store link built
                                                                             // from this app's package name, then lets the user
                                                                             // pick the target app.
                                                                             Intent intent = new Intent(Intent.ACTION_SEND);
                                                                             intent.setType("text/plain");
                                                                             intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                                                             String sub = "PayWallet (Open it in Google Play Store to Download the Application)";
                                                                             intent.putExtra(Intent.EXTRA_SUBJECT, "PayWallet (Open it in Google Play Store to Download the Application)");
                                                                             String Body = sub;
                                                                             String sharBody = Body + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName();
                                                                             intent.putExtra(Intent.EXTRA_TEXT, sharBody);
                                                                             startActivity(Intent.createChooser(intent, "Share via"));
                                                                         } else
                                                                             startActivity(new Intent(MasterActivity.this, ErrorActivity.class));
                                                                         break;

                                                                     case R.id.logout:
                                                                         // Logout runs with or without a network.
                                                                         mediaPlayer=MediaPlayer.create(MasterActivity.this,R.raw.logout);
                                                                         mediaPlayer.start();
                                                                         SharedPreferences preferences = getSharedPreferences("COM", MODE_PRIVATE);
                                                                         SharedPreferences.Editor editor = preferences.edit();
                                                                         // Clears every key in "COM", the same file the
                                                                         // expiry check clears. It uses commit, so the write
                                                                         // finishes before the login screen starts.
                                                                         editor.clear();
                                                                         editor.commit();
                                                                         // finishAffinity needs API 16, so both the login
                                                                         // start and the closing of this task's activities
                                                                         // sit under the version check.
                                                                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                             Intent i = new Intent(MasterActivity.this, LoginActivity.class);
                                                                             startActivity(i);

                                                                             // Finishes this activity and those below it with the
                                                                             // same affinity, so back from the login screen
                                                                             // leaves the app.
                                                                             finishAffinity();
                                                                         }
                                                                         break;

                                                                     default:
                                                                         // Reached for any menu id without a case.
                                                                         Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();


                                                                 }
                                                                 return true;
                                                             }
                                                         }

        );

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // Links the drawer to the toolbar's navigation icon and records each open and close in
        // isDrawerOpen.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_closed) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                isDrawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                isDrawerOpen = false;
            }
        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Matches the toolbar icon to the drawer's current state.
        actionBarDrawerToggle.syncState();

    }

    ActionBarDrawerToggle actionBarDrawerToggle;

    private void setupViewPager(ViewPager viewPager) {



    }

    /**
     * Order matters. With the drawer closed, a non-empty back stack is popped first; otherwise the
     * double-press rule applies. With the drawer open, back only closes it. No transaction in this
     * file calls addToBackStack.
     */
    @Override
    public void onBackPressed() {
        if (!isDrawerOpen && getSupportFragmentManager().getBackStackEntryCount() != 0) {
            Log.d("IT RAN", "BACK");
            getSupportFragmentManager().popBackStack();
            return;
        } else if (!isDrawerOpen) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            // Example: a press at 0 ms shows the toast and a press at 600 ms exits, while a press
            // at 1200 ms finds the flag reset and starts the window over.
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();

            // A fresh Handler, separate from the field, so the cleanup in onDestroy does not
            // cancel this reset.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 1000);
            return;
        }

        // Reached only while the drawer is open; the branches above return otherwise, so the
        // first branch below closes the drawer.
        if (isDrawerOpen) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (isDrawerOpen) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (exit != true) {
            Toast toast = new Toast(this);

            long currentTime = System.currentTimeMillis();

            if (currentTime - lastPress > 2000) {
                lastPress = currentTime;
            } else {
                toast.cancel();
                SharedPreferences preferences = getSharedPreferences("COM", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("Is_Login", true);
                editor.commit();
                super.onBackPressed();
            }
        }
    }

    /**
     * Returns true whenever getActiveNetworkInfo returns an entry; the entry's connected state is
     * not checked. Every network gate in this activity uses this method.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable of this handler, which ends the expiry loop;
        // without it the loop would keep reposting after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFrag appends to both, so index i in one
     * list matches index i in the other.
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
            // Positions run from 0 to getCount() - 1; any other value makes the list throw
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the list, so pages added after the adapter is attached need
            // notifyDataSetChanged.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0 && viewpagerAdapter.getItem(0).equals(new ProfileFragment()))
                return "Profile";
            else
                return mFragmentTitleList.get(position);


        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);

        }
    }
}
