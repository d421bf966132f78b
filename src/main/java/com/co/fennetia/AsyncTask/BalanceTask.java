/*
 * Fetches the current user's remaining balance from an endpoint chosen by CommonUtils.role and
 * writes it into a TextView. When the task was started from MainActivity, a successful response
 * then triggers MainActivity.updateHistory, so a balance refresh is followed by a history refresh.
 * The network step runs off the UI thread and returns the body or null.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.co.fennetia.activity.MainActivity;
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

public class BalanceTask extends AsyncTask<String, Void, String> {
    Context context;
    TextView tvBalance;
    ProgressDialog progressDialog;
    /**
     * Public so callers can read the last parsed balance after the task finishes. It stays null
     * until a response parses.
     */
    public String balance1;

    public BalanceTask(Context context, TextView tvBalance, ProgressDialog progressDialog) {
        this.context = context;
        this.tvBalance = tvBalance;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... args) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {

            // The role picks the endpoint and the query key: Dealer uses dlmid, Retailer uses
            // remid, master uses ID. All three send CommonUtils.POUND3047A2 as the value. With any
            // other role, url stays null, the call on it fails inside the try, and result stays
            // null.
            if (CommonUtils.role.equalsIgnoreCase("Dealer"))
                url = new URL(ServerUtils.AXY0012 + ServerUtils.DealerBalanceUrl + "dlmid=" + CommonUtils.POUND3047A2);
            else if (CommonUtils.role.equalsIgnoreCase("Retailer")) {
                url = new URL(ServerUtils.AXY0012 + ServerUtils.RetailerBalanceUrl + "remid=" + CommonUtils.POUND3047A2);
            } else if (CommonUtils.role.equalsIgnoreCase("master")) {
                url = new URL(ServerUtils.AXY0012 + ServerUtils.MasterBalanceUrl + "ID=" + CommonUtils.POUND3047A2);
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization",
                    CommonUtils.type + " " + CommonUtils.access_token);

            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            while ((inputLine = br.readLine()) != null)
                sb.append(inputLine);

            result = sb.toString();
            // Reads the connection's stream once more and discards it
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is optional and is dismissed whether or not a result came back.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (result != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                balance1 = jsonObject.getString("RemainBal");
                // The "RemainBal" string is shown exactly as the server sent it, without
                // formatting.
                tvBalance.setText(balance1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs for any non-null result, even when parsing the balance failed.
            if (context instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.updateHistory();
            }
        }
    }
}
