/*
 * Fetches up to 100 history records for the current retailer, filtered by a date range and a
 * status, and shows them in a ListView. doInBackground runs on a worker thread and returns the raw
 * response body, or null on any failure. onPostExecute runs on the UI thread, turns the JSON array
 * into AepsGroupReport objects, and binds them through a freshly built adapter. It also toggles
 * the ErrorView and stops the swipe-refresh spinner. The retailer id and the Authorization token
 * are read from static CommonUtils fields, so these must be set before execute() is called.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.co.fennetia.adapter.Aeps_History_List_Adapter;
import com.co.fennetia.model.AepsGroupReport;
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

public class AepsHistoryTask extends AsyncTask<String, Void, String> {
    /**
     * Holds every record parsed in onPostExecute. An AsyncTask instance can only be executed once,
     * so this list starts empty for each fetch.
     */
    ArrayList<AepsGroupReport> aepsGroupReports = new ArrayList<>();
    Aeps_History_List_Adapter aeps_history_list_adapter;
    ListView listView;
    ErrorView historyError;
    Activity activity;
    String date_today, date_to, status;
    /**
     * Scratch fields for one record. Each loop iteration overwrites them, so after the loop they
     * hold only the last record's values.
     */
    String MerchantTxnId, AccountHolderAadhar, RetailerName, Email, Frmname, Mobile, BankId, Amount, Reqesttime,
            Status, BankName, TransactionType, Rem_Income, Rem_GST, REM_Remain_Pre, CR, REM_Remain_Post, Total,
            OpenBalDealer, Dealer_Income, CloseBalDealer, OpenBalMaster, MD_Income, CloseBalMaster, MdGst, DlmGst;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progressDialog;

    /**
     * progressDialog and historyError are used directly on the success and failure paths, so they
     * must be non-null. swipeRefreshLayout may be null.
     */
    public AepsHistoryTask(FragmentActivity activity, String date_today, String date_to, String status, Aeps_History_List_Adapter aeps_history_list_adapter, ListView listView, ErrorView historyError, SwipeRefreshLayout swipeRefreshLayout, ProgressDialog progressDialog) {
        this.activity = activity;
        this.date_today = date_today;
        this.date_to = date_to;
        this.status = status;
        this.aeps_history_list_adapter = aeps_history_list_adapter;
        this.listView = listView;
        this.historyError = historyError;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... strings) {
        URL url;
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            // date_today, date_to and status are joined into the query without URL encoding, so
            // callers must pass values that are already valid in a query string. amount, BankId
            // and aadhar are sent empty.
            url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.Aeps_History_Url + "amount=&retailerid=" + CommonUtils.POUND3047A2 + "&txt_frm_date=" + date_today + "&txt_to_date=" + date_to + "&ddl_top=100&ddl_status=" + status + "&BankId=&aadhar=");
            urlConnection = (HttpURLConnection) url.openConnection();
            // The header value is the token type, a space, then the access token, both taken from
            // static CommonUtils fields.
            urlConnection.setRequestProperty("Authorization",
                    CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            // readLine drops line breaks, so a multi-line JSON body is joined into one line. That
            // is harmless for parsing.
            while ((inputLine = br.readLine()) != null)
                sb.append(inputLine);

            result = sb.toString();
            // Reads the connection's stream once more and discards it
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
        } catch (Exception e) {
            // Any exception leaves result null, which onPostExecute treats as a failed request.
            // This includes an HTTP error status, because getInputStream throws IOException for
            // 4xx and 5xx responses.
            e.printStackTrace();
        } finally {
            // disconnect runs whether or not the read succeeded.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result means the request failed; the progress dialog is dismissed on both
        // branches.
        if (result != null) {
            progressDialog.dismiss();
            // Clears an error shown by an earlier failed refresh before new data is displayed.
            if (historyError.getVisibility() == View.VISIBLE)
                historyError.setVisibility(View.GONE);
            JSONArray jsonArray;
            try {
                // The body must be a top-level JSON array. An object or malformed text throws
                // JSONException. The list then stays empty, the empty adapter below still replaces
                // the list contents, and the error view stays hidden.
                jsonArray = new JSONArray(result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString throws JSONException when a key is missing, which ends the
                        // loop early. Records added before that point are kept and still shown.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MerchantTxnId = jsonObject.getString("MerchantTxnId");
                        AccountHolderAadhar = jsonObject.getString("AccountHolderAadhar");
                        RetailerName = jsonObject.getString("RetailerName");
                        Email = jsonObject.getString("Email");
                        Frmname = jsonObject.getString("Frmname");
                        Mobile = jsonObject.getString("Mobile");
                        BankId = jsonObject.getString("BankId");
                        Amount = jsonObject.getString("Amount");
                        String date_time = jsonObject.getString("Reqesttime");
                        Status = jsonObject.getString("Status");
                        BankName = jsonObject.getString("BankName");
                        TransactionType = jsonObject.getString("TransactionType");
                        Rem_Income = jsonObject.getString("Rem_Income");
                        Rem_GST = jsonObject.getString("Rem_GST");
                        REM_Remain_Pre = jsonObject.getString("REM_Remain_Pre");
                        CR = jsonObject.getString("CR");
                        REM_Remain_Post = jsonObject.getString("REM_Remain_Post");
                        Total = jsonObject.getString("Total");
                        OpenBalDealer = jsonObject.getString("OpenBalDealer");
                        Dealer_Income = jsonObject.getString("Dealer_Income");
                        CloseBalDealer = jsonObject.getString("CloseBalDealer");
                        OpenBalMaster = jsonObject.getString("OpenBalMaster");
                        MD_Income = jsonObject.getString("MD_Income");
                        CloseBalMaster = jsonObject.getString("CloseBalMaster");
                        MdGst = jsonObject.getString("MdGst");
                        DlmGst = jsonObject.getString("DlmGst");
                        // Keeps the first 19 characters and turns the T separator into a space.
                        // For example, "yyyy-MM-ddTHH:mm:ss.fff" becomes "yyyy-MM-dd HH:mm:ss".
                        Reqesttime = date_time.substring(0, 19).replace("T", " ");

                        aepsGroupReports.add(new AepsGroupReport(MerchantTxnId, AccountHolderAadhar, RetailerName,
                                Email,
                                Frmname,
                                Mobile,
                                BankId,
                                Amount,
                                Reqesttime,
                                Status,
                                BankName,
                                TransactionType,
                                Rem_Income,
                                Rem_GST,
                                REM_Remain_Pre,
                                CR,
                                REM_Remain_Post,
                                Total,
                                OpenBalDealer,
                                Dealer_Income,
                                CloseBalDealer,
                                OpenBalMaster,
                                MD_Income,
                                CloseBalMaster,
                                MdGst,
                                DlmGst));
                    }

                } else {
                    // An empty array is reported through the error view rather than as an empty
                    // list.
                    if (historyError != null)
                        historyError.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Replaces the adapter passed to the constructor with a new one over the collected
            // records. This runs after both successful and failed parsing.
            aeps_history_list_adapter = new Aeps_History_List_Adapter(activity, aepsGroupReports);
            aeps_history_list_adapter.notifyDataSetChanged();
            listView.setAdapter(aeps_history_list_adapter);
        } else {
            progressDialog.dismiss();
            historyError.setVisibility(View.VISIBLE);
        }

        // Stops the pull-to-refresh spinner on both the success and the failure path.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
