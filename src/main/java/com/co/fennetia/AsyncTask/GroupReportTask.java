/*
 * Runs the shared request-and-bind cycle for expandable report lists; subclasses supply only the
 * address, the per-row fill and the adapter. Each row of the reply becomes one GroupReport in
 * groups, keyed by its position. groups is then handed to adapter(), and the result is set on
 * listView. The progress dialog and error view given to the constructor are used without null
 * checks.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.adapter.DisputeListAdapter;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;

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
 * The date-range report tasks' common part (purchase orders, retailer-to-retailer transfers): GETs url()
 * with the session's token and shows each row of the JSON array as one group, filled by fill(), in the
 * adapter made by adapter().
 */
abstract class GroupReportTask extends AsyncTask<String, Void, String> {

    /**
     * Keys are the row indexes 0..n-1 of the reply. An AsyncTask can execute only once, so this
     * map starts empty for each run.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    FragmentActivity activity;
    String date_from, date_to;
    ExpandableListView listView;
    ErrorView historyError;
    ProgressDialog progressDialog;

    GroupReportTask(FragmentActivity activity, String date_from, String date_to, ExpandableListView listView,
                    ErrorView historyError, ProgressDialog progressDialog) {
        this.activity = activity;
        this.date_from = date_from;
        this.date_to = date_to;
        this.listView = listView;
        this.historyError = historyError;
        this.progressDialog = progressDialog;
    }

    /** The report's address, with the query for the range. */
    abstract String url();

    /** Fills the group of one row (amount and status are set): id, customer and the detail lines. */
    abstract void fill(GroupReport group, JSONObject object) throws JSONException;

    /**
     * Builds the list adapter from the filled groups; it is called once, after every row has been
     * added.
     */
    abstract DisputeListAdapter adapter(SparseArray<GroupReport> groups);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        // Not cancelable, so Back cannot dismiss the wait dialog while the request runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            // url() is called on the background thread, so an implementation must not touch views.
            URL url = new URL(url());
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
            // An empty array shows the error view and still sets an empty adapter; a non-empty
            // array hides the error view.
            historyError.setVisibility(array.length() == 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                GroupReport group = new GroupReport();
                // Amount and Status are read for each row before fill(). A row missing either
                // stops the loop with a JSONException, leaving earlier groups filled but no
                // adapter set.
                group.setAmount(object.getString("Amount"));
                group.setStatus(object.getString("Status"));
                fill(group, object);
                groups.append(i, group);
            }
            listView.setAdapter(adapter(groups));
            listView.setGroupIndicator(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
