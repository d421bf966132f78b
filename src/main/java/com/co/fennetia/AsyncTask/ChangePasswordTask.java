/*
 * Changes the user's password on the server on a background thread, with a spinner shown before
 * the request and a dialog or toast after it. onPreExecute builds and shows the progress view,
 * doInBackground posts the old and new passwords as a form with the stored authorization header
 * and returns the body only on HTTP 200, and onPostExecute dismisses the spinner and reports the
 * JSON "Status" text.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordTask extends AsyncTask<String, Void, String> {
    Context context;
    ProgressDialog progressDialog;
    Map<String, String> postData = new HashMap<>();
    String oldPass,newPass,status;
    ACProgressFlower progressFlower;
    public ChangePasswordTask(Context context, String oldPass, String newPass,ACProgressFlower progressFlower){
       this.context=context;
       this.oldPass=oldPass;
       this.newPass=newPass;
       this.progressFlower=progressFlower;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built on the UI thread here; onPostExecute dismisses this same instance on every branch.
        progressFlower = new ACProgressFlower.Builder(context)
                .direction(100)
                .text("Please wait...")
                .build();
        progressFlower.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        String jsonResponse = null;
        HttpURLConnection urlConnection = null;
        try {
            postData.put("OldPassword", oldPass);
            postData.put("NewPassword", newPass);
            // ConfirmPassword always gets the same value as NewPassword, so any confirmation check
            // on the server always matches.
            postData.put("ConfirmPassword", newPass);
            URL url = new URL(ServerUtils.RootUrl+ServerUtils.ChangePasswordUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            // The header is the token type and access token joined by a space, read from static
            // fields at call time, so they must already be set before this task runs.
            urlConnection.setRequestProperty("Authorization", com.co.fennetia.utils.CommonUtils.type + " " + com.co.fennetia.utils.CommonUtils.access_token);
            urlConnection.setRequestProperty("Content-Type",  "application/x-www-form-urlencoded");
            if (postData != null) {
                OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : postData.entrySet()) {
                    // Pairs are joined with '&' and only values are URL-encoded as UTF-8, so an
                    // old password "a&b" is sent as OldPassword=a%26b; the pair order follows
                    // HashMap iteration.
                    body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append("=").append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                writer.write(body.toString());
                writer.flush();
            }
            // Any code other than 200 leaves jsonResponse null.
            int statusCode = urlConnection.getResponseCode();
            if (statusCode ==  200) {
                InputStream inputStr = new BufferedInputStream(urlConnection.getInputStream());
                // The "\\A" delimiter matches only at the start of input, so next() returns the
                // whole body as one token.
                jsonResponse = new java.util.Scanner(inputStr).useDelimiter("\\A").next();

            } else {
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            }



        } catch (Exception e) {
            // Any URL, I/O or stream failure ends here and the method returns null.
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the connection is always released.
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return jsonResponse;
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            progressFlower.dismiss();
            try {
                JSONObject jsonObject=new JSONObject(response);
               // getString throws JSONException when "Status" is missing; then no dialog appears,
               // and the spinner is already gone.
               status=jsonObject.getString("Status");
                // Success depends only on this exact text, ignoring case; every other status is
                // shown as an error.
                if (status.equalsIgnoreCase("Password Changed Successfully")){
                    SweetAlertDialog pDialog=new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
                    pDialog.setTitleText("Success!!")
                            .setContentText(status)
                            .show();

                }else {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Error!!")
                            .setContentText(status)
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            progressFlower.dismiss();
            // A null result shows this message for network failures and for non-200 server replies
            // alike.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
           }

    }
}
