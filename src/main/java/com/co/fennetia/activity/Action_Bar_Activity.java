/*
 * Hosts a single-page ViewPager holding a Recharge_Bill_Fragment and tints the status bar from a
 * colour stored in the "MyPrefs" preferences. onCreate reads the stored int under "Name" and
 * derives the status-bar and gradient colours from it. It falls back to fixed hex colours when
 * nothing is stored, then builds the pager and applies the status-bar colour. On back press it
 * resets the action bar title and back icon through the rechargeBillFragment field before the
 * default back handling runs.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.fragment.Recharge_Bill_Fragment;

import java.util.ArrayList;

public class Action_Bar_Activity extends AppCompatActivity {
    Action_Bar_Pageradapter action_bar_pageradapter;
    /**
     * This instance is only used in onBackPressed; the fragment shown in the pager is a separate
     * instance created in setupviewpager.
     */
    Recharge_Bill_Fragment rechargeBillFragment = new Recharge_Bill_Fragment();

    /**
     * The suppression covers window.setStatusBarColor, a call that needs API 21 or later.
     */
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action__bar);
        colorPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A missing key returns 0, which selects the fixed fallback colours below.
        primaryColor = colorPreferences.getInt("Name", 0);
        // The offsets are plain int additions on the packed ARGB value. For example, 0xFF0000F0 +
        // 30 gives 0xFF00010E, which carries into the green byte. The gradient is then 60 above
        // the primary colour.
        statusBarColor = primaryColor + 30;
        gradientColor = statusBarColor + 30;
        // The derived values computed above are overwritten here, so the fallback uses all three
        // fixed colours.
        if (primaryColor == 0) {
            primaryColor = Color.parseColor("#0080ff");
            statusBarColor = Color.parseColor("#00bfff");
            gradientColor = Color.parseColor("#00ffbf");
        }
        title = getIntent().getStringExtra("title");
        viewPager = (ViewPager) findViewById(R.id.action_view_pager);
        setupviewpager(viewPager);
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(statusBarColor);
    }

    public static SharedPreferences colorPreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    int primaryColor;
    int statusBarColor, gradientColor;
	TextView title_text;
    String title;
    ImageButton imageButton;
    RelativeLayout relativeLayout;
    ViewPager viewPager;
    private void setupviewpager(ViewPager viewPager) {
        action_bar_pageradapter = new Action_Bar_Pageradapter(getSupportFragmentManager());
        action_bar_pageradapter.addFrag(new Recharge_Bill_Fragment(), "Login");
        viewPager.setAdapter(action_bar_pageradapter);
    }

    @Override
    public void onBackPressed() {

    	// These views are looked up in this activity's layout and stored on the fragment field.
    	// This happens before super.onBackPressed, which may pop or finish the screen.
    	rechargeBillFragment.title_text = (TextView) findViewById(R.id.action_bar_title);
		rechargeBillFragment.title_text.setText("Select Operator");
		rechargeBillFragment.imageButton = (ImageButton) findViewById(R.id.action_bar_back);
		rechargeBillFragment.imageButton.setImageResource(R.drawable.ic_launcher_back_white);
        super.onBackPressed();
    }

    /**
     * FragList and TitleList are parallel lists, so index i of each refers to the same page.
     */
    public class Action_Bar_Pageradapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> FragList = new ArrayList<>();
        private final ArrayList<String> TitleList = new ArrayList<>();

        public Action_Bar_Pageradapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragList.get(position);
        }

        @Override
        public int getCount() {
            // The count is fixed at 1, so only the first fragment added is ever shown, however
            // many addFrag calls are made.
            return 1;
        }

        /**
         * Pages must be added before the adapter is set on the ViewPager, as setupviewpager does.
         */
        public void addFrag(Fragment fragment, String title) {
            FragList.add(fragment);
            TitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TitleList.get(position);
        }
    }

}
