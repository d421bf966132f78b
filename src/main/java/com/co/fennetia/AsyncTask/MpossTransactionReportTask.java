/*
 * Downloads mPOS transactions for a date range and a status, shows them in a ListView and toggles
 * an error view when the result is empty or fails. doInBackground makes an authenticated GET and
 * returns the body, or null on failure. onPostExecute runs on the UI thread: it closes the
 * progress dialog, turns each array element into a GroupReport, sets a fresh adapter and stops the
 * swipe-refresh spinner. The groups collection belongs to the task instance, and an AsyncTask runs
 * only once, so every load starts from an empty list.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.co.fennetia.adapter.MpossTransactionReportAdapter;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Background fetch of the retailer's mPOS card transactions between two dates, with a payment type
 * filter ("ALL", "sale", "Cash @ POS"), which then fills the given ListView.
 */
public class MpossTransactionReportTask extends AsyncTask<String, Void, String> {
    /**
     * Keyed by position in the reply array, from 0 to n-1, which is the order the adapter
     * receives.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    MpossTransactionReportAdapter adapter;
    ListView listView;
    ErrorView historyError;
    Activity activity;
    /**
     * date_today is sent as txt_frm_date and date_to as txt_to_date, both exactly as given. Only
     * status is URL-encoded, so "Cash @ POS" goes out as Cash+%40+POS.
     */
    String date_today, date_to, status;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;

    public MpossTransactionReportTask(FragmentActivity activity, String date_today, String date_to, String status, MpossTransactionReportAdapter adapter, ListView listView, ErrorView historyError, SwipeRefreshLayout swipeRefreshLayout, ProgressDialog progressDialog) {
        this.activity = activity;
        this.date_today = date_today;
        this.date_to = date_to;
        this.status = status;
        this.adapter = adapter;
        this.listView = listView;
        this.historyError = historyError;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            URL url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.MpossMachineReportUrl + "retailerid=" + CommonUtils.POUND3047A2
                    + "&txt_frm_date=" + date_today + "&txt_to_date=" + date_to + "&ddl_status=" + URLEncoder.encode(String.valueOf(status), "UTF-8"));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            while ((inputLine = br.readLine()) != null)
                sb.append(inputLine);
            result = sb.toString();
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
        if (progressDialog != null)
            progressDialog.dismiss();
        if (result != null) {
            // An earlier empty or failed load may have left the error view showing, so it is
            // hidden before the list is rebuilt.
            if (historyError.getVisibility() == View.VISIBLE)
                historyError.setVisibility(View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GroupReport model = new GroupReport();
                    // Every key must be present. getString throws on a missing one, which ends the
                    // loop at that element but keeps the groups already parsed.
                    model.setRequestId(jsonObject.getString("TransactionId"));
                    model.setParticular(jsonObject.getString("PaymentType"));
                    model.setAmount(jsonObject.getString("Amount"));
                    model.setStatus(jsonObject.getString("Status"));
                    model.setDate(jsonObject.getString("TxnDate"));
                    model.setName(jsonObject.getString("CardHolderName"));
                    model.setCustomerNo(jsonObject.getString("CardNumber"));
                    // RRN is the only child line, so each group expands to a single row.
                    model.children.add("RRN : " + jsonObject.getString("RRN"));
                    groups.append(i, model);
                }
                // An empty array still gets an empty adapter below, with the error view made
                // visible.
                if (jsonArray.length() == 0)
                    historyError.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This also runs after a parse error, so a partial list is shown in that case.
            adapter = new MpossTransactionReportAdapter(activity, groups);
            listView.setAdapter(adapter);
        } else
            historyError.setVisibility(View.VISIBLE);

        // This check runs only when the caller passed a layout; it stops the pull-to-refresh
        // indicator on every outcome, success or failure.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
