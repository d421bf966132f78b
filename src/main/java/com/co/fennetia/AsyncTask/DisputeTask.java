/*
 * Sends one dispute request and reports the outcome in a dialog. The task builds its own progress
 * dialog in the constructor with MyCustomProgressDialog.ctor. That dialog is shown in onPreExecute
 * and dismissed first thing in onPostExecute. The id and comment are URL-encoded as UTF-8 and sent
 * with the session's Authorization header.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.MyCustomProgressDialog;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raises a dispute on one recharge (its Idno) with the typed reason, and shows the server's
 * Response/Message.
 */
public class DisputeTask extends AsyncTask<String, Void, String> {

    Context context;
    String idno, comment;
    ProgressDialog progressDialog;

    public DisputeTask(Context context, String idno, String comment) {
        this.context = context;
        this.idno = idno;
        this.comment = comment;
        this.progressDialog = MyCustomProgressDialog.ctor(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            // URLEncoder turns a comment such as "wrong amount" into wrong+amount and an '&' into
            // %26, so it stays one parameter. A null idno or comment makes encode throw, which
            // ends as a null result.
            URL url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.DisputeUrl + "Idno=" + URLEncoder.encode(idno, "UTF-8")
                    + "&comment=" + URLEncoder.encode(comment, "UTF-8"));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(urlConnection.getInputStream())));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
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

    @Override
    protected void onPostExecute(String result) {
        progressDialog.dismiss();
        // A null result stands for any failure in doInBackground, including a non-2xx reply.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("Response");
                String message = jsonObject.getString("Message");
                // Case is ignored, so "SUCCESS" also counts. Both Response and Message must be
                // present; otherwise the JSONException is only logged and no dialog appears.
                if (status.equalsIgnoreCase("Success")) {
                    // The success dialog is built here from the context; every other status goes
                    // through CommonUtils.showFaliedDialog.
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Success")
                            .setContentText(message)
                            .show();
                } else {
                    CommonUtils.showFaliedDialog(context, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
