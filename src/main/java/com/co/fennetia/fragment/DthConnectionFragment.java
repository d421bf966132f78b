/*
 * Shows a DTH connection offer screen with three package tiers (SD, HD and HD plus) and six rows
 * of fixed prices. Tapping a tier icon writes "0", "1" or "2" into the shared static
 * CommonUtils.po, moves the highlight to that icon and rewrites all twelve price labels. Each
 * enquiry button turns the current po value into a rate code and opens DthEnquiryDialogFragment
 * with its row position, that code and the row's offer price as read from the screen at that
 * moment. The plan button opens ViewDthPlanFragment as a child dialog, and a DthConnectionViewTask
 * is started each time the view is built.
 */
package com.co.fennetia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.co.fennetia.AsyncTask.DthConnectionViewTask;
import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;

public class DthConnectionFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate, so both must stay identical.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments bundle in onCreate; they stay null when the fragment was built
     * with the plain constructor.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Target of onButtonPressed; onDetach sets it to null so the fragment keeps no reference to
     * its host after detaching.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Tier selector icons; after any tier click exactly one of them carries the #0066B8 highlight
     * and a white drawable.
     */
    ImageView sd, hd, hd_plus;
    /**
     * price1 to price6 are the struck-through list prices and price11 to price16 the offer prices,
     * paired row by row (price1 with price11 and so on); enquiry n sends the offer price of row n.
     */
    TextView enquiry, enquiry1, enquiry2, enquiry3, enquiry4, enquiry5, price1, price2, price3, price4,
            price5, price6, price11, price12, price13, price14, price15, price16, plan, plan1, plan3, plan4, plan5, plan6;

    /**
     * Code sent as "TabPo"; 0 before the first enquiry click, and it keeps its previous value if
     * po holds anything other than "0", "1" or "2".
     */
    int rate = 0;
    ProgressDialog progressDialog;
    Context context;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    public DthConnectionFragment() {

    }

    /**
     * Packing the strings into the arguments bundle, rather than setting fields, lets them survive
     * the fragment being recreated by the system.
     */
    public static DthConnectionFragment newInstance(String param1, String param2) {
        DthConnectionFragment fragment = new DthConnectionFragment();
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
        View view = inflater.inflate(R.layout.fragment_dth_connection, container, false);

        // Stores the preferences object in ChangColorFragment's static field, so code that reads
        // that field afterwards sees this instance.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // The theme colour is an int stored under "Name"; getInt returns 0 when the key is absent.
        int themeColor= ChangColorFragment.colorPreferences.getInt("Name",0);


        // Example: nothing saved gives 0 and so the fallback blue; a saved 0xFFFF0000 is used as
        // is. A saved colour whose int value is exactly 0 cannot be told apart from no saved
        // colour.
        int c = 0;
        if (themeColor==0) {
            // no saved theme colour: fall back to the default blue
            c = Color.parseColor("#0080ff");
        } else {
            c = themeColor;
        }



        progressDialog = new ProgressDialog(getActivity());

        context = getActivity();

        sd = (ImageView) view.findViewById(R.id.sd);
        hd = (ImageView) view.findViewById(R.id.hd);
        hd_plus = (ImageView) view.findViewById(R.id.hd_plus);

        enquiry = (TextView) view.findViewById(R.id.enquiry);
        enquiry.setBackgroundColor(c);
        enquiry1 = (TextView) view.findViewById(R.id.enquiry1);
        enquiry1.setBackgroundColor(c);
        // The view ids skip enquiry2, so from here on each field's number is one lower than its
        // id: enquiry2 is bound to enquiry3, up to enquiry5 bound to enquiry6.
        enquiry2 = (TextView) view.findViewById(R.id.enquiry3);
        enquiry2.setBackgroundColor(c);
        enquiry3 = (TextView) view.findViewById(R.id.enquiry4);
        enquiry3.setBackgroundColor(c);
        enquiry4 = (TextView) view.findViewById(R.id.enquiry5);
        enquiry4.setBackgroundColor(c);
        enquiry5 = (TextView) view.findViewById(R.id.enquiry6);
        enquiry5.setBackgroundColor(c);

        // Starts in the SD state that the sd click handler also sets, so an enquiry made before
        // any tier is tapped sends rate code 9. Only sd is restyled here; hd and hd_plus keep
        // their layout backgrounds.
        CommonUtils.po = "0";
        sd.setBackgroundColor(Color.parseColor("#0066B8"));
        sd.setImageResource(R.drawable.sd_white);
        // List prices sit at the odd ids and offer prices at the even ids, so price_1 pairs with
        // price_2, price_3 with price_4, and so on.
        price1 = (TextView) view.findViewById(R.id.price_1);
        price2 = (TextView) view.findViewById(R.id.price_3);
        price3 = (TextView) view.findViewById(R.id.price_5);
        price4 = (TextView) view.findViewById(R.id.price_7);
        price5 = (TextView) view.findViewById(R.id.price_9);
        price6 = (TextView) view.findViewById(R.id.price_11);

        price11 = (TextView) view.findViewById(R.id.price_2);
        price11.setTextColor(c);
        price12 = (TextView) view.findViewById(R.id.price_4);
        price12.setTextColor(c);
        price13 = (TextView) view.findViewById(R.id.price_6);
        price13.setTextColor(c);
        price14 = (TextView) view.findViewById(R.id.price_8);
        price14.setTextColor(c);
        price15 = (TextView) view.findViewById(R.id.price_10);
        price15.setTextColor(c);
        price16 = (TextView) view.findViewById(R.id.price_12);
        price16.setTextColor(c);

        // OR-ing in the strike-through flag keeps any paint flags the layout already set.
        price1.setPaintFlags(price1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price2.setPaintFlags(price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price3.setPaintFlags(price3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price4.setPaintFlags(price4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price5.setPaintFlags(price5.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price6.setPaintFlags(price6.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // These initial values must match the SD branch of the sd click handler, or the screen
        // would show different prices before and after tapping SD.
        price1.setText("100.00");
        price2.setText("200.00");
        price3.setText("140.00");
        price4.setText("1500.00");
        price5.setText("150.00");
        price6.setText("300.00");
        price11.setText("50.00");
        price12.setText("100.00");
        price13.setText("100.00");
        price14.setText("1000.00");
        price15.setText("100.00");
        price16.setText("200.00");

        plan = (TextView) view.findViewById(R.id.plan);
        plan.setBackgroundColor(c);
        plan1 = (TextView) view.findViewById(R.id.plan1);
        plan1.setBackgroundColor(c);
        plan3 = (TextView) view.findViewById(R.id.plan3);
        plan3.setBackgroundColor(c);
        plan4 = (TextView) view.findViewById(R.id.plan4);
        plan4.setBackgroundColor(c);
        plan5 = (TextView) view.findViewById(R.id.plan5);
        plan5.setBackgroundColor(c);
        plan6 = (TextView) view.findViewById(R.id.plan6);
        plan6.setBackgroundColor(c);


        // Runs once per onCreateView, independently of the tier state, and gets the activity
        // rather than this fragment.
        DthConnectionViewTask dthConnectionViewTask = new DthConnectionViewTask(getActivity());
        dthConnectionViewTask.execute();

        // Selecting a tier always sets po, the three icon styles and all twelve prices together,
        // so the enquiry buttons read a tier and prices that agree.
        sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtils.po = "0";

                // The selected icon gets #0066B8 and a white drawable; the other two get #EFEBE9
                // and their plain drawables.
                sd.setBackgroundColor(Color.parseColor("#0066B8"));
                hd.setBackgroundColor(Color.parseColor("#EFEBE9"));
                hd_plus.setBackgroundColor(Color.parseColor("#EFEBE9"));
                sd.setImageResource(R.drawable.sd_white);
                hd.setImageResource(R.drawable.hd);
                hd_plus.setImageResource(R.drawable.sd_plus);

                price1.setText("100.00");
                price2.setText("200.00");
                price3.setText("140.00");
                price4.setText("1500.00");
                price5.setText("150.00");
                price6.setText("300.00");
                price11.setText("50.00");
                price12.setText("100.00");
                price13.setText("100.00");
                price14.setText("1000.00");
                price15.setText("100.00");
                price16.setText("200.00");


            }
        });

        // Same steps as the SD handler with po "1" and the HD price set.
        hd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtils.po = "1";

                sd.setBackgroundColor(Color.parseColor("#EFEBE9"));
                hd.setBackgroundColor(Color.parseColor("#0066B8"));
                hd_plus.setBackgroundColor(Color.parseColor("#EFEBE9"));
                sd.setImageResource(R.drawable.sd);
                hd.setImageResource(R.drawable.hd_white);
                hd_plus.setImageResource(R.drawable.sd_plus);


                price1.setText("10.00");
                price2.setText("20.00");
                price3.setText("40.00");
                price4.setText("50.00");
                price5.setText("30.00");
                price6.setText("10.00");
                price11.setText("5.00");
                price12.setText("10.00");
                price13.setText("20.00");
                price14.setText("15.00");
                price15.setText("15.00");
                price16.setText("5.00");

            }
        });

        // Same steps as the SD handler with po "2" and the HD plus price set.
        hd_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtils.po = "2";

                sd.setBackgroundColor(Color.parseColor("#EFEBE9"));
                hd.setBackgroundColor(Color.parseColor("#EFEBE9"));
                hd_plus.setBackgroundColor(Color.parseColor("#0066B8"));
                sd.setImageResource(R.drawable.sd);
                hd.setImageResource(R.drawable.hd);
                hd_plus.setImageResource(R.drawable.hd_plus_white);


                price1.setText("1000.00");
                price2.setText("5000.00");
                price3.setText("500.00");
                price4.setText("2500.00");
                price5.setText("2300.00");
                price6.setText("1500.00");
                price11.setText("500.00");
                price12.setText("2500.00");
                price13.setText("250.00");
                price14.setText("1550.00");
                price15.setText("1150.00");
                price16.setText("750.00");

            }
        });


        // Maps the tier to a rate code: "0" gives 9, "1" gives 8 and "2" gives 7. Example: after
        // tapping HD, po is "1", so this button sends Position 0, TabPo 8 and Price "5.00".
        enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtils.po.equalsIgnoreCase("0")) {
                    rate = 9;
                } else if (CommonUtils.po.equalsIgnoreCase("1")) {
                    rate = 8;
                } else if (CommonUtils.po.equalsIgnoreCase("2")) {
                    rate = 7;
                }

                int position = 0;
                // The price is read from the label at click time, so it is the offer price of
                // whichever tier is currently selected.
                String price = price11.getText().toString();


                // The child fragment manager ties the dialog to this fragment's lifecycle; all six
                // enquiry buttons use the same "dialog" tag.
                FragmentManager fragmentManager = getChildFragmentManager();
                DthEnquiryDialogFragment dthEnquiryDialogFragment = new DthEnquiryDialogFragment();
                Bundle args = new Bundle();
                args.putInt("Position", position);
                args.putInt("TabPo", rate);
                args.putString("Price", price);
                dthEnquiryDialogFragment.setArguments(args);
                dthEnquiryDialogFragment.show(fragmentManager, "dialog");

            }
        });

        // Same as the first enquiry button, but for row 1 with the offer price from price12.
        enquiry1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtils.po.equalsIgnoreCase("0")) {
                    rate = 9;
                } else if (CommonUtils.po.equalsIgnoreCase("1")) {
                    rate = 8;
                } else if (CommonUtils.po.equalsIgnoreCase("2")) {
                    rate = 7;
                }
                int position = 1;
                String price = price12.getText().toString();


                FragmentManager fragmentManager = getChildFragmentManager();
                DthEnquiryDialogFragment dthEnquiryDialogFragment = new DthEnquiryDialogFragment();
                Bundle args = new Bundle();
                args.putInt("Position", position);
                args.putInt("TabPo", rate);
                args.putString("Price", price);
                dthEnquiryDialogFragment.setArguments(args);
                dthEnquiryDialogFragment.show(fragmentManager, "dialog");

            }
        });

        // Row 2, using price13; the field is bound to the enquiry3 view id.
        enquiry2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtils.po.equalsIgnoreCase("0")) {
                    rate = 9;
                } else if (CommonUtils.po.equalsIgnoreCase("1")) {
                    rate = 8;
                } else if (CommonUtils.po.equalsIgnoreCase("2")) {
                    rate = 7;
                }

                int position = 2;
                String price = price13.getText().toString();


                FragmentManager fragmentManager = getChildFragmentManager();
                DthEnquiryDialogFragment dthEnquiryDialogFragment = new DthEnquiryDialogFragment();
                Bundle args = new Bundle();
                args.putInt("Position", position);
                args.putInt("TabPo", rate);
                args.putString("Price", price);
                dthEnquiryDialogFragment.setArguments(args);
                dthEnquiryDialogFragment.show(fragmentManager, "dialog");

            }
        });

        // Row 3, using price14; with po "2" it sends TabPo 7 and Price "1550.00".
        enquiry3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtils.po.equalsIgnoreCase("0")) {
                    rate = 9;
                } else if (CommonUtils.po.equalsIgnoreCase("1")) {
                    rate = 8;
                } else if (CommonUtils.po.equalsIgnoreCase("2")) {
                    rate = 7;
                }


                int position = 3;
                String price = price14.getText().toString();


                FragmentManager fragmentManager = getChildFragmentManager();
                DthEnquiryDialogFragment dthEnquiryDialogFragment = new DthEnquiryDialogFragment();
                Bundle args = new Bundle();
                args.putInt("Position", position);
                args.putInt("TabPo", rate);
                args.putString("Price", price);
                dthEnquiryDialogFragment.setArguments(args);
                dthEnquiryDialogFragment.show(fragmentManager, "dialog");

            }
        });

        // Row 4, using price15.
        enquiry4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtils.po.equalsIgnoreCase("0")) {
                    rate = 9;
                } else if (CommonUtils.po.equalsIgnoreCase("1")) {
                    rate = 8;
                } else if (CommonUtils.po.equalsIgnoreCase("2")) {
                    rate = 7;
                }


                int position = 4;
                String price = price15.getText().toString();


                FragmentManager fragmentManager = getChildFragmentManager();
                DthEnquiryDialogFragment dthEnquiryDialogFragment = new DthEnquiryDialogFragment();
                Bundle args = new Bundle();
                args.putInt("Position", position);
                args.putInt("TabPo", rate);
                args.putString("Price", price);
                dthEnquiryDialogFragment.setArguments(args);
                dthEnquiryDialogFragment.show(fragmentManager, "dialog");

            }
        });

        // Row 5, the last offer row, using price16.
        enquiry5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtils.po.equalsIgnoreCase("0")) {
                    rate = 9;
                } else if (CommonUtils.po.equalsIgnoreCase("1")) {
                    rate = 8;
                } else if (CommonUtils.po.equalsIgnoreCase("2")) {
                    rate = 7;
                }


                int position = 5;
                String price = price16.getText().toString();


                FragmentManager fragmentManager = getChildFragmentManager();
                DthEnquiryDialogFragment dthEnquiryDialogFragment = new DthEnquiryDialogFragment();
                Bundle args = new Bundle();
                args.putInt("Position", position);
                args.putInt("TabPo", rate);
                args.putString("Price", price);
                dthEnquiryDialogFragment.setArguments(args);
                dthEnquiryDialogFragment.show(fragmentManager, "dialog");

            }
        });

        // Only this plan view opens the plan dialog; plan1 to plan6 are given the theme colour but
        // no click listener. The dialog gets no arguments.
        plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager = getChildFragmentManager();
                ViewDthPlanFragment dthEnquiryDialog = new ViewDthPlanFragment();
                dthEnquiryDialog.show(fragmentManager, "Dth");

            }
        });


        return view;
    }

    /**
     * Does nothing while no listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    /**
     * Clearing the listener after super.onDetach means a later onButtonPressed call becomes a
     * no-op.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Returns true whenever the system reports an active network, without checking whether it is
     * connected. It calls getActivity(), so it needs the fragment to be attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Callback through which onButtonPressed passes a Uri to whoever is set as mListener.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
