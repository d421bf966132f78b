/*
 * Loads the recharge report for a date range and shows its first rows in a ListView. The request
 * asks for all recharge numbers, statuses and operators for the retailer and role held in
 * CommonUtils. Each parsed row becomes a GroupReport1. Its operator name is also added to a
 * separate list, and both lists go to a new New_History_List_Adapter. A non-empty response hides
 * the error view before the list is filled; a null or "[]" response shows the error view and stops
 * the refresh spinner.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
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

public class LastFiverechargeTransationTask extends AsyncTask<String, Void, String> {

    String date_yesterday, date_to1;
    Activity activity;
    ListView last_five_tran;
    ErrorView errorView;
    /**
     * These fields hold the row currently being parsed and are overwritten on each pass.
     */
    String disput, transaction_id, date_time, remain_amount, Op_name, mob_name, re_amount, commision, status1, mode, check, responsediff, Operatorid, RemainPost, RemainPre;
    String Debitamount;
    /**
     * cc is passed to the adapter as is; nothing in this class assigns it, so it keeps Java's
     * default of 0.
     */
    int cc;
    New_History_List_Adapter new_history_list_adapter;
    ArrayList<GroupReport1> groups1 = new ArrayList<>();
    /**
     * list holds operator names at the same index as their rows in groups1, because both are added
     * in the same loop pass.
     */
    ArrayList list = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    Context context;

    public LastFiverechargeTransationTask(FragmentActivity activity, ListView last_five_tran, String date_to1, String date_yesterday, ErrorView errorView, SwipeRefreshLayout swipeRefreshLayout) {
        this.activity = activity;
        this.last_five_tran = last_five_tran;
        this.date_to1 = date_to1;
        this.date_yesterday = date_yesterday;
        this.errorView = errorView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected String doInBackground(String... strings) {

        HttpURLConnection urlConnection = null;
        String line;
        StringBuffer sb = new StringBuffer();
        String result = null;

        try {
            // The dates from the constructor go into the query as given: date_yesterday as
            // fromdate, date_to1 as todate.
            URL url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.RechargeReportUrl + "retailerid=" + CommonUtils.POUND3047A2
                    + "&fromdate=" + date_yesterday + "&todate=" + date_to1 + "&role=" + CommonUtils.role + "&rechargeNo=ALL&status=ALL&OperatorName=ALL");

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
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

        if (result != null && !result.equalsIgnoreCase("[]")) {
            // Hiding the error view first clears it if an earlier refresh returned an empty
            // report.
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.setVisibility(View.GONE);
            }
            try {
                JSONArray jsonArray = new JSONArray(result);

                if (jsonArray.length() > 0) {
                    // Entries 0 to 4 are read in server order; a JSONException at any index ends
                    // the loop, and the rows added before it are kept.
                    for (int i = 0; i < 5; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        check = jsonObject.getString("Request_ID");
                        // check and transaction_id both come from Request_ID, so GroupReport1
                        // receives the same value in two positions.
                        transaction_id = jsonObject.getString("Request_ID");
                        Op_name = jsonObject.getString("Operator_name");
                        list.add(Op_name);
                        re_amount = jsonObject.getString("Recharge_amount");
                        mob_name = jsonObject.getString("Recharge_number");
                        commision = jsonObject.getString("Commision");
                        mode = jsonObject.getString("RechargeMode");
                        // remain_amount and RemainPost both come from the RemainPost key.
                        remain_amount = jsonObject.getString("RemainPost");
                        String my_date_time = jsonObject.getString("Reqesttime");
                        // Keeping the first 19 characters and replacing "T" with a space turns an
                        // ISO-style timestamp into "yyyy-MM-dd HH:mm:ss".
                        date_time = my_date_time.substring(0, 19).replace("T", " ");
                        status1 = jsonObject.getString("Status");
                        Operatorid = jsonObject.getString("Operatorid");
                        RemainPost = jsonObject.getString("RemainPost");
                        Debitamount = jsonObject.getString("Debitamount");
                        responsediff = jsonObject.getString("responsediff");
                        RemainPre = jsonObject.getString("RemainPre");
                        groups1.add(new GroupReport1(check, transaction_id, Op_name, re_amount, mob_name, commision, date_time, status1, mode, remain_amount, Operatorid, RemainPost, Debitamount, responsediff, RemainPre));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is built from whatever rows were parsed before any exception, so the
            // list may show fewer than five rows.
            new_history_list_adapter = new New_History_List_Adapter(activity, cc, groups1, list);
            last_five_tran.setAdapter(new_history_list_adapter);
            if (swipeRefreshLayout != null && swipeRefreshLayout != null) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

        } else {
            errorView.setVisibility(View.VISIBLE);
            // Here the layout is used without a null check, so a null or empty response needs a
            // non-null SwipeRefreshLayout from the caller.
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
