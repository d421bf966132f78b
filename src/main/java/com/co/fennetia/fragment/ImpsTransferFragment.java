/*
 * Shows one beneficiary's name and account, collects an amount and PIN, confirms the details in a
 * dialog, then sends money either as a new transfer or as a reinitiation of an earlier failed one.
 * Beneficiary details come from the fragment arguments into static fields, which the confirm
 * dialog and both transfer paths read. New transfers are handed to SendMoneyTask. Reinitiation
 * needs setValue to store the failed transfer first, then onResume to lock the amount and hide
 * Send; only then does reinitiateAmount post it. After a successful reinitiation, updateBalance
 * refreshes the balance views and returns the user to the login screen.
 */
package com.co.fennetia.fragment;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.AsyncTask.NEWBALANCETASK;
import com.co.fennetia.AsyncTask.SendMoneyTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references, the reinitiation values stored by setValue, and the Volley queue that
 * carries both requests in this class.
 */
public class ImpsTransferFragment extends Fragment {

    New_IMPSActivity new_impsActivity = new New_IMPSActivity();
    //beneficiary details received through the fragment arguments
    static String bankName, benefIfsc, benefAccount, benefName, benefCode;

    TextView beni_name, beni_account, anotherTransactionTv, balancetv, remBalancetv;
    Button btn_send, back_to_list;
    RadioButton radio_imps, radio_neft;
    EditText edt_Amount, edt_Pin;
    SweetAlertDialog myProgressdialog;

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    TextInputLayout amount, pin;
    TextView tvBalance1;

    String transType;
    Context context;

    private boolean isReinitiated;
    /**
     * reAccount acts as the reinitiation switch: non-null from setValue until a successful
     * reinitiation or the "another transaction" reset, and onResume enters reinitiation mode only
     * while it is set.
     */
    private String reAccount;
    private String reAmount;
    private String reTransactionid;
    private String redate;

    private String usermob;
    /**
     * Both values are captured when Send is clicked; the reinitiation path refreshes userPin only
     * and sends reAmount as the amount.
     */
    private String transferAmount;
    private String userPin;
    private String userId;
    private VolleySingleton volleySingleton;
    private RequestQueue myrequestqueue;

    private OnFragmentInteractionListener mListener;

    public ImpsTransferFragment() {
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imps_transfer, container, false);
        //Theme color from preferences, used for the "another transaction" text
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // getInt returns 0 when no color was saved, and 0 is treated as "no choice", so the fixed
        // blue below is used instead.
        int lColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (lColor == 0) {
            lColor = Color.parseColor("#0080ff");
        }
        // These two views are looked up in the host activity's layout rather than this fragment's;
        // updateBalance and SendMoneyTask write the new balances into them.
        balancetv = (TextView) getActivity().findViewById(R.id.txt_balance);
        remBalancetv = (TextView) getActivity().findViewById(R.id.txt_Remain_balance);
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestqueue = volleySingleton.getRequestQueue();
        amount = (TextInputLayout) view.findViewById(R.id.amountWraper);
        anotherTransactionTv = (TextView) view.findViewById(R.id.tv_anotherTransaction);
        anotherTransactionTv.setTextColor(lColor);
        beni_name = (TextView) view.findViewById(R.id.beni_name);
        back_to_list = (Button) view.findViewById(R.id.btn_back_list);
        beni_account = (TextView) view.findViewById(R.id.beni_account);
        pin = (TextInputLayout) view.findViewById(R.id.pinWraper);


        isReinitiated = false;

        // Copied from other classes' static fields when the view is built, so the values present
        // at that moment are the ones later requests send.
        usermob = New_IMPSActivity.userMob;
        tvBalance1 = MainActivity.tvBalance1;
        userId = CommonUtils.POUND3047A2;

        amount.setHint("Enter Amount");
        pin.setHint("Enter PIN");
        edt_Amount = (EditText) view.findViewById(R.id.edt_amount);
        edt_Pin = (EditText) view.findViewById(R.id.edt_pin);

        btn_send = (Button) view.findViewById(R.id.btn_sendimps);
        radio_imps = (RadioButton) view.findViewById(R.id.radio_imps);
        // IMPS starts checked, so transType resolves to "IMPS" unless the user picks NEFT.
        radio_imps.setChecked(true);
        radio_neft = (RadioButton) view.findViewById(R.id.radio_neft);

        myProgressdialog = CommonUtils.getProgressDialog(getActivity(), "Transferring your amount");

        //read the beneficiary details from the arguments and show name and account
        Bundle bundle = getArguments();
        // Arguments must be set before the view is created. With an empty bundle, the static
        // beneficiary fields keep the values from the previous instance.
        if (!bundle.isEmpty()) {
            String ac = bundle.getString("ReAccountNo");
            benefName = bundle.getString("BenefName");
            benefAccount = bundle.getString("BenefAccount");
            benefIfsc = bundle.getString("BenefIfsc");
            benefCode = bundle.getString("BenefCode");
            bankName = bundle.getString("BankName");
            // ac is only logged; the reinitiation account arrives through setValue instead.
            if (ac != null)
                Log.d("CHECKTHIS", ac);
        } else {
            Log.d("NOT RECIEVED", "onCreateView: ");
        }
        beni_name.setText(benefName);
        beni_account.setText(benefAccount);

        back_to_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.support.v4.app.FragmentManager fm = ((New_IMPSActivity) getActivity()).getSupportFragmentManager();
                ImpsListFragment imps = new ImpsListFragment();

                Bundle bundel = new Bundle();
                bundel.putString("remitterid", ImpsLoginFragment.remitterid);

                // The list is shown without adding this transaction to the back stack, so pressing
                // back from the list does not return to this screen.
                fm.beginTransaction()
                        .replace(R.id.root_frag, imps, null)
                        .commit();
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Check blank field starts here.........

                transferAmount = edt_Amount.getText().toString();
                userPin = edt_Pin.getText().toString();

                // Amount is checked before PIN, so only one error shows at a time; each branch
                // clears the other field's error. For example, with both fields empty, only
                // "Please enter the amount" appears.
                if (transferAmount.equalsIgnoreCase("")) {
                    if (pin.isErrorEnabled()) pin.setErrorEnabled(false);
                    amount.setError("Please enter the amount");
                } else if (userPin.equalsIgnoreCase("")) {
                    if (amount.isErrorEnabled()) amount.setErrorEnabled(false);
                    pin.setError("Please enter your PIN");
                } else {
                    //Check blank field ends here...............

                    if (radio_imps.isChecked()) {
                        transType = "IMPS";
                    } else {
                        transType = "NEFT";
                    }

                    // false selects the new-transfer path in showConfirmDialog.
                    showConfirmDialog(false);

                }
            }
        });

        // Reinitiation: while Send shows, this opens ReinitiateFragment over this screen ("PAY"), which hands the
        // chosen failed transfer back through setValue; once onResume has locked its amount and hidden Send, it
        // reinitiates that transfer with the PIN entered.
        ((Button) view.findViewById(R.id.btn_reinitiate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send's visibility tells the two modes apart. While it shows, the picker is
                // opened on the back stack, so going back recreates this view and runs onResume
                // with the values from setValue. The instance fields such as reAccount survive
                // that recreation.
                if (btn_send.getVisibility() == View.VISIBLE) {
                    getFragmentManager().beginTransaction().replace(R.id.root_frag, new ReinitiateFragment()).addToBackStack("Reinitiate").commit();
                } else {
                    // The amount is not read here because the field is locked to reAmount, which
                    // reinitiateAmount sends.
                    userPin = edt_Pin.getText().toString();
                    transType = radio_imps.isChecked() ? "IMPS" : "NEFT";
                    showConfirmDialog(true);
                }
            }
        });

        anotherTransactionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Undoes everything onResume set for reinitiation, returning the screen to
                // normal-transfer mode.
                edt_Amount.setEnabled(true);
                edt_Amount.setText("");
                edt_Pin.setText("");
                if (amount.isErrorEnabled()) amount.setErrorEnabled(false);
                if (pin.isErrorEnabled()) pin.setErrorEnabled(false);
                if (btn_send.getVisibility() == View.GONE)
                    btn_send.setVisibility(View.VISIBLE);
                // Clearing reAccount stops the next onResume from re-entering reinitiation mode.
                reAccount = null;
                isReinitiated = false;

                anotherTransactionTv.setVisibility(View.GONE);
            }
        });

        edt_Amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.matches must match the whole text, so only the exact text "0" is cleared.
                // "05" does not match and stays.
                if (edt_Amount.getText().toString().matches("^0")) {
                    edt_Amount.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //code for Reinitiating
        if (reAccount != null) {
            // Runs each time the fragment resumes, including on return from ReinitiateFragment. It
            // fixes the amount to reAmount, disables editing and hides Send, so the reinitiate
            // button takes the confirm path.
            amount.animate();
            edt_Amount.setEnabled(false);
            edt_Amount.setText(reAmount);
            edt_Amount.setTextColor(Color.BLACK);
            isReinitiated = true;
            btn_send.setVisibility(View.GONE);
            anotherTransactionTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so onButtonPressed does nothing after the fragment leaves its
        // activity.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * transStatus selects the action: false sends a new transfer through SendMoneyTask, and true
     * calls reinitiateAmount. The summary is built from the static beneficiary fields, so bankName
     * must be non-null.
     */
    void showConfirmDialog(final boolean transStatus) {
        // In reinitiation mode this field holds reAmount, so the dialog shows the amount that will
        // actually be sent.
        String amount = edt_Amount.getText().toString();
        String Message = "Do you want to transfer this amount to " + benefName + " ?";
        String sp = "------------------------------------------------------";
        // Undoes URL-style space encoding for display only; for example "ABC%20Bank" shows as "ABC
        // Bank". The raw bankName is still what gets passed to SendMoneyTask.
        String bank_name = bankName.replace("%20", " ");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Please Confirm");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder
                .setMessage(Message + "\n" + sp + "\nAmount: " + amount + "\n" + sp + "\nIFSC Code:" + benefIfsc + "\n" + sp + "\nBank Name:" + bank_name + "\n" + sp + "\nBeneficiary Name:" + benefName + "\n" + sp + "\nPayment Mode:" + transType + "\n" + sp)
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (!transStatus) {
                            // Each path checks connectivity right before its request and opens
                            // ErrorActivity instead when no active network exists.
                            if (isNetworkAvailable()) {
                                myProgressdialog.show();
                                // The task receives the progress dialog and the input, balance and
                                // "another transaction" views so it can update them itself when
                                // the transfer finishes.
                                SendMoneyTask sendMoneyTask = new SendMoneyTask(getContext(), ImpsTransferFragment.this, myProgressdialog, userId, usermob, benefIfsc, benefCode, transferAmount, userPin, benefAccount, transType, edt_Pin, edt_Amount, anotherTransactionTv, tvBalance1,balancetv, remBalancetv, bankName);
                                sendMoneyTask.execute();
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                        } else {
                            //Reinitiate the amount; the result dialog is shown from the response
                            if (isNetworkAvailable()) {
                                myProgressdialog.show();
                                // The progress dialog stays open here; the response handlers in
                                // reinitiateAmount and updateBalance dismiss it.
                                reinitiateAmount();
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // "No" only closes the dialog; the typed amount and PIN stay as they are.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Fetches the sender's account details to refresh balances after a successful transfer. On
     * RESULT "0", it reads ADDINFO.CardDetail.Balance and RemitLimitAvailable into the activity's
     * views, starts NEWBALANCETASK for the main balance and shows remarks in a success dialog.
     * Every outcome dismisses the progress dialog and hides "another transaction".
     */
    public void updateBalance(final String remarks) {

        // The endpoint depends on CommonUtils.moneyType: "dmt1", in any letter case, selects
        // IMPSLoginURL1; any other value selects IMPSLoginURL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CommonUtils.moneyType.equalsIgnoreCase("dmt1") ? ServerUtils.IMPSLoginURL1 : ServerUtils.IMPSLoginURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("VOLLEY RESPONSE", response);
                String userResult;

                try {
                    JSONObject resultobj = new JSONObject(response);
                    userResult = resultobj.getString("RESULT");

                    Log.d("IMPS RESULT BG", userResult);
                    // RESULT "0" means the lookup succeeded; any other value takes the branch
                    // below, which reports a successful transfer with a failed balance update.
                    if (userResult.equals("0")) {
                        JSONObject addinfoObject = resultobj.getJSONObject("ADDINFO");
                        JSONObject cardDetails = addinfoObject.getJSONObject("CardDetail");
                        String balance = cardDetails.getString("Balance");
                        String remainingBal = cardDetails.getString("RemitLimitAvailable");
                        if (myProgressdialog.isShowing()) myProgressdialog.dismiss();
                        if (anotherTransactionTv.getVisibility() == View.VISIBLE)
                            anotherTransactionTv.setVisibility(View.GONE);
                        balancetv.setText(balance);
                        remBalancetv.setText(remainingBal);
                        if (isNetworkAvailable()) {
                            NEWBALANCETASK balanceTask = new NEWBALANCETASK(getActivity(), MainActivity.progressDialog, tvBalance1);
                            balanceTask.execute();
                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }

                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Success!!")
                                .setContentText(remarks)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        //logic to go back to login page
                                        android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                                        // Pops every back-stack entry, including the first, then
                                        // runs the pending pops before replacing. This leaves the
                                        // login fragment as the only screen. It needs at least one
                                        // back-stack entry, since getBackStackEntryAt(0) is read
                                        // first.
                                        android.support.v4.app.FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);
                                        fm.popBackStack(first.getId(), android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        fm.executePendingTransactions();

                                        fm.beginTransaction()
                                                .replace(R.id.root_frag, new ImpsLoginFragment())
                                                .commit();
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();

                        //End of Go Back
                    } else {
                        if (myProgressdialog.isShowing()) myProgressdialog.dismiss();
                        if (anotherTransactionTv.getVisibility() == View.VISIBLE)
                            anotherTransactionTv.setVisibility(View.GONE);
                        CommonUtils.showFaliedDialog(getActivity(), "Money transferred successfully but can't update your balance at this moment.");
                    }
                } catch (JSONException e) {
                    // A malformed response only closes the progress dialog; the user sees no
                    // message beyond any success dialog already shown by reinitiateAmount.
                    e.printStackTrace();
                    if (myProgressdialog.isShowing()) myProgressdialog.dismiss();
                    if (anotherTransactionTv.getVisibility() == View.VISIBLE)
                        anotherTransactionTv.setVisibility(View.GONE);

                    Log.d("BALANCE", e.toString());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request gets the same cleanup as the other branches, plus a short
                // toast.
                if (myProgressdialog.isShowing()) myProgressdialog.dismiss();
                if (anotherTransactionTv.getVisibility() == View.VISIBLE)
                    anotherTransactionTv.setVisibility(View.GONE);

                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();

                Log.d("BALANCE OnERROR", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                HashMap<String, String> data = new HashMap<>();
                // The header value is the token type and access token joined by one space, for
                // example "Bearer abc123".
                data.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);

                return data;
            }

            @Override
            public String getBodyContentType() {
                // Matches the form encoding Volley uses for the getParams map.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // usermob is read when Volley builds the body, so it must be set by the time the
                // request is sent.
                params.put("sender_number", usermob);
                Log.d("VOLLEY PARAMS", usermob);
                return params;
            }
        };
        myrequestqueue.add(stringRequest);
    }

    /**
     * Only stores the chosen failed transfer's values; the screen changes on the next onResume,
     * because reAccount is now non-null.
     */
    void setValue(String account, String amount, String transactionid, String date) {
        reAccount = account;
        reAmount = amount;
        reTransactionid = transactionid;
        redate = date;
    }


    /**
     * Posts the earlier transfer's id, account, amount and date, together with the current
     * beneficiary, PIN and mode. On RESULT "0", it shows the remarks, retitles the progress
     * dialog, clears the inputs and the reinitiation state, then calls updateBalance with the same
     * remarks. Otherwise it shows the server's remarks as a failure.
     */
    void reinitiateAmount() {
        StringRequest reinitiateStringRequest = new StringRequest(Request.Method.POST, ServerUtils.ATNIVYAPOUND2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("VOLLEY REINI", response);

                try {
                    JSONObject resultobj = new JSONObject(response);

                    String status = resultobj.getString("RESULT");
                    if (status.equalsIgnoreCase("0")) {
                        String remarks = resultobj.getJSONObject("ADDINFO").getString("Remarks");
                        CommonUtils.showSuccessDialog(getActivity(), remarks);
                        // The progress dialog is kept open and only retitled, because
                        // updateBalance dismisses it once the balance request finishes.
                        if (myProgressdialog.isShowing())
                            myProgressdialog.setTitleText("Updating your balance!!");
                        //empty remaining amount
                        edt_Amount.setText("");
                        edt_Pin.setText("");
                        // Clearing reAccount here ends reinitiation mode, so a later onResume
                        // leaves the screen alone.
                        reAccount = null;
                        isReinitiated = false;
                        updateBalance(remarks);
                    } else {
                        // Only the PIN is cleared on failure; reAccount stays set, so the user can
                        // retry the same transfer with another PIN.
                        String addinfomsg = resultobj.getJSONObject("ADDINFO").getString("Remarks");
                        if (myProgressdialog.isShowing()) myProgressdialog.dismiss();
                        edt_Pin.setText("");
                        CommonUtils.showFaliedDialog(getActivity(), addinfomsg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("VOLLEY REINI", e.toString());
                    // A malformed response only dismisses the progress dialog, without telling the
                    // user.
                    if (myProgressdialog.isShowing()) myProgressdialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (myProgressdialog.isShowing()) myProgressdialog.dismiss();
                Log.d("VOLLEY REINIERROR", error.toString());
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                HashMap<String, String> data = new HashMap<>();
                data.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);

                return data;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // These values are read when Volley builds the body, not when the request is
                // created. userPin and transType therefore reflect the last confirm click.
                params.put("ud", CommonUtils.POUND3047A2);
                params.put("rd", reTransactionid);
                params.put("nr", New_IMPSActivity.userMob);
                params.put("bc", benefIfsc);
                params.put("be", benefCode);
                params.put("key", userPin);
                params.put("at", reAmount);
                params.put("acc", benefAccount);
                params.put("ttype", transType);
                params.put("refacc", reAccount);
                params.put("refdate", redate);
                params.put("devid", CommonUtils.IMEI);
                params.put("kn", CommonUtils.AI);
                params.put("sess", CommonUtils.ckeck);
                return params;
            }

        };

        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(99999999);
        // With 0 retries and no backoff, a request that times out or fails is not sent a second
        // time; the error listener handles it instead.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 0.0f);
        reinitiateStringRequest.setRetryPolicy(retryPolicy);
        myrequestqueue.add(reinitiateStringRequest);
    }
    /**
     * Reports true whenever the system has any active network, without checking whether it is
     * actually connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
