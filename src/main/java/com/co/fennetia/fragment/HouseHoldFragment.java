package com.co.fennetia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.co.fennetia.R;
import com.co.fennetia.adapter.E_Commerce_Adapter;

/**
 * Household essentials: a fixed grid of household products, like the other sample shop pages
 * (no cart backend).
 */
public class HouseHoldFragment extends Fragment {

    /** Names and images are index-paired; the category array sets the item count. */
    String[] houseHoldString = {"Cups", "Tableware & Cutlery", "Soap & Detergent", "Coffee Mugs"};
    int[] houseHoldImageid = {R.drawable.cups, R.drawable.tablewear, R.drawable.soap, R.drawable.cofeemugs};
    /**
     * All three arrays need the same length, four entries now. Adding a product means adding to
     * each array at the same index.
     */
    String[] houseHoldCategory = {"Household essential", "Household essential", "Household essential", "Household essential"};

    public HouseHoldFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_hold, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.household_grid);
        // The grid gets no click listener here, so tapping an item does nothing on this screen.
        gridView.setAdapter(new E_Commerce_Adapter(getActivity(), houseHoldString, houseHoldImageid, houseHoldCategory));
        return view;
    }
}
