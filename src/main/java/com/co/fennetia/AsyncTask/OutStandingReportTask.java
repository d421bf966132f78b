/*
 * Loads one of three credit or outstanding reports and lists its entries in a ListView. The
 * credit_type label picks the endpoint under ServerUtils.AXY0012 in doInBackground and, again in
 * onPostExecute, which JSON keys map onto each GroupReport. doInBackground returns the raw body,
 * or null on any exception. onPostExecute dismisses the dialog, turns every element of the
 * "Report" array into a GroupReport stored in groups under its array index, and attaches a new
 * OutStandingReportAdapter over those groups to the list.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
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

public class OutStandingReportTask extends AsyncTask<String, Void, String> {
    FragmentActivity activity;
    ListView listView;
    OutStandingReportAdapter outStandingReportAdapter;
    /**
     * credit_type must be one of the same three labels in both doInBackground and onPostExecute,
     * or the endpoint and the field mapping will not agree.
     */
    String outStandingType, credit_type;
    ProgressDialog progressDialog;

    /**
     * Keys are the array indexes 0 to n-1; append suits this because each key is larger than all
     * keys already stored. An AsyncTask instance runs only once, so this starts empty for each
     * report.
     */
    SparseArray<GroupReport> groups = new SparseArray<>();

    // Sample report response; not used by the task
    String dd = "{\n" +
            "    \"Report\": [\n" +
            "        {\n" +
            "            \"dealerid\": \"00000000-0000-0000-0000-000000000000\",\n" +
            "            \"Email\": \"dealer@mail.example\",\n" +
            "            \"DealerName\": \"JOHN DOE\",\n" +
            "            \"FarmName\": \"SAMPLEFIRM\",\n" +
            "            \"dealer_postbal\": 198450.43,\n" +
            "            \"bal_type\": \"Credit\",\n" +
            "            \"cr\": 4,\n" +
            "            \"date_dlm\": \"2019-02-04T15:52:55.26\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    public OutStandingReportTask(FragmentActivity activity, ListView listView, String outStandingType, String credit_type, ProgressDialog progressDialog) {
        this.activity = activity;
        this.listView = listView;
        this.outStandingType = outStandingType;
        this.credit_type = credit_type;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... args) {
        String jsonResult = null;
        StringBuffer sb = new StringBuffer();
        URL url = null;
        HttpURLConnection urlConnection = null;
        try {
            // Labels are compared case-insensitively, so "my credit from admin" selects the third
            // endpoint.
            if (credit_type.equalsIgnoreCase("Retailer's Outstanding")) {
                url = new URL(ServerUtils.AXY0012 + ServerUtils.DistributorOutstandingUrl);
            } else if (credit_type.equalsIgnoreCase("My Credit From Master")) {
                url = new URL(ServerUtils.AXY0012 + "api/Dealer/CreditReportByMaster");
            } else if (credit_type.equalsIgnoreCase("My Credit From Admin")) {
                url = new URL(ServerUtils.AXY0012 + "api/Dealer/ShowCreditReportByAdmin");
            }
            // No request method is set, so HttpURLConnection sends a GET.
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            // Lines are joined without line breaks, which does not affect JSON parsing.
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            jsonResult = sb.toString();
            InputStream is = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(is);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure so the connection is released either way.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return jsonResult;
    }

    @Override
    protected void onPostExecute(String jsonString) {
        // Dismissed before parsing, so the dialog closes even when the response is null or
        // invalid.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // Throws JSONException if "Report" is missing, in which case no adapter is set and
                // the list keeps its previous content.
                JSONArray jsonArray = jsonObject.getJSONArray("Report");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    GroupReport group = new GroupReport();
                    // getString converts numbers to text, e.g. a dealer_postbal of 198450.43
                    // becomes "198450.43" and a cr of 4 becomes "4".
                    if (credit_type.equalsIgnoreCase("My Credit From Master")) {
                        group.setEmail(object.getString("Email"));
                        group.setName(object.getString("DealerName"));
                        group.setFarmName(object.getString("FarmName"));
                        group.setRemain_pos(object.getString("dealer_postbal"));
                        group.setBalance_type(object.getString("bal_type"));
                        group.setCredit(object.getString("cr"));
                        group.setDate(object.getString("date_dlm"));
                    } else if (credit_type.equalsIgnoreCase("Retailer's Outstanding")) {
                        group.setEmail(object.getString("Email"));
                        group.setName(object.getString("RetailerName"));
                        group.setFarmName(object.getString("Frm_Name"));
                        group.setRemain_pos(object.getString("remain_amount"));
                        group.setDate(object.getString("RechargeDate"));
                        group.setBalance_type(object.getString("bal_type"));
                        group.setCredit(object.getString("cr"));
                    } else if (credit_type.equalsIgnoreCase("My Credit From Admin")) {
                        group.setEmail(object.getString("AdminEmail"));
                        group.setName(object.getString("Name"));
                        group.setRemain_pos(object.getString("dealer_postbal"));
                        group.setDate(object.getString("date_dlm"));
                        group.setBalance_type(object.getString("bal_type"));
                        group.setCredit(object.getString("cr"));
                    }
                    // A key missing from any single element throws inside the loop, which abandons
                    // the whole report, not just that row.
                    groups.append(i, group);
                }
                // The adapter is built only after every row is added, so the list shows either the
                // full report or nothing new.
                outStandingReportAdapter = new OutStandingReportAdapter(activity, groups);
                outStandingReportAdapter.notifyDataSetChanged();
                listView.setAdapter(outStandingReportAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
