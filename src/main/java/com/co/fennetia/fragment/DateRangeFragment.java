/*
 * Gives the report screens one shared layout setup and click handler: a subclass inflates its
 * layout and returns setUpReport(view), which themes the header, fills both date fields, wires the
 * listeners and runs a first search immediately. Search only checks that both dates are present
 * and a network exists before calling the subclass's report with the two yyyy-MM-dd strings.
 */
package com.co.fennetia.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

/**
 * The date-range reports' common part (income, ledger, credits, complaint, dispute, fund receive): header,
 * back, the two date fields (today to tomorrow by default) and Search, which hands the range to report().
 */
abstract class DateRangeFragment extends Fragment implements View.OnClickListener {

    EditText edt_date_from, edt_date_to;
    ErrorView historyError;
    ProgressDialog progressDialog;
    /** The id of the layout's "no rows" view. */
    int errorView = R.id.historyerror_view;

    /** Sets up the inflated layout of the subclass and runs the first search; returns view. */
    View setUpReport(View view) {
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        LinearLayout header = (LinearLayout) view.findViewById(R.id.bndl1);
        header.setBackgroundColor(themeColor);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        Button btn_search = (Button) view.findViewById(R.id.search_button);
        btn_search.setBackgroundColor(themeColor);
        // errorView is read here, so a subclass using a different id must set it before calling
        // setUpReport; this class never changes the view's visibility.
        historyError = (ErrorView) view.findViewById(errorView);
        progressDialog = new ProgressDialog(getActivity());

        // Default range: today to tomorrow
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Calendar.add carries over month and year ends, so on the last day of a month the To
        // field gets the first of the next.
        Calendar c = Calendar.getInstance();
        edt_date_from.setText(df.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        edt_date_to.setText(df.format(c.getTime()));

        back.setOnClickListener(this);
        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        // Runs report() while setUpReport is still executing, so any views or fields the
        // subclass's report() uses must be set before it calls setUpReport.
        search();
        return view;
    }

    /** Loads the report for the range into the subclass's list. */
    abstract void report(String date_from, String date_to);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.edt_date_from:
            case R.id.edt_date_to:
                // Both date fields share one handler; the cast is valid because these ids belong
                // to the two EditTexts.
                pickDate((EditText) v);
                break;
            case R.id.search_button:
                search();
                break;
        }
    }

    private void search() {
        String date_from = edt_date_from.getText().toString();
        String date_to = edt_date_to.getText().toString();
        // Names the From field when both are empty, since it is tested first.
        if (date_from.isEmpty() || date_to.isEmpty()) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setContentText(date_from.isEmpty() ? "Select Date From" : "Select Date To")
                    .setTitleText("Select Date")
                    .show();
        } else if (isNetworkAvailable()) {
            report(date_from, date_to);
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    private void pickDate(final EditText field) {
        Calendar c = Calendar.getInstance();
        // The picker always opens on today, not on the date already in the field.
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                // mMonth is 0-based, so it is padded below 9: mMonth 2, mDay 5 gives "-03-05", and
                // mMonth 9, mDay 12 gives "-10-12", matching the yyyy-MM-dd format of the
                // defaults.
                field.setText(mYear + "-" + (mMonth < 9 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + mDay : mDay));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Not private so subclasses can call it; true whenever an active network is reported.
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
