/*
 * Loads the money-transfer report for a date range and lists its first rows in a ListView.
 * CommonUtils.moneyType selects the endpoint: "dmt1" uses ImpsTransferReportUrl1 and "dmt2" uses
 * ImpsTransferReportUrl. Both requests carry the same role, id, date and filter parameters.
 * onPostExecute parses the JSON array and copies each row's fields into an ImpsGroupReport. It
 * then puts a new LastFiveTransactionAdapter over those rows on the list. A null or "[]" response
 * shows the error view instead, and the swipe-refresh spinner is stopped in both cases.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.co.fennetia.adapter.LastFiveTransactionAdapter;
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

public class LastFiveImpsTransationTask extends AsyncTask<String, Void, String> {
    String date_yesterday, date_to1;
    /**
     * The list is created once per task, and an AsyncTask can run only once, so each refresh needs
     * a new task.
     */
    ArrayList<ImpsGroupReport> impsgroups = new ArrayList<>();
    Activity activity;
    ListView listView;
    LastFiveTransactionAdapter lastFiveTransactionAdapter;
    ErrorView errorView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * These fields hold the values of the row being parsed and are overwritten on each pass of the
     * loop.
     */
    String transaction_id, BankRefId, Amount, Status, TransactionMode, TransactionType, date_time, dates;
    String BeniIfscCode, BeniBankName, BeniName, BeniAccountNo, SenderName, SenderMob, res_time, total_amount_charge;
    String Total_Amount_send, CashBack, ClosingAmount, fee, total_a, sharing_p, my_sharing, gst, tds, opning_amount, REM_Reamin;

    String BankRefrenceNo, re_Mobile, re_email, FirmName, CustomerFeeNetAmount, CommonTranid, CustomerFeeGST;
    String my_eran;

    /**
     * The passed adapter is replaced in onPostExecute. date_yesterday is sent as the from date and
     * date_to1 as the to date, whatever the constructor argument order.
     */
    public LastFiveImpsTransationTask(FragmentActivity activity, ListView listView, LastFiveTransactionAdapter lastFiveTransactionAdapter, String date_to1, String date_yesterday, ErrorView errorView, SwipeRefreshLayout swipeRefreshLayout) {
        this.activity = activity;
        this.listView = listView;
        this.lastFiveTransactionAdapter = lastFiveTransactionAdapter;
        this.date_to1 = date_to1;
        this.date_yesterday = date_yesterday;
        this.errorView = errorView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected String doInBackground(String... strings) {

        HttpURLConnection urlConnection = null;
        String result = null;
        String line;
        StringBuffer sb = new StringBuffer();
        URL url = null;
        try {

//          Report URL for DMT1 or DMT2

            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                 // top=1000 asks the server for up to 1000 rows, although the loop below uses only
                 // the first five.
                 url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.ImpsTransferReportUrl1 + "role=" + CommonUtils.role + "&Id=" + CommonUtils.POUND3047A2 + "&txt_frm_date=" + date_yesterday + "&txt_to_date=" + date_to1 + "&top=" + 1000 + "&status=ALL");
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.ImpsTransferReportUrl + "role=" + CommonUtils.role + "&Id=" + CommonUtils.POUND3047A2 + "&txt_frm_date=" + date_yesterday + "&txt_to_date=" + date_to1 + "&top=" + 1000 + "&status=ALL");
            }

            // No request method is set, so HttpURLConnection sends its default GET.
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type+" "+CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            result = sb.toString();

            InputStream isr = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(isr);
            int data = isw.read();

            while (data != -1) {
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
    protected void onPostExecute(String result) {

        // "[]" is the literal text of an empty array; the comparison is against that exact string
        // only, so "[ ]" would still go to the parser.
        if (result != null && !result.equalsIgnoreCase("[]")) {

            try {
                JSONArray jsonArray = new JSONArray(result);

                if (jsonArray.length() > 0) {
                    // Entries 0 to 4 are read in server order; a JSONException at any index stops
                    // the loop, and rows added before it are kept.
                    for (int i = 0; i < 5; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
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
                        String my_date_time = jsonObject.getString("M_Date");
                        // The first 19 characters with "T" turned into a space give a date-time
                        // such as "yyyy-MM-dd HH:mm:ss", and the first 10 give the date alone.
                        date_time = my_date_time.substring(0, 19).replace("T", " ");
                        dates = my_date_time.substring(0, 10);

                        // The constructor arguments are positional, so this order must match
                        // ImpsGroupReport's parameter order or the fields land in the wrong
                        // columns.
                        impsgroups.add(new ImpsGroupReport(transaction_id, BankRefId, SenderName, SenderMob, BeniAccountNo, BeniName, BeniBankName, BeniIfscCode, Amount, Status, CashBack, Total_Amount_send, REM_Reamin, total_amount_charge, TransactionMode, TransactionType, date_time, dates, fee, total_a, sharing_p, my_sharing, gst, tds, opning_amount, res_time, re_Mobile, re_email, FirmName, CustomerFeeNetAmount, CustomerFeeGST, CommonTranid));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is built even after a parse error, so partial rows still show; a parsed
            // array with no rows shows an empty list, not the error view.
            lastFiveTransactionAdapter = new LastFiveTransactionAdapter(activity, impsgroups);
            listView.setAdapter(lastFiveTransactionAdapter);

        } else {
            // This task only ever shows the error view and never hides it again.
            errorView.setVisibility(View.VISIBLE);
        }

        // The refresh spinner is stopped after both branches, so a pull-to-refresh always ends
        // here.
        if (swipeRefreshLayout != null && swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }
}
