package com.co.fennetia.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.co.fennetia.R;

/**
 * Landline bill for the operator that Recharge_Bill_Fragment passes in the arguments "Name",
 * "Opcode" and "Image". View Bill fetches the bill through ViewBillTask (landline number, account
 * number and, for BSNL, the landline type) and its OK fills the amount; Pay Bill confirms and
 * sends RechargeTask (BillPayFragment), as ElectricityFragment does.
 */
public class LandLineFragment extends BillPayFragment {

    public EditText edtAccount, tv_operator;
    ImageView operatorImageView;
    TextInputLayout accountlayout;
    Spinner landlineTypeSpinner;
    int OperatorPosition;
    /**
     * Spinner positions follow this order, and validFields looks the value up here by position.
     */
    final String[] landlineTypes = {"Individual", "Corporate"};

    /**
     * Set before setUpBill reads them in onCreateView.
     */
    public LandLineFragment() {
        numberHint = "Landline Number with STD Code";
        numberError = "Please enter valid landline number.";
        numberLabel = "LANDLINE NO";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_land_line, container, false);
        setUpBill(view);
        accountlayout = (TextInputLayout) view.findViewById(R.id.accountlayout);
        accountlayout.setHint("Account Number");
        operatorImageView = (ImageView) view.findViewById(R.id.operatorimg);
        tv_operator = (EditText) view.findViewById(R.id.operator);
        edtAccount = (EditText) view.findViewById(R.id.edtAccount);
        landlineTypeSpinner = (Spinner) view.findViewById(R.id.landline_type_spinner);

        // OperatorCode must not be null, because the checks below call equalsIgnoreCase on it.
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
        return view;
    }

    @Override
    boolean validFields() {
        // A hidden field sends "", so text typed into it is never used.
        account = accountlayout.getVisibility() == View.VISIBLE ? edtAccount.getText().toString().trim() : "";
        // The spinner always holds both types, so the position is 0 or 1 here.
        billType = landlineTypeSpinner.getVisibility() == View.VISIBLE ? landlineTypes[landlineTypeSpinner.getSelectedItemPosition()] : "";
        if (!isValidConsumerNo(consumerNo, OperatorCode)) {
            consumerlayout.setError(numberError);
            edtMobile.requestFocus();
            return false;
        }
        // Each error is cleared only after its check passes, so only the first failing field shows
        // an error.
        consumerlayout.setError(null);
        if (accountlayout.getVisibility() == View.VISIBLE && account.length() == 0) {
            accountlayout.setError("Please enter your account number");
            edtAccount.requestFocus();
            return false;
        }
        accountlayout.setError(null);
        return true;
    }

    @Override
    void clearFields() {
        // The account field belongs to this class; super clears the fields of BillPayFragment.
        edtAccount.setText("");
        super.clearFields();
    }

    /**
     * BSNL takes 9 or 10 characters (the rule ElectricityFragment keeps for "LBS"); the other
     * operators any number of 6 to 12 characters.
     */
    private boolean isValidConsumerNo(String consumerNo, String operatorCode) {
        // Only the length counts. For example, "0112345678" (10 characters) passes, and "12345"
        // fails for every operator.
        if (operatorCode.equalsIgnoreCase("LBS")) {
            return consumerNo.length() == 9 || consumerNo.length() == 10;
        }
        return consumerNo.length() >= 6 && consumerNo.length() <= 12;
    }
}
