package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.adapter.PurchaseOrderReportAdapter;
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
 * Loads the user's purchase orders between two dates into an expandable list: one group per order
 * (id, ordered to, amount, status) with its details as children.
 */
public class PurchaseOrderReportTask extends AsyncTask<String, Void, String> {

    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    FragmentActivity activity;
    String date_from, date_to;
    PurchaseOrderReportAdapter adapter;
    ExpandableListView listView;
    ErrorView historyError;
    ProgressDialog progressDialog;

    public PurchaseOrderReportTask(FragmentActivity activity, String date_from, String date_to, PurchaseOrderReportAdapter adapter,
                                   ExpandableListView listView, FragmentActivity fragmentActivity, ErrorView historyError,
                                   ProgressDialog progressDialog) {
        this.activity = activity;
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
            URL url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.PurchaseOrderReportUrl
                    + "txt_frm_date=" + date_from + "&txt_to_date=" + date_to);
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
                group.setRequestId(object.getString("OrderId"));
                group.setCustomerNo(object.getString("PurchaseOrderTo"));
                group.setAmount(object.getString("Amount"));
                group.setStatus(object.getString("Status"));
                group.children.add("Payment Type : " + object.getString("Type"));
                group.children.add("Order Type : " + object.getString("OrderType"));
                group.children.add("UTR No : " + object.getString("UtrNo"));
                group.children.add("To Account : " + object.getString("ToAccountNumber"));
                group.children.add("Remark : " + object.getString("Details"));
                group.children.add("Date : " + object.getString("Date"));
                groups.append(i, group);
            }
            adapter = new PurchaseOrderReportAdapter(activity, groups);
            listView.setAdapter(adapter);
            listView.setGroupIndicator(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
