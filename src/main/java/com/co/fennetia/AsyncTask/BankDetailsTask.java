/*
 * Fetches a JSON array of bank accounts on a background thread and turns it into adapter rows on
 * the UI thread. The optional progress dialog is shown before the request and dismissed after it.
 * The request carries an Authorization header built from CommonUtils.type and
 * CommonUtils.access_token. Which widget is filled depends on which of spinner and listView is
 * non-null; if both are given, both are filled from the same reply.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the admin's bank accounts (the accounts a purchase order is paid into). With a spinner it
 * fills it with the account numbers under the placeholder "Select Admin Account Number"
 * (PurchaseOrderFragment); with a list it shows each account's details (BankListFragment).
 */
public class BankDetailsTask extends AsyncTask<String, Void, String> {

    /** No ServerUtils entry names the admin bank accounts; the path is kept here. */
    static final String BankDetailsPath = "api/data/AdminBankDetails";

    FragmentActivity activity;
    ProgressDialog progressDialog;
    /**
     * Either of listView and spinner may be null; onPostExecute fills only the ones that are set.
     */
    ListView listView;
    Spinner spinner;
    String[] bank;
    ArrayAdapter<String> adapter;

    public BankDetailsTask(FragmentActivity activity, ProgressDialog progressDialog, ListView listView, Spinner spinner,
                           String[] bank, ArrayAdapter<String> adapter) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.listView = listView;
        this.spinner = spinner;
        this.bank = bank;
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null) {
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            URL url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + BankDetailsPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The header value is the token type, a space, then the token: type T and token abc
            // give "T abc".
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(urlConnection.getInputStream())));
            String inputLine;
            // readLine strips line endings, so a multi-line reply is joined into one line; JSON
            // parsing does not need those breaks.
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
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result == null) {
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONArray array = new JSONArray(result);
            if (spinner != null) {
                // One extra slot holds the placeholder. Three accounts give a length-4 array with
                // the placeholder at 0 and account i at i + 1, so spinner position p above 0 is
                // reply element p - 1.
                bank = new String[array.length() + 1];
                bank[0] = "Select Admin Account Number";
                for (int i = 0; i < array.length(); i++) {
                    bank[i + 1] = array.getJSONObject(i).getString("AccountNo");
                }
                // The adapter is set only after the whole loop. A JSONException from a row lacking
                // AccountNo therefore leaves the spinner with its previous adapter.
                adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, bank);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
            }
            if (listView != null) {
                bank = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Each list row is one multi-line string of five labelled fields. Any missing
                    // key throws JSONException, and then no list adapter is set.
                    bank[i] = "Bank Name : " + object.getString("BankName")
                            + "\nAccount Holder : " + object.getString("AccountHolder")
                            + "\nAccount No : " + object.getString("AccountNo")
                            + "\nIFSC : " + object.getString("IFSC")
                            + "\nBranch : " + object.getString("Branch");
                }
                adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, bank);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
