/*
 * Builds the shop screen. It colors the header and status bar from a saved color, wires a
 * five-icon bottom bar, fills four category grids and swaps fragments into the content areas. The
 * bar's click handlers act only when isNetworkAvailable reports a network; they then highlight
 * their own icon and open an activity or fragment. Fragments added by the "view" button, the
 * under-299 panel and the contact icon go on the back stack, and onBackPressed pops them before
 * its double-press exit. The under-299 panel is hidden when History opens and shown again by
 * onRestart on return.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.co.fennetia.R;
import com.co.fennetia.adapter.E_Commerce_Adapter;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.fragment.Contact_us_Fragment;
import com.co.fennetia.fragment.HouseHoldFragment;
import com.co.fennetia.fragment.Under_299_ecommerceFragment;

public class EcommerceActivity extends AppCompatActivity {
    GridView gridView,gridView1,gridView2,gridView3;
    ViewFlipper viewFlipper;
    Animation slide_in_right,slide_out_left;
    Button view;
    ImageView accounts,contact_us,e_commerce,home,history;
    LinearLayout linearLayout,linearLayout1;
    ViewPager viewPager;
    FrameLayout frameLayout;
    E_Commerce_Adapter e_commerce_adapter;
    /**
     * The two arrays line up by index: "Cups" goes with R.drawable.cups, and so on through four
     * entries. The category array is passed alongside them to every adapter.
     */
    String[]e_commerce_string={"Cups","Tableware & Cutlery","Soap & Detergent","Coffee Mugs"};
    int[]e_commerce_imageid={R.drawable.cups,R.drawable.tablewear,R.drawable.soap,R.drawable.cofeemugs};
    String[]E_commerce_category={"Household essential","Mobiles","Trending Now","Cloths"};

    @SuppressLint("NewApi")
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce);
        // The preferences object is stored in a static field of ChangColorFragment, and the color
        // is then read back through that field.
        SharedPreferences colorPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ChangColorFragment.colorPreferences=colorPreferences;
        int name=ChangColorFragment.colorPreferences.getInt("Name", 0);
        // The status-bar color adds 30 to the packed ARGB int, which raises the blue byte. A saved
        // 0xFF102030 gives 0xFF10204E (0x30 + 30 = 0x4E). A blue byte above 225 carries into
        // green.
        int stausColor=name+30;
        // getInt returns 0 when "Name" was never saved, so a missing preference falls back to a
        // fixed pair of blues for the header and status bar.
        if(name==0)
        {
            name = Color.parseColor("#0080ff");
            stausColor = Color.parseColor("#00bfff");
        }
        linearLayout1=findViewById(R.id.l1);
        linearLayout1.setBackgroundColor(name);
        history=findViewById(R.id.history_main);
        home=findViewById(R.id.home_image);
        contact_us=findViewById(R.id.contact_us);
        e_commerce=findViewById(R.id.e_commerce);
        accounts=findViewById(R.id.acounts);
        // The shop icon starts in its highlighted "_b" form because this screen is the shop tab.
        e_commerce.setImageResource(R.drawable.ecommerce_b);
        Window window = this.getWindow();
        // Translucent status must be cleared and system-bar backgrounds enabled for
        // setStatusBarColor to take effect. That call needs API 21, and the NewApi lint
        // suppression on onCreate silences its warning.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(stausColor);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no active network the click is ignored entirely: no icon change and no
                // navigation.
                if (isNetworkAvailable()) {
                    // v is always the history icon, since this listener is attached only to it.
                    // The block switches this icon to "_b" and resets the other four to "_a".
                    if (v == history) {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_b);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    Intent i = new Intent(EcommerceActivity.this, HistroryActivity.class);
                    // This activity is not finished here, so returning from history restarts it,
                    // and onRestart shows the panel hidden next. linearLayout is assigned later in
                    // onCreate, but clicks only arrive after onCreate returns, so it is set by
                    // then.
                    startActivity(i);
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    if (v == home) {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_b);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }

                    Intent i = new Intent(EcommerceActivity.this, MainActivity.class);
                    startActivity(i);
                    // Home replaces this screen: this activity finishes, so Back from MainActivity
                    // does not come here.
                    finish();
                }
            }
        });
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    if (v == contact_us) {
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                        contact_us.setImageResource(R.drawable.contact_b);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        accounts.setImageResource(R.drawable.accounts_a);
                    }
                    Fragment fragment = new Contact_us_Fragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // The contact fragment goes into action_fram under the tag
                    // "contact_us_fragment" and onto the back stack, so the next Back press
                    // removes it through onBackPressed.
                    fragmentTransaction.replace(R.id.action_fram, fragment, "contact_us_fragment").addToBackStack(null);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                    fragmentTransaction.commit();
                }
            }
        });
        e_commerce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) { if (v == e_commerce) {
                    e_commerce.setImageResource(R.drawable.ecommerce_b);
                    contact_us.setImageResource(R.drawable.contact_a);
                    history.setImageResource(R.drawable.history_a);
                    home.setImageResource(R.drawable.home_a);
                    accounts.setImageResource(R.drawable.accounts_a);
                }
                    // Tapping the already-active shop tab starts a fresh copy of this activity and
                    // finishes the current one, which discards any fragments stacked in it.
                    Intent i = new Intent(EcommerceActivity.this, EcommerceActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    if (v == accounts) {
                        accounts.setImageResource(R.drawable.accounts_b);
                        contact_us.setImageResource(R.drawable.contact_a);
                        history.setImageResource(R.drawable.history_a);
                        home.setImageResource(R.drawable.home_a);
                        e_commerce.setImageResource(R.drawable.ecommerce_a);
                    }
                    Intent i1 = new Intent(EcommerceActivity.this, AccountsActivity.class);
                    startActivity(i1);

                    finish();
                }
            }
        });
        gridView=(GridView)findViewById(R.id.e_commerce_grid);
        gridView1=(GridView)findViewById(R.id.e_commerce_grid1);
        gridView2=(GridView)findViewById(R.id.e_commerce_grid2);
        gridView3=(GridView)findViewById(R.id.e_commerce_grid3);
        view=(Button) findViewById(R.id.view_v1);
        linearLayout=(LinearLayout)findViewById(R.id.under_299);
        viewFlipper=(ViewFlipper)findViewById(R.id.e_flip);
        // Each of the four grids gets its own adapter built from the same three arrays. The field
        // is reassigned each time, so afterwards it refers only to gridView3's adapter.
        e_commerce_adapter=new E_Commerce_Adapter(getApplicationContext(),e_commerce_string,e_commerce_imageid,E_commerce_category);
        gridView.setAdapter(e_commerce_adapter);
        e_commerce_adapter=new E_Commerce_Adapter(getApplicationContext(),e_commerce_string,e_commerce_imageid,E_commerce_category);
        gridView1.setAdapter(e_commerce_adapter);
        e_commerce_adapter=new E_Commerce_Adapter(getApplicationContext(),e_commerce_string,e_commerce_imageid,E_commerce_category);
        gridView2.setAdapter(e_commerce_adapter);
        e_commerce_adapter=new E_Commerce_Adapter(getApplicationContext(),e_commerce_string,e_commerce_imageid,E_commerce_category);
        gridView3.setAdapter(e_commerce_adapter);
        slide_in_right= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in_right);
        slide_out_left=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_out_left);
        viewFlipper.setInAnimation(slide_in_right);
        viewFlipper.setOutAnimation(slide_out_left);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseHoldFragment housholdfragment=new HouseHoldFragment();
                FragmentManager fragmentManager=getSupportFragmentManager();
                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                // The household fragment replaces whatever frag_content holds, and each tap pushes
                // another back-stack entry.
                fragmentTransaction.replace(R.id.frag_content,housholdfragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Under_299_ecommerceFragment under_299_ecommerceFragment=new Under_299_ecommerceFragment();
                FragmentManager fragmentManager=getSupportFragmentManager();
                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frag_content,under_299_ecommerceFragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Stacked fragments are popped one per press before any exit logic runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Exit needs two presses within one second. The first press sets the flag and shows a
            // toast, and the Handler clears the flag 1000 ms later. A second press inside that
            // window finishes the activity.
            if (doubleBackToExitPressedOnce) {
                finish();
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 1000);
        }
    }

    /**
     * Set by the first Back press on an empty back stack and cleared by the delayed runnable. It
     * is read only in onBackPressed.
     */
    private boolean doubleBackToExitPressedOnce;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Counterpart of the history click, which hid this panel before opening HistroryActivity.
        linearLayout.setVisibility(View.VISIBLE);
    }

    private boolean isNetworkAvailable() {
        Context context = getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

        // A null result means no active network. Every tab click above checks this first.
        return networkInfo != null;
    }

}
