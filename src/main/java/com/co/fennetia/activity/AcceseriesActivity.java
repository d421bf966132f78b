/*
 * Shows a one-page ViewPager holding an EGiftCardFragment and colours the status bar from a value
 * saved in the "MyPrefs" preferences. onCreate inflates the layout, fills the pager through
 * setupviewpager and the inner adapter, then reads the saved colour and applies it to the window.
 * The adapter keeps fragments and titles in two parallel lists filled by addFrag.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.fragment.EGiftCardFragment;

import java.util.ArrayList;

public class AcceseriesActivity extends AppCompatActivity {
    AcceseriesPagerAdapter acceseriesPagerAdapter;
    ViewPager viewPager;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceseries);
        viewPager= (ViewPager)findViewById(R.id.E_Gift_view_pager);
        setupviewpager(viewPager);
        // The preferences handle is stored in a static field of ChangColorFragment, so every
        // reader of that field shares this one instance. A stored value of 0, which is also the
        // default when no key exists, counts as no saved colour.
        ChangColorFragment.colorPreferences= getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themecolour=ChangColorFragment.colorPreferences.getInt("Name",0);
        // Adding 30 to the packed ARGB int raises only the blue byte when there is no carry, so
        // 0xFF0080C0 becomes 0xFF0080DE. A blue byte above 225 carries into green.
        int statucolor = themecolour + 30;
        if(themecolour==0) {
            themecolour = Color.parseColor("#0080ff");
            statucolor = Color.parseColor("#00bfff");
        }
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statucolor);
    }

    private void setupviewpager(ViewPager viewPager)
    {
        acceseriesPagerAdapter=new AcceseriesPagerAdapter(getSupportFragmentManager());
        acceseriesPagerAdapter.addFrag(new EGiftCardFragment(),"Login");
        viewPager.setAdapter(acceseriesPagerAdapter);
    }
    private class AcceseriesPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * FragList and TitleList are parallel: addFrag appends to both, so index i in one matches
         * index i in the other.
         */
        private final ArrayList<Fragment> FragList=new ArrayList<>();
        private final ArrayList<String> TitleList=new ArrayList<>();
        public AcceseriesPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        public void addFrag(Fragment fragment,String title)
        {
            FragList.add(fragment);
            TitleList.add(title);
        }
        @Override
        public int getCount() {
            // The count is fixed at 1 and does not follow FragList's size, so only the first added
            // fragment is ever shown.
            return 1;
        }
        @Override
        public Fragment getItem(int position) {
            return FragList.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return TitleList.get(position);
        }
    }
}
