/*
 * A form that sends part of the signed-in retailer's balance to another retailer id. onCreateView
 * colors the header and the submit button with the color saved in MyPrefs, then wires submit.
 * Submit checks that the id and amount are filled and asks for a Yes before calling fundTransfer.
 * fundTransfer posts the form while a progress dialog shows; whichever listener answers dismisses
 * the dialog and reports the outcome. The sender id always comes from CommonUtils.POUND3047A2,
 * never from the form.
 */
package com.co.fennetia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.R;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retailer-to-retailer fund transfer: moves an amount of this retailer's balance to another
 * retailer, after a confirmation, and shows the server's Response/Message.
 */
public class RtoRFundTransferFragment extends Fragment {

    EditText edt_retailer, edt_amount, edt_remark;
    /**
     * Created once per view and reused for every submit; fundTransfer shows it and either listener
     * dismisses it.
     */
    ProgressDialog progressDialog;

    public RtoRFundTransferFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rto_rfund_transfer, container, false);
        // Assigns the preferences to ChangColorFragment's static field, shared with that class,
        // then reads the saved color under the key Name.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // getInt returns 0 when nothing is saved, so 0 selects the fallback color. A saved color
        // whose int value is exactly 0 falls back as well.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        LinearLayout header = (LinearLayout) view.findViewById(R.id.bndl1);
        header.setBackgroundColor(themeColor);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        edt_retailer = (EditText) view.findViewById(R.id.edt_Retailer);
        edt_amount = (EditText) view.findViewById(R.id.edt_amount);
        edt_remark = (EditText) view.findViewById(R.id.edt_remark);
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setBackgroundColor(themeColor);
        progressDialog = new ProgressDialog(getActivity());
        edt_retailer.setHint("Retailer id");
        edt_amount.setHint("Amount");
        edt_remark.setHint("Remark");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String retailer = edt_retailer.getText().toString().trim();
                final String amount = edt_amount.getText().toString().trim();
                // Only emptiness is checked, and the id is checked first: an empty id gives Please
                // Enter Retailer ID even when the amount is also empty. The amount is sent as
                // typed, trimmed.
                if (retailer.isEmpty() || amount.isEmpty()) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Fund Transfer")
                            .setContentText(retailer.isEmpty() ? "Please Enter Retailer ID" : "Please Enter Amount")
                            .show();
                    return;
                }
                // Not cancelable, so only Yes or No closes the dialog. No does nothing. Yes sends
                // the id and amount captured at submit, while the remark is read untrimmed at the
                // moment Yes is tapped.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Please Confirm")
                        .setMessage("Do you want to transfer " + amount + " to " + retailer + " ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                fundTransfer(retailer, amount, edt_remark.getText().toString());
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
        return view;
    }

    /**
     * POST RtoRFundTransferUrl with the sender, receiver, amount and remark as form fields.
     */
    private void fundTransfer(final String retailer, final String amount, final String remark) {
        // The dialog shows before the request is queued. Both listeners dismiss it before their
        // detached-fragment check, so it never stays up.
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.RtoRFundTransferUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("Response");
                            String message = jsonObject.getString("Message");
                            // The comparison ignores case, so any casing of Success shows the
                            // success dialog with the server's message.
                            if (status.equalsIgnoreCase("Success")) {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Success")
                                        .setContentText(message)
                                        .show();
                                // The fields are cleared only on success, so a refused transfer
                                // leaves the entries in place to be corrected.
                                edt_retailer.setText("");
                                edt_amount.setText("");
                                edt_remark.setText("");
                            } else {
                                CommonUtils.showFaliedDialog(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that cannot be read says nothing about whether the money
                            // moved. The user is therefore told to check the balance or history
                            // before retrying, rather than shown a failure.
                            CommonUtils.showFaliedDialog(getActivity(), "Transfer status unknown. Please check your balance or transaction history before trying again.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // A network or server error shows the connectivity toast, and the fields keep
                // their values.
                Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Because the request is a POST, Volley sends these values form-encoded in the
                // body. remid is the signed-in sender and toremid is the typed receiver.
                Map<String, String> params = new HashMap<String, String>();
                params.put("remid", CommonUtils.POUND3047A2);
                params.put("toremid", retailer);
                params.put("amount", amount);
                params.put("remark", remark);
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(request);
    }
}
