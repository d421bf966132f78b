/*
 * Loads the fund receive report for a date range and shows it as an expandable list, one group per
 * transfer. doInBackground picks the request URL from CommonUtils.role, sends it with the stored
 * authorization header, and returns the body, or null on failure. onPostExecute dismisses the
 * progress dialog and turns the JSON array into GroupReport entries held in the groups
 * SparseArray. It stops at the first entry with an empty SenderId, then installs a new adapter and
 * a one-open-group expand listener on the list. The ErrorView is shown when the body is null or an
 * empty SenderId is met, and hidden when a valid row arrives.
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
import com.co.fennetia.activity.MyCustomProgressDialog;
import com.co.fennetia.adapter.FundReceiveExpandableListAdapter;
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

public class FundReceiveTask extends AsyncTask<String, Void, String> {
    ProgressDialog progressDialog;
    Context context;
    ExpandableListView listView;
    FundReceiveExpandableListAdapter adapter;
    Activity activity;
    /**
     * Keys are the JSON array indexes, so they arrive in ascending order. That lets append add
     * each entry at the end.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    String date_from, date_to;
    ErrorView historyError;

    /**
     * The first FragmentActivity is the context for the dialog and toast; the second is handed to
     * the adapter. The adapter argument is replaced by a new one in onPostExecute.
     */
    public FundReceiveTask(FragmentActivity context, String date_from, String date_to, FundReceiveExpandableListAdapter adapter, ExpandableListView listView, FragmentActivity activity, ErrorView errorView) {
        this.progressDialog = MyCustomProgressDialog.ctor(context);
        this.context = context;
        this.date_from = date_from;
        this.date_to = date_to;
        this.adapter = adapter;
        this.listView = listView;
        this.activity = activity;
        this.historyError = errorView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            // Role is compared ignoring case. Dealer and Retailer send their id from
            // CommonUtils.POUND3047A2 plus the dates, each on its own base URL. Master sends only
            // the two dates, under different parameter names.
            if (CommonUtils.role.equalsIgnoreCase("Dealer")) {
                url = new URL(ServerUtils.AXY0012 + ServerUtils.DealerBalanceReceiveReportUrl + "dlmid=" + CommonUtils.POUND3047A2 + "&from=" + date_from + "&to=" + date_to);

            }
            else if (CommonUtils.role.equalsIgnoreCase("Retailer")) {
                url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.BalanceReceiveReportUrl + "remid=" + CommonUtils.POUND3047A2 + "&from=" + date_from + "&to=" + date_to);
            }
            else if(CommonUtils.role.equalsIgnoreCase("Master")){
                url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.MasterBalanceReceiveReportUrl + "txt_frm_date=" + date_from  + "&txt_to_date=" + date_to);

            }
            // If role matches none of the three branches, url is still null and this call throws.
            // A null role throws at the first comparison instead. Either way the catch turns it
            // into a null result, so onPostExecute shows the error view or a toast.
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();
            // Reads the connection's stream again to its end, discarding each character. result is
            // already set, so a failure here still returns the body.
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
            return result;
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
    protected void onPostExecute(String aVoid) {
        // The dialog is dismissed before any parsing, so it closes even when the JSON turns out
        // malformed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (aVoid != null) {
            progressDialog.dismiss();
            // Both branches build the same rows from OldBal, SenderId, Amount, CurrentBal and
            // Date. They differ only in where break sits when an empty SenderId is met.
            if (CommonUtils.role.equalsIgnoreCase("master"))
            {
                try {
                    JSONArray array = new JSONArray(aVoid);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.getJSONObject(j);
                        String senderId = object.getString("SenderId");
                        // An empty SenderId ends the report and keeps the rows before it. With
                        // SenderIds "A", "", "B" only "A" is listed, and the error view is shown
                        // alongside it.
                        if (!senderId.equalsIgnoreCase("")) {
                            if (historyError.getVisibility() == View.VISIBLE) {
                                historyError.setVisibility(View.GONE);
                            }
                            GroupReport group = new GroupReport();
                            group.setOldRemain(object.getString("OldBal"));
                            group.setReceiveFrom(object.getString("SenderId"));
                            group.setAmount(object.getString("Amount"));
                            group.setNewRemain(object.getString("CurrentBal"));
                            group.setDate(object.getString("Date"));
                            groups.append(j, group);
                        } else {
                            if (historyError != null) {
                                historyError.setVisibility(View.VISIBLE);
                            }
                            // In this branch the loop stops whether or not an error view was
                            // given.
                            break;
                        }
                    }

                    // The adapter is installed even when no rows were added. An empty array gives
                    // an empty list and leaves the error view as it was.
                    adapter = new FundReceiveExpandableListAdapter(activity, groups);
                    listView.setAdapter(adapter);
                    listView.setGroupIndicator(null);
                    listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        // Remembers the last expanded group so that only one stays open: expanding
                        // 2 and then 4 collapses 2. It starts at -1, so the first expansion asks
                        // to collapse position -1.
                        int previousItem = -1;

                        @Override
                        public void onGroupExpand(int groupPosition) {
                            if (groupPosition != previousItem)
                                // Collapse the expanded group
                                listView.collapseGroup(previousItem);
                            previousItem = groupPosition;
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                try {
                    progressDialog.dismiss();
                    JSONArray array = new JSONArray(aVoid);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.getJSONObject(j);
                        String senderId = object.getString("SenderId");
                        if (!senderId.equalsIgnoreCase("")) {
                            if (historyError.getVisibility() == View.VISIBLE) {
                                historyError.setVisibility(View.GONE);
                            }
                            GroupReport group = new GroupReport();
                            group.setOldRemain(object.getString("OldBal"));
                            group.setReceiveFrom(object.getString("SenderId"));
                            group.setNewRemain(object.getString("CurrentBal"));
                            group.setAmount(object.getString("Amount"));
                            group.setDate(object.getString("Date"));
                            groups.append(j, group);
                        } else {
                            if (historyError != null) {
                                historyError.setVisibility(View.VISIBLE);
                                // Here break sits inside the null check. Without an error view the
                                // loop passes over the empty entry and keeps reading later rows.
                                break;
                            }
                        }
                    }
                    adapter = new FundReceiveExpandableListAdapter(activity, groups);
                    listView.setAdapter(adapter);
                    listView.setGroupIndicator(null);
                    listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        int previousItem = -1;

                        @Override
                        public void onGroupExpand(int groupPosition) {
                            if (groupPosition != previousItem)
                                // Collapse the expanded group
                                listView.collapseGroup(previousItem);
                            previousItem = groupPosition;
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // A null body means the request failed. With an error view, that view is shown instead
            // of a toast; the dialog was already dismissed at the top.
            if (historyError != null) {
                historyError.setVisibility(View.VISIBLE);
            } else {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
