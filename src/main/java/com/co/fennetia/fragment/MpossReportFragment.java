/*
 * Lists point-of-sale transaction history for a start date, an end date and a status, fetched
 * through MpossTransactionReportTask. onCreateView colours the header and tabs from a saved theme
 * and sets up the date window. It also wires five day-range tabs and a status spinner. Each tab
 * click, spinner selection, swipe refresh and resume builds a new task from the shared date_today,
 * date_to and status fields and runs it, or opens ErrorActivity when there is no active network. A
 * tab click overwrites date_today, so later refreshes, status changes and resumes reuse the last
 * chosen start date.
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

import com.co.fennetia.AsyncTask.MpossTransactionReportTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.activity.MyCustomProgressDialog;
import com.co.fennetia.adapter.MpossTransactionReportAdapter;
import com.co.fennetia.adapter.New_History_List_Adapter;
import com.co.fennetia.adapter.New_Imps_list_history_adapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

/**
 * Implements OnRefreshListener so that the pull gesture on swipeRefreshLayout calls onRefresh.
 */
public class MpossReportFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    ListView listView;
        New_History_List_Adapter new_history_list_adapter;
    New_Imps_list_history_adapter new_imps_list_history_adapter;
    SwipeRefreshLayout swipeRefreshLayout, swipeError;
    Dialog dialog;
    Spinner spinner,spinner1;
    String daycode,statuscode;
     DateFormat dateFormat;
    /**
     * Static, so one dialog reference is shared by every instance. It starts as MainActivity's
     * dialog, and each tab or spinner handler replaces it with a new custom dialog before handing
     * it to the task.
     */
    public static ProgressDialog progressDialog;
    ErrorView historyError;
    LinearLayout linearLayout;
    Context context;
    /**
     * Despite its name, date_today holds the query start date once a tab is clicked. date_to holds
     * the end date, which is set to tomorrow when the view is created.
     */
    String date_yesterday, date_today,date_to,date_from1, opcode;
    String[] TransactionType = {"ALL", "sale", "Cash @ POS"};
    String[] Recharge_History={"Recharge&Bill","Money Transfer","Financial","Travel","E Commerce"};
    /**
     * The chosen entry is copied as is into status and sent to the task, so position 0 sends the
     * literal string ALL.
     */
    String[] Recharge_Status={"ALL","sale","Cash @ POS"};
    TextView history_name, txt1, txt2, txt3, txt4, txt5;
    public static String history_type;
    View view;
    MpossTransactionReportAdapter adapter;
/**
 * Static and not assigned at declaration, so it is null until the spinner reports a selection. A
 * value chosen earlier in the process carries over into a newly created fragment.
 */
public static String status;
 int themeColor;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        context = getActivity();
        // Stores the preferences handle in ChangColorFragment's static field, then reads the
        // colour saved under the key Name. A stored 0, which is also the default, means no colour
        // was chosen, so the fallback blue is used instead.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view);
        linearLayout = (LinearLayout) view.findViewById(R.id.l1);
        linearLayout.setBackgroundColor(themeColor);
        spinner1 = (Spinner) view.findViewById(R.id.spinner_recharge_status);

        listView = (ListView) view.findViewById(R.id.new_history_item);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.Ri_hist_sw);
        swipeRefreshLayout.setOnRefreshListener(this);
        history_name = (TextView) view.findViewById(R.id.his_name);
        history_name.setText("Mposs History");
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
        // Starts from MainActivity's shared dialog, so the first fetch below, which shows no
        // dialog of its own, still passes a dialog to the task.
        progressDialog = MainActivity.progressDialog;
        Calendar c =Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Colours the grid_item_color layer of history_border1 with the theme colour;
        // history_border1 is the background that marks the selected tab.
        LayerDrawable border1 = (LayerDrawable) getResources().getDrawable(R.drawable.history_border1);
        GradientDrawable gradientDrawable_width =
                (GradientDrawable) border1.findDrawableByLayerId(R.id.grid_item_color);
        gradientDrawable_width.setColor(themeColor);
        // All dates go to the task as yyyy-MM-dd strings.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is " + dateFormat.format(c.getTime()));

        // The end date is one day ahead: on day D of the month, date_to is D+1. Calendar.add rolls
        // into the next month or year when needed, so the window always reaches past today.
        Calendar cal1 = Calendar.getInstance();
        cal1.add(Calendar.DATE, 1);
        date_to = dateFormat.format(cal1.getTime());

        // The start date defaults to today. c is moved back one day only after date_today has been
        // taken, to derive date_yesterday.
        date_today = dateFormat.format(c.getTime());
        c.add(Calendar.DATE, -1);
        System.out.println("Yesterday's date was " + dateFormat.format(c.getTime()));
        date_yesterday = dateFormat.format(c.getTime());



        // The spinner is backed by Recharge_Status, so the positions it reports index that same
        // array in onItemSelected.
        ArrayAdapter spinerrecharge1 = new ArrayAdapter(getContext(), R.layout.spinner_single_item2, Recharge_Status);
        spinner1.setAdapter(spinerrecharge1);


        // Today tab. It highlights txt1 with history_border1, resets the other four to
        // history_border2, shows a fresh progress dialog, then queries from today (offset 0) to
        // date_to.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                // Each click creates a new dialog from the stored activity context and replaces
                // the static reference, so the task receives the dialog that was just shown.
                progressDialog=MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                // cal is read at click time, so the offset counts back from the moment of the
                // click, not from onCreateView. date_to is not recomputed here and keeps the value
                // set in onCreateView.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, 0);
                date_today = dateFormat.format(cal.getTime());
                // With no active network, ErrorActivity is started instead of the task.
                if (isNetworkAvailable()) {

                        MpossTransactionReportTask mpoosTransactionReportTask=new MpossTransactionReportTask(getActivity(),date_today,date_to,status,adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                        mpoosTransactionReportTask.execute();

                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        // Same pattern as txt1, but the start is one day back: from D-1 to D+1, covering yesterday
        // and today.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                progressDialog=MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar cal = Calendar.getInstance();
                // Only this offset differs from the other tabs. It is also stored in date_today,
                // so later spinner changes and refreshes keep this range.
                cal.add(Calendar.DATE, -1);
                date_today = dateFormat.format(cal.getTime());
                if (isNetworkAvailable()) {

                        MpossTransactionReportTask mpoosTransactionReportTask=new MpossTransactionReportTask(getActivity(),date_today,date_to,status,adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                        mpoosTransactionReportTask.execute();

                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        // Three-day tab: the start is D-3 and the end stays at D+1.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                progressDialog=MyCustomProgressDialog.ctor(context);
                progressDialog.show();

                Calendar cal = Calendar.getInstance();
                // For example, on the 10th the start becomes the 7th.
                cal.add(Calendar.DATE, -3);
                date_today = dateFormat.format(cal.getTime());
                if (isNetworkAvailable()) {

                        MpossTransactionReportTask mpossTransactionReportTask=new MpossTransactionReportTask(getActivity(),date_today,date_to,status,adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                        mpossTransactionReportTask.execute();

                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        // Seven-day tab: on the 10th the start becomes the 3rd. Calendar.add borrows across month
        // ends, so early in a month the start falls in the previous month.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                progressDialog=MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -7);
                date_today = dateFormat.format(cal.getTime());
                if (isNetworkAvailable()) {

                        MpossTransactionReportTask mpossTransactionReportTask=new MpossTransactionReportTask(getActivity(),date_today,date_to,status,adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                        mpossTransactionReportTask.execute();

                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }

            }
        });
        // Fifteen-day tab: on the 20th the start becomes the 5th, and the end is still the date_to
        // fixed at creation.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                progressDialog=MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -15);
                date_today = dateFormat.format(cal.getTime());
                if (isNetworkAvailable()) {
                    MpossTransactionReportTask mpoosTransactionReportTask=new MpossTransactionReportTask(getActivity(),date_today,date_to,status,adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                    mpoosTransactionReportTask.execute();

                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });

      // Changing the status keeps the current start date, so picking a status after the seven-day
      // tab still queries seven days back.
      spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                               // The position indexes Recharge_Status, the same array given to the
                               // adapter; for example, position 2 yields Cash @ POS.
                               status = Recharge_Status[position];
                progressDialog=MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                if (isNetworkAvailable()) {

                        MpossTransactionReportTask mpossTransactionReportTask=new MpossTransactionReportTask(getActivity(),date_today,date_to,status,adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                        mpossTransactionReportTask.execute();

                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // First fetch on view creation, using today as the start and whatever status currently
        // holds, which is null if the spinner has not reported a selection yet in this process.
        // txt1 is marked as selected only on this branch.
        if (isNetworkAvailable()) {
                        txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
            MpossTransactionReportTask mpossTransactionReportTask=new MpossTransactionReportTask(getActivity(),date_today,date_to,status,adapter,listView,historyError,swipeRefreshLayout,progressDialog);
            mpossTransactionReportTask.execute();


        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }


        return view;


    }

    /**
     * Also runs right after onCreateView when the fragment first appears, so it starts another
     * task with the same fields. On later resumes it reloads with the last chosen start date and
     * status.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isNetworkAvailable()) {

            MpossTransactionReportTask mpossTransactionReportTask=new MpossTransactionReportTask(getActivity(),date_today,date_to,status,adapter,listView,historyError,swipeRefreshLayout,progressDialog);
            mpossTransactionReportTask.execute();


        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }
    /**
     * Pull-to-refresh handler. Whether or not historyError is visible, it reruns the query with
     * the current date_today, date_to and status, and passes swipeRefreshLayout to the task.
     */
    @Override
    public void onRefresh() {
           if (isNetworkAvailable()) {
            if (historyError.getVisibility() == View.VISIBLE) {

                MpossTransactionReportTask mpossTransactionReportTask=new MpossTransactionReportTask(getActivity(),date_today,date_to,status,adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                mpossTransactionReportTask.execute();

            } else {

                MpossTransactionReportTask mpossTransactionReportTask=new MpossTransactionReportTask(getActivity(),date_today,date_to,status,adapter,listView,historyError,swipeRefreshLayout,progressDialog);
                mpossTransactionReportTask.execute();

            }
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }


    /**
     * Returns true whenever the system reports an active network; only a null result from
     * getActiveNetworkInfo gives false. It needs an attached activity for getSystemService.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;


    }

}
