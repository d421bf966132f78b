/*
 * Shows the user's IMPS transaction history for a chosen date range and status, with the controls
 * tinted by a theme color read from shared preferences. onCreateView builds the view, computes
 * tomorrow, today and yesterday as yyyy-MM-dd strings, and wires five range tabs and a status
 * spinner. Every tab and spinner action, the initial load, onResume and swipe-to-refresh end in
 * the same step: check connectivity, then hand the start date, end date, status, list, error view,
 * refresh layout and progress dialog to a new NewImpsHistoryTask. The fields date_today and status
 * carry the last chosen range start and status between these handlers, so a refresh or resume
 * repeats the most recent query. With no network each path opens ErrorActivity instead.
 */
package com.co.fennetia.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.co.fennetia.AsyncTask.NewImpsHistoryTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.activity.MyCustomProgressDialog;
import com.co.fennetia.adapter.New_History_List_Adapter;
import com.co.fennetia.adapter.New_Imps_list_history_adapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

/**
 * Implements OnRefreshListener so that onRefresh is called by the SwipeRefreshLayout registered in
 * onCreateView.
 */
public class ImpsHistory extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    Spinner  spinner1;
    LinearLayout linearLayout;
    int themeColor;
    ListView listView;
    String date_from1;
    SwipeRefreshLayout swipeRefreshLayout,swipeError;
    /**
     * status is static, so a value chosen here is shared by every instance of this fragment and
     * outlives it. It stays null until the spinner reports a selection.
     */
    public static String status,history_type;
    TextView history_name,txt1,txt2,txt3,txt4,txt5;
    Dialog dialog;
    ErrorView historyError;
    /**
     * Also static. It starts as MainActivity's dialog, and each tab or spinner action replaces it
     * with a freshly shown MyCustomProgressDialog that is then passed to the task.
     */
    public static ProgressDialog progressDialog;
    Context context;
    DateFormat dateFormat;
    /**
     * date_to is the end of every query, set once to tomorrow in onCreateView. date_today, despite
     * its name, is reassigned by the range tabs and holds the start of the current range.
     */
    String date_to,date_today,date_yesterday,daycode,opcode,statuscode;
    String[] Recharge_History = {"Recharge&Bill", "Money Transfer", "Financial", "Travel", "E Commerce"};
    /**
     * Order matters: spinner position i maps straight to Recharge_Status[i], and that string is
     * sent as the status filter.
     */
    String[] Recharge_Status = {"ALL", "Success", "Pending", "Failed"};
    New_History_List_Adapter new_history_list_adapter;
    New_Imps_list_history_adapter new_imps_list_history_adapter;
    /**
     * Empty public constructor, which the Android framework needs so it can recreate the fragment
     * after a configuration change or process death.
     */
    public ImpsHistory() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        context = getActivity();
        // Assigns the static colorPreferences of ChangColorFragment, so that class sees this same
        // preferences object afterwards.
        ChangColorFragment.colorPreferences=getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);

        // A stored 0 is read as "no theme saved" and replaced with the default blue. Any saved
        // color whose int value is 0 therefore also falls back to blue.
        if (themeColor == 0){
            themeColor = Color.parseColor("#0080ff");
        }
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view);


        linearLayout= (LinearLayout) view.findViewById(R.id.l1);
        linearLayout.setBackgroundColor(themeColor);

        spinner1 = (Spinner) view.findViewById(R.id.spinner_recharge_status);

        listView = (ListView) view.findViewById(R.id.new_history_item);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.Ri_hist_sw);
        // This fragment is the refresh listener, so a swipe on the list calls onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);

        history_name = (TextView) view.findViewById(R.id.his_name);
        history_name.setText("IMPS History");

        txt1 = (TextView) view.findViewById(R.id.txt1);
        txt1.setTextColor(themeColor);

        txt2 = (TextView) view.findViewById(R.id.txt2);
        txt2.setTextColor(themeColor);

        txt3 = (TextView) view.findViewById(R.id.txt3);
        txt3.setTextColor(themeColor);

        txt4 = (TextView) view.findViewById(R.id.txt4);
        txt4.setTextColor(themeColor);

        txt5 = (TextView) view.findViewById(R.id.txt5);
        txt5.setTextColor(themeColor);


        progressDialog = MainActivity.progressDialog;
        Calendar c = Calendar.getInstance();
        // Tints the layer with id grid_item_color inside history_border1, the background that
        // marks the selected range tab.
        LayerDrawable ld = (LayerDrawable) getResources().getDrawable(R.drawable.history_border1);
        GradientDrawable gd = (GradientDrawable) ld.findDrawableByLayerId(R.id.grid_item_color);
        gd.setColor(themeColor);
        dateFormat = new SimpleDateFormat ("yyyy-MM-dd");
        System.out.println("Today's date is " + dateFormat.format(c.getTime()));
        Calendar c1 = Calendar.getInstance();
        // Adding one day rolls over month and year ends, so the last day of a month gives the
        // first of the next. No handler recomputes date_to, so it stays at the value set when the
        // view was created.
        c1.add(Calendar.DAY_OF_MONTH, 1);

        date_to = dateFormat.format(c1.getTime());
        date_today = dateFormat.format(c.getTime());
        // c is moved back one day only after date_today has been taken from it, so the same
        // Calendar yields both today and yesterday.
        c.add(Calendar.DATE, -1);
        System.out.println("Yesterday's date was " + dateFormat.format(c.getTime()));
        date_yesterday = dateFormat.format(c.getTime());

        // The spinner shows the four status strings using the spinner_single_item2 row layout.
        ArrayAdapter aa1 = new ArrayAdapter(getContext(), R.layout.spinner_single_item2, Recharge_Status);
        spinner1.setAdapter(aa1);

        // Range tabs: each one moves the start date back by a fixed number of days
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked tab gets history_border1 and the other four get history_border2.
                // Each range handler repeats this pattern with its own tab highlighted.
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                // A new progress dialog is created and shown here, then handed to the task as its
                // last constructor argument.
                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar c1 = Calendar.getInstance();
                // An offset of 0 makes the range run from today's date to date_to.
                c1.add(Calendar.DAY_OF_MONTH, 0);
                date_today = dateFormat.format(c1.getTime());
                if (isNetworkAvailable()) {
                    // The start date is written back to the shared date_today field before the
                    // task is built. Later spinner changes, resumes and refreshes therefore reuse
                    // this range.
                    NewImpsHistoryTask newImpsHistoryTask = new NewImpsHistoryTask(getActivity(), date_today, date_to,  status, new_imps_list_history_adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                    newImpsHistoryTask.execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });

        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar c1 = Calendar.getInstance();
                // One day back: on day D the query spans D-1 to D+1.
                c1.add(Calendar.DAY_OF_MONTH, -1);
                date_today = dateFormat.format(c1.getTime());
                if (isNetworkAvailable()) {
                    NewImpsHistoryTask newImpsHistoryTask = new NewImpsHistoryTask(getActivity(), date_today, date_to,  status, new_imps_list_history_adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                    newImpsHistoryTask.execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });

        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar c1 = Calendar.getInstance();
                // Three days back, giving a start of D-3 against the same end date of D+1.
                c1.add(Calendar.DAY_OF_MONTH, -3);
                date_today = dateFormat.format(c1.getTime());
                if (isNetworkAvailable()) {
                    NewImpsHistoryTask newImpsHistoryTask = new NewImpsHistoryTask(getActivity(), date_today, date_to,  status, new_imps_list_history_adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                    newImpsHistoryTask.execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });

        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar c1 = Calendar.getInstance();
                // Seven days back. For example, on day 20 of a month the start is day 13 and the
                // end is day 21.
                c1.add(Calendar.DAY_OF_MONTH, -7);
                date_today = dateFormat.format(c1.getTime());
                if (isNetworkAvailable()) {
                    NewImpsHistoryTask newImpsHistoryTask = new NewImpsHistoryTask(getActivity(), date_today, date_to,  status, new_imps_list_history_adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                    newImpsHistoryTask.execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });

        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));

                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar c1 = Calendar.getInstance();
                // Fifteen days back. On day 10 of a month, Calendar borrows from the previous
                // month, so in a 30-day month the start falls on the 25th.
                c1.add(Calendar.DAY_OF_MONTH, -15);
                date_today = dateFormat.format(c1.getTime());
                if (isNetworkAvailable()) {
                    NewImpsHistoryTask newImpsHistoryTask = new NewImpsHistoryTask(getActivity(), date_today, date_to,  status, new_imps_list_history_adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                    newImpsHistoryTask.execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the status changes here. The task reuses whatever date_today the last range
                // tab left, or today's date if no tab was clicked.
                status = Recharge_Status[i];

                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                if (isNetworkAvailable()) {
                    NewImpsHistoryTask newImpsHistoryTask = new NewImpsHistoryTask(getActivity(), date_today, date_to,  status, new_imps_list_history_adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                    newImpsHistoryTask.execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }

            // No-op: clearing the selection keeps the previous status.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The initial load highlights the first tab to match the default range of today to
        // tomorrow. status is whatever the static field holds at this point, which is null if
        // nothing has set it yet.
        if (isNetworkAvailable()) {
            txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
            NewImpsHistoryTask newImpsHistoryTask = new NewImpsHistoryTask(getActivity(), date_today, date_to, status,new_imps_list_history_adapter,listView,historyError,swipeRefreshLayout,progressDialog);
            newImpsHistoryTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreateView whenever the fragment resumes, including its first display. On a
        // first visit this starts a second task with the same arguments as the initial load.
        if (isNetworkAvailable()) {
            NewImpsHistoryTask newImpsHistoryTask = new NewImpsHistoryTask(getActivity(), date_today, date_to, status,new_imps_list_history_adapter,listView,historyError,swipeRefreshLayout,progressDialog);
            newImpsHistoryTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

    }

    @Override
    public void onRefresh() {
        if (isNetworkAvailable()) {
            // Both branches build the identical task, so a pull to refresh resends the current
            // range and status whether or not the error view is showing.
            if (historyError.getVisibility()==View.VISIBLE){
                NewImpsHistoryTask newImpsHistoryTask = new NewImpsHistoryTask(getActivity(), date_today, date_to, status,new_imps_list_history_adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                newImpsHistoryTask.execute();
            }else{
                NewImpsHistoryTask newImpsHistoryTask = new NewImpsHistoryTask(getActivity(), date_today, date_to, status,new_imps_list_history_adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                newImpsHistoryTask.execute();
            }

        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network. That is the only case
     * that yields false here.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }



}
