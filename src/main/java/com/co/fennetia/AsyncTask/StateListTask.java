/*
 * Follows the AsyncTask thread split. onPreExecute shows the dialog, doInBackground reads the
 * whole state list as one string, and onPostExecute dismisses the dialog, parses the JSON array
 * into index-aligned id and name arrays, and binds the state spinner. Its selection listener
 * writes the static stateCode and starts one DistListTask per pick, handing on the district
 * adapter and spinner given at construction.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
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
 * Fills the state spinner from the server's state list. Choosing a state keeps its code in
 * stateCode and loads that state's districts into the district spinner (DistListTask), whose
 * chosen code the forms read from DistListTask.distCode.
 */
public class StateListTask extends AsyncTask<String, Void, String> {
    /**
     * Static, so one value is shared by every instance and outlives the task; each selection
     * overwrites it.
     */
    public static String stateCode;
    Context context;
    ProgressDialog progressDialog;
    String[] stateId, stateName;
    ArrayAdapter<String> stateAdapter;
    Spinner spState;
    String[] distId, distName;
    ArrayAdapter<String> distAdapter;
    Spinner spDistrict;

    public StateListTask(Context context, ProgressDialog progressDialog, String[] stateId, String[] stateName, ArrayAdapter<String> stateAdapter, Spinner spState,
                         String[] distId, String[] distName, ArrayAdapter<String> distAdapter, Spinner spDistrict) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.stateId = stateId;
        this.stateName = stateName;
        this.stateAdapter = stateAdapter;
        this.spState = spState;
        this.distId = distId;
        this.distName = distName;
        this.distAdapter = distAdapter;
        this.spDistrict = spDistrict;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is optional. When it is null nothing is shown, and onPostExecute checks for
        // null again before dismissing.
        if (progressDialog != null) {
            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            // The request has no query parameters, so the whole list is fetched; only the
            // Authorization header built from CommonUtils identifies the caller.
            URL url = new URL(ServerUtils.AXY0012 + ServerUtils.StasteListUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            // readLine drops line breaks, so a multi-line reply is joined into one string, which
            // still parses as JSON.
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();
        } catch (Exception e) {
            // Any failure leaves result null, including a bad URL, no network, or an error status
            // that makes getInputStream throw. onPostExecute reports a null result as a connection
            // problem.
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
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            // The arrays are rebuilt at the reply's size and replace the ones passed in. Keeping
            // them index-aligned lets a spinner position map straight to an id: position 2 gives
            // stateId[2].
            stateId = new String[jsonArray.length()];
            stateName = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                stateId[i] = jsonObject.getString("StateId");
                stateName[i] = jsonObject.getString("StateName");
            }
            // simple_spinner_item lays out the closed spinner and simple_spinner_dropdown_item the
            // open list.
            stateAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, stateName);
            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spState.setAdapter(stateAdapter);
            // Spinner also fires onItemSelected for its initial selection, so the first state's
            // districts load once the adapter is laid out.
            spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    stateCode = stateId[position];
                    // Every selection starts a new task, each given the same district adapter and
                    // spinner.
                    new DistListTask(context, stateCode, distAdapter, spDistrict).execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (JSONException e) {
            // A malformed reply or a missing key leaves the spinner as it was, with no message to
            // the user.
            e.printStackTrace();
        }
    }
}
