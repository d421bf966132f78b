/*
 * Requests the CheckAepsUrl endpoint with an authorized GET in the background. On the UI thread it
 * opens RdserviceActivity when the reply's Response equals Success, ignoring case. Otherwise it
 * shows the reply's Message in a failure dialog. This task only dismisses the caller's progress
 * dialog and never shows it.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.co.fennetia.activity.RdserviceActivity;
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

public class AepsActivationTask extends AsyncTask<String, Void, String> {


    /**
     * The activity starts RdserviceActivity and also serves as the context for the dialog and the
     * toast.
     */
    public AepsActivationTask(FragmentActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    Activity activity;
    ProgressDialog progressDialog;
    String status;

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;

        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            // No request method is set, so the connection uses GET. The header carries the token
            // type and access token from CommonUtils.
            URL url = new URL(ServerUtils.AXY0012 + ServerUtils.CheckAepsUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String inputLine = "";
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();

            // reads the stream once more; the characters are discarded
            InputStream in2 = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in2);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }

        } catch (Exception e) {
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
        // A null result skips JSON parsing and shows the connection toast below.
        if (s != null) {
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("Response");
                // Message is read before the status test. A reply without it throws JSONException
                // even when Response is Success, and RdserviceActivity is not opened.
                String msg = jsonObject.getString("Message");
                if (status.equalsIgnoreCase("Success")) {
                    Intent intent = new Intent(activity, RdserviceActivity.class);
                    // The new activity starts on top of the current one, which stays on the back
                    // stack.
                    activity.startActivity(intent);
                } else {
                    progressDialog.dismiss();
                    CommonUtils.showFaliedDialog(activity, msg);
                }
            } catch (JSONException e) {
                // A malformed reply is only logged; the dialog has already been dismissed above.
                e.printStackTrace();
            }
        } else {
            progressDialog.dismiss();
            Toast.makeText(activity, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
        }
    }
}
