/*
 * Fetches the money transfer history for a date range and status and shows it in a list, choosing
 * one of two report endpoints by CommonUtils.moneyType. doInBackground requests the chosen URL
 * with an Authorization header and returns the body, or null on any failure. onPostExecute runs on
 * the UI thread, turns a JSON array into ImpsGroupReport rows and sets a new adapter on the
 * ListView. The progress dialog, error view and refresh spinner given to the constructor are
 * updated only in onPostExecute, so the caller just starts the task.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.co.fennetia.adapter.New_Imps_list_history_adapter;
import com.co.fennetia.model.ImpsGroupReport;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

public class NewImpsHistoryTask extends AsyncTask<String, Void, String> {

    Context activity;
    String status;
    String date_from;
    String date_to;
    /**
     * Per-row values rewritten on each pass of the loop in onPostExecute; after the loop they hold
     * the last row's values.
     */
    String Status, date_time, transaction_id, BankRefId, BankRefrenceNo, SenderName, SenderMob, BeniAccountNo, BeniName,
            BeniBankName, BeniIfscCode, Amount, CashBack, opning_amount, REM_Reamin, ClosingAmount, Total_Amount_send,
            total_amount_charge, TransactionMode, TransactionType, re_Mobile, re_email, fee, total_a, sharing_p, my_sharing, my_eran, gst, tds, res_time, FirmName,
            dates, CustomerFeeNetAmount, CustomerFeeGST, CommonTranid;
    New_Imps_list_history_adapter new_imps_list_history_adapter;
    ListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;
    /**
     * Rows for the adapter, in response order; an AsyncTask instance runs only once, so this list
     * starts empty for each fetch.
     */
    ArrayList<ImpsGroupReport> impsgroups = new ArrayList<>();
    ErrorView historyError;

    ArrayList list= new ArrayList();

    /**
     * Stores its arguments only; the request starts when execute is called.
     */
    public NewImpsHistoryTask(FragmentActivity activity, String date_from, String date_to, String status, New_Imps_list_history_adapter new_imps_list_history_adapter, ListView listView, ErrorView historyError, SwipeRefreshLayout swipeRefreshLayout, ProgressDialog progressDialog) {

        this.activity = activity;
        this.date_from = date_from;
        this.date_to = date_to;
        this.status = status;
        this.new_imps_list_history_adapter = new_imps_list_history_adapter;
        this.historyError = historyError;
        this.listView = listView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... params) {

        URL url = null;
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;

        try {
            // moneyType is compared ignoring case: dmt1 selects ImpsTransferReportUrl1 and dmt2
            // selects ImpsTransferReportUrl, and both send the same query parameters.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {

                // top=1000 is sent in both branches alike.
                url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.ImpsTransferReportUrl1 + "role=" + CommonUtils.role + "&Id=" + CommonUtils.POUND3047A2 + "&txt_frm_date=" + date_from + "&txt_to_date=" + date_to + "&top=1000&status=" + status);
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.ImpsTransferReportUrl + "role=" + CommonUtils.role + "&Id=" + CommonUtils.POUND3047A2 + "&txt_frm_date=" + date_from + "&txt_to_date=" + date_to + "&top=1000&status=" + status);
            }

            // If moneyType matched neither value, url is still null here and this call throws; the
            // catch below absorbs it, so null is returned and the error view appears.
            urlConnection = (HttpURLConnection) url.openConnection();
            // The header is the token type, one space, then the access token, both read from
            // CommonUtils when the request runs.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            java.io.InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String inputLine = "";
            // Lines are joined without their breaks, which leaves a JSON body intact.
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }

            result = sb.toString();

            // reads the response stream once more; the characters are discarded
            int data;
            InputStream inputStream = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(inputStream);

            data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Null when the failure came before a connection was opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {

        if (s != null) {
            // The progress dialog is dismissed whether or not a response arrived, like the refresh
            // spinner, which is cleared in both cases.
            progressDialog.dismiss();
            if (historyError.getVisibility() == View.VISIBLE) {
                historyError.setVisibility(View.GONE);
            }
            try {

                // A body that is not a JSON array throws JSONException here; it is caught below
                // and the list is still set, with whatever rows were added.
                JSONArray jsonArray = new JSONArray(s);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws when a key is absent, so a row missing any of these
                        // keys ends the loop at that row, while the rows before it are still
                        // shown.
                        re_email = jsonObject.getString("Email");
                        re_Mobile = jsonObject.getString("Mobile");
                        FirmName = jsonObject.getString("Frmname");
                        transaction_id = jsonObject.getString("TransactionId");
                        BankRefId = jsonObject.getString("BankRefId");
                        SenderName = jsonObject.getString("RetailerName");
                        SenderMob = jsonObject.getString("Sender");
                        BeniAccountNo = jsonObject.getString("AccountNo");
                        BeniName = jsonObject.getString("Receiver");
                        BeniBankName = jsonObject.getString("BankName");
                        BeniIfscCode = jsonObject.getString("IFSC");
                        Amount = jsonObject.getString("Amount");
                        Status = jsonObject.getString("Status");
                        CashBack = jsonObject.getString("Income");
                        TransactionMode = jsonObject.getString("TransactionDeviceType");
                        TransactionType = jsonObject.getString("TransactionType");
                        fee = jsonObject.getString("charge");
                        total_a = jsonObject.getString("Total");
                        sharing_p = jsonObject.getString("SharingPre");
                        my_sharing = jsonObject.getString("SharingRupees");
                        gst = jsonObject.getString("GST");
                        tds = jsonObject.getString("TDS");
                        opning_amount = jsonObject.getString("REM_Remain_Pre");
                        REM_Reamin = jsonObject.getString("REM_Remain_Post");
                        res_time = jsonObject.getString("responsediff");
                        CustomerFeeNetAmount = jsonObject.getString("CustomerFeeNetAmount");
                        CustomerFeeGST = jsonObject.getString("CustomerFeeGST");
                        CommonTranid = jsonObject.getString("CommonTranid");
                        // M_Date supplies both the full display timestamp and the date part on its
                        // own.
                        String dateString = jsonObject.getString("M_Date");
                        // A value shaped like yyyy-MM-ddTHH:mm:ss.fff gives yyyy-MM-dd HH:mm:ss
                        // here and yyyy-MM-dd on the next line.
                        date_time = dateString.substring(0, 19).replace("T", " ");
                        dates = dateString.substring(0, 10);
                        // All 32 arguments are strings passed by position, so a value placed in
                        // the wrong slot still compiles; the order here has to stay in step with
                        // the ImpsGroupReport constructor.
                        impsgroups.add(new ImpsGroupReport(transaction_id, BankRefId, SenderName, SenderMob, BeniAccountNo, BeniName,
                                        BeniBankName, BeniIfscCode, Amount, Status, CashBack, Total_Amount_send, REM_Reamin, total_amount_charge, TransactionMode, TransactionType, date_time,
                                        dates, fee, total_a, sharing_p, my_sharing, gst, tds, opning_amount, res_time, re_Mobile, re_email, FirmName,
                                        CustomerFeeNetAmount, CustomerFeeGST, CommonTranid
                                )
                        );
                    }
                } else {
                    // An empty array shows the error view, but the adapter below is still
                    // attached, over an empty list.
                    if (historyError != null)
                        historyError.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is built on each run; only this task's field is replaced, not the
            // adapter the caller passed in.
            new_imps_list_history_adapter = new New_Imps_list_history_adapter(activity, impsgroups);
            // This is called before the adapter is attached; it is setAdapter on the next line
            // that makes the ListView read the rows.
            new_imps_list_history_adapter.notifyDataSetChanged();
            listView.setAdapter(new_imps_list_history_adapter);
        } else {
            // A null result means the request failed; the ListView keeps whatever adapter it
            // already had.
            progressDialog.dismiss();
            historyError.setVisibility(View.VISIBLE);
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
