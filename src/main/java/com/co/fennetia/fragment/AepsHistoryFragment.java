/*
 * Shows a filterable transaction history list inside a fragment. Five date tabs set how far back
 * the range starts, and a status spinner sets which records are requested. Every load goes through
 * the same step: check for a network, then build a new AepsHistoryTask from the shared fields
 * date_today (range start), date_to (range end) and status, together with the list, error view,
 * swipe layout and progress dialog. Without a network, each path opens ErrorActivity instead of
 * loading. Creation, resume, swipe-refresh, each tab tap and each spinner selection all trigger
 * such a load.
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

import com.co.fennetia.AsyncTask.AepsHistoryTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.activity.MyCustomProgressDialog;
import com.co.fennetia.adapter.Aeps_History_List_Adapter;
import com.co.fennetia.adapter.New_Imps_list_history_adapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

public class AepsHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    String statuscode;
    String opcode;
    Dialog dialog;
    DateFormat dateFormat;
    /**
     * Labels for the status spinner. onItemSelected indexes this array by the selected position,
     * so each label is also the status string handed to every later load, and its order must match
     * the spinner rows.
     */
    String[] Recharge_Status = {"ALL", "Success", "Pending", "Failed"};
    Context context;
    String daycode;
    String date_yesterday;
    /**
     * End date of every query, set once at creation to tomorrow in yyyy-MM-dd form. No handler
     * changes it, so a fragment kept alive past midnight keeps its old end date.
     */
    String date_to;
    String date_from1;
    SwipeRefreshLayout swipeError;
    LinearLayout linearLayout;
    public static String history_type;
    /**
     * Static, so it outlives this fragment and is shared by every instance. It stays null until
     * the spinner reports a selection, and each load passes whatever value it holds at that
     * moment.
     */
    public static String status;
    int themeColor;
    ErrorView historyError;
    Aeps_History_List_Adapter aeps_history_list_adapter;
    New_Imps_list_history_adapter new_imps_list_history_adapter;
    /**
     * Despite its name, this holds the start of the selected range. It is set to today at creation
     * and moved back by the tab handlers, and the spinner, refresh and resume loads then reuse it.
     */
    String date_today;
    Spinner spinner1;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static and replaced with a new dialog on each tab or spinner action. The loads started at
     * creation, resume and refresh pass the current instance without showing it.
     */
    public static ProgressDialog progressDialog;
    ListView listView;
    TextView txt1, txt2, txt3, txt4, txt5, history_name;

    public AepsHistoryFragment() {

    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        context = getActivity();
        // The preferences object is stored in ChangColorFragment's static field, so both classes
        // use the same instance. A stored value of 0 means no colour was saved, and the fixed
        // default colour is used instead.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }

        historyError = view.findViewById(R.id.historyerror_view);
        linearLayout = (LinearLayout) view.findViewById(R.id.l1);
        linearLayout.setBackgroundColor(themeColor);

        spinner1 = view.findViewById(R.id.spinner_recharge_status);
        listView = (ListView) view.findViewById(R.id.new_history_item);
        swipeRefreshLayout = view.findViewById(R.id.Ri_hist_sw);
        swipeRefreshLayout.setOnRefreshListener(this);

        history_name = view.findViewById(R.id.his_name);
        history_name.setText("Aeps History");

        txt1 = view.findViewById(R.id.txt1);
        txt1.setTextColor(themeColor);
        txt2 = view.findViewById(R.id.txt2);
        txt2.setTextColor(themeColor);
        txt3 = view.findViewById(R.id.txt3);
        txt3.setTextColor(themeColor);
        txt4 = view.findViewById(R.id.txt4);
        txt4.setTextColor(themeColor);
        txt5 = view.findViewById(R.id.txt5);
        txt5.setTextColor(themeColor);
        progressDialog = MainActivity.progressDialog;
        Calendar c = Calendar.getInstance();
        // The gradient layer of history_border1 is recoloured to the theme colour. Because
        // mutate() is not called, the change lands in the state shared by drawables loaded from
        // this resource. That is how the highlight backgrounds set later in the click handlers
        // show the theme colour.
        LayerDrawable stackRank = (LayerDrawable) getResources().getDrawable(R.drawable.history_border1);
        GradientDrawable setColor = (GradientDrawable) stackRank.findDrawableByLayerId(R.id.grid_item_color);
        setColor.setColor(themeColor);
        // Every date passed to AepsHistoryTask is formatted with this one pattern, so all range
        // boundaries share the same yyyy-MM-dd text form.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");


        System.out.println("Today's date is " + dateFormat.format(c.getTime()));
        // A separate Calendar is used so that adding a day for the end date does not shift c,
        // which is still needed for today's and yesterday's dates below.
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE, 1);
        date_to = dateFormat.format(c1.getTime());


        date_today = dateFormat.format(c.getTime());

        // c is moved back only after date_today has been formatted. Reordering these lines would
        // make the default range start yesterday.
        c.add(Calendar.DATE, -1);
        System.out.println("Yesterday's date was " + dateFormat.format(c.getTime()));
        date_yesterday = dateFormat.format(c.getTime());



        ArrayAdapter adapter1 = new ArrayAdapter<>(getContext(), R.layout.spinner_single_item2, Recharge_Status);
        spinner1.setAdapter(adapter1);
        // Each tab highlights itself with history_border1 and resets the other four to
        // history_border2. It then sets the range start to today minus a fixed number of days (0,
        // 1, 3, 7 and 15 for txt1 to txt5) and reloads with the current status. date_to is left at
        // tomorrow, so the range always ends there.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
                txt2.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt3.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt4.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));
                txt5.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border2));

                // A new dialog is created and shown before the network check, and the task
                // receives this same instance.
                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, 0);
                date_today = dateFormat.format(c.getTime());
                if (isNetworkAvailable()) {
                    AepsHistoryTask aepsHistoryTask = new AepsHistoryTask(getActivity(), date_today, date_to, status, aeps_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                    aepsHistoryTask.execute();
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

                Calendar c = Calendar.getInstance();
                // If today is day D, this tab queries from D-1 up to date_to, which is D+1.
                c.add(Calendar.DATE, -1);
                date_today = dateFormat.format(c.getTime());


                if (isNetworkAvailable()) {
                    AepsHistoryTask aepsHistoryTask = new AepsHistoryTask(getActivity(), date_today, date_to, status, aeps_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                    aepsHistoryTask.execute();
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
                Calendar c = Calendar.getInstance();
                // Starting three days back gives a range of D-3 to D+1.
                c.add(Calendar.DATE, -3);

                date_today = dateFormat.format(c.getTime());


                if (isNetworkAvailable()) {
                    AepsHistoryTask aepsHistoryTask = new AepsHistoryTask(getActivity(), date_today, date_to, status, aeps_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                    aepsHistoryTask.execute();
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

                Calendar c = Calendar.getInstance();
                // Starting seven days back gives a range of D-7 to D+1.
                c.add(Calendar.DATE, -7);
                date_today = dateFormat.format(c.getTime());


                if (isNetworkAvailable()) {
                    AepsHistoryTask aepsHistoryTask = new AepsHistoryTask(getActivity(), date_today, date_to, status, aeps_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                    aepsHistoryTask.execute();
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
                Calendar c = Calendar.getInstance();
                // The widest tab starts fifteen days back, giving a range of D-15 to D+1.
                c.add(Calendar.DATE, -15);

                date_today = dateFormat.format(c.getTime());

                if (isNetworkAvailable()) {
                    AepsHistoryTask aepsHistoryTask = new AepsHistoryTask(getActivity(), date_today, date_to, status, aeps_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                    aepsHistoryTask.execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position maps straight into Recharge_Status, so position 0 sends "ALL". The
                // range start set by the last tab tap stays as it is, so a new status filters the
                // same dates.
                status = Recharge_Status[position];
                progressDialog = MyCustomProgressDialog.ctor(context);
                progressDialog.show();
                if (isNetworkAvailable()) {
                    AepsHistoryTask aepsHistoryTask = new AepsHistoryTask(getActivity(), date_today, date_to, status, aeps_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                    aepsHistoryTask.execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Only txt1 gets the highlight here; the other tabs keep their layout backgrounds until a
        // tap resets them. This first load covers today to tomorrow and uses the dialog taken from
        // MainActivity without calling show().
        if (isNetworkAvailable()) {
            txt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_border1));
            AepsHistoryTask aepsHistoryTask = new AepsHistoryTask(getActivity(), date_today, date_to, status, aeps_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
            aepsHistoryTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        if (isNetworkAvailable()) {
            AepsHistoryTask aepsHistoryTask = new AepsHistoryTask(getActivity(), date_today, date_to, status, aeps_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
            aepsHistoryTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    @Override
    public void onRefresh() {

        if (isNetworkAvailable()) {
            if (historyError.getVisibility() == View.VISIBLE) {
                AepsHistoryTask aepsHistoryTask = new AepsHistoryTask(getActivity(), date_today, date_to, status, aeps_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                aepsHistoryTask.execute();
            } else {
                AepsHistoryTask aepsHistoryTask = new AepsHistoryTask(getActivity(), date_today, date_to, status, aeps_history_list_adapter, listView, historyError, swipeRefreshLayout, progressDialog);
                aepsHistoryTask.execute();
            }
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    /**
     * Reports a network whenever the system returns any active network info, whatever its
     * connection state. It calls getActivity(), so it depends on the fragment being attached to an
     * activity.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
