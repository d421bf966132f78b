/*
 * Lets the user pay an electricity bill for one operator, whose name, code and icon come in
 * through the fragment arguments. onCreateView binds the views and applies a saved theme colour.
 * It then calls updateUI, which shows or hides the operator-specific inputs by operator code. The
 * view-bill button validates those inputs and starts ViewBillTask; the recharge button validates
 * again, asks for confirmation and starts RechargeTask. The two buttons share state through
 * fields: a view-bill click stores processingCycleUnit, billUnit and the validProcessingUnit and
 * validBillUnit flags, which the recharge click then reads and sends on.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves both btnRecharge and viewbill, switching on the clicked view's id.
 */
public class ElectricityFragment extends Fragment implements View.OnClickListener
{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Both flags start true and are recomputed only by a view-bill click, so before any such click
     * the recharge branch treats the bill unit and processing cycle as valid.
     */
    boolean validProcessingUnit=true,validBillUnit=true;
    public Button btnRecharge,viewbill;
    /**
     * processingCycleUnit starts empty; it and consumerNo are overwritten on clicks and passed on
     * to the bill and recharge requests.
     */
    String cityName,processingCycleUnit = "",opcode, consumerNo;
    private String mParam1;
    private String mParam2;
    String account;
    Bundle opdetails;
    TextView another_TransactionTv;
    public EditText edtbillmonth,edtbillyear,edtbillertrasactionid;
    ProgressDialog progressDialog;
    RequestQueue myrequestQueue;
    VolleySingleton volleySingleton;
    private OnFragmentInteractionListener mListener;
    public EditText tv_operator, edtMobile, edtAmount, edtcustomername, edt_address, edtduedate;
    ImageView operatorImageView;
    TextInputLayout operatorlayout, consumerNoLayout, amountlayout, duedateLayout, customernameLayout,
            addressLayout, billunitLayout, biller_trnsaction_idLayout, bill_yearLayout, bill_monthLayout;
    public TextView tvMobileTitle;
    public EditText edtBillUnit, edtProcessingCycle;
    String LandlineType;
    Context context;
    Spinner citySelectionSpinner;
    Spinner spinner;
    private int PICK_CONTACT_REQUEST = 1;
    SweetAlertDialog myProgressDialog;
    TextView spinnerHeadTv;
    TextInputLayout processingCycleLayout;

    /**
     * billUnit holds the bill unit read on the last view-bill click, or an empty string when its
     * layout was hidden; billAmount is filled only by viewMyBill from the ADDINFO field.
     */
    String billUnit, OperatorName, OperatorCode, billAmount;
    TextView tvBalance;
    /**
     * Holds the resource id read from the "Image" argument and passed to setImageResource.
     */
    int OperatorPosition;

    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2, which onCreate copies into mParam1
     * and mParam2; onCreateView reads the Name, Opcode and Image keys from the same bundle.
     */
    public static ElectricityFragment newInstance(String param1, String param2)
    {
        ElectricityFragment fragment = new ElectricityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ElectricityFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments may be absent at this point, and only the two ARG_PARAM keys are read here.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_electricity, container, false);
        context = getActivity();

        progressDialog = new ProgressDialog(getActivity());
        int themeColor = 0;


        // The theme colour is an int stored under key Name in MyPrefs, and 0 means none was saved,
        // so the hard-coded colour is used instead. The preferences object is kept in a static
        // field of ChangColorFragment.
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {

            themeColor = Color.parseColor("#0080ff");

        }
        // Requests from this fragment go onto the queue held by VolleySingleton, which is obtained
        // with the application context.
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestQueue = volleySingleton.getRequestQueue();

        amountlayout = (TextInputLayout) view.findViewById(R.id.amountlayout);
        operatorlayout = (TextInputLayout) view.findViewById(R.id.operatorlayout);
        consumerNoLayout = (TextInputLayout) view.findViewById(R.id.moblayout);
        billunitLayout = (TextInputLayout) view.findViewById(R.id.billunitlayout);
        processingCycleLayout = (TextInputLayout) view.findViewById(R.id.processingcyclelayout);

        amountlayout.setHint("Amount");
        consumerNoLayout.setHint("Consumer Number");
        another_TransactionTv = (TextView) view.findViewById(R.id.another_consumerTv);

        citySelectionSpinner = (Spinner) view.findViewById(R.id.elec_spinner);
        edtMobile = (EditText) view.findViewById(R.id.edtMobile);

        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        consumerNoLayout.setHintTextAppearance(themeColor);
        edtBillUnit = (EditText) view.findViewById(R.id.edt_bill_unit);
        edtProcessingCycle = (EditText) view.findViewById(R.id.edt_processing_cycle);
        btnRecharge = (Button) view.findViewById(R.id.btnRecharge);
        // The cast requires each button's background to be a GradientDrawable; any other drawable
        // type throws ClassCastException here.
        GradientDrawable bgShape1 = (GradientDrawable)btnRecharge.getBackground();
        bgShape1.setColor(themeColor);
        viewbill = (Button) view.findViewById(R.id.viewbill);
        GradientDrawable bgShape2 = (GradientDrawable)viewbill.getBackground();
        bgShape2.setColor(themeColor);
        tv_operator = (EditText) view.findViewById(R.id.operator);
        // tvBalance is looked up in the host activity's layout, not this fragment's, and is handed
        // to RechargeTask.
        tvBalance = (TextView) getActivity().findViewById(R.id.tvBalance);
        operatorImageView = (ImageView) view.findViewById(R.id.operatorimg);
        spinnerHeadTv = (TextView) view.findViewById(R.id.spinnerHead);

        duedateLayout = (TextInputLayout) view.findViewById(R.id.duedatelayout);
        customernameLayout = (TextInputLayout) view.findViewById(R.id.customernamelayout);

        edtduedate = (EditText) view.findViewById(R.id.edtduedate);
        edtcustomername = (EditText) view.findViewById(R.id.edtcustomername);


        // These arguments must be present: a null Opcode makes updateUI throw on equalsIgnoreCase.
        // updateUI must run after all the findViewById calls above, because it reads and sets the
        // visibility of the layouts, the spinner and btnRecharge.
        OperatorName = getArguments().getString("Name");
        OperatorCode = getArguments().getString("Opcode");
        OperatorPosition = getArguments().getInt("Image");
        updateUI(OperatorCode);
        operatorImageView.setImageResource(OperatorPosition);
        tv_operator.setText(OperatorName);

        // This dialog is passed to ViewBillTask, and viewMyBill dismisses it on each outcome of a
        // fetch.
        myProgressDialog = CommonUtils.getProgressDialog(getActivity(), "Fetching your bill..");
        // The order of cityList must match the spinner positions, because onItemSelected indexes
        // it by position; cityName stays null until a selection is reported.
        final String[] cityList = {"Agra", "Ahmedabad", "Bhiwandi", "Surat"};
        ArrayAdapter<String> adapter_operator = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cityList);
        adapter_operator.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySelectionSpinner.setAdapter(adapter_operator);
        btnRecharge.setOnClickListener(this);
        viewbill.setOnClickListener(this);
        citySelectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cityName = cityList[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Leaves this screen through the activity's back handling rather than clearing the fields.
        another_TransactionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPage();
            }
        });

        return view;
    }

    /**
     * Delegates to the host activity's onBackPressed, so the result depends on that activity's
     * back handling.
     */
    private void resetPage() {
        super.getActivity().onBackPressed();
    }

    /**
     * Forwards the uri only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        final String amount;
        // The consumer number is read fresh before the switch, so both buttons use the current
        // text.
        consumerNo = edtMobile.getText().toString().trim();

        switch (v.getId()) {

            case R.id.btnRecharge:
                try {
                    // An empty number first clears any stale amount error, so that only the
                    // consumer-number error shows.
                    if (consumerNo.length() == 0) {

                        if (amountlayout.isErrorEnabled()) {
                            amountlayout.setErrorEnabled(false);
                        }

                        consumerNoLayout.setError("Please Enter Consumer Number");
                        edtMobile.requestFocus();

                    } else if (validProcessingUnit && validBillUnit && isValidConsumerNo(consumerNo, OperatorCode)) {
                        // Reached only when both stored flags hold and isValidConsumerNo passes;
                        // that call puts an error on consumerNoLayout itself when it fails.
                        amount = edtAmount.getText().toString().trim();
                        if (amount.length() == 0) {
                            amountlayout.setError("Please view your bill or enter the amount");
                            edtAmount.requestFocus();
                            // break leaves the whole switch, so no confirmation dialog is built
                            // while the amount is empty.
                            break;
                        }
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Please Confirm");
                        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
                        String sp = "------------------------------------------------------";


                        // The dialog cannot be cancelled by back or by touching outside it; only
                        // Yes or No closes it, and No does nothing else.
                        alertDialogBuilder

                                .setMessage("Consumer NO: "+consumerNo+"\n"+sp+"\nOPERATOR: "+OperatorName+"\n"+sp+"\nAMOUNT: "+amount+"\n"+sp)



                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        if (isNetworkAvailable()) {
                                            // Only the part before the first '.' is sent, so
                                            // "150.75" is paid as "150". An amount with no dot
                                            // passes through unchanged.
                                            String finalamnt = amount.split("\\.")[0];
                                            // RechargeTask gets the processing cycle and bill unit
                                            // stored by the last view-bill click; the three
                                            // trailing empty strings fill its remaining arguments.
                                            new RechargeTask(context, CommonUtils.POUND3047A2, tvBalance, consumerNo,
                                                    finalamnt, OperatorCode, progressDialog, processingCycleUnit, billUnit, "", "", "").execute();
                                            // resetPage runs right after execute returns.
                                            resetPage();
                                            edtMobile.requestFocus();
                                        }
                                        else
                                        {
                                            startActivity(new Intent(getContext(), ErrorActivity.class));
                                        }

                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {

                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }


                } catch (Exception e) {
                    // Any exception while building the dialog is only printed, and the user sees
                    // no message.
                    e.printStackTrace();
                }
                break;
            case R.id.viewbill:
                // The branch depends on the button's current text, compared ignoring case; any
                // other text only refreshes the stored values and flags without fetching a bill.
                if (viewbill.getText().toString().equalsIgnoreCase("View Bill")) {
                    if (processingCycleLayout.getVisibility() == View.VISIBLE) {
                        processingCycleUnit = edtProcessingCycle.getText().toString().trim();
                        // The processing cycle must be exactly two characters, so "07" passes and
                        // "7" fails; when the layout is hidden an empty string is stored.
                        if (processingCycleUnit.length() != 2) {
                            processingCycleLayout.setError("Please enter valid unit");
                            validProcessingUnit = false;
                        } else
                            validProcessingUnit = true;
                    } else
                        processingCycleUnit = "";
                    if (billunitLayout.getVisibility() == View.VISIBLE) {
                        billUnit = edtBillUnit.getText().toString().trim();
                        // The bill-unit rule depends on the operator code; see isValidBillUnit.
                        validBillUnit = isValidBillUnit(OperatorCode, billUnit);
                    } else
                        billUnit = "";

                    // Because && short-circuits, isValidConsumerNo runs, and can set its error,
                    // only after both stored flags pass.
                    if (validBillUnit && validProcessingUnit && isValidConsumerNo(consumerNo, OperatorCode)) {
                        // The progress dialog is shown before the network check. When there is no
                        // network it is dismissed before ErrorActivity opens.
                        myProgressDialog.show();
                        String billparams;
                        // When the spinner is visible, as updateUI arranges for ETP, the city name
                        // is sent in place of the bill unit.
                        if (citySelectionSpinner.getVisibility() == View.VISIBLE)
                            billparams = cityName;
                        else
                            billparams = billUnit;
                        if (isNetworkAvailable()) {
                            // ViewBillTask is handed the amount, due-date and customer-name fields
                            // with their layouts, btnRecharge and the another-transaction text,
                            // along with the progress dialog shown above.
                            ViewBillTask viewBillTask = new ViewBillTask(getActivity(), myProgressDialog, consumerNo, OperatorCode,
                                    processingCycleUnit, billparams, account, LandlineType, edtAmount, edtduedate,
                                    edtcustomername, btnRecharge, another_TransactionTv, amountlayout, duedateLayout, customernameLayout);
                            viewBillTask.execute();
                        } else {
                            myProgressDialog.dismiss();
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }
                    }
                }
                else {
                    if (processingCycleLayout.getVisibility() == View.VISIBLE) {
                        processingCycleUnit = edtProcessingCycle.getText().toString().trim();
                        if (processingCycleUnit.length() != 2) {
                            processingCycleLayout.setError("Please enter valid unit");
                            validProcessingUnit = false;
                        } else
                            validProcessingUnit = true;
                    } else
                        processingCycleUnit = "";
                    if (billunitLayout.getVisibility() == View.VISIBLE) {
                        billUnit = edtBillUnit.getText().toString().trim();
                        validBillUnit = isValidBillUnit(OperatorCode, billUnit);
                    } else
                        billUnit = "";
                }
                break;
        }
    }

    /**
     * Fetches the bill with a direct Volley POST to ServerUtils.ViewBillURL, posting the consumer
     * number, operator code, processing cycle and bill unit or city with the saved auth header. On
     * success it fills and locks the amount field.
     */
    private void viewMyBill() {


        String billparams;
        if (citySelectionSpinner.getVisibility() == View.VISIBLE)
            billparams = cityName;
        else
            billparams = billUnit;
        // The final copy lets the anonymous request class read the value chosen above.
        final String s = billparams;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUtils.ViewBillURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject resultObj = new JSONObject(response);
                    // RESULT "0" means success, and ADDINFO then carries the amount; with any
                    // other RESULT, ADDINFO is shown as the error message.
                    if (resultObj.getString("RESULT").equalsIgnoreCase("0")) {
                        billAmount = resultObj.getString("ADDINFO");


                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        if (amountlayout.getVisibility() == View.GONE)
                            amountlayout.setVisibility(View.VISIBLE);
                        edtAmount.setText(billAmount);

                        // Disabling the field keeps the amount sent for payment equal to the
                        // fetched bill.
                        edtAmount.setEnabled(false);
                        btnRecharge.setText("Proceed to pay bill");
                        if (another_TransactionTv.getVisibility() == View.GONE)
                            another_TransactionTv.setVisibility(View.VISIBLE);


                    } else {

                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        String errorMsg = resultObj.getString("ADDINFO");
                        CommonUtils.showFaliedDialog(getActivity(), errorMsg);
                    }

                } catch (JSONException e) {
                    // A reply that isn't valid JSON, or lacks RESULT or ADDINFO, only dismisses
                    // the dialog, and no error is shown.
                    e.printStackTrace();
                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                CommonUtils.showFaliedDialog(getActivity(), "Something went wrong.Please check your network connection or try again later..");

            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> data = new HashMap<String, String>();

                // The header joins CommonUtils.type and access_token with one space, read when
                // Volley asks for headers.
                data.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return data;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("billnumber", consumerNo);
                params.put("Operator", OperatorCode);
                params.put("ProcessingCycle", processingCycleUnit);
                // billunit carries either the city name or the bill unit, as chosen above.
                params.put("billunit", s);
                Log.d("VOLLEY PARAMS", consumerNo + " " + OperatorCode + " " + processingCycleUnit + " " + s);
                return params;
            }
        };
        // The timeout is 100 seconds with one retry and backoff multiplier 1, so Volley grows the
        // timeout by 100 percent and the retry waits up to 200 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(100),
                1, 1));

        myrequestQueue.add(stringRequest);
    }


    /**
     * Shows or hides the operator-specific inputs by code, compared ignoring case. Each view
     * changes only when its current visibility differs, and views a branch doesn't mention keep
     * the visibility from the layout. For example, "ERE" hides the processing cycle and shows the
     * bill unit.
     */
    private void updateUI(String operatorCode) {
        if (operatorCode.equalsIgnoreCase("EMM")) {
            if (processingCycleLayout.getVisibility() == View.GONE)
                processingCycleLayout.setVisibility(View.VISIBLE);
            if (billunitLayout.getVisibility() == View.GONE)
                billunitLayout.setVisibility(View.VISIBLE);
        } else if (operatorCode.equalsIgnoreCase("ERE")) {
            if (processingCycleLayout.getVisibility() == View.VISIBLE)
                processingCycleLayout.setVisibility(View.GONE);
            if (billunitLayout.getVisibility() == View.GONE)
                billunitLayout.setVisibility(View.VISIBLE);
        } else if (operatorCode.equalsIgnoreCase("ETP")) {
            if (citySelectionSpinner.getVisibility() == View.GONE) {
                citySelectionSpinner.setVisibility(View.VISIBLE);
                if (spinnerHeadTv.getVisibility() == View.GONE) {
                    spinnerHeadTv.setVisibility(View.VISIBLE);
                }
            }
        } else if (operatorCode.equalsIgnoreCase("UGE")) {
            // For UGE and MGE the button text becomes Pay Bill only when the amount field had been
            // hidden.
            if (amountlayout.getVisibility() == View.GONE) {
                amountlayout.setVisibility(View.VISIBLE);
                btnRecharge.setText("Pay Bill");
            }
        } else if (operatorCode.equalsIgnoreCase("MGE")) {
            if (amountlayout.getVisibility() == View.GONE) {
                amountlayout.setVisibility(View.VISIBLE);
                btnRecharge.setText("Pay Bill");
            }
        } else {
            // Any other code hides the processing cycle, the bill unit and the city spinner.
            if (processingCycleLayout.getVisibility() == View.VISIBLE)
                processingCycleLayout.setVisibility(View.GONE);
            if (billunitLayout.getVisibility() == View.VISIBLE)
                billunitLayout.setVisibility(View.GONE);
            if (citySelectionSpinner.getVisibility() == View.VISIBLE) {
                citySelectionSpinner.setVisibility(View.GONE);
                if (spinnerHeadTv.getVisibility() == View.GONE) {
                    spinnerHeadTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Checks only the length of consumerNo against the operator's rule, not its characters, and
     * puts an error on consumerNoLayout when it fails. Example: an 11-character number passes for
     * ECW, UGE and MGE but fails for an unlisted code, which needs exactly 10.
     */
    boolean isValidConsumerNo(String consumerNo, String operatorCode) {
        boolean flag = false;
        String errorMsg = "Please enter valid consumer number.";

        if (operatorCode.equalsIgnoreCase("EMM"))
        {
            if (consumerNo.length() != 12)
            { setError(consumerNoLayout, errorMsg); }
            else {
                flag = true;
            }
        }  else if (operatorCode.equalsIgnoreCase("ERE"))
        {
            if (consumerNo.length() != 9)
            { setError(consumerNoLayout, errorMsg); }
            else
                flag = true;
        }
        else if (operatorCode.equalsIgnoreCase("EAV")) {
            if (consumerNo.length() != 12) {
                setError(consumerNoLayout, errorMsg); }
            else {
                flag = true;
            }
        } else if (operatorCode.equalsIgnoreCase("ETP")) {
            // ETP accepts any length from 1 to 15.
            if (!(consumerNo.length() != 0 && consumerNo.length() <= 15))
            { setError(consumerNoLayout, errorMsg); }
            else
                flag = true;
        } else if (operatorCode.equalsIgnoreCase("EBR")) {
            // EBR and LBS accept 9 or 10 characters; ETPD below accepts 11 or 12.
            if (consumerNo.length() != 9 && consumerNo.length() != 10)
            { setError(consumerNoLayout, errorMsg); }
            else
                flag = true;
        } else if (operatorCode.equalsIgnoreCase("LBS")) {
            if (consumerNo.length() != 9 && consumerNo.length() != 10)
            { setError(consumerNoLayout, errorMsg); }
            else
                flag = true;
        } else if (operatorCode.equalsIgnoreCase("ETPD")) {
            if (consumerNo.length() != 11 && consumerNo.length() != 12)
            { setError(consumerNoLayout, errorMsg); }
            else
                flag = true;
        } else if (operatorCode.equalsIgnoreCase("ECW")) {
            if (consumerNo.length() == 11) { flag = true; }
            else
            setError(consumerNoLayout, errorMsg); }

        else if (operatorCode.equalsIgnoreCase("EJV")) {
            if (consumerNo.length() ==  12) { flag = true; }
            else
            setError(consumerNoLayout, errorMsg); }
        else if (operatorCode.equalsIgnoreCase("EJO")) {
            if (consumerNo.length() == 12)
            {  flag = true; }
           else setError(consumerNoLayout, errorMsg); }
        else if (operatorCode.equalsIgnoreCase("UGE")) {
            if (consumerNo.length() == 11) { flag = true;  }
            else setError(consumerNoLayout, errorMsg); }
        else if (operatorCode.equalsIgnoreCase("MGE")) {
            if (consumerNo.length() == 11) { flag = true; }
            else setError(consumerNoLayout, errorMsg); }
        else {
            if (consumerNo.length() != 10)
            { setError(consumerNoLayout, errorMsg); }
            else
                flag = true;
        }
        return flag;
    }

    private void setError(TextInputLayout textInputLayout,String message)
    {
        textInputLayout.setError(message);
    }



    /**
     * Only EMM, ETP and ERE are checked, and every other code accepts any bill unit, even an empty
     * one. EMM and ETP need exactly 4 characters, so "0123" passes; ERE needs exactly 2 and sets
     * no error text when it fails.
     */
    private boolean isValidBillUnit(String operatorCode,String billUnit)
    {
        boolean flag=false;
        String errorMsg="Please enter valid bill unit";
        if (operatorCode.equalsIgnoreCase("EMM") || operatorCode.equalsIgnoreCase("ETP"))
        {
            if (billUnit.length() != 4) {
                setError(billunitLayout, errorMsg); }
            else flag=true;
        }
        else if (operatorCode.equalsIgnoreCase("ERE"))
        {
            if(billUnit.length() == 2)
                flag=true;
        } else
        {
            flag=true;
        }

        return flag;
    }

    /**
     * Returns true whenever the system reports an active network. It reads ConnectivityManager
     * through the host activity, so it must be called while the fragment is attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
}}
