/*
 * Shows recharge transaction history as a list filtered by a date window and a status.
 * onCreateView themes the header and five range tabs with a color saved in shared preferences. It
 * computes tomorrow's date as the fixed end of every query and starts an initial load. Each tab
 * click sets the start date, date_today, to today minus 0, 1, 3, 7 or 15 days, and each spinner
 * pick sets status; both then run a NewHistoryTask with the current start, end and status. The
 * same task reruns on resume and on swipe-to-refresh, and each of these paths opens ErrorActivity
 * instead when no active network is reported.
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

import com.co.fennetia.AsyncTask.NewHistoryTask;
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

public class HistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    DateFormat dateFormat;
    /**
     * status is static, so it is shared by every instance and survives fragment recreation; it
     * stays null until the spinner reports a selection, and every task launch reads its current
     * value.
     */
    public static String history_type, status;
    String opcode, statuscode, daycode;
    /**
     * Despite its name, date_today holds the start of the query window once a tab is clicked,
     * while date_to is tomorrow's date and is the end of every query; all are yyyy-MM-dd strings
     * produced by dateFormat.
     */
    String date_from1, date_yesterday, date_today, date_to;

    int themeColor;
    Context context;

    /**
     * Spinner positions index straight into this array, so reordering it changes which status
     * string each position sends.
     */
    String[] Recharge_Status = {"ALL", "Success", "Pending", "Failed"};

    ListView listView;
    TextView history_name;
    TextView txt1, txt2, txt3, txt4, txt5;
    ErrorView historyError;

    Dialog dialog;
    Spinner spinner1;
    SwipeRefreshLayout swipeError;
    SwipeRefreshLayout swipeRefreshLayout;
    New_Imps_list_history_adapter new_imps_list_history_adapter;
    New_History_List_Adapter new_history_list_adapter;
    /**
     * Static and reassigned on each user action, so it points at the dialog of the latest request;
     * for the first load it is MainActivity's dialog.
     */
    public static ProgressDialog progressDialog;
    LinearLayout linearLayout;

    public HistoryFragment() {


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        context = getActivity();

        // The preference store is kept in ChangColorFragment's static field, shared with that
        // class, before the saved theme color is read from it.
        ChangColorFragment.colorPreferences = ((getActivity()).getSharedPreferences("MyPrefs", Context.MODE_PRIVATE));
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // 0 is what getInt returns when no color was saved, so it triggers the fixed blue
        // fallback; a saved color whose int value is 0 is treated the same way.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }

        historyError = (ErrorView) view.findViewById(R.id.historyerror_view);
        linearLayout = (LinearLayout) view.findViewById(R.id.l1);
        linearLayout.setBackgroundColor(themeColor);

        spinner1 = (Spinner) view.findViewById(R.id.spinner_recharge_status);
        listView = (ListView) view.findViewById(R.id.new_history_item);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.Ri_hist_sw);
        // The fragment itself receives swipe-to-refresh events through onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        history_name = (TextView) view.findViewById(R.id.his_name);
        history_name.setText(R.string.recharge);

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

        progressDialog=MainActivity.progressDialog;


        final Calendar c = Calendar.getInstance();

        // Without mutate(), setColor changes the state shared by drawables loaded from
        // history_border1, so later getDrawable calls that the tab listeners make for the selected
        // tab also carry the theme color.
        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.history_border1);
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.grid_item_color);
        gradientDrawable.setColor(themeColor);

        // c1 is moved one day ahead, so date_to becomes tomorrow in yyyy-MM-dd form; it is
        // computed once here and no listener changes it.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is " + dateFormat.format(c.getTime()));
        final Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE, 1);
        String newDate = dateFormat.format(c1.getTime());
        date_to = newDate;

        String newDate2 = dateFormat.format(c.getTime());
        date_today = newDate2;

        // c is stepped back only after today's string has been taken, because both strings come
        // from the same Calendar.
        c.add(Calendar.DATE, -1);
        String formattedDate = dateFormat.format(c.getTime());
        System.out.println("Yesterday's date was " + dateFormat.format(c.getTime()));
        date_yesterday = formattedDate;




        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.spinner_single_item2, Recharge_Status);
        spinner1.setAdapter(adapter1);


        // Each tab resets all five backgrounds so that only the tapped one gets history_border1,
        // then shows a fresh progress dialog, moves the start date and reloads; the five listeners
        // differ only in the tab highlighted and the day offset.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));


                // A new dialog is built for each click and handed to the task, replacing the
                // static reference.
                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();


                // Offset 0: the window runs from today up to tomorrow's date_to.
                final Calendar c1 = Calendar.getInstance();
                c1.add(Calendar.DATE, 0);
                String newDate = dateFormat.format(c1.getTime());
                date_today = newDate;


                // The new start date is stored before the network check, so it also applies to the
                // next resume or refresh even when this load is skipped.
                if (isNetworkAvailable()) {


                    NewHistoryTask newHistoryTask = new NewHistoryTask(getActivity(), date_today, date_to, status, new_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                    newHistoryTask.execute();


                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }


            }
        });

        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();


                final Calendar c1 = Calendar.getInstance();
                // Offset -1: the start is yesterday, so the window covers yesterday through
                // tomorrow's date_to.
                c1.add(Calendar.DATE, -1);
                String newDate = dateFormat.format(c1.getTime());
                date_today = newDate;


                if (isNetworkAvailable()) {

                    NewHistoryTask newHistoryTask = new NewHistoryTask(getActivity(), date_today, date_to, status, new_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                    newHistoryTask.execute();


                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }


            }
        });


        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();


                final Calendar c1 = Calendar.getInstance();
                // Offset -3: the start moves three days back while the end stays tomorrow.
                c1.add(Calendar.DATE, -3);
                String newDate = dateFormat.format(c1.getTime());
                date_today = newDate;

                if (isNetworkAvailable()) {


                    NewHistoryTask newHistoryTask = new NewHistoryTask(getActivity(), date_today, date_to, status, new_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                    newHistoryTask.execute();


                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }


            }
        });


        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();


                final Calendar c1 = Calendar.getInstance();
                // Offset -7: for example, on the 20th of a month the start is the 13th and the end
                // is the 21st.
                c1.add(Calendar.DATE, -7);
                String newDate = dateFormat.format(c1.getTime());
                date_today = newDate;


                if (isNetworkAvailable()) {

                    NewHistoryTask newHistoryTask = new NewHistoryTask(getActivity(), date_today, date_to, status, new_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                    newHistoryTask.execute();


                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }


            }
        });


        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));

                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();


                final Calendar c1 = Calendar.getInstance();
                // Offset -15: Calendar.add rolls across month and year boundaries, so on the 10th
                // the start lands on the 25th of the previous month if that month has 30 days.
                c1.add(Calendar.DATE, -15);
                String newDate = dateFormat.format(c1.getTime());
                date_today = newDate;

                if (isNetworkAvailable()) {


                    NewHistoryTask newHistoryTask = new NewHistoryTask(getActivity(), date_today, date_to, status, new_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                    newHistoryTask.execute();


                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }


            }
        });


        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes Recharge_Status, so position 0 sends ALL; the date window is
                // kept from the last tab tapped.
                status = Recharge_Status[position];

                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();

                if (isNetworkAvailable()) {


                    NewHistoryTask newHistoryTask = new NewHistoryTask(getActivity(), date_today, date_to, status, new_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                    newHistoryTask.execute();


                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The initial load uses today as start, tomorrow as end and whatever status is currently
        // set; txt1 is highlighted to match that window.
        if (isNetworkAvailable()) {

            txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
            NewHistoryTask newHistoryTask = new NewHistoryTask(getActivity(), date_today, date_to, status, new_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
            newHistoryTask.execute();


        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }


        return view;
    }

    @Override
    public void onResume() {
        // Reruns the query with the current window and status each time the fragment resumes.
        super.onResume();

        if (isNetworkAvailable()) {


            NewHistoryTask newHistoryTask = new NewHistoryTask(getActivity(), date_today, date_to, status, new_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
            newHistoryTask.execute();


        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh reruns the query with the current window and status; both branches
        // start the same task whether or not the error view is showing.
        if (isNetworkAvailable()) {

            if (historyError.getVisibility() == View.VISIBLE) {

                NewHistoryTask newHistoryTask = new NewHistoryTask(getActivity(), date_today, date_to, status, new_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                newHistoryTask.execute();

            } else {


                NewHistoryTask newHistoryTask = new NewHistoryTask(getActivity(), date_today, date_to, status, new_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                newHistoryTask.execute();


            }
        }


        else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }


    }


    /**
     * Returns true whenever an active network is reported, without checking that network's
     * connected state.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


}
