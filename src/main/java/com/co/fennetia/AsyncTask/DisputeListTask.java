/*
 * Fetches dispute records between date_from and date_to and shows each recharge as a group with
 * five detail rows in an expandable list. onPreExecute shows a progress dialog that cannot be
 * cancelled, and doInBackground performs the authorized GET on a worker thread, returning the body
 * or null. onPostExecute turns each JSON object into a GroupReport stored in groups under its
 * array index. It then builds a DisputeListAdapter over groups and installs an expand listener
 * that keeps one group open. The ErrorView appears when the array is empty or an entry has an
 * empty Recharge_id, and a toast appears when the request failed.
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
import com.co.fennetia.adapter.DisputeListAdapter;
import com.co.fennetia.fragment.DisputeReportFragment;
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

public class DisputeListTask extends AsyncTask<String, Void, String> {

    /**
     * Filled during one run only; an AsyncTask instance can execute once, so each run starts with
     * an empty map.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    Context context;
    DisputeListAdapter adapter;
    ExpandableListView listView;
    String[] statuscode;
    ProgressDialog progressDialog;
    private DisputeReportFragment disputeListFragment;
    private ErrorView historyError;
    String date_from,date_to;
    Activity activity;
    String opcode,retailerId;

    public DisputeListTask(FragmentActivity activity, ProgressDialog progressDialog, String date_from, String date_to,
                           String[] statuscode, DisputeListAdapter adapter, ExpandableListView listView,
                           FragmentActivity fragmentActivity, ErrorView historyError){
        // The same activity argument serves as the context for the toast and as the activity
        // passed to the adapter.
        this.context = activity;
        this.date_from = date_from;
        this.date_to = date_to;
        this.adapter = adapter;
        this.listView = listView;
        this.activity = activity;
        this.statuscode = statuscode;
        this.progressDialog = progressDialog;
        this.historyError = historyError;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... args) {
        String response = null;
        StringBuffer sb = new StringBuffer();
        URL url = null;
        HttpURLConnection urlConnection = null;

        try {

            try {
                // The dates go into the query exactly as passed in, and the status parameter is
                // fixed at ALL.
                url = new URL(ServerUtils.RootUrl+ServerUtils.DisputeListUrl +
                        "&sts=ALL&fromdate="+ date_from + "&todate=" + date_to
                        );
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Authorization", CommonUtils.type+" "+CommonUtils.access_token);
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));

                String inputLine = "";
                while ((inputLine = r.readLine()) != null) {
                    sb.append(inputLine);
                }
                response =  sb.toString();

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

        return response;
    }

    @Override
    protected void onPostExecute(String response) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                // An empty array skips the loop and shows the error view, but the code still falls
                // through to build an empty adapter.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {

                       JSONObject  jsonOBJ = jsonArray.getJSONObject(i);

                        // An empty Recharge_id acts as an end marker: it shows the error view and
                        // stops the loop, keeping the groups already added. If index 2 is empty,
                        // groups holds entries 0 and 1 and the error view is visible too.
                        if (!jsonOBJ.getString("Recharge_id").equalsIgnoreCase("") ) {
                            // Hiding the error view on each valid row clears an empty state left
                            // visible by an earlier load.
                            if(historyError.getVisibility()== View.VISIBLE)
                                historyError.setVisibility(View.GONE);
                            GroupReport group = new GroupReport();
                            group.setRequestId(jsonOBJ.getString("Recharge_id"));
                            group.setCustomerNo(jsonOBJ.getString("Rechargeno"));
                            group.setStatus(jsonOBJ.getString("Status"));
                            group.children.add("Amount : "+jsonOBJ.getString("Amount"));
                            group.children.add("Operator : "+jsonOBJ.getString("opt"));
                            group.children.add("Operator Code : "+jsonOBJ.getString("optcode"));
                            group.children.add("Recharge Time : "+jsonOBJ.getString("Rechargetime"));
                            group.children.add("Response Time : "+jsonOBJ.getString("Responsetime"));
                            // Keys are array indexes, and the loop breaks at the first empty id,
                            // so keys run contiguously from 0.
                            groups.append(i, group);
                        } else {
                            if(historyError != null) {
                                historyError.setVisibility(View.VISIBLE);
                            }
                            break;
                        }

                    }
                } else {
                    if(historyError != null) {
                        historyError.setVisibility(View.VISIBLE);
                    }
                }

                // The adapter is rebuilt from groups even when nothing was added, so a run with no
                // rows replaces any list shown before.
                adapter = new DisputeListAdapter(activity, groups);
                listView.setAdapter(adapter);
                listView.setGroupIndicator(null);

                // previousItem remembers the last expanded group so at most one stays open.
                // Expanding 0 sets it to 0. Expanding 3 then collapses 0 and sets it to 3.
                // Re-expanding the same group skips the collapse.
                listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    int previousItem = -1;

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        if(groupPosition != previousItem )
                            listView.collapseGroup(previousItem );
                        previousItem = groupPosition;
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            Toast.makeText(context,R.string.checkInternetMessage,Toast.LENGTH_SHORT).show();
        }

    }

}
