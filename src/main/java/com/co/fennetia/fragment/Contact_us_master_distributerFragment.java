/*
 * Shows all seven admin detail rows, including PAN and Aadhaar, under a themed header with a back
 * arrow; AdminProfileTask fills the rows in the background after the view is built.
 */
package com.co.fennetia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.co.fennetia.AsyncTask.AdminProfileTask;
import com.co.fennetia.R;

/**
 * Contact-us page of the master: the admin's firm, mobile, e-mail, address, PAN, Aadhaar and GST,
 * as AdminProfileTask loads them.
 */
public class Contact_us_master_distributerFragment extends Fragment {
    /**
     * Rebound on every onCreateView, so they always point at the latest inflated layout.
     */
    TextView firmName, mobile, email, address, pan, aadhar, gst;
    ImageView back;
    int themeColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us_master_distributer, container, false);
        firmName = (TextView) view.findViewById(R.id.contact_firm_name);
        mobile = (TextView) view.findViewById(R.id.contact_mobile);
        email = (TextView) view.findViewById(R.id.contact_email);
        address = (TextView) view.findViewById(R.id.contact_address);
        pan = (TextView) view.findViewById(R.id.contact_pan);
        aadhar = (TextView) view.findViewById(R.id.contact_aadhar);
        gst = (TextView) view.findViewById(R.id.contact_gst);
        back = (ImageView) view.findViewById(R.id.back);

        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // themeColor is a field but read only here; 0 from key "Name" means no saved colour, so
        // the default applies.
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(themeColor);

        // Started before the back listener is attached; the order does not matter because execute
        // only schedules the load and returns.
        new AdminProfileTask(getActivity(), getActivity(), firmName, mobile, email, address, pan, aadhar, gst).execute();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back through the activity, as if the system back key were pressed.
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}
