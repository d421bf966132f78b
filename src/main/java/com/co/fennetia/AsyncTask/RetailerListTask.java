/*
 * Loads a dealer's retailers into a spinner and into two static arrays that other screens index by
 * spinner position. The constructor may seed retailer_id from its caller. onPreExecute shows a
 * blocking progress dialog, and doInBackground makes an authenticated GET for the chosen dealer
 * id, returning the body or null. onPostExecute rebuilds both arrays around a placeholder in slot
 * 0 and gives the spinner a new adapter built from retailer_name. The progress dialog must not be
 * null, because it is used here without a check.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.co.fennetia.R;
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

/**
 * Fetches the retailers of a dealer (RetailerListUrl) and fills the retailer spinner: the signed-in
 * dealer's own when no dealer is given, else the given dealer's (the master's report). Index 0 is
 * "All"; the other entries of retailer_id are "UserID: Name", as DealerListTask keeps its dealers.
 */
public class RetailerListTask extends AsyncTask<String, Void, String> {
    Context context;
    ProgressDialog progressDialog;
    ArrayAdapter<String> retailerid;
    Spinner spRetailer;
    String dealer;
    /**
     * These statics are shared, so the last task to finish overwrites both arrays. They stay null
     * until a load succeeds, unless the constructor seeded retailer_id.
     */
    public static String[] retailer_id, retailer_name;

    public RetailerListTask(Context context, ProgressDialog progressDialog, String[] retailerid, ArrayAdapter<String> aaRetailer, String dealer, Spinner spRetailer) {
        this.context = context;
        this.progressDialog = progressDialog;
        // The spinner keeps its entries until the new list arrives, so a null from the caller must not clear them.
        if (retailerid != null) RetailerListTask.retailer_id = retailerid;
        this.retailerid = aaRetailer;
        this.dealer = dealer;
        this.spRetailer = spRetailer;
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
    protected String doInBackground(String... strings) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // A null or empty dealer, or "All" in any case, falls back to POUND3047A2. Any other
            // value is sent exactly as passed, without URL encoding.
            String dlmid = (dealer == null || dealer.equals("") || dealer.equalsIgnoreCase("All")) ? CommonUtils.POUND3047A2 : dealer;
            URL url = new URL(ServerUtils.RootUrl + ServerUtils.RetailerListUrl + "dlmid=" + dlmid);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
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
        if (result != null) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                // Both arrays are one longer than the reply: three retailers give length 4 with
                // the placeholder at index 0. This keeps retailer_id[i] aligned with spinner
                // position i.
                retailer_id = new String[jsonArray.length() + 1];
                retailer_name = new String[jsonArray.length() + 1];
                retailer_id[0] = "All";
                retailer_name[0] = "<------Select Retailer------->";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    // A missing UserID or Name throws partway through the loop. The statics have
                    // already been replaced by then, so they are left partly filled with nulls
                    // while the spinner keeps its old adapter.
                    retailer_id[i + 1] = jo.getString("UserID") + ": " + jo.getString("Name");
                    retailer_name[i + 1] = jo.getString("Name");
                }
                // The spinner shows names only; the matching id entries stay in retailer_id for
                // lookup by position.
                retailerid = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, retailer_name);
                retailerid.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spRetailer.setAdapter(retailerid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On a failed request the arrays and the spinner keep their previous contents.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
