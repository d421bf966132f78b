/*
 * Shows a recharge-history report filtered by a date range, an operator, a dealer and a retailer.
 * When the view is created it fills the date fields with today and tomorrow, starts DealerListTask
 * to fill the dealer spinner, and runs a first history request with every filter set to "ALL". The
 * dealer, retailer and operator spinner listeners update the shared filter fields opcode, de and
 * re, then run MasterRechargeHistoryTask again. Choosing a dealer also reloads the retailer
 * spinner for that dealer. The Search button re-reads the date fields, and pull-to-refresh repeats
 * the request with the current filters. Each network step first calls isNetworkAvailable and opens
 * ErrorActivity when it returns false.
 */
package com.co.fennetia.fragment;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.AsyncTask.DealerListTask;
import com.co.fennetia.AsyncTask.MasterRechargeHistoryTask;
import com.co.fennetia.AsyncTask.RetailerListTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.DealerExpandableListAdapter;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import tr.xip.errorview.ErrorView;

public class MasterRechargeReportFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private OnFragmentInteractionListener mListener;
    String dayName;
    ExpandableListView listView;

    ImageView back;
    ProgressDialog progressDialog;
    ArrayAdapter<String> retailername;
    Spinner sp_days;
    Spinner spOperator;
    SwipeRefreshLayout swipeRefreshLayout;
    int themeColor;
    int themeColorLight;
    Spinner spdealerid;
    Spinner spRetailerId;
    String[] all_spinnername = null;
    String[] all_spinnercode = null;
    public static String[] retailer_name;
    public String[] retailer_Id;
    public String[] dealer_Id;
    /**
     * Parallel arrays: the label at each index matches the code at the same index, so "LAST 3
     * DAYS" pairs with "3".
     */
    String[] day_spinnername = {"TODAY", "LAST DAY", "LAST 3 DAYS", "LAST 1 WEEK", "LAST 15 DAYS"};
    String[] day_spinnercode = {"0", "1", "3", "7", "15"};

    /**
     * Parallel arrays, matched by index like the day arrays. Index 0 is the "ALL" choice.
     */
    String[] status_spinnername = {"ALL STATUS", "PROCESS", "FAILED", "SUCCESS"};
    String[] status_spinnercode = {"ALL", "Process", "Failed", "Success"};
    ArrayAdapter<String> dealerid;
    ArrayAdapter<String> retailerid;

    int year, month, day;
    String op_status;

    DealerExpandableListAdapter adapter;
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    TextView tvDate, tvReceiveAmount, tvOldRemain, tvNewRemain;
    ErrorView dealerHistoryErrorView;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These are static, so every instance of this fragment shares the same values, and the values
     * outlive any single view.
     */
    static String daycode, opcode, statuscode;

    private String mParam1;
    private String mParam2;
    String date_From, date_to;
    Button btn_search;
    EditText edt_date_from, edt_date_to;
    Context context;
    TextInputLayout date_from_layout, date_to_layout;
    String re;
    String de;
    String retid ="All";

    TextToSpeech textToSpeech;
    ErrorView historyError;
    Calendar calendar;

    public MasterRechargeReportFrag() {
        // Required empty public constructor
    }

    public static MasterRechargeReportFrag newInstance(String param1, String param2) {
        MasterRechargeReportFrag fragment = new MasterRechargeReportFrag();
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

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_recharge_report, container, false);

        spOperator = (Spinner) view.findViewById(R.id.sp_operator);
        spdealerid = (Spinner) view.findViewById(R.id.sp_dealerid);
        spRetailerId = (Spinner) view.findViewById(R.id.sp_retailerid);
        dealerHistoryErrorView = (ErrorView) view.findViewById(R.id.dealerHistory_error_view);
        listView = (ExpandableListView) view.findViewById(R.id.listviewnew);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_dealer);

        swipeRefreshLayout.setOnRefreshListener(this);
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // Integer addition on a packed colour value. A stored value of 0 means no theme was saved,
        // and the check below then replaces both colours with fixed blues.
        themeColorLight = themeColor + 50;

        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(themeColor);


        date_from_layout = (TextInputLayout) view.findViewById(R.id.date_from);
        date_to_layout = (TextInputLayout) view.findViewById(R.id.date_to);

        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        btn_search = (Button) view.findViewById(R.id.search_button);

        // The button's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable bgShape = (GradientDrawable) btn_search.getBackground();
        bgShape.setColor(themeColor);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int day_from = c.get(Calendar.DAY_OF_MONTH);
        String date_from;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is " + dateFormat.format(c.getTime()));

        // c1 is moved one day ahead, so the default range runs from today to tomorrow.
        // Calendar.add rolls the month and year forward, so the last day of a month becomes the
        // 1st of the next.
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE, 1);
        date_to = dateFormat.format(c1.getTime());
        date_from = dateFormat.format(c.getTime());
        // This moves c back only for the log line below. date_from has already been formatted from
        // today's value.
        c.add(Calendar.DATE, -1);
        System.out.println("Yesterday's date was " + dateFormat.format(c.getTime()));

        day = day + 1;
        edt_date_from.setText(date_from);
        edt_date_to.setText(date_to);

        // The request fields are read back from the edit texts. The first request therefore uses
        // today..tomorrow, and later typing has no effect until Search copies the fields again.
        date_From = edt_date_from.getText().toString();
        date_to = edt_date_to.getText().toString();
        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        progressDialog = new ProgressDialog(getActivity());

        // This copies the array reference, not the contents. Writing index 0 below therefore
        // changes CommonUtils' own arrays as well.
        all_spinnername = CommonUtils.all_spinnername;
        all_spinnercode = CommonUtils.all_spinnercode;

        all_spinnername[0] = "ALL OPT";
        all_spinnercode[0] = "ALL";

        re = "ALL";
        de = "ALL";

        // The engine starts up asynchronously. The UK locale is applied only when start-up did not
        // report ERROR. onDestroyView shuts the engine down.
        textToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        ArrayAdapter<String> adapter_days = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, day_spinnername);
        adapter_days.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapter_operator = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, all_spinnername);
        adapter_operator.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOperator.setAdapter(adapter_operator);
        // Each filter starts at index 0, the "ALL" entry of its array.
        opcode = all_spinnercode[0];

        daycode = day_spinnercode[0];
        statuscode = status_spinnercode[0];
        // The dealer list and the first history request both start here. Both use the single
        // progressDialog.
        if (isNetworkAvailable()) {
            DealerListTask dealerListTask = new DealerListTask(getActivity(), progressDialog, dealer_Id, dealerid, spdealerid);
            dealerListTask.execute();
            history("0", "ALL", "ALL","ALL");
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

        spdealerid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the static DealerListTask.dealer_id array by spinner position, so that
                // array must line up with the spinner's entries. Android also reports the initial
                // selection, so this runs once the list is filled.
                String dealerData = DealerListTask.dealer_id[position];

                // Position 0 resets the dealer filter. Any entry of 4 or more characters is then
                // split on ':' and the text before the first colon becomes de; for "AB12:Shop", de
                // is "AB12". A shorter entry at a later position leaves de unchanged.
                if (position == 0) {

                    de = "ALL";
                }
                if (dealerData.length() >= 4) {
                    String[] temp = dealerData.split(":");
                    de = temp[0];
                    Log.d("DAY1", de);
                }

                if (isNetworkAvailable()) {
                    history(daycode, opcode, de, re);
                    // Reloads the retailer spinner for the chosen dealer. re is not reset here, so
                    // the earlier retailer code remains in the history request above until the
                    // retailer spinner reports a new selection.
                    RetailerListTask retailerListTask = new RetailerListTask(getActivity(), progressDialog, retailer_Id, retailerid, de, spRetailerId);
                    retailerListTask.execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spRetailerId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the static RetailerListTask.retailer_id array by position, so that array
                // must stay aligned with the retailer spinner.
                String retailerData = RetailerListTask.retailer_id[position];

                if (position == 0) {

                    re = "ALL";
                }
                // Same rule as for dealers: any entry of 4 or more characters gives its text
                // before the first colon as re. Position 0 first resets re to "ALL".
                if (retailerData.length() >= 4) {
                    String[] temp = retailerData.split(":");
                    re = temp[0];
                    Log.d("DAY1", re);
                }

                if (isNetworkAvailable()) {
                    history(daycode, opcode, de, re);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // all_spinnercode and all_spinnername share indexes, because the operator adapter
                // was built from all_spinnername.
                opcode = all_spinnercode[i];
                Log.d("OPERATOR", opcode);
                if (isNetworkAvailable()) {
                    history(daycode, opcode, de, re);
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        return view;
    }


    /**
     * Forwards only when a listener is set. onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the speech engine. Setting the field to null makes a later call skip the
        // shutdown.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onDestroyView();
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
     * The date range sent is taken from the date_From and date_to fields; currentDay is not passed
     * to the task. adapter, listView, the error view and the swipe layout are handed over for the
     * task to update.
     */
    void history(String currentDay, String currentOperator, String currentDealer, String currentRetailer) {
        if (isNetworkAvailable()) {
            MasterRechargeHistoryTask masterRechargeHistoryTask = new MasterRechargeHistoryTask(getActivity(), progressDialog, date_From, date_to, currentOperator, currentDealer,currentRetailer, adapter, listView, getActivity(), dealerHistoryErrorView, swipeRefreshLayout);
            masterRechargeHistoryTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    /**
     * Repeats the last request with the current operator, dealer and retailer. It uses the dates
     * last copied at creation or by Search, not any newer text in the date fields.
     */
    @Override
    public void onRefresh() {
        if (isNetworkAvailable()) {
            MasterRechargeHistoryTask masterRechargeHistoryTask = new MasterRechargeHistoryTask(getActivity(), progressDialog, date_From, date_to, opcode, de, re, adapter, listView, getActivity(), dealerHistoryErrorView, swipeRefreshLayout);
            masterRechargeHistoryTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));

        }
    }

    @Override
    public void onClick(View view) {

        // Each date dialog opens on today's date, not on the date already in the field.
        Calendar cal = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.edt_date_from:
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DATE);

                DatePickerDialog datePickerDialog3 = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so 1 is added and single-digit
                                // results get a leading zero: monthOfYear 8 gives "09" and 9 gives
                                // "10". Day 5 gives "05", so the text keeps the yyyy-MM-dd form of
                                // the defaults.
                                edt_date_from.setText(year + "-" + (monthOfYear < 9 ? "0" + (monthOfYear + 1) : (monthOfYear + 1))
                                        + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                            }
                        }, year, month, day);
                datePickerDialog3.show();
                break;
            case R.id.edt_date_to:
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DATE);

                DatePickerDialog datePickerDialog2 = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                edt_date_to.setText(year + "-" + (monthOfYear < 9 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                            }
                        }, year, month, day);
                datePickerDialog2.show();
                break;
            // Only Search copies the edited dates into date_From and date_to. Both must be
            // non-empty before a request is sent, and the first empty one stops the handler with a
            // warning.
            case R.id.search_button:
                date_From = edt_date_from.getText().toString();
                date_to = edt_date_to.getText().toString();

                if (date_From.equalsIgnoreCase("")) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date From").setTitleText("Select Date");
                    sweetAlertDialog.show();
                    return;
                }
                if (date_to.equalsIgnoreCase("")) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date To").setTitleText("Select Date");
                    sweetAlertDialog.show();
                    return;
                }
                if (isNetworkAvailable()) {
                    MasterRechargeHistoryTask masterRechargeHistoryTask = new MasterRechargeHistoryTask(getActivity(), progressDialog, date_From, date_to, opcode, de, re, adapter, listView, getActivity(), dealerHistoryErrorView, swipeRefreshLayout);
                    masterRechargeHistoryTask.execute();


                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));

                }
                break;

        }
    }


    /**
     * Returns true whenever an active network exists. getActiveNetworkInfo returns null when there
     * is no default network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
