package com.co.fennetia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.co.fennetia.R;

/**
 * Insurance premium for the insurer that Recharge_Bill_Fragment passes in the arguments "Name",
 * "Opcode" and "Image". View Bill fetches the premium due for the policy number through
 * ViewBillTask and its OK fills the amount; Pay Bill confirms and sends RechargeTask (BillPayFragment).
 */
public class InsuranceFragment extends BillPayFragment {

    public EditText tv_operator;
    ImageView operatorImageView;
    int OperatorPosition;

    public InsuranceFragment() {
        // These texts are set in the constructor so that BillPayFragment already has them when
        // setUpBill runs in onCreateView.
        numberHint = "Policy Number";
        numberError = "Please enter your policy number";
        numberLabel = "POLICY NO";
        operatorLabel = "INSURER";
        fetching = "Fetching your premium..";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance, container, false);
        setUpBill(view);
        operatorImageView = (ImageView) view.findViewById(R.id.operatorimg);
        tv_operator = (EditText) view.findViewById(R.id.operator);

        // The arguments are required: without them getArguments() is null and this line throws.
        OperatorName = getArguments().getString("Name");
        OperatorCode = getArguments().getString("Opcode");
        // "Image" holds a drawable resource id, since it goes straight to setImageResource.
        OperatorPosition = getArguments().getInt("Image");
        operatorImageView.setImageResource(OperatorPosition);
        tv_operator.setText(OperatorName);
        return view;
    }
}
