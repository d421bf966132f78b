/*
 * Builds a purchase-order form with a cash tab and a credit tab, checks the entries and, after a
 * Yes/No confirmation, passes them as strings to PurchaseorderTask. onCreateView applies the saved
 * theme colour, binds the views and starts BankDetailsTask when a network is present. It also
 * wires spinners whose listeners store the chosen recipient, order type and admin account in
 * fields and show or hide input rows. The shared field Type holds "CASH" or "CREDIT" and is set by
 * the tab clicks; the submit button reads it to pick a validation chain, where the first failing
 * check shows a warning dialog or a field error and stops. Because submission reads spinner labels
 * from fields rather than from the spinners, the selection listeners must have fired before the
 * user can submit successfully.
 */
package com.co.fennetia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.AsyncTask.BankDetailsTask;
import com.co.fennetia.AsyncTask.PurchaseorderTask;
import com.co.fennetia.R;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the two tab labels and the two buttons; the back arrow has its own
 * listener.
 */
public class PurchaseOrderFragment extends Fragment implements View.OnClickListener
{
    /**
     * Row holding the order-type spinner and its hint; the cash tab shows it and the credit tab
     * hides it.
     */
    RelativeLayout order_type;
    ImageView back;
    /**
     * Declared as relativeLayout but bound to a LinearLayout, and tinted with the theme colour in
     * onCreateView.
     */
    LinearLayout relativeLayout;
    TextView txtCash, txtCredit, txtCredit_pay, txt_toAccountNumber;
    /**
     * Static, so the same array is seen by every instance of this fragment; it is handed to
     * BankDetailsTask together with adapter_bank.
     */
    public static String bank[];
    Spinner sp_purchaseOrderto, sp_paymentMode, sp_toAccountNumber, Sp_Order_Type;
    /**
     * Most of these strings are a snapshot of the edit texts taken when submit is pressed.
     * str_purchaseOrderto, str_order_tye and str_toAccountnumber are instead written by the
     * spinner listeners, and Type is set by the tab clicks.
     */
    String Type, balance, toAccount_dealer, str_fromAccountNumber, str_paymentMode, str_slipNumber, str_branchName, str_Deatails, str_blance, str_toAccount_dealer, str_purchaseOrderto, str_toAccount_Dealer, str_toAccountnumber, str_order_tye, str_PanCard, str_Deposit_Charge, str_third_party_account, str_Account_Holder_Name;
    EditText edt_balance, edt_account_holder, edt_fromAccount, edt_branchName, edt_slipNumber, edt_details, edt_toAccount_dealer, edt_bankName, edt_depositCharge, edtPanCard, edt_third_party_account;
    TextInputLayout til_utr_no, til_fromAccount, til_branchName, til_bankName, til_details, til_balance, til_toAccountDealer, til_deposit_charge, til_Pancard, til_third_party_account, til_account_holder;
    Button btn_cancel, btn_submit;
    TextView pur_hint;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    /**
     * Index 0 is a placeholder; the other labels are matched by text in the role listener and in
     * both validation chains, so a renamed label must be renamed there too.
     */
    String[] role = {"Select Purchase Order to", "Admin", "Distributor"};
    /**
     * Index 0 is the placeholder rejected by cash validation. The five other labels are matched by
     * exact text in the order-type listener, the amount watcher and the cash validation chain, and
     * they are sent to the server as the order type.
     */
    String[] Order_type_String = {"--Select Order Type--", "Third Party Transfer", "Online Transfer(NEFT,RTGS)", "Online Transfer(IMPS)", "ATM Machine Deposit", "Branch Cash Deposit"};
    ArrayAdapter<String> adapter_bank;
    VolleySingleton volleySingleton;
    /**
     * themeColor tints the header, tabs and buttons; themeColorLight tints the credit tab until
     * the tab drawables replace both backgrounds.
     */
    int themeColor, themeColorLight;
    BankDetailsTask bankDetailsTask;
    /**
     * Target of onButtonPressed; onDetach sets it to null, after which onButtonPressed does
     * nothing.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Row holding the admin account spinner. Its visibility decides whether the admin account is
     * validated and whether str_toAccountnumber is kept or blanked at submit.
     */
    RelativeLayout relativeLayout1;
    /**
     * Written by the amount watcher and read one second later by the runnable it posts, so the
     * runnable shows whatever charge the latest edit computed.
     */
    Double deposit_charge;

    /**
     * Public no-argument constructor, which the Android framework needs to recreate the fragment.
     */
    public PurchaseOrderFragment()
    {

    }


    /**
     * Inflates the form, colours it from the saved theme, and starts the bank-details task or
     * ErrorActivity. It then binds every field and installs the listeners, leaving the cash tab
     * selected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_purchase_order, container, false);
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // getInt returns 0 when no colour has been saved under "Name", and that 0 triggers the
        // fallback below.
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // Adds 30 to the packed ARGB int, which raises the lowest (blue) byte; for example, a
        // saved 0xFF102030 becomes 0xFF10203E.
        themeColorLight = themeColor + 30;
        // Zero is read as "no saved colour", and both shades are replaced by a fixed pair so the
        // light shade never derives from 0.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }
        // Sets the shared flag on CommonUtils before the bank task is started.
        CommonUtils.bank = "true";
        // The form opens on the cash tab, matching the selected drawable given to txtCash further
        // down.
        Type = "CASH";

        // The singleton is built from the application context, so the queue is not tied to this
        // activity.
        volleySingleton = VolleySingleton.getInstance(this.getActivity().getApplicationContext());
        requestQueue = volleySingleton.getRequestQueue();

        relativeLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        relativeLayout.setBackgroundColor(themeColor);

        progressDialog = new ProgressDialog(getActivity());

        txtCash = (TextView) view.findViewById(R.id.txt_cash);
        Typeface.createFromAsset(getActivity().getAssets(), "Quicksand-BoldItalic.otf");
        txtCash.setBackgroundColor(themeColor);

        txtCredit = (TextView) view.findViewById(R.id.txt_credit);
        txtCredit.setBackgroundColor(themeColorLight);

        sp_purchaseOrderto = (Spinner) view.findViewById(R.id.sp_selectRole);
        Sp_Order_Type = (Spinner) view.findViewById(R.id.sp_selectType);
        pur_hint = (TextView) view.findViewById(R.id.purchase_order_to_hint);
        sp_toAccountNumber = (Spinner) view.findViewById(R.id.sp_toAccountNumber);
        back = (ImageView) view.findViewById(R.id.back);

            // Without a network ErrorActivity is launched, but the rest of onCreateView still runs
            // and the form view is returned.
            if(isNetworkAvailable())
            {
                bankDetailsTask = new BankDetailsTask(getActivity(),null,null, sp_toAccountNumber, bank, adapter_bank);
                bankDetailsTask.execute();
            }
            else
                startActivity(new Intent(getContext(), com.co.fennetia.activity.ErrorActivity.class));

        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        // The cast assumes the button background in the layout is a GradientDrawable; setColor
        // then fills that shape with the theme colour.
        GradientDrawable bgShape = (GradientDrawable) btn_cancel.getBackground();
        bgShape.setColor(themeColor);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        GradientDrawable bgShape1 = (GradientDrawable) btn_submit.getBackground();
        bgShape1.setColor(themeColor);

        txt_toAccountNumber = (TextView) view.findViewById(R.id.txt_toAccount);
        edt_slipNumber = (EditText) view.findViewById(R.id.edtUtr_no);
        edt_branchName = (EditText) view.findViewById(R.id.edtBranch_name);
        edt_details = (EditText) view.findViewById(R.id.edtDetails);
        edt_balance = (EditText) view.findViewById(R.id.edtBalance);
        edt_depositCharge = (EditText) view.findViewById(R.id.edtDeposit_Amount);
        edtPanCard = (EditText) view.findViewById(R.id.edtPan_no);
        edt_toAccount_dealer = (EditText) view.findViewById(R.id.edtAccount_No);
        edt_third_party_account = (EditText) view.findViewById(R.id.edt_third_party_account_number);
        edt_account_holder = (EditText) view.findViewById(R.id.edt_account_holder_Name);

        til_utr_no = (TextInputLayout) view.findViewById(R.id.utr_no_Wraper);
        til_branchName = (TextInputLayout) view.findViewById(R.id.Branch_name_Wraper);
        til_details = (TextInputLayout) view.findViewById(R.id.details_Wraper);
        til_balance = (TextInputLayout) view.findViewById(R.id.balance_Wraper);
        til_deposit_charge = (TextInputLayout) view.findViewById(R.id.deposit_charge_Wraper);
        til_Pancard = (TextInputLayout) view.findViewById(R.id.pancard_Wraper);
        til_toAccountDealer = (TextInputLayout) view.findViewById(R.id.account_No_Wraper);
        til_third_party_account = (TextInputLayout) view.findViewById(R.id.Third_Party_Account_Wraper);
        til_account_holder = (TextInputLayout) view.findViewById(R.id.Account_holder_Wraper);

        relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relative_to_account);
        order_type = (RelativeLayout) view.findViewById(R.id.order_type);

        // The recipient spinner is backed directly by the role array, so its positions match the
        // array indices.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), R.layout.support_simple_spinner_dropdown_item, role);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        sp_purchaseOrderto.setAdapter(adapter);

        // "Admin" shows the admin-account label and row and hides the typed dealer account;
        // "Distributor" does the reverse. The placeholder at position 0 matches neither branch, so
        // the previous visibility stays.
        sp_purchaseOrderto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label text is stored, not the position, and the submit chains compare this
                // text against the placeholder.
                str_purchaseOrderto = sp_purchaseOrderto.getItemAtPosition(position).toString();

                if (str_purchaseOrderto.equalsIgnoreCase("Admin")) {
                    txt_toAccountNumber.setVisibility(View.VISIBLE);
                    relativeLayout1.setVisibility(View.VISIBLE);
                    til_toAccountDealer.setVisibility(View.GONE);
                } else if (str_purchaseOrderto.equalsIgnoreCase("Distributor")) {
                    txt_toAccountNumber.setVisibility(View.GONE);
                    relativeLayout1.setVisibility(View.GONE);
                    til_toAccountDealer.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The order-type spinner is backed by Order_type_String, so position 0 is the placeholder
        // label.
        ArrayAdapter<String> Order_Type = new ArrayAdapter<String>(
                getActivity(), R.layout.support_simple_spinner_dropdown_item, Order_type_String);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        Sp_Order_Type.setAdapter(Order_Type);

        // Third Party Transfer shows the third-party account and holder rows and hides charge, PAN
        // and branch. Both online transfers hide all five. The two deposit types show charge, PAN
        // and branch but leave the third-party rows as they were. The placeholder changes nothing.
        Sp_Order_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored label drives the amount watcher and the cash checks, and it is sent
                // to the server even from the credit tab.
                str_order_tye = Sp_Order_Type.getItemAtPosition(position).toString();

                if (str_order_tye.equalsIgnoreCase("Third Party Transfer")) {
                    til_third_party_account.setVisibility(View.VISIBLE);
                    til_account_holder.setVisibility(View.VISIBLE);
                    til_deposit_charge.setVisibility(View.GONE);
                    til_Pancard.setVisibility(View.GONE);
                    til_branchName.setVisibility(View.GONE);
                } else if (str_order_tye.equalsIgnoreCase("Online Transfer(NEFT,RTGS)")) {
                    til_third_party_account.setVisibility(View.GONE);
                    til_account_holder.setVisibility(View.GONE);
                    til_deposit_charge.setVisibility(View.GONE);
                    til_Pancard.setVisibility(View.GONE);
                    til_branchName.setVisibility(View.GONE);

                }
                else if (str_order_tye.equalsIgnoreCase("Online Transfer(IMPS)")) {
                    til_third_party_account.setVisibility(View.GONE);
                    til_account_holder.setVisibility(View.GONE);
                    til_deposit_charge.setVisibility(View.GONE);
                    til_Pancard.setVisibility(View.GONE);
                    til_branchName.setVisibility(View.GONE);

                }else if (str_order_tye.equalsIgnoreCase("ATM Machine Deposit")) {
                    til_deposit_charge.setVisibility(View.VISIBLE);
                    til_Pancard.setVisibility(View.VISIBLE);
                    til_branchName.setVisibility(View.VISIBLE);

                }else if (str_order_tye.equalsIgnoreCase("Branch Cash Deposit"))
                {
                    til_deposit_charge.setVisibility(View.VISIBLE);
                    til_Pancard.setVisibility(View.VISIBLE);
                    til_branchName.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Recomputes the deposit charge from the amount for the two deposit order types; for any
        // other order type deposit_charge keeps its previous value.
        edt_balance.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(final Editable s) {

                // an empty amount (e.g. after the form is reset) cannot be parsed
                if (String.valueOf(s).trim().isEmpty()) {
                    return;
                }

                // ATM deposits use a rate of 0.0003 and branch deposits 0.0005. For example, an
                // amount of 50000 gives 15.0 at the ATM rate and 25.0 at the branch rate. The text
                // is parsed with Double.valueOf, so it must be a decimal number string.
                if (str_order_tye.equalsIgnoreCase("ATM Machine Deposit")) {
                    balance = edt_balance.getText().toString();
                    deposit_charge = Double.valueOf(String.valueOf(s)) * 0.0003;
                } else if (str_order_tye.equalsIgnoreCase("Branch Cash Deposit")) {
                    balance = edt_balance.getText().toString();
                    deposit_charge = Double.valueOf(String.valueOf(s)) * 0.0005;
                }


                // The charge field is written one second after the edit. Each keystroke posts its
                // own runnable, but all of them read the shared deposit_charge, so after a burst
                // of typing each one writes the latest value.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (str_order_tye.equalsIgnoreCase("ATM Machine Deposit")) {
                            // ATM charges have a floor of 20: 50000 gives 15.0, so the field shows
                            // "20".
                            if (deposit_charge <= 20) {
                                edt_depositCharge.setText("20");
                            } else {
                                // Above the floor the charge is rounded to the nearest whole
                                // number. For example, 100000 at the ATM rate gives 30.0 and the
                                // field shows "30"; 70000 gives 21.0 and shows "21".
                                edt_depositCharge.setText(String.valueOf(Integer.valueOf((int) Math.round(deposit_charge))));
                            }
                        } else if (str_order_tye.equalsIgnoreCase("Branch Cash Deposit")) {
                            // Branch deposits have a floor of 15. For example, 20000 gives 10.0
                            // and the field shows "15", while 50000 gives 25.0 and shows "25".
                            if (deposit_charge <= 15) {
                                edt_depositCharge.setText("15");
                            } else {
                                edt_depositCharge.setText(String.valueOf(Integer.valueOf((int) Math.round(deposit_charge))));
                            }
                        }
                        Log.d("charge", String.valueOf(deposit_charge));
                    }
                }, 1000);

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        // Keeps the chosen admin account label in str_toAccountnumber. Submit rejects the label
        // "Select Admin Account Number" and blanks the value when the admin row is hidden.
        sp_toAccountNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_toAccountnumber = sp_toAccountNumber.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // These drawables replace the colour backgrounds set above, so the cash tab starts out
        // marked as selected.
        txtCash.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_selected));
        txtCredit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_unselected));
        txtCash.setOnClickListener(this);
        txtCredit.setOnClickListener(this);

        btn_cancel.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // The back arrow delegates to the activity's back handling instead of going through
        // onClick.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    /**
     * Dispatches on the view id. The two tab cases rearrange field visibility and set Type, and
     * the submit case validates and sends according to Type. Each case first checks the network
     * and opens ErrorActivity when there is none.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The cash tab shows the order-type row, the third-party account and holder, the
            // UTR/slip and the remark, and hides PAN, branch, charge and the dealer account.
            // Re-selecting the same spinner item does not fire onItemSelected, so PAN and branch
            // reappear only when a different order type is picked.
            case R.id.txt_cash:

                if (isNetworkAvailable()) {
                    Type = "CASH";
                    txtCredit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_unselected));
                    txtCash.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_selected));
                    pur_hint.setVisibility(View.VISIBLE);
                    order_type.setVisibility(View.VISIBLE);
                    til_account_holder.setVisibility(View.VISIBLE);
                    til_third_party_account.setVisibility(View.VISIBLE);
                    til_Pancard.setVisibility(View.GONE);
                    til_toAccountDealer.setVisibility(View.GONE);
                    til_deposit_charge.setVisibility(View.GONE);
                    til_branchName.setVisibility(View.GONE);
                    til_utr_no.setVisibility(View.VISIBLE);
                    til_details.setVisibility(View.VISIBLE);
                } else {
                    startActivity(new Intent(getContext(), com.co.fennetia.activity.ErrorActivity.class));
                }
                break;

            case R.id.txt_credit:

                if (isNetworkAvailable()) {
                    // The credit tab hides every optional field but the remark. Credit validation
                    // below only checks the recipient, amount and remark.
                    Type = "CREDIT";
                    txtCredit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_selected));
                    txtCash.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_unselected));
                    pur_hint.setVisibility(View.GONE);
                    // Hiding the order-type row does not clear str_order_tye, so the last selected
                    // order type is still passed to PurchaseorderTask from the credit tab.
                    order_type.setVisibility(View.GONE);
                    til_account_holder.setVisibility(View.GONE);
                    til_third_party_account.setVisibility(View.GONE);
                    til_Pancard.setVisibility(View.GONE);
                    til_toAccountDealer.setVisibility(View.GONE);
                    til_deposit_charge.setVisibility(View.GONE);
                    til_branchName.setVisibility(View.GONE);
                    til_utr_no.setVisibility(View.GONE);
                    til_details.setVisibility(View.VISIBLE);
                } else {
                    startActivity(new Intent(getContext(), com.co.fennetia.activity.ErrorActivity.class));
                }

                break;

            // Submission runs one of two validation chains chosen by Type; any other value of Type
            // does nothing.
            case R.id.btn_submit:

                if (isNetworkAvailable()) {
                    if (Type.equalsIgnoreCase("CASH")) {


                        // Every edit text is read, including hidden ones, so a hidden field still
                        // contributes whatever text it held.
                        balance = edt_balance.getText().toString();
                        str_Account_Holder_Name = edt_account_holder.getText().toString();
                        str_Deatails = edt_details.getText().toString();
                        str_branchName = edt_branchName.getText().toString();
                        str_slipNumber = edt_slipNumber.getText().toString();
                        str_blance = edt_balance.getText().toString();
                        str_Deposit_Charge = edt_depositCharge.getText().toString();
                        str_PanCard = edtPanCard.getText().toString();
                        str_toAccount_dealer = edt_toAccount_dealer.getText().toString();
                        str_third_party_account = edt_third_party_account.getText().toString();


                        if (edt_toAccount_dealer.getVisibility() == View.VISIBLE) {
                            str_toAccount_dealer = edt_toAccount_dealer.getText().toString();
                        }


                        // Checks run in a fixed order: order type, recipient, admin account,
                        // dealer account, amount, UTR/slip, third-party account, holder name,
                        // remark, PAN, branch. Only the first failure is reported per press.
                        if (str_order_tye.equalsIgnoreCase("--Select Order Type--")) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            pDialog.setContentText("Please select any Order Type")
                                    .setTitleText("Order Type");
                            pDialog.show();
                        } else if (str_purchaseOrderto.equalsIgnoreCase("Select Purchase Order to")) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            pDialog.setContentText("Please select any Purchase Order to")
                                    .setTitleText("Purchase Order");
                            pDialog.show();
                        } else if (relativeLayout1.getVisibility() == View.VISIBLE && sp_toAccountNumber.getVisibility() == View.VISIBLE && str_toAccountnumber.equalsIgnoreCase("Select Admin Account Number")) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            pDialog.setContentText("Please select any Admin Account Number")
                                    .setTitleText("Admin Account Number");
                            pDialog.show();
                        } else if (til_toAccountDealer.getVisibility() == View.VISIBLE && str_toAccount_dealer.equalsIgnoreCase("")) {
                            setError(til_toAccountDealer, "Please Enter AccountNumber");
                            // Because of the else-if chain, at most one previously shown error is
                            // cleared here, the first enabled one in this order. Other old errors
                            // stay on screen until the final branch clears them.
                            if (til_utr_no.isErrorEnabled()) {
                                til_utr_no.setErrorEnabled(false);
                            } else if (til_details.isErrorEnabled()) {
                                til_details.setErrorEnabled(false);
                            } else if (til_branchName.isErrorEnabled()) {
                                til_branchName.setErrorEnabled(false);
                            } else if (til_balance.isErrorEnabled()) {
                                til_balance.setErrorEnabled(false);
                            } else if (til_details.isErrorEnabled()) {
                                til_details.setErrorEnabled(false);
                            }
                        } else if (balance.equalsIgnoreCase("")) {
                            setError(til_balance, "Please Enter Balance Amount");
                            if (til_utr_no.isErrorEnabled()) {
                                til_utr_no.setErrorEnabled(false);
                            } else if (til_details.isErrorEnabled()) {
                                til_details.setErrorEnabled(false);
                            } else if (til_branchName.isErrorEnabled()) {
                                til_branchName.setErrorEnabled(false);
                            } else if (til_toAccountDealer.isErrorEnabled()) {
                                til_toAccountDealer.setErrorEnabled(false);
                            }


                        }
                        else if ((str_order_tye.equalsIgnoreCase("Third Party Transfer") || str_order_tye.equalsIgnoreCase("Online Transfer(NEFT,RTGS)") || str_order_tye.equalsIgnoreCase("Online Transfer(IMPS)") || str_order_tye.equalsIgnoreCase("ATM Machine Deposit") || str_order_tye.equalsIgnoreCase("Branch Cash Deposit")) && str_slipNumber.equalsIgnoreCase("")) {
                            // The placeholder order type was already rejected first, so listing
                            // all five real types means every cash order reaching this point needs
                            // a UTR/slip number.
                            setError(til_utr_no, "Please Enter UTR/Slip number");
                            if(til_branchName.isErrorEnabled()){
                                til_branchName.setErrorEnabled(false);
                            }else if(til_details.isErrorEnabled()){
                                til_details.setErrorEnabled(false);
                            }else if(til_balance.isErrorEnabled()){
                                til_balance.setErrorEnabled(false);
                            }else if(til_toAccountDealer.isErrorEnabled()){
                                til_toAccountDealer.setErrorEnabled(false);
                            }
                        }
                        else if (str_order_tye.equalsIgnoreCase("Third Party Transfer") && str_third_party_account.equalsIgnoreCase("")) {
                            // The third-party account number is required only for Third Party
                            // Transfer.
                            setError(til_third_party_account, "Please Enter Third Party Account");
                            if(til_branchName.isErrorEnabled()){
                                til_branchName.setErrorEnabled(false);
                            }else if(til_details.isErrorEnabled()){
                                til_details.setErrorEnabled(false);
                            }else if(til_utr_no.isErrorEnabled()){
                                til_utr_no.setErrorEnabled(false);
                            }else if(til_balance.isErrorEnabled()){
                                til_balance.setErrorEnabled(false);
                            }else if(til_toAccountDealer.isErrorEnabled()){
                                til_toAccountDealer.setErrorEnabled(false);
                            }
                        }
                        else if (str_order_tye.equalsIgnoreCase("Third Party Transfer") && str_Account_Holder_Name.equalsIgnoreCase("")) {
                            // The holder name is also required only for Third Party Transfer, and
                            // it is checked after the third-party account.
                            setError(til_account_holder, "Please Enter Account number");
                            if(til_utr_no.isErrorEnabled()){
                                til_utr_no.setErrorEnabled(false);
                            }else if(til_branchName.isErrorEnabled()){
                                til_branchName.setErrorEnabled(false);
                            }else if(til_details.isErrorEnabled()){
                                til_details.setErrorEnabled(false);
                            }else if(til_balance.isErrorEnabled()){
                                til_balance.setErrorEnabled(false);
                            }else if(til_toAccountDealer.isErrorEnabled()){
                                til_toAccountDealer.setErrorEnabled(false);
                            }
                        }
                        else if ((str_order_tye.equalsIgnoreCase("Third Party Transfer") || str_order_tye.equalsIgnoreCase("Online Transfer(NEFT,RTGS)") || str_order_tye.equalsIgnoreCase("Online Transfer(IMPS)") || str_order_tye.equalsIgnoreCase("ATM Machine Deposit") || str_order_tye.equalsIgnoreCase("Branch Cash Deposit")) && str_Deatails.equalsIgnoreCase("")) {
                            // The remark is required for every real order type, so for cash orders
                            // it is effectively always required.
                            setError(til_details, "Please Enter Comment/Remark");
                            if(til_utr_no.isErrorEnabled()){
                                til_utr_no.setErrorEnabled(false);
                            }else if(til_balance.isErrorEnabled()){
                                til_balance.setErrorEnabled(false);
                            }else if(til_toAccountDealer.isErrorEnabled()){
                                til_toAccountDealer.setErrorEnabled(false);
                            }
                        }else if ((str_order_tye.equalsIgnoreCase("ATM Machine Deposit") || str_order_tye.equalsIgnoreCase("Branch Cash Deposit")) && str_PanCard.equalsIgnoreCase("")) {
                            // PAN is required only for the two deposit types, whose rows the
                            // order-type listener makes visible.
                            setError(til_Pancard, "Please Enter PanCard No");
                            if(til_utr_no.isErrorEnabled()){
                                til_utr_no.setErrorEnabled(false);
                            }else if(til_details.isErrorEnabled()){
                                til_details.setErrorEnabled(false);
                            }else if(til_branchName.isErrorEnabled()){
                                til_branchName.setErrorEnabled(false);
                            }else if(til_balance.isErrorEnabled()){
                                til_balance.setErrorEnabled(false);
                            }else if(til_toAccountDealer.isErrorEnabled()){
                                til_toAccountDealer.setErrorEnabled(false);
                            }
                        } else if ((str_order_tye.equalsIgnoreCase("ATM Machine Deposit") || str_order_tye.equalsIgnoreCase("Branch Cash Deposit")) && str_branchName.equalsIgnoreCase("")) {
                            // Branch name is the last check and, like PAN, applies only to ATM and
                            // branch deposits.
                            setError(til_branchName, "Please Enter Branch Name");
                            if(til_utr_no.isErrorEnabled()){
                                til_utr_no.setErrorEnabled(false);
                            } else if(til_details.isErrorEnabled()){
                                til_details.setErrorEnabled(false);
                            }else if(til_balance.isErrorEnabled()){
                                til_balance.setErrorEnabled(false);
                            }else if(til_toAccountDealer.isErrorEnabled()){
                                til_toAccountDealer.setErrorEnabled(false);
                            }
                        }
                        else {


                            // All checks passed. Errors are cleared on these five layouts before
                            // the confirmation dialog is shown.
                            til_balance.setErrorEnabled(false);
                            til_utr_no.setErrorEnabled(false);
                            til_branchName.setErrorEnabled(false);
                            til_details.setErrorEnabled(false);
                            til_toAccountDealer.setErrorEnabled(false);


                            // setCancelable(false) below means the dialog closes only through Yes
                            // or No, so a back press cannot dismiss it.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                            // set title
                            alertDialogBuilder.setTitle("Please Confirm");

                            alertDialogBuilder.setIcon(R.mipmap.ic_launcher);


                            // set dialog message
                            alertDialogBuilder.setMessage("Do you want to Send Purchase Order ?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            if (edt_toAccount_dealer.getVisibility() == View.VISIBLE) {
                                                toAccount_dealer = str_toAccount_dealer.replace(" ", "%20");
                                            }
                                            // A hidden admin row means the recipient is not Admin,
                                            // so any earlier spinner choice is blanked instead of
                                            // being sent.
                                            if (relativeLayout1.getVisibility() == View.GONE) {
                                                str_toAccountnumber = "";
                                            }


                                            // The network is checked again because time may pass
                                            // while the dialog is open.
                                            if (isNetworkAvailable()) {
                                                // The arguments follow PurchaseorderTask's parameter
                                                // order. They are String references, so clearing the
                                                // edit texts below does not change what the task
                                                // sends.
                                                PurchaseorderTask purchaseorderTask = new PurchaseorderTask(getContext(), str_purchaseOrderto, str_order_tye, Type, str_slipNumber, str_Deatails, balance, str_toAccountnumber, str_PanCard, str_branchName, str_Deposit_Charge, str_third_party_account, str_Account_Holder_Name, str_fromAccountNumber, progressDialog, str_toAccount_dealer);
                                                purchaseorderTask.execute();

                                                // Clearing the amount fires its watcher, which
                                                // returns early on the empty text.
                                                edt_balance.setText("");
                                                edt_slipNumber.setText("");
                                                edt_branchName.setText("");
                                                edt_details.setText("");
                                                edt_toAccount_dealer.setText("");

                                                edt_account_holder.setText("");
                                                edt_third_party_account.setText("");
                                                // Returning the spinners to position 0 selects their
                                                // placeholders, for which the role and order-type
                                                // listeners change no visibility; the rows are
                                                // therefore hidden explicitly below.
                                                sp_purchaseOrderto.setSelection(0);
                                                Sp_Order_Type.setSelection(0);
                                                sp_toAccountNumber.setSelection(0);
                                                txt_toAccountNumber.setVisibility(View.GONE);
                                                // Remark and UTR/slip become visible again only when
                                                // a tab is tapped, because neither spinner listener
                                                // shows them.
                                                til_details.setVisibility(View.GONE);
                                                til_utr_no.setVisibility(View.GONE);
                                                til_branchName.setVisibility(View.GONE);
                                                til_toAccountDealer.setVisibility(View.GONE);
                                                if (til_balance.isErrorEnabled()) {
                                                    til_balance.setErrorEnabled(false);
                                                }
                                            } else {
                                                startActivity(new Intent(getContext(), com.co.fennetia.activity.ErrorActivity.class));
                                            }


                                        }
                                    })

                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // if this button is clicked, just close
                                            // the dialog box and do nothing

                                        }
                                    });

                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();

                            // show it
                            alertDialog.show();


                        }
                    } else if (Type.equalsIgnoreCase("CREDIT")) {
                        // The credit branch takes the same snapshot as cash, so hidden cash-only
                        // fields are still read and passed on.
                        balance = edt_balance.getText().toString();
                        str_Account_Holder_Name = edt_account_holder.getText().toString();
                        str_Deatails = edt_details.getText().toString();
                        str_branchName = edt_branchName.getText().toString();
                        str_slipNumber = edt_slipNumber.getText().toString();
                        str_blance = edt_balance.getText().toString();
                        str_Deposit_Charge = edt_depositCharge.getText().toString();
                        str_PanCard = edtPanCard.getText().toString();
                        str_toAccount_dealer = edt_toAccount_dealer.getText().toString();
                        str_third_party_account = edt_third_party_account.getText().toString();


                        if (edt_toAccount_dealer.getVisibility() == View.VISIBLE) {
                            str_toAccount_dealer = edt_toAccount_dealer.getText().toString();
                        }

                        // The credit chain checks recipient, admin account, dealer account, amount
                        // and remark; order type, UTR/slip, PAN, branch and third-party fields are
                        // not required here.
                        if (str_purchaseOrderto.equalsIgnoreCase("Select Purchase Order to")) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            pDialog.setContentText("Please select any Purchase Order to")
                                    .setTitleText("Purchase Order");
                            pDialog.show();
                        } else if (relativeLayout1.getVisibility() == View.VISIBLE && sp_toAccountNumber.getVisibility() == View.VISIBLE && str_toAccountnumber.equalsIgnoreCase("Select Admin Account Number")) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                            pDialog.setContentText("Please select any Admin Account Number")
                                    .setTitleText("Admin Account Number");
                            pDialog.show();
                        } else if (til_toAccountDealer.getVisibility() == View.VISIBLE && str_toAccount_dealer.equalsIgnoreCase("")) {
                            setError(til_toAccountDealer, "Please Enter AccountNumber");
                            if (til_utr_no.isErrorEnabled()) {
                                til_utr_no.setErrorEnabled(false);
                            } else if (til_branchName.isErrorEnabled()) {
                                til_branchName.setErrorEnabled(false);
                            } else if (til_balance.isErrorEnabled()) {
                                til_balance.setErrorEnabled(false);
                            } else if (til_details.isErrorEnabled()) {
                                til_details.setErrorEnabled(false);
                            }
                        } else if (balance.equalsIgnoreCase("")) {
                            setError(til_balance, "Please Enter Balance Amount");
                            if (til_utr_no.isErrorEnabled()) {
                                til_utr_no.setErrorEnabled(false);
                            } else if (til_details.isErrorEnabled()) {
                                til_details.setErrorEnabled(false);
                            } else if (til_branchName.isErrorEnabled()) {
                                til_branchName.setErrorEnabled(false);
                            } else if (til_toAccountDealer.isErrorEnabled()) {
                                til_toAccountDealer.setErrorEnabled(false);
                            }


                        } else if (str_Deatails.equalsIgnoreCase("")) {
                            // On the credit tab the remark is always required, as the credit tab
                            // keeps only that optional row visible.
                            setError(til_details, "Please Enter Comment/Remark");
                            if (til_utr_no.isErrorEnabled()) {
                                til_utr_no.setErrorEnabled(false);
                            } else if (til_balance.isErrorEnabled()) {
                                til_balance.setErrorEnabled(false);
                            } else if (til_toAccountDealer.isErrorEnabled()) {
                                til_toAccountDealer.setErrorEnabled(false);
                            }
                        } else {


                            // Same clean-up as the cash branch before confirming.
                            til_balance.setErrorEnabled(false);
                            til_utr_no.setErrorEnabled(false);
                            til_branchName.setErrorEnabled(false);
                            til_details.setErrorEnabled(false);
                            til_toAccountDealer.setErrorEnabled(false);


                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                            // set title
                            alertDialogBuilder.setTitle("Please Confirm");

                            alertDialogBuilder.setIcon(R.mipmap.ic_launcher);


                            // set dialog message
                            alertDialogBuilder.setMessage("Do you want to Send Purchase Order ?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            if (edt_toAccount_dealer.getVisibility() == View.VISIBLE) {
                                                toAccount_dealer = str_toAccount_dealer.replace(" ", "%20");
                                            }
                                            if (relativeLayout1.getVisibility() == View.GONE) {
                                                // As in the cash branch, a hidden admin row means
                                                // the admin account is sent as an empty string.
                                                str_toAccountnumber = "";
                                            }


                                            if (isNetworkAvailable()) {
                                                // The same constructor call as the cash branch; Type
                                                // is "CREDIT" here, and str_order_tye holds whatever
                                                // order type was last selected.
                                                PurchaseorderTask purchaseorderTask = new PurchaseorderTask(getContext(), str_purchaseOrderto, str_order_tye, Type, str_slipNumber, str_Deatails, balance, str_toAccountnumber, str_PanCard, str_branchName, str_Deposit_Charge, str_third_party_account, str_Account_Holder_Name, str_fromAccountNumber, progressDialog, str_toAccount_dealer);
                                                purchaseorderTask.execute();

                                                edt_balance.setText("");
                                                edt_slipNumber.setText("");
                                                edt_branchName.setText("");
                                                edt_details.setText("");
                                                edt_toAccount_dealer.setText("");

                                                edt_account_holder.setText("");
                                                edt_third_party_account.setText("");
                                                sp_purchaseOrderto.setSelection(0);
                                                Sp_Order_Type.setSelection(0);
                                                sp_toAccountNumber.setSelection(0);
                                                // Unlike the cash reset, the remark row stays
                                                // visible, which matches the credit tab layout.
                                                txt_toAccountNumber.setVisibility(View.GONE);
                                                til_utr_no.setVisibility(View.GONE);
                                                til_branchName.setVisibility(View.GONE);
                                                til_toAccountDealer.setVisibility(View.GONE);
                                                if (til_balance.isErrorEnabled()) {
                                                    til_balance.setErrorEnabled(false);
                                                }
                                            } else {
                                                startActivity(new Intent(getContext(), com.co.fennetia.activity.ErrorActivity.class));
                                            }


                                        }
                                    })

                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // if this button is clicked, just close
                                            // the dialog box and do nothing

                                        }
                                    });

                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();

                            // show it
                            alertDialog.show();


                        }
                    }
                } else {
                    // Reached when submit is pressed with no network; nothing is validated or
                    // sent.
                    startActivity(new Intent(getContext(), com.co.fennetia.activity.ErrorActivity.class));
                }

                break;

            default:
                break;

        }
    }

    /**
     * TextInputLayout.setError shows the message under the field and turns error display on;
     * setErrorEnabled(false) elsewhere removes it.
     */
    void setError(TextInputLayout textInputLayout, String error){
        textInputLayout.setError(error);
    }

    /**
     * Forwards the URI to the listener when one is set and does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Dropping the listener after detach means later onButtonPressed calls are ignored.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Returns true whenever the system reports an active network entry; the entry's connected
     * state is not queried. It calls getActivity, so it needs the fragment to be attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    /**
     * Contract for a host that wants to receive URIs from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds a Volley POST to ServerUtils.PurchaseOrderUrl and adds it to the shared request
     * queue.
     */
    private void PurchaseOrder() {

        StringRequest purchaseOredereRequest = new StringRequest(Request.Method.POST, ServerUtils.PurchaseOrderUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        System.out.println("sfes-" + response);


                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);


                            // The reply must be a JSON object with "Response" and "Message" keys;
                            // getString throws JSONException if either is missing.
                            String status = jsonObject.getString("Response");
                            String msg = jsonObject.getString("Message");

                            // "Success" shows a success dialog and "Failed" a warning, both
                            // showing the server's message; any other status shows no dialog.
                            if (status.equalsIgnoreCase("Success")) {
                                SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                                pDialog.setContentText(msg)
                                        .setTitleText("Success");

                                pDialog.show();

                            } else if (status.equalsIgnoreCase("Failed")) {
                                SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                pDialog.setContentText(msg)
                                        .setTitleText("Failed");
                                pDialog.show();
                            }

                            edt_balance.setText("");
                            edt_slipNumber.setText("");
                            edt_fromAccount.setText("");
                            edt_branchName.setText("");
                            edt_details.setText("");
                            edt_toAccount_dealer.setText("");
                            edt_bankName.setText("");
                            sp_purchaseOrderto.setSelection(0);
                            sp_paymentMode.setSelection(0);
                            sp_toAccountNumber.setSelection(0);
                            txt_toAccountNumber.setVisibility(View.GONE);
                            sp_toAccountNumber.setVisibility(View.GONE);
                            til_details.setVisibility(View.GONE);
                            til_utr_no.setVisibility(View.GONE);
                            til_fromAccount.setVisibility(View.GONE);
                            til_branchName.setVisibility(View.GONE);
                            til_bankName.setVisibility(View.GONE);
                            til_toAccountDealer.setVisibility(View.GONE);
                            if(til_balance.isErrorEnabled()){
                                til_balance.setErrorEnabled(false);
                            }


                        } catch (JSONException e) {
                            // Malformed JSON or a missing key ends up here and is only printed.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and server errors are only printed; no dialog is shown.
                        System.out.println("sfes-" + "Error");
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> data = new HashMap<String, String>();

                // The Authorization header is built from CommonUtils.type and
                // CommonUtils.access_token joined by one space.
                data.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);

                return data;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };

        requestQueue.add(purchaseOredereRequest);
    }

}
