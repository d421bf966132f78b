package com.co.fennetia.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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

import com.co.fennetia.AsyncTask.CreditReportTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

/**
 * The master's credit report between two dates (CreditReportUrl, through CreditReportTask): the
 * admin and master credit totals and one expandable row per credit entry. CreditReportTask writes
 * the totals into CreditReportFragment's static text views and reads its op_status, so this screen
 * points them at its own views before each run.
 */
public class MasterCreditReportFragment extends Fragment implements View.OnClickListener {
    ExpandableListView listView;
    ErrorView historyError;
    TextView adminCredit_amount, distributerCredit_amount;
    EditText edt_date_from, edt_date_to;
    Button btn_search;
    ImageView back;
    ProgressDialog progressDialog;
    String date_From, date_to;
    int ssw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_credit_report, container, false);
        listView = (ExpandableListView) view.findViewById(R.id.credit_report_list);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view3);
        adminCredit_amount = (TextView) view.findViewById(R.id.admin_credit_amount);
        distributerCredit_amount = (TextView) view.findViewById(R.id.master_credit_amount);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        btn_search = (Button) view.findViewById(R.id.search_button);
        back = (ImageView) view.findViewById(R.id.back);
        progressDialog = new ProgressDialog(getActivity());

        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ssw = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (ssw == 0) {
            ssw = Color.parseColor("#0080ff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(ssw);
        btn_search.setBackgroundColor(ssw);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        date_From = dateFormat.format(c.getTime());
        c.add(Calendar.DATE, 1);
        date_to = dateFormat.format(c.getTime());
        edt_date_from.setText(date_From);
        edt_date_to.setText(date_to);

        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        back.setOnClickListener(this);

        if (isNetworkAvailable()) {
            creditReport();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
        return view;
    }

    private void creditReport() {
        CreditReportFragment.adminCredit_amount = adminCredit_amount;
        CreditReportFragment.distributerCredit_amount = distributerCredit_amount;
        CreditReportFragment.op_status = "ALL";
        new CreditReportTask(getActivity(), progressDialog, date_From, date_to, "ALL", null, listView, historyError).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_date_from:
                pickDate(edt_date_from);
                break;
            case R.id.edt_date_to:
                pickDate(edt_date_to);
                break;
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.search_button:
                date_From = edt_date_from.getText().toString();
                date_to = edt_date_to.getText().toString();
                if (date_From.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date From").setTitleText("Select Date").show();
                } else if (date_to.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date To").setTitleText("Select Date").show();
                } else if (isNetworkAvailable()) {
                    creditReport();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
                break;
        }
    }

    private void pickDate(final EditText editText) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                editText.setText(mYear + "-"
                        + (mMonth < 9 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + (mDay < 10 ? ("0" + mDay) : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
