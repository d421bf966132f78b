/*
 * Runs one authorized GET against the money-transfer status endpoint and acts on its JSON reply on
 * the UI thread. The progress dialog is optional. The Context is used for the toast, the failure
 * dialog and startActivity. Starting an activity without FLAG_ACTIVITY_NEW_TASK requires that
 * context to be an Activity.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether money transfer (DMT) is active for the retailer and opens
 * New_IMPSActivity only when Response is "Success"; otherwise shows Message. Same shape as
 * AepsActivationTask, the AEPS gate.
 */
public class CheckMoneyStatusTask extends AsyncTask<String, Void, String> {
    Context context;
    ProgressDialog progressDialog;

    public CheckMoneyStatusTask(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        // A null dialog is allowed; onPostExecute checks for null and for isShowing before
        // dismissing it.
        if (progressDialog != null) {
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            URL url = new URL(ServerUtils.AXY0012 + ServerUtils.CheckMoneyTransferStatus);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();
        } catch (Exception e) {
            // A failed connection or a non-2xx status leaves result null, which onPostExecute
            // reports with the connection toast.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Both Response and Message must be present. getString throws for either missing
                // key before the status is checked, and the JSONException is only logged.
                String status = jsonObject.getString("Response");
                String msg = jsonObject.getString("Message");
                // The match ignores case, so "success" or "SUCCESS" also opens New_IMPSActivity.
                // Any other value shows Message in the failure dialog.
                if (status.equalsIgnoreCase("Success")) {
                    context.startActivity(new Intent(context, New_IMPSActivity.class));
                } else {
                    CommonUtils.showFaliedDialog(context, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
        }
    }
}
