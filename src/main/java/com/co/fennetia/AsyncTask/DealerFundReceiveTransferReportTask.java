/*
 * Loads one of three dealer fund reports, picked by the credit_type label, and shows the rows in a
 * ListView. doInBackground chooses the endpoint: retailer transfers go to RootUrl with dlmid from
 * CommonUtils.POUND3047A2 and remid=ALL, while funds received from master or admin go to fixed
 * BaseUrl paths; all carry the date range and the authorization header. onPostExecute dismisses
 * the dialog, treats a "Report" value of "No Data Found" as empty, and otherwise maps each element
 * into a GroupReport whose filled fields depend on the same credit_type, then installs a new
 * adapter. Both methods compare credit_type against identical labels, case-insensitively, so a
 * label must match in both places.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.co.fennetia.adapter.DealerFundRecieveTransferReportAdapter;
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

public class DealerFundReceiveTransferReportTask extends AsyncTask<String,Void,String> {

    FragmentActivity activity;
    ProgressDialog progressDialog;
    ListView listView;
    String outStandingType,credit_type,date_From,date_to;
    DealerFundRecieveTransferReportAdapter outStandingReportAdapter;
    /**
     * Rows keyed by array index; filled once per task in onPostExecute.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    String Report;
    ErrorView historyError;


    String dd="{\n" +
            "    \"Report\": [\n" +
            "        {\n" +
            "            \"dealerid\": \"00000000-0000-0000-0000-000000000000\",\n" +
            "            \"Email\": \"dealer@mail.example\",\n" +
            "            \"DealerName\": \"ALEX MORGAN\",\n" +
            "            \"FarmName\": \"SAMPLE TRADERS\",\n" +
            "            \"dealer_postbal\": 198450.43,\n" +
            "            \"bal_type\": \"Credit\",\n" +
            "            \"cr\": 4,\n" +
            "            \"date_dlm\": \"2019-02-04T15:52:55.26\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    public DealerFundReceiveTransferReportTask(FragmentActivity activity, ListView listView, String s, String ty, ProgressDialog progressDialog, String date_From, String date_to, ErrorView historyError) {
        this.activity=activity;
        this.listView=listView;
        this.outStandingType=s;
        this.credit_type=ty;
        this.progressDialog=progressDialog;
        this.date_From=date_From;
        this.date_to=date_to;
        this.historyError=historyError;

    }

    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        URL url = null;

        try {
            // Only these three labels select a URL; comparison ignores case, so "receive from
            // admin" also matches.
            if (credit_type.equalsIgnoreCase("Total Transfer To Retailer's")) {
                url = new URL(ServerUtils.RootUrl + ServerUtils.FundTransreportUrl + "dlmid=" + CommonUtils.POUND3047A2 +
                        "&txt_frm_date=" + date_From + "&txt_to_date=" + date_to + "&remid=ALL");
            } else if (credit_type.equalsIgnoreCase("Receive From Master")) {
                // The master and admin endpoints carry only the dates in the query; the caller is
                // identified by the token in the header.
                url = new URL(ServerUtils.BaseUrl + "api/Dealer/ReceiveFund_by_master?" + "&txt_frm_date=" + date_From +
                        "&txt_to_date=" + date_to);
            } else if (credit_type.equalsIgnoreCase("Receive From Admin")) {
                url = new URL(ServerUtils.BaseUrl + "api/Dealer/ReceiveFund_by_admin?" + "txt_frm_date=" + date_From +
                        "&txt_to_date=" + date_to);
            }

            // With any other label url stays null; the exception this raises is caught below and
            // the task returns null, so onPostExecute changes nothing but the dialog.
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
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
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        // Dismissed before any parsing, so the dialog closes even when the body is null or
        // malformed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        try {
            if (s != null) {
                JSONObject jo = new JSONObject(s);

                try {
                    // getString also returns an array as its JSON text, so Report holds either the
                    // server message or that text, and the check below can tell them apart.
                    Report = jo.getString("Report");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // the server sends "No Data Found" instead of an array when there are no rows
                if (Report.equalsIgnoreCase("No Data Found")) {
                    historyError.setVisibility(View.VISIBLE);

                } else {
                    JSONArray ja = jo.getJSONArray("Report");
                    // Rows exist, so any error view left visible by an earlier run is hidden.
                    historyError.setVisibility(View.GONE);

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject j = ja.getJSONObject(i);
                        GroupReport info = new GroupReport();

                        // getString coerces numbers to text, so a postbal of 198450.43 becomes
                        // "198450.43" and cr 4 becomes "4"; any getString key missing from one row
                        // throws and drops the whole list.
                        if (credit_type.equalsIgnoreCase("Total Transfer To Retailer's")) {
                            // ReceiverId and Amount may be absent (the sample row above has
                            // neither); they then show empty. The "Amount" value is stored
                            // through setName for the retailer transfer report.
                            info.setEmail(j.optString("ReceiverId"));
                            info.setName(j.optString("Amount"));
                            info.setBalance(j.optString("Amount"));
                            info.setFarmName(j.getString("FarmName"));
                            info.setRemain_pos(j.getString("dealer_postbal"));
                            info.setBalance_type(j.getString("bal_type"));
                            info.setCredit(j.getString("cr"));
                            info.setDate(j.getString("date_dlm"));

                        } else if (credit_type.equalsIgnoreCase("Receive From Master")) {
                            info.setEmail(j.getString("email"));
                            info.setName(j.getString("Name"));
                            info.setBalance(j.getString("balance"));
                            info.setRemain_pre(j.getString("dealer_prebal"));
                            info.setRemain_pos(j.getString("dealer_postbal"));
                            info.setCredit(j.getString("cr"));
                            // The old credit key is spelled "Oldcreditbalance" here, unlike other
                            // report responses.
                            info.setOldCreditPay(j.getString("Oldcreditbalance"));
                            // The T between date and time becomes a space for master rows, while
                            // admin rows below get a comma and a space.
                            info.setDate(j.getString("date_dlm").replace("T"," "));
                            info.setBalance_type(j.getString("bal_type"));
                        } else if (credit_type.equalsIgnoreCase("Receive From Admin")) {

                            info.setEmail(j.getString("email"));
                            info.setName(j.getString("Name"));
                            info.setBalance(j.getString("balance"));
                            info.setRemain_pre(j.getString("dealer_prebal"));
                            info.setRemain_pos(j.getString("dealer_postbal"));
                            info.setCredit(j.getString("cr"));
                            info.setOldCreditPay(j.getString("Oldcreditbalance"));
                            info.setDate(j.getString("date_dlm").replace("T",", "));
                            info.setBalance_type(j.getString("bal_type"));


                        }

                        // Appending in ascending index order keeps the server's row order.
                        groups.append(i, info);


                    }
                    // The adapter is created over the filled groups, so the notify call only
                    // precedes its first binding in setAdapter.
                    outStandingReportAdapter = new DealerFundRecieveTransferReportAdapter(activity, groups);
                    outStandingReportAdapter.notifyDataSetChanged();
                    listView.setAdapter(outStandingReportAdapter);
                }
            }
        } catch (JSONException e) {
            // A parse failure leaves the list unchanged and the error view as it was set above.
            e.printStackTrace();
        }

    }

}
