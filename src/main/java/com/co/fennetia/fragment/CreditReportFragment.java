package com.co.fennetia.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.co.fennetia.AsyncTask.CreditReportTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tr.xip.errorview.ErrorView;

/**
 * The dealer's credit history (accounts tile "CREDIT HISTORY"): the credit totals from admin and
 * from master, and the credit entries between two dates of the chosen type, through
 * CreditReportTask, which reads op_status and writes the two totals here.
 */
public class CreditReportFragment extends Fragment implements View.OnClickListener {
    public static String op_status;
    public static TextView adminCredit_amount, distributerCredit_amount;
    String[] type_name = new String[]{"ALL", "ADMIN", "MASTER"};
    String[] type_code = new String[]{"ALL", "Admin", "Master"};
    ExpandableListView listView;
    ErrorView historyError;
    Spinner spType;
    EditText edt_date_from, edt_date_to;
    ProgressDialog progressDialog;
    String date_From, date_to;

    public CreditReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_report, container, false);
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int ssw = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (ssw == 0) {
            ssw = Color.parseColor("#0080ff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(ssw);
        adminCredit_amount = (TextView) view.findViewById(R.id.admin_credit_amount);
        distributerCredit_amount = (TextView) view.findViewById(R.id.distributer_credit_amount);
        listView = (ExpandableListView) view.findViewById(R.id.credit_report_list);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view);
        spType = (Spinner) view.findViewById(R.id.sp_credit_type);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        Button btn_search = (Button) view.findViewById(R.id.search_button);
        btn_search.setBackgroundColor(ssw);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        progressDialog = new ProgressDialog(getActivity());

        // Default range: today to tomorrow
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        date_From = dateFormat.format(c.getTime());
        c.add(Calendar.DATE, 1);
        date_to = dateFormat.format(c.getTime());
        edt_date_from.setText(date_From);
        edt_date_to.setText(date_to);

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, type_name);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(typeAdapter);
        op_status = type_code[0];
        // Selecting a type (the first selection included) loads the report.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                op_status = type_code[position];
                creditReport();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        back.setOnClickListener(this);
        return view;
    }

    private void creditReport() {
        if (isNetworkAvailable()) {
            new CreditReportTask(getActivity(), progressDialog, date_From, date_to, op_status, null, listView, historyError).execute();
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
                date_From = edt_date_from.getText().toString();
                date_to = edt_date_to.getText().toString();
                if (date_From.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date From").setTitleText("Select Date").show();
                } else if (date_to.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date To").setTitleText("Select Date").show();
                } else {
                    creditReport();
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
