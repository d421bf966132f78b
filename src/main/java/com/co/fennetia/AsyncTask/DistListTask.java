/*
 * Fetches the district list for stateCode and binds it to the district spinner on the UI thread.
 * distId and distName are parallel arrays built from the same reply, index for index, and a
 * spinner position picks its code from distId. No progress dialog is shown, and the adapter passed
 * in is replaced by a new one. The chosen code ends up in the static distCode.
 */
package com.co.fennetia.AsyncTask;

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
 * Fills the district spinner with the districts of one state (started by StateListTask when a
 * state is chosen) and keeps the chosen district's code in distCode.
 */
public class DistListTask extends AsyncTask<String, Void, String> {
    /**
     * Static, so it is shared by every instance: a later district load overwrites the choice of an
     * earlier one.
     */
    public static String distCode;
    Context context;
    String stateCode;
    ArrayAdapter<String> distAdapter;
    Spinner spDistrict;
    String[] distId, distName;

    public DistListTask(Context context, String stateCode, ArrayAdapter<String> distAdapter, Spinner spDistrict) {
        this.context = context;
        this.stateCode = stateCode;
        this.distAdapter = distAdapter;
        this.spDistrict = spDistrict;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            URL url = new URL(ServerUtils.AXY0012 + ServerUtils.DistListUrl + "StateId=" + stateCode);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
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
        // No adapter is set on failure, so the spinner keeps whatever it showed before.
        if (result == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            // Both arrays are sized from the reply. A row missing DistId or DistName aborts the
            // whole fill with a JSONException, leaving the spinner and distCode unchanged.
            distId = new String[jsonArray.length()];
            distName = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                distId[i] = jsonObject.getString("DistId");
                distName[i] = jsonObject.getString("DistName");
            }
            // the first district counts as chosen until the spinner reports a selection
            distCode = distId.length > 0 ? distId[0] : null;
            // With an empty reply, the spinner shows no items and distCode stays null until a new
            // load.
            distAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, distName);
            distAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spDistrict.setAdapter(distAdapter);
            spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes distName in the adapter, so the same index in distId is the
                    // chosen district; picking the third entry sets distCode to distId[2].
                    distCode = distId[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
