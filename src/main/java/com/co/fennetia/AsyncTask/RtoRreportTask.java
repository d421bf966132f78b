package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.adapter.RtoRFundTransferReportAdapter;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Loads the retailer-to-retailer transfers this retailer sent between two dates, to one retailer
 * or to all when none is given: one group per transfer (id, receiver, amount, status) with the
 * balances, remark and date as children.
 */
public class RtoRreportTask extends AsyncTask<String, Void, String> {

    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    FragmentActivity activity;
    String retailerId, date_from, date_to;
    RtoRFundTransferReportAdapter adapter;
    ExpandableListView listView;
    ErrorView historyError;
    ProgressDialog progressDialog;

    public RtoRreportTask(FragmentActivity activity, String retailerId, String date_from, String date_to,
                          RtoRFundTransferReportAdapter adapter, ExpandableListView listView, ProgressDialog progressDialog,
                          ErrorView historyError) {
        this.activity = activity;
        this.retailerId = retailerId == null || retailerId.trim().isEmpty() ? "ALL" : retailerId.trim();
        this.date_from = date_from;
        this.date_to = date_to;
        this.adapter = adapter;
        this.listView = listView;
        this.historyError = historyError;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            URL url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.RtoRreportListUrl + "remid=" + CommonUtils.POUND3047A2
                    + "&toremid=" + retailerId + "&txt_frm_date=" + date_from + "&txt_to_date=" + date_to);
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
        if (result == null) {
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONArray array = new JSONArray(result);
            historyError.setVisibility(array.length() == 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                GroupReport group = new GroupReport();
                group.setRequestId(object.getString("TxnId"));
                group.setCustomerNo(object.getString("ReceiverId"));
                group.setAmount(object.getString("Amount"));
                group.setStatus(object.getString("Status"));
                group.children.add("Old Balance : " + object.getString("OldBal"));
                group.children.add("New Balance : " + object.getString("CurrentBal"));
                group.children.add("Remark : " + object.getString("Remark"));
                group.children.add("Date : " + object.getString("Date"));
                groups.append(i, group);
            }
            adapter = new RtoRFundTransferReportAdapter(activity, groups);
            listView.setAdapter(adapter);
            listView.setGroupIndicator(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
