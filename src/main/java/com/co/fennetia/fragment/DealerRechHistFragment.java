/*
 * Shows a dealer's recharge history as an expandable list, filtered by a date range, operator,
 * status and retailer. onCreateView applies the saved theme color and fills the date fields with
 * today and the next day. It then sets up the spinners, starts loading the retailer list and runs
 * a first history query with every filter at ALL. Each spinner change, swipe refresh or search
 * press builds a new DealerRechHistTask from the stored dates and the current opcode, statuscode
 * and re values, so those fields are the shared filter state. Every query first checks for a
 * network and opens ErrorActivity when none is reported.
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
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.AsyncTask.DealerRechHistTask;
import com.co.fennetia.AsyncTask.RetailerListTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.DealerExpandableListAdapter;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;

import java.util.Calendar;
import java.util.Locale;

import tr.xip.errorview.ErrorView;

/**
 * Implements the refresh and click listeners itself, so the swipe layout, both date fields and the
 * search button all call back into this one instance.
 */
public class DealerRechHistFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String op_status;
    SwipeRefreshLayout swipeRefreshLayout;
    ExpandableListView listView;
    DealerExpandableListAdapter adapter;
    String date_From, date_to;
    public static String[] retailer_name;
    TextToSpeech textToSpeech;
    String status;
    String dayName;
    public String[] retailer_Id;
    /**
     * Holds the report groups keyed by int; a SparseArray avoids boxing the keys.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    String[] all_spinnername = null;
    String[] all_spinnercode = null;
    /**
     * Each day label lines up by index with the code in day_spinnercode, so "LAST 3 DAYS" at index
     * 2 maps to "3".
     */
    String[] day_spinnername = new String[]{"TODAY", "LAST DAY", "LAST 3 DAYS", "LAST 1 WEEK", "LAST 15 DAYS"};
    String[] day_spinnercode = new String[]{"0", "1", "3", "7", "15"};
    /**
     * Each status label lines up by index with the code in status_spinnercode. The code, not the
     * label, is sent as the filter, for example "FAILED" at index 2 becomes "Failed".
     */
    String[] status_spinnername = new String[]{"ALL STATUS", "PROCESS", "FAILED", "SUCCESS"};
    String[] status_spinnercode = new String[]{"ALL", "Process", "Failed", "Success"};
    String retid = "All";
    ProgressDialog progressDialog;
    ArrayAdapter<String> retailername, retailerid;
    Context context;
    TextView tvOldRemain, tvReceiveAmount, tvNewRemain, tvDate;
    Spinner sp_days;
    /**
     * These filter codes are static, so every instance of this fragment shares the same values.
     */
    static String daycode;
    static String opcode;
    static String statuscode;
    Spinner spOperator, sp_status, spRetailerId;
    private String mParam1;
    private String mParam2;
    ErrorView historyError, dealerHistoryErrorView;
    TextInputLayout date_from_layout, date_to_layout;
    EditText edt_date_from, edt_date_to;
    int year, month, day;
    Calendar calendar;
    Button btn_search;
    private OnFragmentInteractionListener mListener;
    int themeColor, themeColorLight;
    public DealerRechHistFragment() {
    }


    /**
     * Puts the parameters into the arguments Bundle rather than into fields, so Android can
     * restore them when it recreates the fragment.
     */
    public static DealerRechHistFragment newInstance(String param1, String param2) {
        DealerRechHistFragment fragment = new DealerRechHistFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the empty constructor, so both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Retailer filter sent with each query. It starts as ALL and is replaced by the id prefix of
     * the chosen retailer entry.
     */
    String re;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dealer_rech_hist, container, false);
        // The color is stored in a static field of ChangColorFragment, so this assignment also
        // changes what that class reads afterwards.
        ChangColorFragment.colorPreferences = this.getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor=ChangColorFragment.colorPreferences.getInt("Name",0);
        themeColorLight=themeColor+50;
        // getInt returns 0 when no color was saved, so 0 means "no theme chosen" and the default
        // blue pair is used instead.
        if(themeColor==0)
        {
            themeColor=Color.parseColor("#0080ff");
            themeColorLight=Color.parseColor("#00bfff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(themeColor);
        spOperator = (Spinner) view.findViewById(R.id.sp_operator);
        sp_status = (Spinner) view.findViewById(R.id.sp_status);
        spRetailerId = (Spinner) view.findViewById(R.id.sp_retailerid);
        dealerHistoryErrorView = (ErrorView) view.findViewById(R.id.dealerHistory_error_view);
        listView = (ExpandableListView) view.findViewById(R.id.listviewnew);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_dealer);
        swipeRefreshLayout.setOnRefreshListener(this);
        progressDialog = new ProgressDialog(getActivity());
        // These refer to the same arrays as CommonUtils, so writing slot 0 below also changes the
        // first entry seen through CommonUtils.
        all_spinnername = CommonUtils.all_spinnername;
        all_spinnercode = CommonUtils.all_spinnercode;

        all_spinnername[0] = "ALL OPT";
        all_spinnercode[0] = "ALL";
        re = "ALL";
        textToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The UK locale is set only when the engine reports a status other than ERROR, so
                // a failed init never gets a language call.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        date_from_layout = (TextInputLayout) view.findViewById(R.id.date_from);
        date_to_layout = (TextInputLayout) view.findViewById(R.id.date_to);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        btn_search = (Button) view.findViewById(R.id.search_button);
        // Casting assumes the button background in the layout is a GradientDrawable; tinting it
        // keeps the button's shape and only changes its fill.
        GradientDrawable bgShape = (GradientDrawable) btn_search.getBackground();
        bgShape.setColor(themeColor);
        final String TAG = null;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        Log.d(TAG, "# thisYear : " + year);
        month = calendar.get(Calendar.MONTH);
        Log.d(TAG, "@ thisMonth : " + (month));
        day = calendar.get(Calendar.DAY_OF_MONTH);
        Log.d(TAG, "$ thisDay : " + day);

        // default range ends on the following day
        Calendar next = Calendar.getInstance();
        // Adding one day lets Calendar roll over the month and year, so on the last day of a month
        // day1 becomes 1 and the month moves forward.
        next.add(Calendar.DATE, 1);
        int day1=next.get(Calendar.DAY_OF_MONTH);

        // Only the month gets a leading zero. Month index 2 gives "03" and index 9 gives "10",
        // while day 5 stays "5".
        edt_date_from.setText(year + "-" + ((month < 9) ? "0" + (month + 1) : (month + 1)) + "-" + day);
        edt_date_to.setText(next.get(Calendar.YEAR) + "-" + ((next.get(Calendar.MONTH) < 9) ? "0" + (next.get(Calendar.MONTH) + 1) : (next.get(Calendar.MONTH) + 1)) + "-" + day1);
        // These stored strings, not the text fields, are what every query sends. Editing the
        // fields changes the query only after the search button copies them back.
        date_From = edt_date_from.getText().toString();
        date_to = edt_date_to.getText().toString();

        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        ArrayAdapter<String> adapter_operator = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, all_spinnername);
        adapter_operator.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOperator.setAdapter(adapter_operator);
        ArrayAdapter<String> adapter_status = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, status_spinnername);
        adapter_status.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Defaults are the first entry of each code array, so the starting filters are ALL
        // operator, day code "0" and ALL status.
        opcode = all_spinnercode[0];
        daycode = day_spinnercode[0];
        statuscode = status_spinnercode[0];
        sp_status.setAdapter(adapter_status);
        if (isNetworkAvailable()) {
            RetailerListTask retailerListTask = new RetailerListTask(getActivity(), progressDialog, retailer_Id, retailerid, "", spRetailerId);
            retailerListTask.execute();
            // Runs the first query with all filters at ALL. It goes beside the retailer list load,
            // not after it.
            history("0", "ALL", "ALL", "ALL");
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
        spRetailerId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the id list filled by RetailerListTask using the spinner position, so that
                // list must line up with the spinner's entries.
                String retailerData = RetailerListTask.retailer_id[position];
                if (position == 0) {
                    re = "ALL";
                }
                // Entries of four or more characters are split on ":" and the part before it
                // becomes the filter, so "R12:Name" gives "R12". Shorter entries leave re
                // unchanged.
                if (retailerData.length() >= 4) {
                    String[] temp;
                    temp = retailerData.split(":");
                    re = temp[0];
                    Log.d("DAY1", re);
                }
                if(isNetworkAvailable()) {
                    history(daycode, opcode, statuscode, re);
                }
                else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The position indexes all_spinnercode, which must stay parallel to the names
                // shown in the operator spinner.
                opcode = all_spinnercode[arg2];
                Log.d("OPERATOR", opcode);
                if(isNetworkAvailable()) {
                    history(daycode, opcode, statuscode, re);
                }
                else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        sp_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                statuscode = status_spinnercode[arg2];
                status = sp_status.getItemAtPosition(arg2).toString();
                Log.d("STATUS", statuscode);
                // QUEUE_FLUSH drops any label still being spoken, so quick changes speak only the
                // latest status.
                textToSpeech.speak(status, TextToSpeech.QUEUE_FLUSH, null);
                if(isNetworkAvailable()) {
                    history(daycode, opcode, statuscode, re);
                }
                else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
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
    public void onDestroyView() {
        // Shutting down releases the speech engine tied to this view. Setting it to null stops a
        // second shutdown when the guard runs again.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here means onButtonPressed does nothing once the fragment is no
        // longer attached.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds the task from the stored date_From and date_to plus the operator, status and retailer
     * arguments. Each call starts a new task.
     */
    void history(final String currentDay, final String currentOperator, final String currentStatus, final String currentRetailer) {
        if (isNetworkAvailable()) {
            DealerRechHistTask dealerRechHistTask = new DealerRechHistTask(getActivity(), progressDialog, date_From, date_to, currentOperator, currentStatus, currentRetailer, adapter, listView, getActivity(), dealerHistoryErrorView, swipeRefreshLayout);
            dealerRechHistTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));

        }
    }

    @Override
    public void onRefresh() {
        // Repeats the last query with the current shared filters and the last searched dates, then
        // passes the swipe layout to the task.
        if (isNetworkAvailable()) {
            DealerRechHistTask dealerRechHistTask = new DealerRechHistTask(getActivity(), progressDialog, date_From, date_to, opcode, statuscode, re, adapter, listView, getActivity(), dealerHistoryErrorView, swipeRefreshLayout);
            dealerRechHistTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        // Both date dialogs open on today's date, not on the date already in the field.
        Calendar calendar = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.edt_date_from:
                int year1 = calendar.get(Calendar.YEAR);
                int month1 = calendar.get(Calendar.MONTH);
                int day1 = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {

                        // Uses the same format as the default dates, a zero-padded month and an
                        // unpadded day.
                        edt_date_from.setText(mYear + "-" + ((mMonth < 9) ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + mDay);
                    }
                }, year1, month1, day1);
                datePickerDialog1.show();
                break;
            case R.id.edt_date_to:
                int year2 = calendar.get(Calendar.YEAR);
                int month2 = calendar.get(Calendar.MONTH);
                int day2 = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {

                        edt_date_to.setText(mYear + "-" + ((mMonth < 9) ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + mDay);
                    }
                }, year2, month2, day2);
                datePickerDialog2.show();
                break;
            case R.id.search_button:
                // Copies the field text into the stored range first, so later refreshes and
                // spinner changes reuse these dates.
                date_From = edt_date_from.getText().toString();
                date_to = edt_date_to.getText().toString();
                // An empty field stops the search with a warning naming which date is missing. The
                // from date is checked before the to date.
                if (date_From.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date From").setTitleText("Select Date").show();
                } else if (date_to.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date To").setTitleText("Select Date").show();
                } else {
                    {
                        if (isNetworkAvailable()) {
                            DealerRechHistTask dealerRechHistTask = new DealerRechHistTask(getActivity(), progressDialog, date_From, date_to, opcode, statuscode, re, adapter, listView, getActivity(), dealerHistoryErrorView, swipeRefreshLayout);
                            dealerRechHistTask.execute();
                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }
                    }
                }
                break;
        }
    }

    private boolean isNetworkAvailable() {
        // Treats any reported active network as available. Its connected state is not checked.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
