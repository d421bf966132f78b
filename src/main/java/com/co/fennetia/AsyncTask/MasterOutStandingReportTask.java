/*
 * Fetches the outstanding-balance report and shows each entry as a row of the supplied ListView.
 * The constructor stores the screen's views and the credit_type label, which both doInBackground
 * and onPostExecute switch on. doInBackground builds the request URL from ServerUtils, sends the
 * stored token and returns the body as one string, or null on any failure. onPostExecute runs on
 * the UI thread, dismisses the progress dialog and maps the body into GroupReport objects keyed by
 * position.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.co.fennetia.adapter.OutStandingReportAdapter;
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

/**
 * Loads the outstanding-balance report and binds each "Report" entry to the ListView as a
 * GroupReport, or shows historyError (when the screen has one) when the request fails.
 */
public class MasterOutStandingReportTask extends AsyncTask<String, Void, String> {
    /**
     * Keyed by array index, so a run of n entries holds keys 0 to n-1, appended in ascending order
     * as SparseArray.append expects.
     */
    SparseArray<GroupReport> groups = new SparseArray<>();
    ListView listView;
    /**
     * credit_type must be non-null, since both doInBackground and onPostExecute call
     * equalsIgnoreCase on it.
     */
    String outStandingType,credit_type;
    OutStandingReportAdapter outStandingReportAdapter;
    String dd = "{\n" +
            "    \"Report\": [\n" +
            "        {\n" +
            "            \"dealerid\": \"00000000-0000-0000-0000-000000000000\",\n" +
            "            \"Email\": \"dealer@mail.example\",\n" +
            "            \"DealerName\": \"SAMPLE DEALER\",\n" +
            "            \"FarmName\": \"DEMO TRADERS\",\n" +
            "            \"dealer_postbal\": 198450.43,\n" +
            "            \"bal_type\": \"Credit\",\n" +
            "            \"cr\": 4,\n" +
            "            \"date_dlm\": \"2019-02-04T15:52:55.26\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";
    ProgressDialog progressDialog;
    FragmentActivity activity;
    ErrorView historyError;

    /**
     * ty becomes credit_type. progressDialog and historyError may be null, because onPostExecute
     * checks both before use.
     */
    public MasterOutStandingReportTask(FragmentActivity activity, ListView listView, String outStandingType,String ty,ProgressDialog progressDialog,ErrorView historyError){
        this.activity = activity;
        this.listView = listView;
        this.outStandingType = outStandingType;
        this.credit_type = ty;
        this.progressDialog = progressDialog;
        this.historyError = historyError;
    }

    @Override
    protected String doInBackground(String... voids) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        String str = null;
        StringBuffer sb = new StringBuffer();
        try {
              // Only "Distributor's Outstanding" (case ignored) assigns url. With any other label
              // url stays null, openConnection throws inside the try, and null is returned.
              if(credit_type.equalsIgnoreCase("Distributor's Outstanding")){
                url = new URL(  ServerUtils.AXY0012 +  ServerUtils.MasterOutstandingUrl);
            }
            else if(credit_type.equalsIgnoreCase("My Credit")){
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type+ " "+CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            // Lines are appended without separators, giving onPostExecute the JSON on one line.
            while ((inputLine = bufferedReader.readLine()) != null) {
                sb.append(inputLine);
            }
            str = sb.toString();
            InputStream stream = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(stream);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(null != urlConnection) {
                urlConnection.disconnect();
            }
        }
        return str;
    }

    @Override
    protected void onPostExecute(String s) {
        // Dismissed first, so the dialog closes whether or not the body parses.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        if(s != null){
            try {
                JSONObject object = new JSONObject(s);
                // The body must be an object holding a Report array. Otherwise JSONException is
                // caught and only logged, and the list is left unchanged.
                JSONArray array = object.getJSONArray("Report");
                // Both branches build identical rows, and any other label leaves the list
                // untouched. getString coerces numbers, so dealer_postbal 198450.43 is stored as
                // "198450.43" and cr 4 as "4".
                if(credit_type.equalsIgnoreCase("Distributor's Outstanding"))
                {
                    for (int i =0; i<array.length(); i++)
                    {
                        JSONObject jb = array.getJSONObject(i);
                        GroupReport group;
                        group = new GroupReport();
                        group.setEmail(jb.getString("Email"));
                        group.setName(jb.getString("DealerName"));
                        group.setFarmName(jb.getString("FarmName"));
                        group.setRemain_pos(jb.getString("dealer_postbal"));
                        group.setBalance_type(jb.getString("bal_type"));
                        group.setCredit(jb.getString("cr"));
                        group.setDate(jb.getString("date_dlm"));
                        // A missing key in any entry throws before the adapter is set, so no
                        // entries are shown, not even those already parsed.
                        groups.append(i, group);
                    }
                    // setAdapter replaces whatever the list showed before with this run's entries.
                    outStandingReportAdapter = new OutStandingReportAdapter(activity,groups);
                    outStandingReportAdapter.notifyDataSetChanged();
                    listView.setAdapter(outStandingReportAdapter);
                }
                else if(credit_type.equalsIgnoreCase("My Credit")){
                    for (int i =0; i<array.length(); i++)
                    {
                        JSONObject jb = array.getJSONObject(i);
                        GroupReport group;
                        group = new GroupReport();
                        group.setEmail(jb.getString("Email"));
                        group.setName(jb.getString("DealerName"));
                        group.setFarmName(jb.getString("FarmName"));
                        group.setRemain_pos(jb.getString("dealer_postbal"));
                        group.setBalance_type(jb.getString("bal_type"));
                        group.setCredit(jb.getString("cr"));
                        group.setDate(jb.getString("date_dlm"));
                        groups.append(i, group);
                    }
                    outStandingReportAdapter = new OutStandingReportAdapter(activity,groups);
                    outStandingReportAdapter.notifyDataSetChanged();
                    listView.setAdapter(outStandingReportAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (historyError != null) {
            historyError.setVisibility(View.VISIBLE);
        }
    }
}
