package com.co.fennetia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.adapter.SpinnerAdapter1;

/**
 * Broadband bill. Recharge_Bill_Fragment opens it with no arguments, so the provider is picked here from
 * a spinner; then View Bill and Pay Bill (BillPayFragment). Water_Bill_Fragment differs only in its lists.
 */
public class Broad_Band_Fragment extends BillPayFragment {

    /**
     * Parallel arrays indexed by spinner position; index 0 is the "Select Operator" placeholder
     * with an empty code.
     */
    String[] operatorString = {"Select Operator", "Hathway Broadband", "ACT Fibernet", "Connect Broadband",
            "Spectra Broadband", "Tikona Broadband"};
    /**
     * Must stay the same length and order as operatorString and operatorImageId, because the
     * spinner position indexes all three.
     */
    String[] operatorcodeString = {"", "BBH", "BBA", "BBC", "BBS", "BBT"};
    int[] operatorImageId = {R.drawable.ic_launcher_down_arrow, R.drawable.hathway, R.drawable.act_fibernet,
            R.drawable.connect_broadband, R.drawable.spectra, R.drawable.tikona_postpaid};
    int layout = R.layout.fragment_broad_band;

    Spinner spinner;
    SpinnerAdapter1 adapter;

    /**
     * Sets the fields that setUpBill reads. OperatorCode starts empty, so a click before a
     * provider is picked is refused.
     */
    public Broad_Band_Fragment() {
        numberHint = "Account / Customer ID";
        numberError = "Please enter your account number";
        numberLabel = "ACCOUNT NO";
        OperatorCode = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        setUpBill(view);
        spinner = (Spinner) view.findViewById(R.id.op_spinner);
        adapter = new SpinnerAdapter1(getActivity(), R.layout.spinner_value_layout, operatorString, operatorImageId, operatorcodeString);
        adapter.setDropDownViewResource(R.layout.spinner_value_layout);
        spinner.setAdapter(adapter);
        // Setting the adapter makes the spinner report position 0 once it is laid out. That sets
        // OperatorCode back to "" and clears the amount.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new provider invalidates an amount fetched for the previous one.
                OperatorCode = operatorcodeString[i];
                OperatorName = adapterView.getItemAtPosition(i).toString();
                edtAmount.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // An empty code means the placeholder row. It is checked before super.onClick, so the
        // number has not been validated yet.
        if (OperatorCode.length() == 0) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Please select operator..")
                    .setConfirmText("OK")
                    .show();
            return;
        }
        super.onClick(v);
    }
}
