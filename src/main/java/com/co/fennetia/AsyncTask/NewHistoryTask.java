/*
 * Fetches the recharge history for a date range and status from the report endpoint and shows it
 * in a list. doInBackground builds a GET query from the constructor's dates and status plus values
 * held in CommonUtils, sends it with an Authorization header and returns the body as one string,
 * or null on any failure. onPostExecute then runs on the UI thread, parses that string as a JSON
 * array into GroupReport1 rows and operator names, and attaches a new adapter to the ListView. The
 * progress dialog, error view and refresh spinner passed in are updated only from onPostExecute,
 * so the caller just starts the task.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.co.fennetia.adapter.New_History_List_Adapter;
import com.co.fennetia.model.GroupReport1;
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

public class NewHistoryTask extends AsyncTask<String, Void, String> {

    /**
     * Not set anywhere in this class, so unless it is set from outside it holds Java's default of
     * 0 when it is passed to the adapter as its second argument.
     */
    int cc;
    Context context;
    String status, date_from, date_to;
    New_History_List_Adapter new_history_list_adapter;
    ListView listView;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    ErrorView historyError;
    /**
     * These per-row fields are overwritten on each pass of the loop in onPostExecute, so after the
     * loop they hold the last row's values.
     */
    String date_time, Op_name, check, status1, transaction_id, re_amount, mob_name;
    String disput, commision, mode, remain_amount, Operatorid, RemainPost, Debitamount, responsediff, RemainPre;

    /**
     * Rows for the adapter, in response order; an AsyncTask instance runs only once, so this list
     * starts empty for each fetch.
     */
    ArrayList<GroupReport1> groups1 = new ArrayList<>();
    /**
     * Operator names, one per row in the same order as groups1, handed to the adapter together
     * with it.
     */
    ArrayList list = new ArrayList();
    /**
     * Sent as the OperatorName parameter and fixed at ALL here, so the report is not filtered by
     * operator.
     */
    String opCode = "ALL";

    /**
     * Only stores its arguments, keeping the activity as the Context used to build the adapter
     * later; no request is sent until execute is called.
     */
    public NewHistoryTask(FragmentActivity activity, String date_from, String date_to, String status, New_History_List_Adapter new_history_list_adapter, ListView listView, ErrorView historyError, SwipeRefreshLayout swipeRefreshLayout, ProgressDialog progressDialog) {

        context = activity;
        this.date_from = date_from;
        this.date_to = date_to;
        this.status = status;
        this.new_history_list_adapter = new_history_list_adapter;
        this.listView = listView;
        this.historyError = historyError;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... params) {
        URL url;
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;

        try {

            // The query is joined as plain strings, so the dates and status reach the server
            // exactly as the caller formatted them, and rechargeNo is fixed to ALL.
            url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.RechargeReportUrl + "retailerid=" + CommonUtils.POUND3047A2 + "&fromdate=" + date_from + "&todate=" + date_to + "&role=" + CommonUtils.role + "&rechargeNo=ALL&status=" + status + "&OperatorName=" + opCode);

            urlConnection = (HttpURLConnection) url.openConnection();
            // The header value is the token type and the access token joined by one space, both
            // read from CommonUtils at the moment the request is made.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            // Any failure here, including a non-2xx response or a bad URL, is caught below and
            // leaves result null, which makes onPostExecute show the error view.
            java.io.InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String inputLine = "";
            // readLine drops line breaks, so a multi-line body is joined into one line, which
            // leaves JSON content intact.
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
            // urlConnection is still null if building the URL or opening the connection failed,
            // hence the check before disconnecting.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {

        // On a null result the progress dialog is dismissed, the refresh spinner is stopped and
        // the error view is shown.
        if (s != null) {

            progressDialog.dismiss();
            if (historyError.getVisibility() == View.VISIBLE) {
                historyError.setVisibility(View.GONE);
            }
            try {
                // Expects a top-level array; a body that is an object or not JSON at all throws
                // JSONException, which is caught below.
                JSONArray jsonArray = new JSONArray(s);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        check = jsonObject.getString("Idno");
                        transaction_id = jsonObject.getString("Request_ID");
                        Op_name = jsonObject.getString("Operator_name");
                        list.add(Op_name);
                        re_amount = jsonObject.getString("Recharge_amount");
                        mob_name = jsonObject.getString("Recharge_number");
                        commision = jsonObject.getString("Commision");
                        mode = jsonObject.getString("RechargeMode");
                        // remain_amount and RemainPost are both read from the RemainPost key, so
                        // each report row gets that value in two places.
                        remain_amount = jsonObject.getString("RemainPost");
                        String dateString = jsonObject.getString("Reqesttime");
                        // Keeps the first 19 characters and swaps the date/time separator, so a
                        // value shaped like yyyy-MM-ddTHH:mm:ss.fff becomes yyyy-MM-dd HH:mm:ss.
                        date_time = dateString.substring(0, 19).replace("T", " ");
                        status1 = jsonObject.getString("Status");
                        Operatorid = jsonObject.getString("Operatorid");
                        RemainPost = jsonObject.getString("RemainPost");
                        Debitamount = jsonObject.getString("Debitamount");
                        responsediff = jsonObject.getString("responsediff");
                        RemainPre = jsonObject.getString("RemainPre");
                        // Every value is kept as the string the server sent; nothing is converted
                        // to a number here.
                        groups1.add(new GroupReport1(check, transaction_id, Op_name, re_amount, mob_name
                                , commision, date_time, status1, mode, remain_amount, Operatorid, RemainPost, Debitamount, responsediff, RemainPre));

                    }
                } else {
                    // An empty array shows the error view, yet the code below still attaches an
                    // adapter, now over an empty list.
                    if (historyError != null)
                        historyError.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                // If parsing stops partway, for example on a row missing one of the keys, the rows
                // added before that point stay in groups1 and list and are still shown.
                e.printStackTrace();
            }
            // A new adapter is built on each run; assigning it here replaces only this task's
            // field, not any reference the caller holds.
            new_history_list_adapter = new New_History_List_Adapter(context, cc, groups1, list);
            listView.setAdapter(new_history_list_adapter);
            // The spinner is stopped only when one is running, so the same path serves a first
            // load and a pull-to-refresh.
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            progressDialog.dismiss();
            if (historyError != null)
                historyError.setVisibility(View.VISIBLE);
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

}
