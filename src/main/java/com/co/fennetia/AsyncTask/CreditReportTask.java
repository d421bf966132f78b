/*
 * Fetches a credit report for a date range on a background thread, then fills two credit total
 * labels and an expandable list. doInBackground builds a GET URL from date_from, date_to and the
 * static CreditReportFragment.op_status rather than the sp_status field, sends the stored
 * authorization header and returns the body as one string, or null if the request throws before
 * the body is read. onPostExecute runs on the UI thread: it parses a JSON object, writes the two
 * totals into static views of CreditReportFragment and turns each "Report" entry into a
 * GroupReport keyed by its index. The error view is shown when the array is empty or no body came
 * back.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.adapter.CreditReportAdapter;
import com.co.fennetia.fragment.CreditReportFragment;
import com.co.fennetia.model.GroupReport;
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

import tr.xip.errorview.ErrorView;

public class CreditReportTask extends AsyncTask<String,Void,String> {

    Context context;
    ProgressDialog progressDialog;
    String date_from,date_to,sp_status;
    CreditReportAdapter adapter;
    ExpandableListView listView;
    /**
     * Rows keyed by their position in the "Report" array; each task starts with an empty array, so
     * the adapter built later holds only this response's rows.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    ErrorView historyError;
    int AdminCreditAmt,DealerCreditAmt;
    Activity activity;

    /**
     * The activity is kept only as context and later cast back to Activity for the adapter; the
     * FragmentActivity parameter type guarantees that cast holds.
     */
    public CreditReportTask(FragmentActivity activity, ProgressDialog progressDialog, String date_from, String date_to, String sp_status, CreditReportAdapter adapter, ExpandableListView listView, ErrorView historyError) {

        this.context = activity;
        this.progressDialog = progressDialog;
        this.date_from = date_from;
        this.date_to = date_to;
        this.sp_status = sp_status;
        this.adapter = adapter;
        this.listView = listView;
        this.historyError = historyError;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            System.out.println("pqpoqpw*"+date_from+"*"+date_to+"*"+ CreditReportFragment.op_status);
            // Dates and type are concatenated without URL encoding, so they must already be in the
            // form the server accepts.
            URL url = new URL(ServerUtils.RootUrl  + ServerUtils.CreditReportUrl +
                    "txt_frm_date="+date_from+"&txt_to_date="+date_to+"&ddl_type="+CreditReportFragment.op_status);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The header value is CommonUtils.type and CommonUtils.access_token joined by one
            // space; both static values must be set before the task runs.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            // readLine drops line breaks, so a multi-line body is joined into one line, which JSON
            // parsing tolerates because newlines are only whitespace there.
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();

            // reads the response stream once more; the characters are not used
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the connection is released either way.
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
                JSONObject jo = new JSONObject(result);
                // getInt coerces a decimal by truncation, so 150.75 would show as 150; a missing
                // key throws and skips every update below.
                AdminCreditAmt = jo.getInt("AdminCreditAmt");
                // The "MasterCreditAmt" value is the one held in DealerCreditAmt and shown in
                // distributerCredit_amount.
                DealerCreditAmt = jo.getInt("MasterCreditAmt");

                CreditReportFragment.adminCredit_amount.setText(AdminCreditAmt+"");
                CreditReportFragment.distributerCredit_amount.setText(DealerCreditAmt+"");

                JSONArray ja = jo.getJSONArray("Report");
                System.out.println("drgrewe4-"+ja.length());
                // An empty array still falls through to the adapter setup below, so the list is
                // replaced by an empty one while the error view shows.
                if(ja.length()!=0) {
                    if (historyError.getVisibility() == View.VISIBLE) {
                        historyError.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < ja.length(); i++) {

                        JSONObject j = ja.getJSONObject(i);
                        GroupReport report = new GroupReport();
                        report.setReceiveFrom(j.getString("balance_from"));

                        // balance and cr are read as ints, the two balances as doubles, so a
                        // balance of 5 shows as "5" but a prebal of 5 shows as "5.0".
                        report.setBal(Integer.toString(j.getInt("balance")));

                        report.setRemain_pre(Double.toString(j.getDouble("dealer_prebal")));

                        report.setRemain_pos(Double.toString(j.getDouble("dealer_postbal")));

                        report.setOperatorType(j.getString("bal_type"));

                        report.setCreditValue(Integer.toString(j.getInt("cr")));
                        report.setOldCreditPay(Integer.toString(j.getInt("oldcrbalance")));
                        report.setDate(j.getString("date_dlm"));

                        groups.append(i, report);

                    }
                }else {
                    historyError.setVisibility(View.VISIBLE);
                }

                // A new adapter is built on every completed run rather than updating the existing
                // one.
                adapter = new CreditReportAdapter((Activity) context, groups);
                listView.setAdapter(adapter);
                listView.setGroupIndicator(null);
                // keeps only one group expanded at a time
                listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    // Each expand collapses the group opened before it: expanding 2 and then 5
                    // collapses 2, while re-expanding 2 skips the collapse because it equals
                    // previousItem.
                    int previousItem = -1;

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        if (groupPosition != previousItem) listView.collapseGroup(previousItem);
                        previousItem = groupPosition;
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            if (historyError != null) {
                historyError.setVisibility(View.VISIBLE);
            }
            historyError.setVisibility(View.VISIBLE);
            // A null result means the request failed, so a connectivity message is shown.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
