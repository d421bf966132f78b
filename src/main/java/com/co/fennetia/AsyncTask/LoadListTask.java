/*
 * Builds the list of failed transfers that can be retried. doInBackground computes the date
 * window, picks the report endpoint from CommonUtils.moneyType and reads the reply. onPostExecute
 * appends one ReinitializeDataHolder per row to the caller's list. It then binds a new
 * ReinitiateListAdapter on success and on failure alike. The dialog is not shown by this task;
 * onPostExecute only dismisses it if it is showing.
 */
package com.co.fennetia.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.adapter.ReinitiateListAdapter;
import com.co.fennetia.model.ReinitializeDataHolder;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Loads the failed transfers of the last 15 days from the IMPS transfer report (the ones that can
 * be reinitiated) into the list. With none, the error view shows and OK is hidden.
 */
public class LoadListTask extends AsyncTask<String, Void, String> {

    Context context;
    /**
     * The caller's list is not cleared here; rows are appended after any it already holds.
     */
    ArrayList<ReinitializeDataHolder> reinitializeDataList;
    ReinitiateListAdapter reinitiateListAdapter;
    Button btn_ok;
    SweetAlertDialog progressDialog;
    ListView listView;
    ErrorView errorView;

    public LoadListTask(Context context, ArrayList<ReinitializeDataHolder> reinitializeDataList, ReinitiateListAdapter reinitiateListAdapter, Button btn_ok, SweetAlertDialog progressDialog, ListView listView, ErrorView errorView) {
        this.context = context;
        this.reinitializeDataList = reinitializeDataList;
        this.reinitiateListAdapter = reinitiateListAdapter;
        this.btn_ok = btn_ok;
        this.progressDialog = progressDialog;
        this.listView = listView;
        this.errorView = errorView;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        URL url = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // The window runs from tomorrow back 16 days. Run on day 20 of a month, dateTo is day
            // 21, and subtracting 16 gives dateFrom day 5. Both are formatted yyyy-MM-dd.
            calendar.add(Calendar.DATE, 1);
            String dateTo = dateFormat.format(calendar.getTime());
            calendar.add(Calendar.DATE, -16);
            String dateFrom = dateFormat.format(calendar.getTime());
            // The query asks for status Failed only, with role and Id taken from CommonUtils.
            String query = "role=" + CommonUtils.role + "&Id=" + CommonUtils.POUND3047A2 + "&txt_frm_date=" + dateFrom + "&txt_to_date=" + dateTo + "&top=1000&status=Failed";
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.ImpsTransferReportUrl1 + query);
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.ImpsTransferReportUrl + query);
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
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
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String date = jsonObject.getString("M_Date");
                    // Keeps the first 19 characters, dropping anything after the seconds. With 'T'
                    // then replaced by a space, yyyy-MM-ddTHH:mm:ss.fff becomes yyyy-MM-dd
                    // HH:mm:ss.
                    if (date.length() > 19) {
                        date = date.substring(0, 19);
                    }
                    // A missing key stops the loop; rows added before the bad one stay in the list
                    // and are shown.
                    reinitializeDataList.add(new ReinitializeDataHolder(jsonObject.getString("AccountNo"), jsonObject.getString("Amount"), jsonObject.getString("TransactionId"), date.replace("T", " ")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on success, on a null result and after a JSONException, so the list is rebound
        // in each of these cases.
        reinitiateListAdapter = new ReinitiateListAdapter(context, reinitializeDataList);
        listView.setAdapter(reinitiateListAdapter);
        // OK is hidden only when the list has no rows. The error view is made visible but never
        // hidden here, so a non-empty result leaves both as the layout set them.
        if (reinitializeDataList.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
            btn_ok.setVisibility(View.GONE);
        }
    }
}
