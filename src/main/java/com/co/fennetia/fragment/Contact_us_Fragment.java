/*
 * Themes the header, hides the PAN and Aadhaar rows and hands all seven text views to
 * AdminProfileTask, which loads the admin's details in the background and writes them into the
 * views.
 */
package com.co.fennetia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.co.fennetia.AsyncTask.AdminProfileTask;
import com.co.fennetia.R;

/**
 * Contact us: the company's (admin's) firm name, mobile, e-mail, address and GST number, as
 * AdminProfileTask loads them.
 */
public class Contact_us_Fragment extends Fragment {

    public Contact_us_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // Key "Name" holds the saved theme colour; 0 means none, so the default is used.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        LinearLayout header = (LinearLayout) view.findViewById(R.id.bndl1);
        header.setBackgroundColor(themeColor);
        TextView firmName = (TextView) view.findViewById(R.id.contact_firm_name);
        TextView mobile = (TextView) view.findViewById(R.id.contact_mobile);
        TextView email = (TextView) view.findViewById(R.id.contact_email);
        TextView address = (TextView) view.findViewById(R.id.contact_address);
        TextView gst = (TextView) view.findViewById(R.id.contact_gst);
        // The task also fills PAN and Aadhaar, which a contact page does not show.
        TextView pan = (TextView) view.findViewById(R.id.contact_pan);
        TextView aadhar = (TextView) view.findViewById(R.id.contact_aadhar);
        // GONE rather than INVISIBLE, so the hidden rows take no space; the views are still passed
        // below, so whatever the task writes there stays hidden.
        pan.setVisibility(View.GONE);
        aadhar.setVisibility(View.GONE);
        // The task runs asynchronously, so the rows are empty until it finishes; the fragment
        // keeps no references to them.
        new AdminProfileTask(getActivity(), getActivity(), firmName, mobile, email, address, pan, aadhar, gst).execute();
        return view;
    }
}
