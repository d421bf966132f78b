/*
 * Sets up the money-transfer container. It colours the header with the saved theme colour, puts
 * ImpsLoginFragment into root_frag on first creation only, and exposes the balance bar to its
 * fragments through getBalanceLayout. It also tracks in isVisible whether the screen is in front.
 */
package com.co.fennetia.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.fragment.ImpsLoginFragment;
import com.co.fennetia.model.BeneficiaryHolder;

import java.util.ArrayList;

/**
 * Host of the money-transfer (IMPS) flow: the fragments run in root_frag, starting at
 * ImpsLoginFragment, and read the sender's limits from the balance bar above it. The statics
 * carry the sender and beneficiary state between the fragments and tasks.
 */
public class New_IMPSActivity extends AppCompatActivity {

    /**
     * These statics outlive the activity. Nothing here resets them, so a new visit starts with the
     * previous sender's values until the flow overwrites them.
     */
    public static String userMob = "";
    public static String remitterid = "";
    public static String kycStatus = "";
    public static String kycStatus1 = "";
    /**
     * The same list instances are shared by every fragment and task for the whole process.
     */
    public static ArrayList<BeneficiaryHolder> beneficiaryList = new ArrayList<>();
    public static ArrayList<String> beneficiaryCodeList = new ArrayList<>();
    // True while this screen is in front; the accounts screens read it to pick their container.
    public static boolean isVisible;
    LinearLayout balanceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_imps);
        SharedPreferences colorPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        ChangColorFragment.colorPreferences = colorPreferences;
        int name = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (name == 0) {
            name = Color.parseColor("#0080ff");
        }
        balanceLayout = (LinearLayout) findViewById(R.id.balance_layout);
        LinearLayout header = (LinearLayout) findViewById(R.id.imps_header);
        header.setBackgroundColor(name);
        // After recreation the FragmentManager restores the fragments that were showing; replacing
        // them again would throw the flow back to the login step.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.root_frag, new ImpsLoginFragment(), "Login");
            fragmentTransaction.commit();
        }
    }

    /**
     * Returns the bar looked up in onCreate, so it is null before onCreate has run.
     */
    public LinearLayout getBalanceLayout() {
        return balanceLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume and cleared in onPause, so it is true only while this screen is resumed.
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }
}
