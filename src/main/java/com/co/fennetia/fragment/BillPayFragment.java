/*
 * Builds the two-button bill form the subclasses share: setUpBill finds and themes the views, then
 * one onClick serves both buttons. Each click first reads the consumer number and checks it
 * through validFields, which a subclass may widen; View Bill then starts ViewBillTask with the
 * amount field and layout so it can fill them, while Pay Bill needs an amount, asks for
 * confirmation and starts RechargeTask with the whole-number part. The subclass must set
 * numberHint before calling setUpBill, because the hint is applied there; the error, label and
 * operator fields are read on each click.
 */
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
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.AsyncTask.RechargeTask;
import com.co.fennetia.AsyncTask.ViewBillTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.utils.CommonUtils;

/**
 * The bill screens' common part (broadband, water, insurance, landline): View Bill (ViewBillTask, whose OK fills
 * the amount) and Pay Bill (confirm, then RechargeTask), as ElectricityFragment does. A subclass
 * inflates its layout, calls setUpBill and sets OperatorName / OperatorCode.
 */
abstract class BillPayFragment extends Fragment implements View.OnClickListener {

    public EditText edtMobile, edtAmount;
    public Button btnRecharge, viewbill;
    TextInputLayout consumerlayout, amountlayout;
    TextView tvBalance;
    ProgressDialog progressDialog;
    SweetAlertDialog myProgressDialog;
    /**
     * OperatorName and OperatorCode come from the subclass; consumerNo and amount are overwritten
     * from the fields on every click and read later by the confirm dialog's Yes handler.
     */
    String OperatorName, OperatorCode, consumerNo, amount;
    Context context;
    /** The number field's hint and error, its label and the operator's in the confirm message, the fetch message. */
    String numberHint, numberError, numberLabel, operatorLabel = "OPERATOR", fetching = "Fetching your bill..";
    /** The account number and bill type a subclass sends with the number; none by default. */
    String account = "", billType = "";

    void setUpBill(View view) {
        context = getActivity();

        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int value = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (value == 0) {
            value = Color.parseColor("#0080ff");
        }
        // Two progress dialogs: myProgressDialog, carrying the fetch message, covers View Bill,
        // and the plain one is handed to RechargeTask.
        progressDialog = new ProgressDialog(getActivity());
        myProgressDialog = CommonUtils.getProgressDialog(getActivity(), fetching);

        consumerlayout = (TextInputLayout) view.findViewById(R.id.moblayout);
        amountlayout = (TextInputLayout) view.findViewById(R.id.amountlayout);
        consumerlayout.setHint(numberHint);
        amountlayout.setHint("Amount");
        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        btnRecharge = (Button) view.findViewById(R.id.btnRecharge);
        // The backgrounds are cast to GradientDrawable so the theme colour can recolour their
        // shape; a background of another type would throw ClassCastException here.
        GradientDrawable bgShape1 = (GradientDrawable) btnRecharge.getBackground();
        bgShape1.setColor(value);
        viewbill = (Button) view.findViewById(R.id.viewbill);
        GradientDrawable bgShape2 = (GradientDrawable) viewbill.getBackground();
        bgShape2.setColor(value);
        viewbill.setText("View Bill");
        btnRecharge.setText("Pay Bill");
        // Looked up in the activity, not in the fragment's layout, so the view is found in the
        // host's layout and handed to RechargeTask.
        tvBalance = (TextView) getActivity().findViewById(R.id.tvBalance);

        viewbill.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a number of only spaces counts as empty and fails validFields for both
        // buttons.
        consumerNo = edtMobile.getText().toString().trim();
        if (!validFields()) {
            return;
        }
        switch (v.getId()) {
            case R.id.viewbill:
                // Shown before the network check so the user sees it at once; the else branch
                // therefore has to dismiss it before opening ErrorActivity.
                myProgressDialog.show();
                if (isNetworkAvailable()) {
                    new ViewBillTask(getActivity(), myProgressDialog, consumerNo, OperatorCode, "", "", account, billType,
                            edtAmount, null, null, btnRecharge, null, amountlayout, null, null).execute();
                } else {
                    myProgressDialog.dismiss();
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
                break;
            case R.id.btnRecharge:
                amount = edtAmount.getText().toString().trim();
                // Empty means neither a fetched bill nor a typed amount; the error sits on the
                // amount field and no dialog opens.
                if (amount.length() == 0) {
                    amountlayout.setError("Please view your bill or enter the amount");
                    edtAmount.requestFocus();
                    break;
                }
                amountlayout.setError(null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("Please Confirm");
                alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
                // setCancelable(false) keeps back and outside taps from closing the dialog, so
                // only Yes or No ends it.
                alertDialogBuilder.setMessage(numberLabel + ": " + consumerNo + "\n" + operatorLabel + ": " + OperatorName + "\nAMOUNT: " + amount)
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isNetworkAvailable()) {
                                    // Drops everything after the first dot, truncating rather than
                                    // rounding: "250.75" becomes "250", and "300" stays "300".
                                    String finalamnt = amount.split("\\.")[0];
                                    new RechargeTask(context, CommonUtils.POUND3047A2, tvBalance, consumerNo, finalamnt,
                                            OperatorCode, progressDialog, "", account, "", "", "").execute();
                                    // The task already holds consumerNo and finalamnt as strings,
                                    // so clearing the fields straight after execute does not
                                    // change what it sends.
                                    clearFields();
                                } else {
                                    startActivity(new Intent(getContext(), ErrorActivity.class));
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            // No does nothing but close the dialog, leaving the fields as typed.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                alertDialogBuilder.create().show();
                break;
        }
    }

    /** Checks the number entered (a subclass: its other fields too), showing the error; false stops the click. */
    boolean validFields() {
        if (consumerNo.length() == 0) {
            consumerlayout.setError(numberError);
            edtMobile.requestFocus();
            return false;
        }
        // Clearing the error on success removes one left from an earlier failed click.
        consumerlayout.setError(null);
        return true;
    }

    /** Empties the fields after a payment is sent. */
    void clearFields() {
        edtMobile.setText("");
        edtAmount.setText("");
        edtMobile.requestFocus();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever the system reports an active network; null means none, and callers then
        // open ErrorActivity.
        return activeNetworkInfo != null;
    }
}
