/*
 * Lets the user pick an operator, enter a number and an amount, confirm, then opens the messaging
 * app with a prefilled SMS. Selecting a spinner row stores opcode and opName. onClick checks the
 * number, then the amount, then the operator, stopping at the first failure. OffPostpaidFragment
 * changes the arrays, layout, labels and validNumber in its constructor, which runs before
 * onCreateView reads them.
 */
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
 * Offline DTH recharge, the DTH sibling of OffPrepaidFragment: it builds the SMS
 * "operator code + customer id + amount" to the number in S_no and hands it to the messaging app.
 * OffPostpaidFragment is the same screen with the postpaid operators and a mobile number.
 */
public class OffDthFragment extends Fragment implements View.OnClickListener {

    /**
     * These three arrays are parallel by spinner position. Index 0 is the prompt row, whose code
     * is the prompt text itself, and onClick rejects that code.
     */
    String[] SPINNERVALUES = {"Select Operator", "Airtel Digital TV", "Dish TV", "Big TV", "Sun Direct", "Tata Sky", "Videocon D2H"};
    String[] SPINNERCODES = {"Select Operator", "AD", "DD", "RD", "SD", "TD", "VD"};
    int[] operatorImageId = {R.drawable.op_code_off, R.drawable.airtel, R.drawable.dish, R.drawable.big_tv, R.drawable.sun_tv, R.drawable.tata_sky, R.drawable.videodth};

    /**
     * Plain fields rather than constants, so a subclass constructor can replace them before the
     * view is inflated.
     */
    int layout = R.layout.offline_dth;
    /** The number field's hint, its error and its label in the confirm message. */
    String numberHint = "Customer ID", numberError = "Please Enter Your Customer ID", numberLabel = "CUSTOMER ID";
    /**
     * Default SMS destination shown in S_no; it can be changed only after the edit button is
     * pressed.
     */
    String phoneNumber = "+915550100100";
    String opcode, opName;
    Spinner spOperator;
    EditText edtMobile, edtAmount, S_no;
    Button btnRecharge, btn_edit;
    TextInputLayout moblayout, amountlayout;

    public OffDthFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        // Asks for SEND_SMS with request code 1 each time the view is created. The message itself
        // is sent from the messaging app that onClick opens.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.SEND_SMS}, 1);

        spOperator = (Spinner) view.findViewById(R.id.spOperator);
        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        S_no = (EditText) view.findViewById(R.id.s_number);
        btn_edit = (Button) view.findViewById(R.id.edit);
        btnRecharge = (Button) view.findViewById(R.id.btnRecharge);
        moblayout = (TextInputLayout) view.findViewById(R.id.moblayout);
        moblayout.setHint(numberHint);
        amountlayout = (TextInputLayout) view.findViewById(R.id.amountlayout);
        amountlayout.setHint("Amount");

        S_no.setText(phoneNumber);
        // Keeps S_no from taking focus by touch until edit is pressed.
        S_no.setFocusableInTouchMode(false);
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Enable", Toast.LENGTH_SHORT).show();
                // Once enabled, the field stays editable for the life of this view.
                S_no.setFocusableInTouchMode(true);
            }
        });

        spOperator.setAdapter(new OfflineImageSpinnerAdapter(getActivity(), SPINNERVALUES, SPINNERCODES, operatorImageId));
        spOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
                // opcode stays null until the first selection callback; selecting the prompt row
                // sets it to "Select Operator", and onClick treats both cases as no operator.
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
        final String number = edtMobile.getText().toString().trim();
        final String amount = edtAmount.getText().toString().trim();
        // Clears errors from the previous attempt, so only the field that fails now shows one.
        moblayout.setErrorEnabled(false);
        amountlayout.setErrorEnabled(false);
        // Only the first failing check reports an error: with both the number and the amount
        // empty, only the number error appears.
        if (!validNumber(number)) {
            moblayout.setError(numberError);
            edtMobile.requestFocus();
        } else if (amount.length() == 0) {
            amountlayout.setError("Please Enter Amount");
            edtAmount.requestFocus();
        } else if (opcode == null || opcode.equalsIgnoreCase("Select Operator")) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setTitleText("Please select operator..").show();
        } else {
            // e.g. "CUSTOMER ID: 123456", then "OPERATOR: Dish TV", then "AMOUNT: 200", one per
            // line; the number label comes from numberLabel.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Please Confirm")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(numberLabel + ": " + number + "\n" + "OPERATOR: " + opName + "\n" + "AMOUNT: " + amount)
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                // ACTION_VIEW with the SMS MIME type opens a messaging app with
                                // the address and body filled in; the user still has to send the
                                // message there.
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                sendIntent.putExtra("address", server);
                                // The parts are joined with no separator: code "DD", id "123456"
                                // and amount "200" give "DD123456200".
                                sendIntent.putExtra("sms_body", opcode + number + amount);
                                startActivity(sendIntent);
                                // The fields are cleared as soon as the app opens, whether or not
                                // the message is sent.
                                edtMobile.setText("");
                                edtAmount.setText("");
                            } catch (Exception e) {
                                // Any exception, for example when no app handles the intent, lands
                                // here and leaves the fields filled.
                                Toast.makeText(getActivity(), "SMS faild, please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        }
    }

    /**
     * Accepts any non-empty text; OffPostpaidFragment overrides this with a 10-digit mobile
     * pattern.
     */
    boolean validNumber(String number) {
        return number.length() != 0;
    }
}
