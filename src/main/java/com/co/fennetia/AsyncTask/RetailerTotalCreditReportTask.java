/*
 * Fetches the retailer's credit report with an authenticated GET and writes the sum of its credit
 * amounts into a TextView. doInBackground returns the raw body, or null on failure. onPostExecute
 * runs on the UI thread: it closes the progress dialog if it is showing, reads the Report array
 * from the reply object and adds up each row's cr value. If the call or the parsing fails, nothing
 * is written and the TextView keeps its previous text.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the retailer's total credit on the home screen: the sum of the "cr" column of the
 * retailer's credit report (the report RetailerCreditReportFragment lists row by row).
 */
public class RetailerTotalCreditReportTask extends AsyncTask<String, Void, String> {
    FragmentActivity activity;
    ProgressDialog progressDialog;
    TextView totalCredit;

    public RetailerTotalCreditReportTask(FragmentActivity activity, ProgressDialog progressDialog, TextView totalCredit) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.totalCredit = totalCredit;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            URL url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.RetailerCreditReportUrl + "remid=" + CommonUtils.POUND3047A2);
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
        // The dialog may be null or already closed; this task never shows it, so showing it is
        // left to the caller.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result != null) {
            try {
                JSONArray report = new JSONObject(result).getJSONArray("Report");
                double total = 0;
                for (int i = 0; i < report.length(); i++) {
                    // getDouble accepts both numbers and numeric strings. A row with no cr, or a
                    // non-numeric one, throws and the whole total is dropped.
                    total += report.getJSONObject(i).getDouble("cr");
                }
                // A whole total drops the decimal point, so 1200.0 shows as 1200 while 1200.5
                // stays 1200.5. An empty Report shows 0.
                totalCredit.setText(total == Math.floor(total) ? String.valueOf((long) total) : String.valueOf(total));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
