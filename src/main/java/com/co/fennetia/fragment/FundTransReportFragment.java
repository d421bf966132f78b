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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.AsyncTask.DealerFundReceiveTransferReportTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

/**
 * The dealer's fund transfers to its retailers between two dates (FundTransreportUrl). The
 * "Total Transfer To Retailer's" branch of DealerFundReceiveTransferReportTask is that report, so
 * it runs here.
 */
public class FundTransReportFragment extends Fragment implements View.OnClickListener {
    static final String TYPE = "Total Transfer To Retailer's";
    ListView listView;
    ErrorView historyError;
    EditText edt_date_from, edt_date_to;
    ProgressDialog progressDialog;

    public FundTransReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_trans_report, container, false);
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int ssw = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (ssw == 0) {
            ssw = Color.parseColor("#0080ff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(ssw);
        listView = (ListView) view.findViewById(R.id.fund_trans_report);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view2);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        Button btn_search = (Button) view.findViewById(R.id.search_button);
        btn_search.setBackgroundColor(ssw);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        progressDialog = new ProgressDialog(getActivity());

        // Default range: today to tomorrow
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        edt_date_from.setText(dateFormat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        edt_date_to.setText(dateFormat.format(c.getTime()));

        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        back.setOnClickListener(this);
        report(edt_date_from.getText().toString(), edt_date_to.getText().toString());
        return view;
    }

    private void report(String date_From, String date_to) {
        if (isNetworkAvailable()) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            new DealerFundReceiveTransferReportTask(getActivity(), listView, TYPE, TYPE, progressDialog, date_From, date_to, historyError).execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_date_from:
            case R.id.edt_date_to:
                pickDate((EditText) v);
                break;
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.search_button:
                String date_From = edt_date_from.getText().toString();
                String date_to = edt_date_to.getText().toString();
                if (date_From.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date From").setTitleText("Select Date").show();
                } else if (date_to.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date To").setTitleText("Select Date").show();
                } else {
                    report(date_From, date_to);
                }
                break;
        }
    }

    private void pickDate(final EditText editText) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                editText.setText(mYear + "-" + (mMonth < 9 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + mDay : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
