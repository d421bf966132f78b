/*
 * Loads a GST report for a date range and renders it into caller-supplied views. onPreExecute
 * shows a spinner, and doInBackground runs an authorized GET with the dates in the query string,
 * returning the body or null. onPostExecute fills the opening, purchase and closing balance views
 * and reveals one of two tax layouts. It also builds one GroupReport per report row for the
 * expandable list. Each row's Sell, RetailerSellAmt, CGST, SGST and IGST values are collected into
 * five lists, which are summed into the total views after the loop.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.co.fennetia.R;
import com.co.fennetia.adapter.GstReportAdapter;
import com.co.fennetia.model.GroupReport;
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

public class GstReportTask extends AsyncTask<String,Void,String> {

    TextView total_sell_amount, total_sell, total_cgst, total_sgst, total_igst, openBal, closeBal, purchese;
    String from, to, gstreport;
    ExpandableListView listView;
    GstReportAdapter adapter;
    Context context;
    View layout, layout1, layout2;
    Activity activity;
    ErrorView historyError;
    ACProgressFlower progressFlower;
    /**
     * Rows are keyed by their array position 0..n-1, so the adapter receives them in response
     * order.
     */
    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
    /**
     * One list per summed column, filled in step with groups so index i in each refers to the same
     * row.
     */
    ArrayList<Double> sell = new ArrayList<Double>();
    ArrayList<Double> totalsell = new ArrayList<Double>();
    ArrayList<Double> cgst = new ArrayList<Double>();
    ArrayList<Double> sgst = new ArrayList<Double>();
    ArrayList<Double> igst = new ArrayList<Double>();
    /**
     * Totals start at zero on every run because an AsyncTask instance can execute only once.
     */
    double sum =0.00 , sum1=0.00, sum2=0.00, sum3=0.00, sum4=0.00;
    ProgressDialog progressDialog;
    public GstReportTask( Context context, ACProgressFlower progressFlower, String from, String to, GstReportAdapter adapter,
                          ExpandableListView listView, Activity activity, ErrorView historyError, TextView openBal, TextView closeBal,
                          TextView purchese, View layout, View layout1, View layout2, TextView total_sell,
                          TextView total_sell_amount, TextView total_cgst, TextView total_sgst, TextView total_igst) {
        this.context = context;
        this.from = from;
        this.to = to;
        this.adapter = adapter;
        this.listView = listView;
        this.activity = activity;
        this.historyError = historyError;
        this.progressFlower = progressFlower;
        this.openBal = openBal;
        this.purchese = purchese;
        this.closeBal = closeBal;
        this.layout = layout;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.total_sell = total_sell;
        this.total_sell_amount = total_sell_amount;
        this.total_cgst = total_cgst;
        this.total_sgst = total_sgst;
        this.total_igst = total_igst;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This replaces the flower given to the constructor, so the one dismissed in onPostExecute
        // is always the one shown here.
        progressFlower = new ACProgressFlower.Builder(activity)
                .direction(100)
                .text("Please wait...")
                .build();
        progressFlower.show();

    }

    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        StringBuilder sb = new StringBuilder();
        java.net.URL url;
        HttpURLConnection urlConnection = null;
        try {
            // from and to are concatenated as given, so they must already be in the form the
            // server's query parameters expect.
            url = new URL(ServerUtils.AXY0012 + ServerUtils.GSTReportUrl+"&txt_frm_date="+from+"&txt_to_date="+to);
            urlConnection = (HttpURLConnection) url.openConnection();
            // No request method is set, so HttpURLConnection sends a GET.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type+" "+CommonUtils.access_token);

            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();

            // Read the stream once more; the characters are discarded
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
        // The spinner is dismissed on both branches, before any parsing that might throw.
        if (s != null) {
            progressFlower.dismiss();
            try {
                JSONObject jObj = new JSONObject(s);
                // An empty object {} is the no-data case, which shows the error view and hides all
                // three layouts.
                if (jObj.length() > 0) {
                    if (historyError.getVisibility() == View.VISIBLE) {
                        historyError.setVisibility(View.GONE);
                    }

                    layout.setVisibility(View.VISIBLE);

                    openBal.setText(jObj.getString("OpeningBal"));
                    purchese.setText(jObj.getString("PurchaseAmt"));
                    closeBal.setText(jObj.getString("ClosingBal"));

                    gstreport = jObj.getString("IsIGST");

                    // A case-insensitive match on "CGST/SGST" reveals layout1; any other IsIGST
                    // value reveals layout2, and neither branch hides the other layout.
                    if (gstreport.equalsIgnoreCase("CGST/SGST")) {
                        layout1.setVisibility(View.VISIBLE);
                    } else {
                        layout2.setVisibility(View.VISIBLE);
                    }

                    // The key contains a space; if it is missing, JSONException skips the totals
                    // and the adapter, while the balance views set above keep their new text.
                    JSONArray jArray = jObj.getJSONArray("GST Report");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject parent = jArray.getJSONObject(i);


                        // The GroupReport setters hold other columns: requestId gets
                        // operator_Name, amount gets Sell, balance gets RetailerSellRate,
                        // particular gets RetailerSellAmt, credit gets CGST, debit gets SGST, and
                        // date gets IGST. Every row's state carries the IsIGST value.
                        GroupReport model = new GroupReport();
                        model.setRequestId(parent.getString("operator_Name"));
                        model.setAmount(parent.getString("Sell"));
                        model.setBalance(parent.getString("RetailerSellRate"));
                        model.setParticular(parent.getString("RetailerSellAmt"));
                        model.setCredit(parent.getString("CGST"));
                        model.setDebit(parent.getString("SGST"));
                        model.setDate(parent.getString("IGST"));
                        model.setState(gstreport);

                        // Each value is parsed with Double.valueOf, so a non-numeric string throws
                        // NumberFormatException; that exception is caught below, and the totals
                        // and the list are then left unset. RetailerSellRate is displayed but not
                        // summed.
                        Double sell1 = Double.valueOf(parent.getString("Sell"));
                        Double totalsell1 = Double.valueOf(parent.getString("RetailerSellAmt"));
                        Double cgst1 = Double.valueOf(parent.getString("CGST"));
                        Double sgst1 = Double.valueOf(parent.getString("SGST"));
                        Double igst1 = Double.valueOf(parent.getString("IGST"));

                        sell.add(sell1);
                        totalsell.add(totalsell1);
                        cgst.add(cgst1);
                        sgst.add(sgst1);
                        igst.add(igst1);

                        groups.append(i, model);
                    }
                } else {
                    // In the no-data case, the views are switched only when historyError is
                    // non-null.
                    if (historyError != null) {
                        historyError.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                        layout1.setVisibility(View.GONE);
                        layout2.setVisibility(View.GONE);
                    }
                }

                // These loops run in both branches; when there is no data the lists are empty and
                // every total shows 0.0.
                for (int i= 0; i<sell.size(); i++){
                    sum += sell.get(i);
                }

                for (int i= 0; i<totalsell.size(); i++){
                    sum1 += totalsell.get(i);
                }

                for (int i= 0; i<cgst.size(); i++){
                    sum2 += cgst.get(i);
                }

                for (int i= 0; i<sgst.size(); i++){
                    sum3 += sgst.get(i);
                }

                for (int i = 0; i<igst.size(); i++){
                    sum4 += igst.get(i);
                }

                // String concatenation uses Double.toString, so 12.5 + 7.25 shows "19.75" and 10
                // shows "10.0". The totals have no fixed decimal places, and binary rounding can
                // show 0.1 + 0.2 as "0.30000000000000004".
                total_sell.setText(""+sum);
                total_sell_amount.setText(""+sum1);
                total_cgst.setText(""+sum2);
                total_sgst.setText(""+sum3);
                total_igst.setText(""+sum4);

                // A new adapter built over this run's groups replaces the one passed to the
                // constructor.
                adapter = new GstReportAdapter(activity, groups);
                listView.setAdapter(adapter);
                // Passing null removes the default expand and collapse arrow from the group rows.
                listView.setGroupIndicator(null);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // A null result means the connection or read failed, so only the connectivity toast is
            // shown and no views change.
            progressFlower.dismiss();
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
