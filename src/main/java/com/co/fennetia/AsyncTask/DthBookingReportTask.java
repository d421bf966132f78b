/*
 * Loads a report whose entries carry an order number, amount, status, and payment and bank
 * details, and shows them in an expandable list. onPreExecute shows a progress dialog only when
 * one was supplied. doInBackground reads a response body through an HttpURLConnection with an
 * Authorization header and returns null on any exception. onPostExecute expects a JSON object with
 * a Report array and turns each element into a GroupReport with nine detail rows. It installs
 * DthBookingReportAdapter with a one-open-group expand listener and a child click that toasts the
 * row. A null result shows the ErrorView instead.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.co.fennetia.adapter.DthBookingReportAdapter;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;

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

public class DthBookingReportTask extends AsyncTask<String, Void, String> {

    Context context;
    Activity activity;
    DthBookingReportAdapter adapter;
    ExpandableListView listView;
    String status;
    /**
     * Keyed by position in the Report array and filled in onPostExecute of this single run.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    ProgressDialog progressDialog;
    ErrorView historyError;

    public DthBookingReportTask(Context context, Activity activity, DthBookingReportAdapter adapter,
                                ExpandableListView listView, ProgressDialog progressDialog, ErrorView historyError){
        this.context = context;
        this.activity = activity;
        this.adapter = adapter;
        this.listView = listView;
        this.progressDialog = progressDialog;
        this.historyError = historyError;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A null dialog is tolerated here, so the task can start without showing progress.
        if(progressDialog != null) {
            progressDialog.setMessage("Please wait..");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... args) {
        String response = null;
        StringBuffer sb = new StringBuffer();
        URL url = null;
        HttpURLConnection urlConnection = null;
        try {

            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                // The header value is CommonUtils.type, a space, then CommonUtils.access_token.
                urlConnection.setRequestProperty("Authorization", CommonUtils.type +" " + CommonUtils.access_token);
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
                String inputLine = "";
                while ((inputLine = r.readLine()) != null) {
                    sb.append(inputLine);
                }
                response = sb.toString();

                int data;

                InputStream in = urlConnection.getInputStream();

                InputStreamReader isw = new InputStreamReader(in);

                // Reads the stream through once more; the characters are discarded
                data = isw.read();
                while (data != -1) {
                    data = isw.read();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return  response;
    }

    @Override
    protected void onPostExecute(String s) {

        if (s != null) {

            // The dialog is dismissed before parsing, so it closes even when the JSON later fails.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                // The body must be an object holding a Report key. A bare array or a missing key
                // throws JSONException, and the list is left unchanged.
                JSONArray jsonArray = jsonObject.getJSONArray("Report");
                if(jsonArray.length() != 0) {
                    if(historyError.getVisibility() == View.VISIBLE)
                        historyError.setVisibility(View.GONE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        GroupReport group = new GroupReport();
                        group.setId(jo.getString("OrderNo"));
                        // getInt truncates a decimal amount, so 150.75 is shown as "150"; a
                        // non-numeric amount throws and aborts the whole report.
                        group.setAmount(Integer.toString(jo.getInt("Amount")));
                        group.setStatus(jo.getString("Status"));
                        group.children.add("From : "+jo.getString("From"));
                        group.children.add("Payment Mode : "+jo.getString("PayMentMode"));
                        group.children.add("UtrNo/SlipNo : "+jo.getString("UtrNo_SlipNo"));
                        group.children.add("To Acc No : "+jo.getString("ToAccNo"));
                        group.children.add("From Acc No : "+jo.getString("FromAccNo"));
                        group.children.add("Bank Name : "+jo.getString("BankName"));
                        group.children.add("Branch Name : "+jo.getString("BranchName"));
                        group.children.add("Details : "+jo.getString("Details"));
                        group.children.add("Request Date : "+jo.getString("RequestDate"));
                        // With no break in this loop, keys run 0 to n-1, one per array element.
                        groups.append(i, group);
                    }
                }else
                    historyError.setVisibility(View.VISIBLE);
                // The adapter is rebuilt from groups even when Report is empty, so an empty report
                // clears rows from an earlier load.
                adapter = new DthBookingReportAdapter(activity, groups);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                listView.setGroupIndicator(null);
                // previousItem tracks the last expanded group. Expanding group 2 after group 0
                // collapses 0 and stores 2, so only one group stays open.
                listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    int previousItem = -1;
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        if(groupPosition != previousItem )
                            listView.collapseGroup(previousItem );
                        previousItem = groupPosition;
                    }
                });

                // Tapping a detail row shows its full text, such as "Bank Name : …", in a long
                // toast. Returning true marks the click as handled.
                listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                int childPosition, long id) {
                        final String selected = (String) adapter.getChild(groupPosition, childPosition);

                        Toast.makeText(activity, selected, Toast.LENGTH_LONG).show();
                        return true;
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            progressDialog.dismiss();
            // A null result covers both network failures and exceptions in doInBackground, so both
            // end in the error view with no toast.
            historyError.setVisibility(View.VISIBLE);
        }
    }
}
