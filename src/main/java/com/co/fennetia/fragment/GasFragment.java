/*
 * Drives a gas bill payment screen as a two-step flow, and the pay button's label records which
 * step the user is on. The operator's name, code and image come from the fragment arguments. While
 * the label reads VIEW BILL, a click checks the consumer number's length against a rule for each
 * operator code. If it passes, the click starts ViewBillTask with the number, the code and several
 * views. With any other label, a click asks for confirmation and then starts RechargeTask.
 * viewBill is a Volley-based bill lookup that fills in the amount itself, and the
 * other-transaction link returns the form to the first step.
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
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.AsyncTask.RechargeTask;
import com.co.fennetia.AsyncTask.ViewBillTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GasFragment extends Fragment implements View.OnClickListener {

    /**
     * Keys written by newInstance and read back in onCreate; onCreateView reads different keys
     * (Name, Opcode and Image) from the same arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public TextView tvMobileTitle;
    ImageView operatorImageView;
    RequestQueue myrequestQueue;
    public Button btnRecharge;
    public EditText edtMobile, edtAmount, tv_operator, edtcustomername, edtduedate;
    TextView tvBalance;
    Bundle opdetails;
    ProgressDialog progressDialog;
    SweetAlertDialog myProgressDialog;
    /**
     * OperatorCode selects the rule in isValidConsumerNo and is sent with both the bill and
     * payment requests; consumerNo is refreshed from edtMobile at the start of every click.
     */
    String OperatorName, OperatorCode, consumerNo, billparams;
    /**
     * Holds the drawable resource id read from the Image argument, which onCreateView sets on
     * operatorImageView.
     */
    int OperatorPosition;
    String opcode;
    Spinner spinner;
    public Button btnBack;
    private String mParam1;
    private String mParam2;
    /**
     * Not reassigned in this class, so RechargeTask receives an empty processing unit.
     */
    String processingUnit = "";
    TextInputLayout customernameLayout, duedateLayout;
    private TextView another_TransactionTv;
    /**
     * Read from edtAmount just before the confirmation dialog opens (or from ADDINFO in viewBill),
     * so the Yes handler pays the amount shown when the dialog appeared.
     */
    private String billAmount;
    TextInputLayout amountlayout, consumerlayout, operatorlayout;

    Context context;
    Spinner citySelectionSpinner;

    private int PICK_CONTACT_REQUEST = 1;
    VolleySingleton volleySingleton;


    private OnFragmentInteractionListener mListener;

    public GasFragment() {
        // Required empty public constructor
    }


    /**
     * Only param1 and param2 go into the Bundle; onCreateView also needs Name, Opcode and Image in
     * these arguments, so callers must add them before the view is created.
     */
    public static GasFragment newInstance(String param1, String param2) {
        GasFragment fragment = new GasFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gas, container, false);
        // Kept because the confirmation dialog's Yes handler runs later and passes this context to
        // RechargeTask.
        context = getActivity();

        //******************************** Saved changed color  - set color to button********************************//

        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int value = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (value == 0) {
            value = Color.parseColor("#0080ff");
        }

        progressDialog = new ProgressDialog(getActivity());
        // This queue is used only by viewBill's Volley request.
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestQueue = volleySingleton.getRequestQueue();

        amountlayout = (TextInputLayout) view.findViewById(R.id.amountlayout);
        operatorlayout = (TextInputLayout) view.findViewById(R.id.operatorlayout);
        consumerlayout = (TextInputLayout) view.findViewById(R.id.moblayout);
        amountlayout.setHint("Amount");
        consumerlayout.setHint("Consumer Number");

        another_TransactionTv = (TextView) view.findViewById(R.id.anthrGas_consumerTv);
        operatorImageView = (ImageView) view.findViewById(R.id.operatorimg);
        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        amountlayout.setErrorEnabled(false);

        amountlayout.setHintTextAppearance(value);

        amountlayout.setError(null);
        consumerlayout.setErrorEnabled(false);
        consumerlayout.setHintTextAppearance(value);

        consumerlayout.setError(null);
        tv_operator = (EditText) view.findViewById(R.id.operator);
        btnRecharge = (Button) view.findViewById(R.id.btnRecharge);

        // The cast requires the button's background drawable to be a GradientDrawable; any other
        // background type throws ClassCastException here.
        GradientDrawable bgShape = (GradientDrawable) btnRecharge.getBackground();
        bgShape.setColor(value);
        // Looked up in the hosting activity's layout rather than this fragment's view, then handed
        // to RechargeTask.
        tvBalance = (TextView) getActivity().findViewById(R.id.tvBalance);
        spinner = (Spinner) view.findViewById(R.id.op_spinner);
        // Created once and reused for every bill lookup, so each lookup shows and dismisses the
        // same dialog.
        myProgressDialog = CommonUtils.getProgressDialog(getActivity(), "Fetching your bill..");


        // Unlike onCreate, this reads the arguments without a null check, so the fragment must be
        // created with a Bundle.
        OperatorName = getArguments().getString("Name");
        OperatorCode = getArguments().getString("Opcode");
        OperatorPosition = getArguments().getInt("Image");
        operatorImageView.setImageResource(OperatorPosition);
        tv_operator.setText(OperatorName);

        // Both clickable views route through onClick, which dispatches on the view id.
        btnRecharge.setOnClickListener(this);

        another_TransactionTv.setOnClickListener(this);
        return view;
    }

    /**
     * Forwards the uri only while a listener is set; onDetach clears it so a detached fragment
     * never calls into its old host.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so it is taken untrimmed on every click, including the reset
        // link.
        consumerNo = edtMobile.getText().toString();
        switch (v.getId()) {
            case R.id.anthrGas_consumerTv: {

                // Hiding and clearing the amount means the next lookup starts from an empty field.
                if (amountlayout.getVisibility() == View.VISIBLE) {
                    amountlayout.setVisibility(View.GONE);
                    edtAmount.setText("");
                }
                btnRecharge.setText("VIEW BILL");
                edtMobile.setText("");

                another_TransactionTv.setVisibility(View.GONE);
                break;
            }

            case R.id.btnRecharge: {
                // The comparison ignores case; any other label, such as Proceed to pay bill, leads
                // to the payment branch.
                if (btnRecharge.getText().toString().equalsIgnoreCase("VIEW BILL")) {
                    /***************Validation For Consumer Number **********/
                    if (consumerNo.equalsIgnoreCase("")) {
                        consumerlayout.setError("Please enter your consumer number");

                    } else if (!isValidConsumerNo(consumerNo, OperatorCode)) {


                        consumerlayout.setError("Please enter valid consumer number.");
                    }

                    // Validity is checked again here, so an invalid number only shows its error
                    // and sends no request.
                    if ((isValidConsumerNo(consumerNo, OperatorCode))) {
                        // The dialog is shown before the network check, which is why the offline
                        // branch must dismiss it before opening ErrorActivity.
                        myProgressDialog.show();

                        if (isNetworkAvailable()) {

                            // Arguments are positional: the four empty strings and the views must
                            // match ViewBillTask's constructor order.
                            ViewBillTask viewBillTask = new ViewBillTask(getActivity(), myProgressDialog, consumerNo, OperatorCode,
                                    "", "", "", "", edtAmount, edtduedate, edtcustomername, btnRecharge, another_TransactionTv,
                                    amountlayout, duedateLayout, customernameLayout);
                            viewBillTask.execute();

                        } else {
                            myProgressDialog.dismiss();
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }

                    }


                } else { //recharge button

                    try {
                        // Emptiness is judged on the trimmed text, while the validity check below
                        // uses consumerNo as typed.
                        String mobNo = edtMobile.getText().toString().trim();
                        billAmount = edtAmount.getText().toString().trim();
                        if (mobNo.length() == 0) {

                            consumerlayout.setError("Please Enter Consumer Number");
                            edtMobile.requestFocus();
                            // Leaves the switch, so no confirmation dialog is built.
                            break;
                        }
                        if ((isValidConsumerNo(consumerNo, OperatorCode))) {

                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle("Please Confirm");
                            alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
                            alertDialogBuilder.setMessage("MOB NO: " + consumerNo + "\nOPERATOR: " + OperatorName + "\nAMOUNT: " + billAmount).setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (isNetworkAvailable()) {

                                                // Keeps the text before the first dot: 450.75
                                                // becomes 450, 450 stays 450, and an empty amount
                                                // gives an empty string.
                                                String finalamnt = billAmount.split("\\.")[0];
                                                // The bill was fetched with an empty bill unit, and the payment sends the same.
                                                billparams = "";
                                                RechargeTask rechargeTask = new RechargeTask(context, CommonUtils.POUND3047A2, tvBalance, consumerNo, finalamnt, OperatorCode, progressDialog, processingUnit, billparams, "", "", "");
                                                rechargeTask.execute();
                                                // The form is reset as soon as the task is started,
                                                // without waiting for the payment result, and
                                                // returns to the VIEW BILL step.
                                                edtMobile.setText("");
                                                edtAmount.setText("");
                                                btnRecharge.setText("VIEW BILL");
                                                another_TransactionTv.setVisibility(View.GONE);
                                                edtMobile.requestFocus();


                                            } else {
                                                // Offline, nothing is sent and the entered number
                                                // and amount stay in place.
                                                startActivity(new Intent(getContext(), ErrorActivity.class));
                                            }
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Declining only closes the dialog; the form keeps its
                                            // values so the user can pay later.
                                            return;
                                        }
                                    });
                            AlertDialog alertdialog = alertDialogBuilder.create();
                            alertdialog.show();

                        }
                    } catch (Exception e) {
                        // Any exception while reading input or building the dialog is only
                        // printed, and the screen stays unchanged.
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Chooses the bill unit before the request is built: GMN sends 1 and every other operator
     * sends an empty unit.
     */
    private void viewBill() {

        if (OperatorCode.equalsIgnoreCase("GMN")) {
            billparams = "1";

        } else {
            billparams = "";
        }

        // Method 1 is Volley's POST. Volley delivers both callbacks on the main thread, so they
        // can update views directly.
        StringRequest stringRequest = new StringRequest(1, ServerUtils.ViewBillURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VOLLEY RESPONSE", response);

                try {
                    JSONObject resultObj = new JSONObject(response);

                    // A RESULT of 0 means success, and ADDINFO then carries the bill amount shown
                    // in the amount field.
                    if (resultObj.getString("RESULT").equalsIgnoreCase("0")) {
                        billAmount = resultObj.getString("ADDINFO");
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        if (amountlayout.getVisibility() == View.GONE) {
                            amountlayout.setVisibility(View.VISIBLE);
                        }
                        edtAmount.setText(billAmount);
                        // Locking the field makes the payment use the fetched amount rather than
                        // an edited one.
                        edtAmount.setEnabled(false);
                        btnRecharge.setText("Proceed to pay bill");
                        if (another_TransactionTv.getVisibility() == View.GONE) {
                            another_TransactionTv.setVisibility(View.VISIBLE);
                        }


                    } else {

                        if (myProgressDialog.isShowing()) {

                            myProgressDialog.dismiss();
                        }
                        // On failure ADDINFO carries the server's message, which is shown as is.
                        String errorMsg = resultObj.getString("ADDINFO");
                        CommonUtils.showFaliedDialog(getActivity(), errorMsg);

                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON, or lacks RESULT or ADDINFO, only
                    // dismisses the dialog and shows no message.
                    e.printStackTrace();

                    if (myProgressDialog.isShowing()) {

                        myProgressDialog.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts, HTTP errors and missing connectivity alike with one generic
                // message.
                if (myProgressDialog.isShowing()) {

                    myProgressDialog.dismiss();
                }
                CommonUtils.showFaliedDialog(getActivity(), "Something went wrong.Please check your network connection or try again later..");

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> data = new HashMap<String, String>();
                // The header is built each time Volley asks for it, from the type and token
                // currently held in CommonUtils.
                data.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return data;

            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it sends the request, so these fields are read then
                // and not when viewBill was called.
                params.put("billnumber", consumerNo);
                params.put("Operator", OperatorCode);
                params.put("ProcessingCycle", "");
                params.put("billunit", billparams);
                Log.d("VOLLEY PARAMS", consumerNo + " " + OperatorCode + " " + billparams);

                return params;
            }
        };
        myrequestQueue.add(stringRequest);
    }





    /**
     * Checks only the length, not the characters. GMN needs exactly 12 characters, GI and GA need
     * exactly 10, and GG accepts 1 to 15. Any other code returns false, so its numbers never pass;
     * for example, 123 is valid for GG but not for GMN.
     */
    private boolean isValidConsumerNo(String consumerNumber, String operatorCode) {
        boolean valid = false;

        if (operatorCode.equalsIgnoreCase("GMN")) {
            if (consumerNumber.length() == 12) {
                valid = true;
            } else
                valid = false;


        } else if (operatorCode.equalsIgnoreCase("GI")) {
            if (consumerNumber.length() == 10) {
                valid = true;
            } else
                valid = false;

        } else if (operatorCode.equalsIgnoreCase("GG")) {
            if (consumerNumber.length() >= 1 && consumerNumber.length() <= 15) {
                valid = true;
            } else
                valid = false;

        } else if (operatorCode.equalsIgnoreCase("GA")) {
            if (consumerNumber.length() == 10) {
                valid = true;
            } else
                valid = false;
        }
        return valid;
    }


    /**
     * Returns true whenever some active network exists; getActiveNetworkInfo returns null when
     * none is active.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Callback the host activity implements to receive the uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
