/*
 * doInBackground sends one POST carrying the retailer id and the PAN and reads the whole reply.
 * onPostExecute parses it and picks the success or failure dialog. No progress indicator is shown;
 * the constructor only stores the context and the PAN.
 */
package com.co.fennetia.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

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
 * Updates the retailer's PAN number on the outlet (KYC) service and shows the server's answer:
 * RESULT "0" with ADDINFO as the success text, "1" with ADDINFO as the error.
 */
public class UpdatePancardTask extends AsyncTask<String, Void, String> {
    Context context;
    String pan;

    /**
     * The activity is kept as a plain Context, which is all the dialogs and the toast need.
     */
    public UpdatePancardTask(FragmentActivity activity, String pan) {
        this.context = activity;
        this.pan = pan;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            // Only pan is URL-encoded; POUND3047A2 is appended as it is. No body is written, so
            // both parameters travel in the URL.
            URL url = new URL(ServerUtils.UpdatePanCardUrl + "RetailerId=" + CommonUtils.POUND3047A2 + "&pan_no=" + URLEncoder.encode(pan, "UTF-8"));
            urlConnection = (HttpURLConnection) url.openConnection();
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

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                // The check compares with "0" ignoring case, so any other value, not only "1",
                // takes the failure branch.
                if (obj.getString("RESULT").equalsIgnoreCase("0")) {
                    CommonUtils.showSuccessDialog(context, obj.getString("ADDINFO"));
                } else {
                    CommonUtils.showFaliedDialog(context, obj.getString("ADDINFO"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null result means the request itself failed in doInBackground, not that the server
            // refused.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
