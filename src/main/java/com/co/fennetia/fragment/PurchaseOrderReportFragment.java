/*
 * Displays a purchase order report for a date range in an expandable list, loaded by
 * PurchaseOrderReportTask. onCreateView builds the screen, tints it with the saved theme color,
 * fills the range with today and tomorrow, and starts a first load at once, or opens ErrorActivity
 * when no network is reported. onClick then lets the user pick each end of the range in a
 * DatePickerDialog and reruns the same task with the edited text when the search button is
 * pressed. The calendar field set in onCreateView is the starting point for both pickers, so
 * onCreateView must run before any click.
 */
package com.co.fennetia.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.AsyncTask.PurchaseOrderReportTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.PurchaseOrderReportAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

public class PurchaseOrderReportFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ExpandableListView listView;
    ImageView back;
    PurchaseOrderReportAdapter adapter1;
    ErrorView historyError;
    ProgressDialog progressDialog;
    TextInputLayout date_from_layout, date_to_layout;
    EditText edt_date_from, edt_date_to;
    Button btn_search;
    public static TextView txt_date_to,txt_date_from;
    /**
     * Starting date for both date pickers; onCreateView sets it to now and, when a network is
     * present, moves it back seven days.
     */
    Calendar calendar;
    /**
     * Range bounds as yyyy-MM-dd text; they are read from the edit fields again on each search.
     */
    String date_From,date_to;
    ImageView img_date_from,img_date_to;
    int day ;
    int month ;
    int year ;
    String op_status;

    private String mParam1;
    private String mParam2;
    int themeColor,themeColorLight;

    private OnFragmentInteractionListener mListener;
    public static PurchaseOrderReportFragment newInstance(String param1, String param2) {
        PurchaseOrderReportFragment fragment = new PurchaseOrderReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public PurchaseOrderReportFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * Held between calls, so a failed lookup in isNetworkAvailable reuses the previous result, or
     * null before any success.
     */
    NetworkInfo networkInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_purchase_order_report, container, false);
        back = (ImageView) view.findViewById(R.id.back);
        calendar = Calendar.getInstance();
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.pur_order);
        // Assigns the shared static preferences handle on ChangColorFragment, so other code
        // reading that field sees this same "MyPrefs" store.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        // A stored value of 0 means no color was saved and selects the default pair below.
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // Adds 50 to the packed ARGB integer, which raises the blue byte and carries into green
        // when blue is above 205.
        themeColorLight  = themeColor+50;
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight  = Color.parseColor("#00bfff");
        }
        linearLayout.setBackgroundColor(themeColor);

        listView = (ExpandableListView) view.findViewById(R.id.purchaseOrder_report_list);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view1);
        progressDialog = new ProgressDialog(getActivity());
        date_from_layout = (TextInputLayout) view.findViewById(R.id.date_from);
        date_to_layout = (TextInputLayout) view.findViewById(R.id.date_to);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        btn_search = (Button) view.findViewById(R.id.search_button);
        // The cast requires the button's background drawable to be a GradientDrawable, or a
        // ClassCastException is thrown here.
        GradientDrawable bgShape = (GradientDrawable)btn_search.getBackground();
        bgShape.setColor(themeColor);
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is " + dateFormat.format(c.getTime()));
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE, 1);  // number of days to add
        // The default range runs from today to tomorrow, both formatted as yyyy-MM-dd before they
        // fill the edit fields.
        date_to = dateFormat.format(c1.getTime());
        date_From = dateFormat.format(c.getTime());
        c.add(Calendar.DATE, -1);
        System.out.println("Yesterday's date was " + dateFormat.format(c.getTime()));
        mDay+=1;
        edt_date_from.setText(date_From);
        edt_date_to.setText(date_to);
        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        if (isNetworkAvailable()) {

            // moves the date picker's starting date one week back
            calendar.add(Calendar.DAY_OF_YEAR, -7);

            // adapter1 is passed as a field value, so the task receives whatever reference the
            // field holds at this moment.
            PurchaseOrderReportTask purchaseOrderReportTask = new PurchaseOrderReportTask(getActivity(),
                    date_From, date_to, adapter1, listView, getActivity(), historyError, progressDialog);
            purchaseOrderReportTask.execute();
        }
        else {
            // With no active network the report is not loaded and ErrorActivity is shown instead.
            Intent it = new Intent(getContext(), ErrorActivity.class);
            startActivity(it);
        }
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Delegates to the host activity's back handling, which normally pops or closes
                // this screen.
                getActivity().onBackPressed();
            }
        });
        return view;

    }


    /**
     * Forwards a Uri to the host listener only when one is attached; onDetach clears it, so calls
     * after detach do nothing.
     */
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

    @Override
    public void onClick(View view) {
        // Both date fields and the search button share this fragment as their click listener, so
        // the view id chooses the branch.
        switch (view.getId()) {
            case R.id.edt_date_from:
                // The picker opens at the calendar field's date, not at the text already in the
                // field, so earlier picks do not move its start.
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
                        // Builds yyyy-MM-dd by hand because the picker month is zero-based: month
                        // index 2 and day 5 give -03-05, while index 10 gives -11 with no padding.
                        edt_date_from.setText(mYear + "-" + (mMonth < 9 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay <= 9 ? "0" + mDay : mDay));

                    }
                }, year, month, day);
                datePickerDialog.show();
                break;

            case R.id.edt_date_to:
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
                        // Same zero-padded yyyy-MM-dd formatting as the from field, so both bounds
                        // reach the task in one format.
                        edt_date_to.setText(mYear + "-" + (mMonth < 9 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay <= 9 ? "0" + mDay : mDay));

                    }
                }, year, month, day);
                datePickerDialog1.show();
                break;


            case R.id.search_button:
                // Reads the fields at search time, so manual edits and picker choices are both
                // used as they stand.
                date_From = edt_date_from.getText().toString();
                date_to = edt_date_to.getText().toString();
                // An empty from date stops the search with a warning, and the to date is checked
                // only after this passes.
                if (date_From.equalsIgnoreCase(""))
                {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Select Date From")
                            .setTitleText("Select Date")
                            .show();
                    return;
                }
                if (date_to.equalsIgnoreCase(""))
                {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setContentText("Select Date To")
                            .setTitleText("Select Date")
                            .show();
                    return;
                }
                // Network is checked again on each search because it may have changed since the
                // first load.
                if (isNetworkAvailable()) {
                    PurchaseOrderReportTask purchaseOrderReportTask = new PurchaseOrderReportTask(getActivity(),
                            date_From, date_to, adapter1, listView, getActivity(), historyError, progressDialog);
                    purchaseOrderReportTask.execute();
                }
                else {
                        Intent it = new Intent(getContext(), ErrorActivity.class);
                        startActivity(it);
                    }
                break;

            default:
                break;
        }
    }
    private boolean isNetworkAvailable() {
        try {
            // Any exception from the service lookup is swallowed, so the result depends only on
            // what networkInfo holds afterwards.
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }catch (Exception e){

        }
        // Reports a network whenever some active network info exists, without checking whether it
        // is connected.
        return networkInfo != null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {

        /**
         * Called by onButtonPressed with the Uri it receives, when a listener is set.
         */
        void onFragmentInteraction(Uri uri);
    }

}
