package com.co.fennetia.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.AsyncTask.RechargeTask;
import com.co.fennetia.AsyncTask.ViewBillTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.SpinnerAdapter1;
import com.co.fennetia.utils.CommonUtils;

/**
 * Broadband bill. Recharge_Bill_Fragment opens it with no arguments, so the provider is picked here from
 * a spinner; then View Bill (ViewBillTask, whose OK fills the amount) and Pay Bill (confirm, then
 * RechargeTask), as ElectricityFragment does.
 */
public class Broad_Band_Fragment extends Fragment implements View.OnClickListener {

    /**
     * Parallel arrays indexed by spinner position; index 0 is the "Select Operator" placeholder
     * with an empty code.
     */
    final String[] broadbandString = {"Select Operator", "Hathway Broadband", "ACT Fibernet", "Connect Broadband",
            "Spectra Broadband", "Tikona Broadband"};
    final String[] broadbandcodeString = {"", "BBH", "BBA", "BBC", "BBS", "BBT"};
    final int[] broadbandImageId = {R.drawable.ic_launcher_down_arrow, R.drawable.hathway, R.drawable.act_fibernet,
            R.drawable.connect_broadband, R.drawable.spectra, R.drawable.tikona_postpaid};

    public EditText edtMobile, edtAmount;
    public Button btnRecharge, viewbill;
    Spinner spinner;
    SpinnerAdapter1 adapter;
    TextInputLayout consumerlayout, amountlayout;
    TextView tvBalance;
    ProgressDialog progressDialog;
    SweetAlertDialog myProgressDialog;
    String OperatorName, OperatorCode = "", consumerNo, amount;
    Context context;

    public Broad_Band_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broad_band, container, false);
        context = getActivity();

        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int value = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (value == 0) {
            value = Color.parseColor("#0080ff");
        }
        progressDialog = new ProgressDialog(getActivity());
        myProgressDialog = CommonUtils.getProgressDialog(getActivity(), "Fetching your bill..");

        consumerlayout = (TextInputLayout) view.findViewById(R.id.moblayout);
        amountlayout = (TextInputLayout) view.findViewById(R.id.amountlayout);
        consumerlayout.setHint("Account / Customer ID");
        amountlayout.setHint("Amount");
        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        spinner = (Spinner) view.findViewById(R.id.op_spinner);
        btnRecharge = (Button) view.findViewById(R.id.btnRecharge);
        GradientDrawable bgShape1 = (GradientDrawable) btnRecharge.getBackground();
        bgShape1.setColor(value);
        viewbill = (Button) view.findViewById(R.id.viewbill);
        GradientDrawable bgShape2 = (GradientDrawable) viewbill.getBackground();
        bgShape2.setColor(value);
        viewbill.setText("View Bill");
        btnRecharge.setText("Pay Bill");
        tvBalance = (TextView) getActivity().findViewById(R.id.tvBalance);

        adapter = new SpinnerAdapter1(getActivity(), R.layout.spinner_value_layout, broadbandString, broadbandImageId, broadbandcodeString);
        adapter.setDropDownViewResource(R.layout.spinner_value_layout);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new provider invalidates an amount fetched for the previous one.
                OperatorCode = broadbandcodeString[i];
                OperatorName = adapterView.getItemAtPosition(i).toString();
                edtAmount.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        viewbill.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        consumerNo = edtMobile.getText().toString().trim();
        if (OperatorCode.length() == 0) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Please select operator..")
                    .setConfirmText("OK")
                    .show();
            return;
        }
        if (consumerNo.length() == 0) {
            consumerlayout.setError("Please enter your account number");
            edtMobile.requestFocus();
            return;
        }
        consumerlayout.setError(null);
        switch (v.getId()) {
            case R.id.viewbill:
                myProgressDialog.show();
                if (isNetworkAvailable()) {
                    new ViewBillTask(getActivity(), myProgressDialog, consumerNo, OperatorCode, "", "", "", "",
                            edtAmount, null, null, btnRecharge, null, amountlayout, null, null).execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
                break;
            case R.id.btnRecharge:
                amount = edtAmount.getText().toString().trim();
                if (amount.length() == 0) {
                    amountlayout.setError("Please view your bill or enter the amount");
                    edtAmount.requestFocus();
                    break;
                }
                amountlayout.setError(null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("Please Confirm");
                alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
                alertDialogBuilder.setMessage("ACCOUNT NO: " + consumerNo + "\nOPERATOR: " + OperatorName + "\nAMOUNT: " + amount)
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isNetworkAvailable()) {
                                    String finalamnt = amount.split("\\.")[0];
                                    new RechargeTask(context, CommonUtils.POUND3047A2, tvBalance, consumerNo, finalamnt,
                                            OperatorCode, progressDialog, "", "", "", "", "").execute();
                                    edtMobile.setText("");
                                    edtAmount.setText("");
                                    edtMobile.requestFocus();
                                } else {
                                    startActivity(new Intent(getContext(), ErrorActivity.class));
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                alertDialogBuilder.create().show();
                break;
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
