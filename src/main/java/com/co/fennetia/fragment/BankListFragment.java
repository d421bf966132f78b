/*
 * Shows a themed header with a back arrow over a list of bank accounts that BankDetailsTask fills
 * in the background; the fragment keeps no state of its own once the view is built.
 */
package com.co.fennetia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.co.fennetia.AsyncTask.BankDetailsTask;
import com.co.fennetia.R;

/**
 * Bank details: the admin's bank accounts that purchase orders are paid into (the same list the
 * purchase order's account spinner offers), loaded by BankDetailsTask. The same for every role.
 */
public class BankListFragment extends Fragment {

    public BankListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_list, container, false);
        // Every screen reassigns this shared static preferences handle before reading the theme;
        // the colour is stored under "Name", and 0 means none was saved, so the fixed default
        // applies (a saved value of exactly 0 falls back too).
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        LinearLayout header = (LinearLayout) view.findViewById(R.id.bndl1);
        header.setBackgroundColor(themeColor);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.bank_list);
        // execute() returns at once, so the list is shown empty first and gets its rows when the
        // task finishes.
        new BankDetailsTask(getActivity(), new ProgressDialog(getActivity()), listView, null, null, null).execute();
        return view;
    }
}
