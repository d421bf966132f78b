/*
 * Assigns a slab to a dealer. It starts FundTransferDealerListTask and RetailerSlabListTask to
 * fill the dealer and slab spinners. The selection listeners store the chosen entries, read from
 * those tasks' static arrays, in Dealer and slab. The assign button sends both through
 * MasterSlabAssignTask, unless the dealer spinner is still at position 0 or no network is active.
 * The back icon hands control to the activity's back handling.
 */
package com.co.fennetia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.co.fennetia.AsyncTask.FundTransferDealerListTask;
import com.co.fennetia.AsyncTask.MasterSlabAssignTask;
import com.co.fennetia.AsyncTask.RetailerSlabListTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;

public class MasterRetailerSlabAssignFrag extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    ImageView back;
    Button btnassign;
    Spinner spDealer;
    Spinner spSlab;
    int themeColor;
    int themeColorLight;
    ArrayAdapter<String> dealerid;
    /**
     * Static arrays handed to the list tasks. The listeners below read the tasks' own static
     * arrays, not these.
     */
    public static String[] dealer_id;
    public static String[] retailer_id;
    ProgressDialog progressDialog;
    ArrayAdapter<String> retailerid;
    /**
     * Hold the full selected entry strings, unlike the report fragment, which keeps only the text
     * before ':'.
     */
    String Dealer;
    String slab;
    RetailerSlabListTask slabTask;

    private OnFragmentInteractionListener mListener;

    public MasterRetailerSlabAssignFrag() {
        // Required empty public constructor
    }

    public static MasterRetailerSlabAssignFrag newInstance(String param1, String param2) {
        MasterRetailerSlabAssignFrag fragment = new MasterRetailerSlabAssignFrag();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_master_retailer_slab_assign, container, false);
        spDealer = (Spinner) view.findViewById(R.id.spDealer);
        spSlab = (Spinner) view.findViewById(R.id.sp_slabList);
        progressDialog = new ProgressDialog(getActivity());
        btnassign = (Button) view.findViewById(R.id.btnAssignSlab);
        back = (ImageView) view.findViewById(R.id.back);
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // A stored value of 0 means no saved theme, so the fixed blues below replace both colours.
        themeColorLight = themeColor + 50;

        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(themeColor);
        // The assign button's background must be a GradientDrawable, or this cast throws.
        GradientDrawable bgShape = (GradientDrawable) btnassign.getBackground();
        bgShape.setColor(themeColor);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls getActivity() on this fragment and passes control to the activity's back
                // handling.
                MasterRetailerSlabAssignFrag.super.getActivity().onBackPressed();

            }
        });

        // Both lists load with one shared progressDialog. Without a network neither list is
        // filled, and ErrorActivity opens.
        if (isNetworkAvailable()) {
            FundTransferDealerListTask dealerListTask = new FundTransferDealerListTask(getActivity(), progressDialog, dealer_id, dealerid, spDealer);
            dealerListTask.execute();

            slabTask = new RetailerSlabListTask(getActivity(), progressDialog, retailer_id, retailerid, spSlab);
            slabTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

        spDealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position-based lookup into FundTransferDealerListTask.dealer_id, so that array
                // must match the spinner entries. Android also reports the initial selection, so
                // Dealer is set once the list is shown.
                Dealer = FundTransferDealerListTask.dealer_id[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spSlab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same position rule for RetailerSlabListTask.retailer_id and the slab spinner.
                slab = RetailerSlabListTask.retailer_id[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnassign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    // Position 0 counts as no dealer and only shows a toast. slab is not checked;
                    // if the slab spinner has never reported a selection, slab is still null when
                    // the task is built.
                    if (spDealer.getSelectedItemPosition() == 0) {
                        Toast.makeText(getActivity(), "Please Selecet Dealer.", Toast.LENGTH_SHORT).show();
                    } else {
                        MasterSlabAssignTask masterSlabAssignTask = new MasterSlabAssignTask(getActivity(), slab, Dealer, progressDialog);
                        masterSlabAssignTask.execute();
                    }
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });


        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * True whenever an active network exists. getActiveNetworkInfo returns null when there is no
     * default network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
