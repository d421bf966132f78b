/*
 * Sends an authorized POST to the activation endpoint in the background. On the UI thread it reads
 * the JSON reply and either passes the returned merchant and partner IDs to AccountValidator or
 * shows the server's failure message. The caller's progress dialog is shown in onPreExecute and
 * dismissed once a reply, or a null result, arrives. AccountValidator reports back through the
 * handler field, whose ActivationHandler opens MpossActivity or shows an error dialog.
 * CommonUtils.type and access_token must be set before execute, because doInBackground builds the
 * header from them.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.co.fennetia.activity.MpossActivity;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;
import com.raltevan.sdk.auth.AccountValidator;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationTask extends AsyncTask<String, Void, String> {


    /**
     * Keeps the activity only as a Context; the caller owns the dialog, and this task shows and
     * dismisses it.
     */
    public ActivationTask(FragmentActivity activity, ProgressDialog progressDialog) {
        this.context = activity;
        this.progressDialog = progressDialog;
    }

    Context context;

    ProgressDialog progressDialog;
    /**
     * Holds the STATUS value of the last reply and is set in onPostExecute.
     */
    String status;


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        // Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {

        // Declared outside the try so the finally block can disconnect it whatever the outcome.
        HttpURLConnection urlConnection = null;

        StringBuffer sb = new StringBuffer();
        // Stays null if the request fails before the body is read, and onPostExecute treats null
        // as a connection problem.
        String result = null;
        try {

            URL url = new URL(ServerUtils.AXY0012 + ServerUtils.MpossActivationUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            // The header value is the token type and the token joined by a single space.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine = "";
            // readLine drops the line breaks, so the body reaches onPostExecute as one line of
            // JSON text.
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();

            // reads the stream once more; the characters are discarded
            InputStream in2 = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in2);
            int data = isw.read();
            while (data != -1) {
                char current = (char) data;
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
        if (s != null) {
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                // getString throws JSONException when a key is missing. A reply without STATUS,
                // message, MerchantID or PartnerID therefore ends in the catch below, with no
                // message to the user.
                status = jsonObject.getString("STATUS");
                if (status.equalsIgnoreCase("Success")) {
                    String msg = jsonObject.getString("message");
                    String MerchantId = jsonObject.getString("MerchantID");
                    String PartnerID = jsonObject.getString("PartnerID");
                    if (MerchantId != null && PartnerID != null) {
                        try {
                            AccountValidator accountValidator = new AccountValidator(context.getApplicationContext());
                            // The activation outcome comes back later as a Message to handler, not
                            // as a return value.
                            accountValidator.accountActivation(handler, MerchantId, PartnerID);
                        } catch (RuntimeException e) {
                            // Only RuntimeException is caught here; it is logged and the user sees
                            // nothing more.
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "Enter the key", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    String msg = jsonObject.getString("message");
                    CommonUtils.showFaliedDialog(context, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            progressDialog.dismiss();
            Toast.makeText(context, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that builds this task,
     * so that thread must have a Looper.
     */
    Handler handler = new ActivationHandler();

    // 1018: activation succeeded, 1019: activation failed with a message in obj
    private class ActivationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1018) {
                context.startActivity(new Intent(context, MpossActivity.class));
            }
            if (msg.what == 1019) {
                // obj is cast to String, so any other type would throw ClassCastException.
                String erroMsg = (String) msg.obj;
                CommonUtils.showFaliedDialog(context, erroMsg);
            }
        }
    }
}
