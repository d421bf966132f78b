/*
 * Looks up a DTH subscriber's details for a given operator and number, then writes them into the
 * TextViews passed to the constructor. doInBackground sends an authorized POST with the operator
 * name and number in the query string and returns the response body as text, or null on failure.
 * onPostExecute reads the status field. On SUCCESS it fills the views from the Response array; on
 * Failed it shows the Response message in a dialog. When the body is null it shows a connectivity
 * toast. No progress indicator is shown while the request runs.
 */
package com.co.fennetia.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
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

public class DthCustomerInfoTask extends AsyncTask<String, Void, String> {
    String operatorName;
    String optNumber;
    TextView name, offertype, subbalance, address, mobile, scheme, statusView;
    Context context;

    /**
     * operatorName must not be null, because replace is called on it at once.
     */
    public DthCustomerInfoTask(Context context, String operatorName, String optNumber, TextView name, TextView offertype, TextView subbalance, TextView address, TextView mobile, TextView scheme, TextView status) {
        this.context = context;
        // Only spaces are encoded, so "Dish TV" becomes "Dish%20TV". Other characters, and
        // optNumber, go into the URL unchanged.
        this.operatorName = operatorName.replace(" ", "%20");
        this.optNumber = optNumber;
        this.name = name;
        this.offertype = offertype;
        this.subbalance = subbalance;
        this.address = address;
        this.mobile = mobile;
        this.scheme = scheme;
        this.statusView = status;
    }

    @Override
    protected String doInBackground(String... strings) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        StringBuilder sb = new StringBuilder();
        String result = null;

        try {
            url = new URL(ServerUtils.BestOfferPlanUrl + "optname=" + operatorName + "&mobileno=" + optNumber);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Both parameters travel in the query string; the POST sends no request body.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();
            // Reads the connection's stream again to its end and discards each character. An
            // exception here is caught after result was set, so the body is still returned below.
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached only after an exception. It is null when the failure came before the body was
        // read, which onPostExecute reports as a connection problem.
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            try {
                JSONObject resultobj = new JSONObject(result);
                String status = resultobj.getString("status");
                // Status is matched ignoring case. A status that is neither SUCCESS nor Failed
                // leaves every view unchanged and shows nothing.
                if (status.equalsIgnoreCase("SUCCESS")) {

                    JSONArray array = resultobj.getJSONArray("Response");
                    // Each entry overwrites the same views, so with several entries the last one
                    // stays on screen. An empty array changes nothing.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String name_s = object.getString("name");
                        name.setText(name_s);
                        String subsBalance_s = object.getString("SubsBalance");
                        subbalance.setText(subsBalance_s);
                        String address1_s = object.getString("Address1");
                        String address2_s = object.getString("Address2");
                        String address3_s = object.getString("Address3");
                        // Joins the three address lines with commas: "A", "", "C" gives "A, , C".
                        // Empty parts still get their separator.
                        address.setText(address1_s+", "+address2_s+", "+address3_s);
                        String offertype_s = object.getString("OfferType");
                        offertype.setText(offertype_s);
                        String mobileno_s = object.getString("Mobileno");
                        mobile.setText(mobileno_s);
                        String schemename_s = object.getString("SchemeName");
                        scheme.setText(schemename_s);
                        String status_s = object.getString("Status");
                        statusView.setText(status_s);

                    }
                } else if (status.equalsIgnoreCase("Failed")) {
                    // On failure Response is read as a plain string, unlike the array read on
                    // success.
                    String res = resultobj.getString("Response");
                    CommonUtils.showFaliedDialog(context, res);

                }
            } catch (JSONException e) {
                // A missing key stops filling midway, and views already set keep their new text.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }

    }
}
