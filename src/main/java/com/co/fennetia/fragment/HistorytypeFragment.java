/*
 * Inflates the fragment_historytype layout in onCreateView, keeps its root in the view field and
 * returns it, with five history type labels held in a field.
 */
package com.co.fennetia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.co.fennetia.R;

public class HistorytypeFragment extends Fragment {
    View view;
    String[] historyType = { "Recharge&Bill", "DMT","PSA", "AEPS", "MPOSS"};

    public HistorytypeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_historytype, container, false);




        return view;
    }

}
