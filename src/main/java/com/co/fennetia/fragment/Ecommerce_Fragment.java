/*
 * Inflates the fragment_ecommerce_ layout as this screen's view and holds in fields the category
 * names, item names and item drawables for an e-commerce listing. It implements
 * View.OnClickListener so it can handle clicks by view id. EcommerceRootFragment places it in its
 * R.id.ecomm_root container.
 */
package com.co.fennetia.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.co.fennetia.R;
import com.co.fennetia.adapter.E_Commerce_Adapter;

public class Ecommerce_Fragment extends Fragment implements View.OnClickListener {

    View view;
    GridView gridView, gridView1, gridView2, gridView3;
    private OnFragmentInteractionListener mListener;
    Animation slide_in_right, slide_out_left;
    ViewFlipper viewFlipper;
    E_Commerce_Adapter e_commerce_adapter;
    LinearLayout linearLayout;
    FrameLayout frameLayout;
   /**
    * Item names matched by index with e_commerce_imageid, four each: for example, index 3 "Coffee
    * Mugs" pairs with cofeemugs.
    */
   String [] e_commerce_string= { "Cups","Tableware & Cutlery" ,"Soap & Detergent","Coffee Mugs"};
    int[] e_commerce_imageid={ R.drawable.cups,
            R.drawable.tablewear,
            R.drawable.soap,
            R.drawable.cofeemugs
    };
    /**
     * Four category headings kept apart from the item arrays.
     */
    String [] E_commerce_category={"Household essential" ,"Mobiles","Trending Now","Cloths"};

    /**
     * Android needs this public no-argument constructor to re-create the fragment.
     */
    public Ecommerce_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept in the view field and returned unchanged.
        view = inflater.inflate(R.layout.fragment_ecommerce_, container, false);
        return view;
    }


    /**
     * Drops the listener reference when the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Handles a click by switching on the clicked view's id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {

        }


    }

    /**
     * Contract a host may implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
