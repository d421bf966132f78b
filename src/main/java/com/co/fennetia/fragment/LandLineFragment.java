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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.AsyncTask.RechargeTask;
import com.co.fennetia.AsyncTask.ViewBillTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.utils.CommonUtils;

/**
 * Landline bill for the operator that Recharge_Bill_Fragment passes in the arguments "Name",
 * "Opcode" and "Image". View Bill fetches the bill through ViewBillTask (landline number, account
 * number and, for BSNL, the landline type) and its OK fills the amount; Pay Bill confirms and
 * sends RechargeTask, as ElectricityFragment does.
 */
public class LandLineFragment extends Fragment implements View.OnClickListener {

    public EditText edtMobile, edtAmount, edtAccount, tv_operator;
    public Button btnRecharge, viewbill;
    ImageView operatorImageView;
    TextInputLayout consumerlayout, amountlayout, accountlayout;
    Spinner landlineTypeSpinner;
    TextView tvBalance;
    ProgressDialog progressDialog;
    SweetAlertDialog myProgressDialog;
    String OperatorName, OperatorCode, consumerNo, account, LandlineType, amount;
    int OperatorPosition;
    Context context;
    final String[] landlineTypes = {"Individual", "Corporate"};

    public LandLineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_land_line, container, false);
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
        accountlayout = (TextInputLayout) view.findViewById(R.id.accountlayout);
        consumerlayout.setHint("Landline Number with STD Code");
        amountlayout.setHint("Amount");
        accountlayout.setHint("Account Number");
        operatorImageView = (ImageView) view.findViewById(R.id.operatorimg);
        tv_operator = (EditText) view.findViewById(R.id.operator);
        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        edtAccount = (EditText) view.findViewById(R.id.edtAccount);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        landlineTypeSpinner = (Spinner) view.findViewById(R.id.landline_type_spinner);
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

        // BSNL and MTNL bills are looked up with the account number as well; only BSNL also asks
        // for the landline type.
        if (!(OperatorCode.equalsIgnoreCase("LBS") || OperatorCode.equalsIgnoreCase("LMT"))) {
            accountlayout.setVisibility(View.GONE);
        }
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, landlineTypes);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        landlineTypeSpinner.setAdapter(typeAdapter);
        if (!OperatorCode.equalsIgnoreCase("LBS")) {
            landlineTypeSpinner.setVisibility(View.GONE);
        }

        viewbill.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        consumerNo = edtMobile.getText().toString().trim();
        account = accountlayout.getVisibility() == View.VISIBLE ? edtAccount.getText().toString().trim() : "";
        LandlineType = landlineTypeSpinner.getVisibility() == View.VISIBLE ? landlineTypes[landlineTypeSpinner.getSelectedItemPosition()] : "";
        if (!isValidConsumerNo(consumerNo, OperatorCode)) {
            consumerlayout.setError("Please enter valid landline number.");
            edtMobile.requestFocus();
            return;
        }
        consumerlayout.setError(null);
        if (accountlayout.getVisibility() == View.VISIBLE && account.length() == 0) {
            accountlayout.setError("Please enter your account number");
            edtAccount.requestFocus();
            return;
        }
        accountlayout.setError(null);
        switch (v.getId()) {
            case R.id.viewbill:
                myProgressDialog.show();
                if (isNetworkAvailable()) {
                    new ViewBillTask(getActivity(), myProgressDialog, consumerNo, OperatorCode, "", "", account, LandlineType,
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
                alertDialogBuilder.setMessage("LANDLINE NO: " + consumerNo + "\nOPERATOR: " + OperatorName + "\nAMOUNT: " + amount)
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isNetworkAvailable()) {
                                    // Only the rupees before the first '.' are sent, as for
                                    // electricity and gas; the account number goes as the bill unit.
                                    String finalamnt = amount.split("\\.")[0];
                                    new RechargeTask(context, CommonUtils.POUND3047A2, tvBalance, consumerNo, finalamnt,
                                            OperatorCode, progressDialog, "", account, "", "", "").execute();
                                    edtMobile.setText("");
                                    edtAccount.setText("");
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

    /**
     * BSNL takes 9 or 10 characters (the rule ElectricityFragment keeps for "LBS"); the other
     * operators any number of 6 to 12 characters.
     */
    private boolean isValidConsumerNo(String consumerNo, String operatorCode) {
        if (operatorCode.equalsIgnoreCase("LBS")) {
            return consumerNo.length() == 9 || consumerNo.length() == 10;
        }
        return consumerNo.length() >= 6 && consumerNo.length() <= 12;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
