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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.AsyncTask.RechargeTask;
import com.co.fennetia.AsyncTask.ViewBillTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.utils.CommonUtils;

/**
 * Insurance premium for the insurer that Recharge_Bill_Fragment passes in the arguments "Name",
 * "Opcode" and "Image". View Bill fetches the premium due for the policy number through
 * ViewBillTask and its OK fills the amount; Pay Bill confirms and sends RechargeTask.
 */
public class InsuranceFragment extends Fragment implements View.OnClickListener {

    public EditText edtMobile, edtAmount, tv_operator;
    public Button btnRecharge, viewbill;
    ImageView operatorImageView;
    TextInputLayout consumerlayout, amountlayout;
    TextView tvBalance;
    ProgressDialog progressDialog;
    SweetAlertDialog myProgressDialog;
    String OperatorName, OperatorCode, consumerNo, amount;
    int OperatorPosition;
    Context context;

    public InsuranceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance, container, false);
        context = getActivity();

        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int value = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (value == 0) {
            value = Color.parseColor("#0080ff");
        }
        progressDialog = new ProgressDialog(getActivity());
        myProgressDialog = CommonUtils.getProgressDialog(getActivity(), "Fetching your premium..");

        consumerlayout = (TextInputLayout) view.findViewById(R.id.moblayout);
        amountlayout = (TextInputLayout) view.findViewById(R.id.amountlayout);
        consumerlayout.setHint("Policy Number");
        amountlayout.setHint("Amount");
        operatorImageView = (ImageView) view.findViewById(R.id.operatorimg);
        tv_operator = (EditText) view.findViewById(R.id.operator);
        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        btnRecharge = (Button) view.findViewById(R.id.btnRecharge);
        GradientDrawable bgShape1 = (GradientDrawable) btnRecharge.getBackground();
        bgShape1.setColor(value);
        viewbill = (Button) view.findViewById(R.id.viewbill);
        GradientDrawable bgShape2 = (GradientDrawable) viewbill.getBackground();
        bgShape2.setColor(value);
        viewbill.setText("View Bill");
        btnRecharge.setText("Pay Bill");
        tvBalance = (TextView) getActivity().findViewById(R.id.tvBalance);

        OperatorName = getArguments().getString("Name");
        OperatorCode = getArguments().getString("Opcode");
        OperatorPosition = getArguments().getInt("Image");
        operatorImageView.setImageResource(OperatorPosition);
        tv_operator.setText(OperatorName);

        viewbill.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        consumerNo = edtMobile.getText().toString().trim();
        if (consumerNo.length() == 0) {
            consumerlayout.setError("Please enter your policy number");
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
                alertDialogBuilder.setMessage("POLICY NO: " + consumerNo + "\nINSURER: " + OperatorName + "\nAMOUNT: " + amount)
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
