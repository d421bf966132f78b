/*
 * Builds a GST report screen. When the view is created it checks for a network, then starts
 * ProfileTask and AdminProfileTask to fill two sets of profile text views; with no network it
 * opens ErrorActivity instead. Two image buttons open date pickers that write a from date and a to
 * date into text views. The search button checks both dates, swaps which report sections are
 * visible, and starts GstReportTask with the dates and the list, error view, layouts and total
 * fields it fills. The theme color is read from shared preferences through ChangColorFragment's
 * static field, and the visibility switch sets the shared CommonUtils.x flag; inVisible relies on
 * onCreateView having assigned the static layouts first.
 */
package com.co.fennetia.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.AsyncTask.AdminProfileTask;
import com.co.fennetia.AsyncTask.GstReportTask;
import com.co.fennetia.AsyncTask.ProfileTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.GstReportAdapter;
import com.co.fennetia.utils.CommonUtils;

import java.util.Calendar;

import tr.xip.errorview.ErrorView;

/**
 * Hosts the GST report; nearly all work happens in the listeners that onCreateView sets.
 */
public class GSTFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These layouts are static and public, so they can be reached outside this fragment; each
     * onCreateView call overwrites them, so they always refer to the most recently inflated view.
     */
    public static View layout1;
    public static View layout2;
    public static View layout3;
    public static View layout4;
    public static View layout5;
    public static View layout6;
    public static View layout7;
    public static View layout8;

    int i = -1;
    /**
     * Passed unchanged as the last argument of ProfileTask.
     */
    int y = 1;
    ImageView button;
    ImageView button2;
    ImageView back;
    TextView editText;
    TextView editText2;
    Calendar calendar;
    int themeColor;
    int themeColorLight;
    Button search;
    int year, month, day;
    TextView open_balance, purchese, close_balance, gstNo, panNo, email_id, mobileNo, firmName, aadharNo, address, district, state, pin, a_gstNo, a_panNo, a_email_id, a_mobileNo, a_firmName, a_aadharNo, a_address, sell, sellAmount, cgst, sgst, igst;

    ExpandableListView expandableListView;
    GstReportAdapter gstReportAdapter;
    ErrorView historyError;
    DatePicker datePicker;
    private String mParam1;
    private String mParam2;
    Activity activity;
    ACProgressFlower progressDialog;

    private OnFragmentInteractionListener mListener;

    // Required empty public constructor
    public GSTFragment() {
    }

    /**
     * Stores both strings in the arguments bundle so they survive recreation; onCreate reads them
     * back under the same keys.
     */
    public static GSTFragment newInstance(String param1, String param2) {
        GSTFragment fragment = new GSTFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made with the empty constructor, so the params
        // stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Binds every view, applies the theme color, starts the profile loads and wires the back, date
     * and search listeners; the report itself is only fetched on search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gst, container, false);
        button = (ImageView) view.findViewById(R.id.date);
        button2 = (ImageView) view.findViewById(R.id.date1);
        back = (ImageView) view.findViewById(R.id.back);
        editText = (TextView) view.findViewById(R.id.date_text);
        editText2 = (TextView) view.findViewById(R.id.date_text1);
        calendar = Calendar.getInstance();
        search = (Button) view.findViewById(R.id.search_gst_button);

        layout1 = (View) view.findViewById(R.id.lay_3);
        layout2 = (View) view.findViewById(R.id.lay_4);
        layout3 = (View) view.findViewById(R.id.lay_5);
        layout4 = (View) view.findViewById(R.id.lay_6);
        layout5 = (View) view.findViewById(R.id.lay_7);
        layout6 = (View) view.findViewById(R.id.lay_8);
        layout7 = (View) view.findViewById(R.id.lay_9);
        layout8 = (View) view.findViewById(R.id.lay_10);
        // The sections behind layout3 and layout4 stay hidden until a search calls inVisible.
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
        // Assigns the shared preferences to ChangColorFragment's static field, so code that reads
        // that field later sees this instance.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // A stored 0 counts as no saved color, and both colors are then replaced by the fixed blue
        // pair. Otherwise the light color is the stored int plus 50.
        themeColorLight = themeColor + 50;
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(themeColor);
        // Casting assumes the search button's background is a shape drawable; any other drawable
        // type throws ClassCastException here.
        GradientDrawable bgShape = (GradientDrawable) search.getBackground();
        bgShape.setColor(themeColor);
        open_balance = (TextView) view.findViewById(R.id.open_balance);
        purchese = (TextView) view.findViewById(R.id.purchese);
        close_balance = (TextView) view.findViewById(R.id.close_balance);
        gstNo = (TextView) view.findViewById(R.id.F_gst_number);
        panNo = (TextView) view.findViewById(R.id.F_pan_number);
        email_id = (TextView) view.findViewById(R.id.F_email);
        mobileNo = (TextView) view.findViewById(R.id.F_mobile_gst);
        firmName = (TextView) view.findViewById(R.id.F_firm_name);
        aadharNo = (TextView) view.findViewById(R.id.F_aadhar_gst);
        address = (TextView) view.findViewById(R.id.F_address);
        district = (TextView) view.findViewById(R.id.F_district);
        state = (TextView) view.findViewById(R.id.F_state);
        pin = (TextView) view.findViewById(R.id.F_pin);
        a_gstNo = (TextView) view.findViewById(R.id.gst_number);
        a_panNo = (TextView) view.findViewById(R.id.pan_number);
        a_email_id = (TextView) view.findViewById(R.id.email);
        a_mobileNo = (TextView) view.findViewById(R.id.mobile_gst);
        a_firmName = (TextView) view.findViewById(R.id.firm_name);
        a_aadharNo = (TextView) view.findViewById(R.id.aadhar_gst);
        a_address = (TextView) view.findViewById(R.id.address);
        sell = (TextView) view.findViewById(R.id.total_amount);
        sellAmount = (TextView) view.findViewById(R.id.total_sell_amount);
        cgst = (TextView) view.findViewById(R.id.total_cgst);
        sgst = (TextView) view.findViewById(R.id.total_sgst);
        igst = (TextView) view.findViewById(R.id.total_igst);

        expandableListView = (ExpandableListView) view.findViewById(R.id.list);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view);
        activity = getActivity();
        // Profiles load only with a network. Without one, ErrorActivity is started, but the
        // listeners below are still attached.
        if (isNetworkAvailable()) {
            // progressDialog is passed as it stands in the field; nulls fill the slots this screen
            // has no views for.
            ProfileTask task = new ProfileTask(activity, getActivity(), progressDialog, null, firmName, mobileNo, pin,
                    email_id, address, district, state, null, panNo, aadharNo, gstNo, y);
            task.execute();

            AdminProfileTask adminProfileTask = new AdminProfileTask(activity, getActivity(), a_firmName, a_mobileNo, a_email_id,
                    a_address, a_panNo, a_aadharNo, a_gstNo);
            adminProfileTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the host activity's back handling.
                GSTFragment.super.getActivity().onBackPressed();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The calendar is captured once in onCreateView, so each picker opens on that date
                // rather than on the date chosen before.
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                        // DatePicker months are zero-based, so one is added and values under 10
                        // are padded; the day is not padded. For example, mMonth 2 and mDay 7 give
                        // a date text ending in "-03-7".
                        editText.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1 < 10) ? "0" + (mMonth + 1) : (mMonth + 1))
                                .append("-").append(mDay).toString());
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the first picker, but the result goes to the to-date text.
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                        editText2.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1 < 10) ? "0" + (mMonth + 1) : (mMonth + 1))
                                .append("-").append(mDay).toString());
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from = editText.getText().toString();
                String to = editText2.getText().toString();
                // The from date is checked first, so if both are empty only the "Select date from"
                // alert appears.
                if (from.equalsIgnoreCase("")) {
                    alertDialog("Select date from");
                } else if (to.equalsIgnoreCase("")) {
                    alertDialog("Select date to");
                } else {
                    if (isNetworkAvailable()) {
                        // Sections are switched before the task starts, so the report layouts are
                        // visible while the task fills them.
                        inVisible();
                        // The dates go to GstReportTask exactly as they were written into the text
                        // views; layout6 to layout8 and the total fields are passed so the task
                        // can fill them.
                        GstReportTask task = new GstReportTask(getActivity(), progressDialog, from, to, gstReportAdapter,
                                expandableListView, getActivity(), historyError, open_balance, close_balance, purchese,layout6,layout7,layout8, sell, sellAmount, cgst, sgst, igst);
                        task.execute();
                    } else {
                        startActivity(new Intent(getContext(), ErrorActivity.class));
                    }
                }
            }
        });
        return view;
    }

    /**
     * Hides the two profile sections (layout1, layout2) and shows the report sections layout3 to
     * layout6; layout7 and layout8 are left to GstReportTask.
     */
    public void inVisible() {
        // Sets the shared CommonUtils.x flag to the string "false" before the sections switch.
        CommonUtils.x="false";
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.VISIBLE);
        layout4.setVisibility(View.VISIBLE);
        layout5.setVisibility(View.VISIBLE);
        layout6.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a dialog with the app logo, the fixed "Oops..." title and the given message; it is
     * used for the missing-date checks.
     */
    public void alertDialog(String mess) {
        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        pDialog.setCustomImage(R.drawable.applogo);
        pDialog.setTitleText("Oops...");
        pDialog.setContentText(mess);
        pDialog.show();
    }

    /**
     * Forwards the URI to the host only when a listener is set; otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so the fragment holds no reference to the host after detaching.
        mListener = null;
    }

    /**
     * Returns true whenever the connectivity service reports an active network, whatever state
     * that network is in. It needs an attached activity.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Callback for passing an interaction in this fragment on to its host.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI that onButtonPressed passes on.
         */
        void onFragmentInteraction(Uri uri);
    }

}
