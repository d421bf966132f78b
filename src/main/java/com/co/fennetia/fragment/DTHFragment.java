/*
 * Handles a DTH recharge for an operator passed in through the fragment arguments. onCreateView
 * tints the recharge button from the saved theme colour and shows the operator. The click handler
 * validates the subscriber id and amount, then asks for confirmation. Only on Yes, and only if a
 * network is present, does it start RechargeTask, which is given the balance view from the host
 * activity. The New Connection button swaps in a different fragment in the activity's container.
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

import com.co.fennetia.AsyncTask.RechargeTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.utils.CommonUtils;

/**
 * DTH recharge for the operator that Recharge_Bill_Fragment passes in the arguments "Name",
 * "Opcode" and "Image": subscriber id and amount, a confirm dialog, then RechargeTask. DTH has no
 * bill to fetch, so there is no View Bill step.
 */
public class DTHFragment extends Fragment implements View.OnClickListener {

    public EditText edtMobile, edtAmount, tv_operator;
    public Button btnRecharge, btnNewConnection;
    ImageView operatorImageView;
    TextInputLayout consumerlayout, amountlayout;
    TextView tvBalance;
    ProgressDialog progressDialog;
    String OperatorName, OperatorCode, consumerNo, amount;
    /**
     * Despite the name, this holds a drawable resource id read from the "Image" argument and set
     * straight on the ImageView.
     */
    int OperatorPosition;
    Context context;

    public DTHFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dth, container, false);
        context = getActivity();

        // Stored in the shared static field, so other screens read the same preferences object.
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int value = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // 0 means no colour has been saved, so the default blue is used instead.
        if (value == 0) {
            value = Color.parseColor("#0080ff");
        }
        progressDialog = new ProgressDialog(getActivity());

        consumerlayout = (TextInputLayout) view.findViewById(R.id.moblayout);
        amountlayout = (TextInputLayout) view.findViewById(R.id.amountlayout);
        consumerlayout.setHint("Subscriber ID / VC Number");
        amountlayout.setHint("Amount");
        operatorImageView = (ImageView) view.findViewById(R.id.operatorimg);
        tv_operator = (EditText) view.findViewById(R.id.operator);
        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        btnRecharge = (Button) view.findViewById(R.id.btnRecharge);
        // The cast requires the button's background to be a GradientDrawable; setColor then
        // changes that drawable in place.
        GradientDrawable bgShape = (GradientDrawable) btnRecharge.getBackground();
        bgShape.setColor(value);
        btnRecharge.setText("Recharge");
        // Looked up in the activity's layout, not this fragment's, because the balance display
        // belongs to the host screen.
        tvBalance = (TextView) getActivity().findViewById(R.id.tvBalance);

        // getArguments() must be non-null here, which means the caller has to supply the "Name",
        // "Opcode" and "Image" bundle.
        OperatorName = getArguments().getString("Name");
        OperatorCode = getArguments().getString("Opcode");
        OperatorPosition = getArguments().getInt("Image");
        operatorImageView.setImageResource(OperatorPosition);
        tv_operator.setText(OperatorName);

        btnRecharge.setOnClickListener(this);
        // New DTH connection: the catalogue screen, in the same container; Back returns here.
        btnNewConnection = (Button) view.findViewById(R.id.btnNewConnection);
        btnNewConnection.setText("New Connection");
        btnNewConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addToBackStack lets Back return to this form; the new screen goes into the
                // activity's R.id.blank container.
                getFragmentManager().beginTransaction().replace(R.id.blank, new DthConnectionFragment(), "dthConnectionFragment")
                        .addToBackStack(null).commit();
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        consumerNo = edtMobile.getText().toString().trim();
        amount = edtAmount.getText().toString().trim();
        // The subscriber id is checked before the amount, and each branch clears the error from
        // the earlier field. The amount is only checked for being non-empty.
        if (consumerNo.length() == 0) {
            consumerlayout.setError("Please Enter Subscriber ID");
            edtMobile.requestFocus();
        } else if (amount.length() == 0) {
            consumerlayout.setError(null);
            amountlayout.setError("Please Enter Amount");
            edtAmount.requestFocus();
        } else {
            consumerlayout.setError(null);
            amountlayout.setError(null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("Please Confirm");
            alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
            // consumerNo and amount are captured here, so the confirm dialog and the task use the
            // values as they stood at this click.
            alertDialogBuilder.setMessage("SUBSCRIBER ID: " + consumerNo + "\nOPERATOR: " + OperatorName + "\nAMOUNT: " + amount)
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Connectivity is checked again at confirm time, because the network
                            // may have dropped while the dialog was open.
                            if (isNetworkAvailable()) {
                                // The trailing empty strings fill the task's remaining parameters.
                                new RechargeTask(context, CommonUtils.POUND3047A2, tvBalance, consumerNo, amount,
                                        OperatorCode, progressDialog, "", "", "", "", "").execute();
                                // The fields are cleared as soon as the task starts, not after it
                                // finishes, so a failed recharge leaves the form empty.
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
        }
    }

    /**
     * This only checks that an active network exists, not that the network actually reaches the
     * internet.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
