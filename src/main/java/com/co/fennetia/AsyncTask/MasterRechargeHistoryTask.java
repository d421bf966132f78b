/*
 * Loads recharge history for a date range, an operator and a retailer or dealer choice, and shows
 * it in an ExpandableListView where each recharge is a group with its details as child lines.
 * onPreExecute shows a blocking progress dialog. doInBackground picks the retailerid to query and
 * returns the raw body or null. onPostExecute runs on the UI thread, dismisses the dialog, parses
 * the body into GroupReport objects and installs a fresh DealerExpandableListAdapter. Failures are
 * reported through historyError or a toast, and the swipe refresh indicator is stopped at the end
 * of every onPostExecute.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.adapter.DealerExpandableListAdapter;
import com.co.fennetia.fragment.DealerRechHistFragment;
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

public class MasterRechargeHistoryTask extends AsyncTask<String, Void, String> {
    Context context;
    /**
     * Keyed by array position 0 to n-1, appended in ascending order.
     */
    SparseArray<GroupReport> groups = new SparseArray<>();
    String date_From, date_to, opcode, daycode, dealerid, retailerId;
    DealerExpandableListAdapter adapter;
    ExpandableListView listView;
    Activity activity;
    ProgressDialog progressDialog;
    /**
     * May be null; onPostExecute checks it before stopping the refresh spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    private ErrorView historyError;

    private DealerRechHistFragment dealerRechHistFragment;

    /**
     * retailerId and dealerid must be non-null, since doInBackground calls equalsIgnoreCase on
     * them, and the literal "ALL" (case ignored) means no selection. progressDialog must be
     * non-null, because onPreExecute uses it without a check.
     */
    public MasterRechargeHistoryTask(Context context, ProgressDialog progressDialog, String date_from, String date_to, String opcode, String dealerid, String retailerId, DealerExpandableListAdapter adapter, ExpandableListView listView, Activity activity, ErrorView historyError, SwipeRefreshLayout swipeRefreshLayout) {
        this.context = context;
        this.date_From = date_from;
        this.date_to = date_to;
        this.adapter = adapter;
        this.listView = listView;
        this.activity = activity;
        this.opcode = opcode;
        this.dealerid = dealerid;
        this.retailerId = retailerId;
        this.progressDialog = progressDialog;
        this.historyError = historyError;
        this.swipeRefreshLayout = swipeRefreshLayout;
        System.out.println("In Fund Receive Constructor12ADASD" + "-" + retailerId + "-" + daycode + "-" + opcode + "-" + dealerid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... argv) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        String str = null;
        StringBuffer sb = new StringBuffer();
        try {
            // retailerid names whose downline is reported: the chosen retailer, else the chosen
            // dealer, else the signed-in master.
            if (!retailerId.equalsIgnoreCase("ALL")) {
                // Example: retailerId "ALL" with dealerid "D7" fails the first test and passes the
                // second, so retailerid=D7 is sent; with both "ALL" the last branch runs.
                // rechargeNo and status are fixed at ALL/All, so only dates, operator and the
                // chosen id filter the report. Values are concatenated as given.
                url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.RechargeReportUrl + "retailerid=" + retailerId + "&fromdate=" + date_From + "&todate=" + date_to + "&role=" + CommonUtils.role + "&rechargeNo=ALL&status=All&OperatorName=" + opcode);
            } else if (!dealerid.equalsIgnoreCase("ALL")) {
                url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.RechargeReportUrl + "retailerid=" + dealerid + "&fromdate=" + date_From + "&todate=" + date_to + "&role=" + CommonUtils.role + "&rechargeNo=ALL&status=All&OperatorName=" + opcode);
            } else if (dealerid.equalsIgnoreCase("ALL") || retailerId.equalsIgnoreCase("ALL")) {
                url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.RechargeReportUrl + "retailerid=" + CommonUtils.POUND3047A2 + "&fromdate=" + date_From + "&todate=" + date_to + "&role=" + CommonUtils.role + "&rechargeNo=ALL&status=All&OperatorName=" + opcode);
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = bufferedReader.readLine()) != null) {
                sb.append(inputLine);
            }
            str = sb.toString();
            InputStream stream = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(stream);
            int data = isw.read();
            while (data != -1) {
                char current = (char) data;
                data = isw.read();
                System.out.print(current);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }
        return str;
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result != null) {
            System.out.println("TestResponse123 " + result);
            try {
                // The body must be a top-level JSON array. An object body or any missing key
                // throws JSONException, which is only logged and leaves the list as it was, though
                // the spinner is still stopped below.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GroupReport group = new GroupReport();
                    // getString coerces numbers, so a numeric Recharge_amount such as 50 is stored
                    // as "50".
                    String requestId = jsonObject.getString("Request_ID");
                    String customNo = jsonObject.getString("Recharge_number");
                    String status = jsonObject.getString("Status");
                    String amount = jsonObject.getString("Recharge_amount");
                    group.setRequestId(requestId);
                    group.setCustomerNo(customNo);
                    group.setStatus(status);
                    group.setAmount(amount);
                    // Eight child lines are added in a fixed order, each a label followed by the
                    // value from the entry.
                    group.children.add("Operator : " + jsonObject.getString("Operator_name"));
                    group.children.add("Remain : " + jsonObject.getString("remainamount"));
                    group.children.add("RechargeMode : " + jsonObject.getString("RechargeMode"));
                    group.children.add("Date Time : " + jsonObject.getString("Datetime"));
                    group.children.add("Commision : " + jsonObject.getString("Commision"));
                    group.children.add("Cashback : " + jsonObject.getString("Cashback"));
                    group.children.add("Operatorid : " + jsonObject.getString("Operatorid"));
                    group.children.add("Idno : " + jsonObject.getString("Idno"));
                    groups.append(i, group);
                }
                adapter = new DealerExpandableListAdapter(activity, groups);
                listView.setAdapter(adapter);
                // Passing null removes the default expand indicator.
                listView.setGroupIndicator(null);

                // Keeps at most one group expanded: expanding group 2 and then group 5 collapses 2
                // and records 5. Re-expanding the recorded group collapses nothing. previousItem
                // starts at -1, so the first expansion calls collapseGroup with -1.
                listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    int previousItem = -1;

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        if (groupPosition != previousItem) {
                            listView.collapseGroup(previousItem);
                        }
                        previousItem = groupPosition;
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (historyError != null) {
            historyError.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
        // Runs after every outcome (success, parse error or null body), so a pull-to-refresh
        // gesture never leaves the spinner running.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
