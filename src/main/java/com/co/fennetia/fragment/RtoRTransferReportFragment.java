/*
 * Shows the RtoR transfer report, filtered by retailer id and a from/to date range, in an
 * expandable list. On creation it colours the header and search button from the saved theme
 * colour. It fills both date fields with today and tomorrow as yyyy-MM-dd and starts an
 * RtoRreportTask at once. That task receives the list view, progress dialog and error view and
 * fills them. Tapping a date field opens a picker that writes the chosen date back in the same
 * format. Search reads the retailer id and both fields, checks that they are non-empty and that a
 * network exists, then reruns the task or opens ErrorActivity.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.AsyncTask.RtoRreportTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.RtoRFundTransferReportAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

public class RtoRTransferReportFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Context context;
    int themeColor,themeColorLight;
    Spinner spDays;
    TextView txt_date_from, txt_date_to;
    ImageView img_date_from, img_date_to, back;
    EditText edt_date_from, edt_date_to;
    Calendar calendar;
    RtoRFundTransferReportAdapter adapter;
    ProgressDialog progressDialog;
    ExpandableListView listView;
    ArrayAdapter<String> adapter_days;
    EditText retailerID;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    /**
     * Assigned from the retailer field at the start of every onClick. The load started in
     * onCreateView runs before any click, so it passes null.
     */
    String currentRetailer;
    /**
     * Overwritten with today's year, month and day just before each date picker opens, and used as
     * the picker's starting date.
     */
    int month;
    int year;
    int day;
    String from;
    Button btn_search;
    TextInputLayout date_from_layout, date_to_layout;
    /**
     * yyyy-MM-dd strings set to today and tomorrow in onCreateView, then replaced by the fields'
     * text when search is pressed.
     */
    String date_From;
    String date_to;
    String daycode, op_status, to, re;
    ErrorView historyError;
    TextInputLayout tilretailer;

    public RtoRTransferReportFragment() {
        // Required empty public constructor
    }

    public static RtoRTransferReportFragment newInstance(String param1, String param2) {
        RtoRTransferReportFragment fragment = new RtoRTransferReportFragment();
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rto_rtransfer_report, container, false);
        calendar = Calendar.getInstance();
        spDays = (Spinner) view.findViewById(R.id.spDays);
        listView = (ExpandableListView) view.findViewById(R.id.listFundReceive);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view4);
        progressDialog = new ProgressDialog(getActivity());

        retailerID = (EditText) view.findViewById(R.id.edt_Retailer);
        retailerID.setHint("Retailer id");
        txt_date_from = (TextView) view.findViewById(R.id.date_text);
        txt_date_to = (TextView) view.findViewById(R.id.date_text1);

        img_date_from = (ImageView) view.findViewById(R.id.date);
        img_date_to = (ImageView) view.findViewById(R.id.date1);

        date_from_layout = (TextInputLayout) view.findViewById(R.id.date_from);
        date_to_layout = (TextInputLayout) view.findViewById(R.id.date_to);

        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);

        btn_search = (Button) view.findViewById(R.id.search_button);
        back = (ImageView) view.findViewById(R.id.back);

        // Sets a static field on ChangColorFragment, so the preferences object is shared with that
        // class and replaced each time this view is built.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
         themeColor=ChangColorFragment.colorPreferences.getInt("Name", 0);
        // Adds 50 to the packed colour int, which mostly changes the low blue byte and can carry
        // into green. It is computed before the fallback below replaces it.
        themeColorLight=themeColor+50;
        // getInt returns 0 when the key is missing, so 0 marks "no saved colour". A stored colour
        // equal to 0 also falls back to the fixed colours.
        if (themeColor==0) {
            themeColor=Color.parseColor("#0080ff");
            themeColorLight=Color.parseColor("#00bfff");
        }
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(themeColor);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RtoRTransferReportFragment.super.getActivity().onBackPressed();
            }
        });

        btn_search = (Button) view.findViewById(R.id.search_button);
        // The cast requires the button's background to be a GradientDrawable; any other background
        // throws ClassCastException here.
        GradientDrawable bgShape = (GradientDrawable)btn_search.getBackground();
        bgShape.setColor(themeColor);

        /* Default date range: today to tomorrow */
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
       int month = c.get(Calendar.MONTH);
       int date = c.get(Calendar.DATE);

        int Halfdate = c.get(Calendar.DATE);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is " + df.format(c.getTime()));

        // A separate calendar one day ahead gives the default end date. On a month's last day, add
        // rolls it to the next month's first day.
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE, 1);
        date_to=df.format(c1.getTime());
        date_From = df.format(c.getTime());

        // c moves back a day only after date_From was formatted from it, so this step changes only
        // the log line.
        c.add(Calendar.DATE, -1);
        System.out.println("Yesterday's date was " + df.format(c.getTime()));

        int halfmonth = date + 1;


        edt_date_from.setText(date_From);
        edt_date_to.setText(date_to);

        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        // The first load runs without the network check that search and showRetailer apply.
        RtoRreportTask rtoRreportTask = new RtoRreportTask(getActivity(), currentRetailer, date_From, date_to, adapter, listView, progressDialog, historyError);
        rtoRreportTask.execute();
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


    /**
     * Callback for passing interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View v) {
        // A fresh Calendar on each click makes the pickers open at today, not at the date already
        // in the field.
        final Calendar calendar = Calendar.getInstance();
        // Read on every click, including date-field taps, so the retailer used by search is
        // whatever the field holds at that moment.
        currentRetailer=retailerID.getText().toString();
        switch (v.getId()) {


            case R.id.edt_date_from:
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog3 = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                                // DatePicker months are 0-based, hence the +1. mMonth < 9 pads
                                // months 1 to 9: mMonth 8 gives "09" and mMonth 9 gives "10". Days
                                // below 10 get a zero, so 5 becomes "05". This matches the
                                // yyyy-MM-dd defaults.
                                edt_date_from.setText(mYear + "-" + (mMonth < 9 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + mDay : mDay));

                            }
                        }, year, month, day);

                datePickerDialog3.show();
                break;

            case R.id.edt_date_to:
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog2 = new DatePickerDialog(getActivity(),

                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {

                                // Same zero-padded yyyy-MM-dd formatting as the from-date picker.
                                edt_date_to.setText(mYear + "-" + (mMonth < 9 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + mDay : mDay));
                            }
                        }, year, month, day);

                datePickerDialog2.show();

                break;


            case R.id.search_button:

                date_From = edt_date_from.getText().toString();
                date_to = edt_date_to.getText().toString();
                // Checks run in order: from date, then to date, then network. Only the first
                // failing check shows a warning or acts. equalsIgnoreCase("") here is simply an
                // empty test.
                if (date_From.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date From").setTitleText("Select Date").show();
                } else if (date_to.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date To").setTitleText("Select Date").show();
                } else if (isNetworkAvailable()) {
                    RtoRreportTask rtoRreportTask = new RtoRreportTask(getActivity(), currentRetailer, date_From, date_to, adapter, listView, progressDialog, historyError);
                    rtoRreportTask.execute();
                } else {
                    // With no active network the report is not requested; the user is sent to
                    // ErrorActivity instead.
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
                break;
        }
    }

    /**
     * Runs the same report task as search, but with the given retailer and dates and without the
     * empty-field checks. It still checks the network.
     */
    void showRetailer(String retailer, String datefrom, String dateto) {
        if (isNetworkAvailable()) {

            RtoRreportTask rtoRreportTask = new RtoRreportTask(getActivity(), retailer, datefrom, dateto, adapter, listView, progressDialog, historyError);
            rtoRreportTask.execute();

        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

    }

    /**
     * Puts the fixed retailer-id message on whichever TextInputLayout is passed in.
     */
    void setError( TextInputLayout view){

        view.setError("Please Enter Retailer ID");
    }

    // Returns whether the network is available
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever an active network info object exists. It does not test whether that
        // network is actually connected.
        return networkInfo != null;
    }
}
