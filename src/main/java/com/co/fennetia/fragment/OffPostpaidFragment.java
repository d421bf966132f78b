package com.co.fennetia.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.adapter.OfflineImageSpinnerAdapter;

/**
 * Offline postpaid bill payment, the postpaid sibling of OffPrepaidFragment: it builds the SMS
 * "operator code + mobile + amount" to the number in S_no and hands it to the messaging app.
 */
public class OffPostpaidFragment extends Fragment implements View.OnClickListener {

    String[] SPINNERVALUES = {"Select Operator", "Airtel Postpaid", "Idea Postpaid", "Vodafone Postpaid", "Bsnl Postpaid", "Tata Docomo Postpaid", "Tata Indicom PostPaid", "Tikona ISP Postpaid"};
    String[] SPINNERCODES = {"Select Operator", "PA", "PI", "PV", "PB", "PT", "PTI", "TP"};
    int[] postpaidImageId = {R.drawable.op_code_off, R.drawable.airtel, R.drawable.idea, R.drawable.vodafone, R.drawable.bsnl, R.drawable.docomo, R.drawable.indicom, R.drawable.tikona_postpaid};

    String phoneNumber = "+915550100100";
    String opcode, opName;
    Spinner spOperator;
    EditText edtMobile, edtAmount, S_no;
    Button btnRecharge, btn_edit;
    TextInputLayout moblayout, amountlayout;

    public OffPostpaidFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offline_postpaid, container, false);
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.SEND_SMS}, 1);

        spOperator = (Spinner) view.findViewById(R.id.spOperator);
        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        S_no = (EditText) view.findViewById(R.id.s_number);
        btn_edit = (Button) view.findViewById(R.id.edit);
        btnRecharge = (Button) view.findViewById(R.id.btnRecharge);
        moblayout = (TextInputLayout) view.findViewById(R.id.moblayout);
        moblayout.setHint("Mobile No.");
        amountlayout = (TextInputLayout) view.findViewById(R.id.amountlayout);
        amountlayout.setHint("Amount");

        S_no.setText(phoneNumber);
        S_no.setFocusableInTouchMode(false);
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Enable", Toast.LENGTH_SHORT).show();
                S_no.setFocusableInTouchMode(true);
            }
        });

        spOperator.setAdapter(new OfflineImageSpinnerAdapter(getActivity(), SPINNERVALUES, SPINNERCODES, postpaidImageId));
        spOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
                opcode = SPINNERCODES[i];
                opName = SPINNERVALUES[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        btnRecharge.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        final String server = S_no.getText().toString().trim();
        final String mobNo = edtMobile.getText().toString().trim();
        final String amount = edtAmount.getText().toString().trim();
        moblayout.setErrorEnabled(false);
        amountlayout.setErrorEnabled(false);
        if (!mobNo.matches("[7-9][0-9]{9}")) {
            moblayout.setError("Please Enter Valid Mobile Number");
            edtMobile.requestFocus();
        } else if (amount.length() == 0) {
            amountlayout.setError("Please Enter Amount");
            edtAmount.requestFocus();
        } else if (opcode == null || opcode.equalsIgnoreCase("Select Operator")) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("Please select operator..").show();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Please Confirm")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage("MOB NO: " + mobNo + "\n" + "OPERATOR: " + opName + "\n" + "AMOUNT: " + amount)
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                sendIntent.putExtra("address", server);
                                sendIntent.putExtra("sms_body", opcode + mobNo + amount);
                                startActivity(sendIntent);
                                edtMobile.setText("");
                                edtAmount.setText("");
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), "SMS faild, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }
    }
}
