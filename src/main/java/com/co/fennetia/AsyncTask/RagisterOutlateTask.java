/*
 * Sends the outlet registration as query parameters of an authenticated POST and shows the
 * server's verdict. doInBackground builds the URL, encoding every value through enc except store,
 * and returns the body, or null on failure. onPostExecute reads ADDINFO and RESULT from the JSON
 * reply. Only confirming the success alert also closes the form dialog that was passed in.
 */
package com.co.fennetia.AsyncTask;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Registers the retailer's outlet with the OTP that VerifyOUtlateTask had sent to the mobile, and
 * the KYC form's details. RESULT "0" shows ADDINFO as success and closes the form; "1" shows it as
 * the error and leaves the form open.
 */
public class RagisterOutlateTask extends AsyncTask<String, Void, String> {
    Context context;
    Dialog dialog;
    String mobile, otp, email, store, firmName, name, pin, address, pan;

    /** store comes already URL-encoded (spaces as %20) from the KYC form. */
    public RagisterOutlateTask(Context context, Dialog dialog, String mobile, String otp, String email, String store, String firmName, String name, String pin, String address, String pan) {
        this.context = context;
        this.dialog = dialog;
        this.mobile = mobile;
        this.otp = otp;
        this.email = email;
        this.store = store;
        this.firmName = firmName;
        this.name = name;
        this.pin = pin;
        this.address = address;
        this.pan = pan;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            // new URL needs an absolute address, so RagisterOutlateUrl must supply the scheme and
            // host itself. store is appended raw because it is already encoded; encoding it again
            // would turn %20 into %2520.
            URL url = new URL(ServerUtils.RagisterOutlateUrl + "Mobile=" + enc(mobile) + "&otp=" + enc(otp) + "&email=" + enc(email)
                    + "&store=" + store + "&company=" + enc(firmName) + "&name=" + enc(name) + "&pincode=" + enc(pin)
                    + "&address=" + enc(address) + "&pan=" + enc(pan));
            urlConnection = (HttpURLConnection) url.openConnection();
            // Every parameter is in the query string; no request body is written.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * A null value becomes empty, so a null pan gives "pan=". The method declares Exception so
     * that an encoding failure lands in doInBackground's catch, which leaves result null.
     */
    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                // ADDINFO is read before RESULT, so a reply missing either key is treated the same
                // way: it is logged and no dialog appears.
                String message = obj.getString("ADDINFO");
                // Only the text "0" counts as success; every other RESULT value, "1" included,
                // goes to the failure dialog.
                if (obj.getString("RESULT").equalsIgnoreCase("0")) {
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Success!!")
                            .setContentText(message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // The KYC form closes only once the user confirms the success
                                    // alert.
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    CommonUtils.showFaliedDialog(context, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
