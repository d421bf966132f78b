/*
 * Looks up the operator and circle for a mobile number on the server, off the UI thread, then
 * updates the recharge form with the answer. doInBackground posts the number with an Authorization
 * header built from CommonUtils.type and access_token, and returns the raw body, or null if
 * anything throws. onPostExecute runs on the UI thread, closes the progress dialog and parses the
 * JSON. On success it writes the operator name into slot 0 of the caller's label array and an
 * operator code into slot 0 of the caller's code array, and ticks the postpaid radio button for
 * postpaid numbers. It also stores the circle in the static Circle field and rebuilds the spinner
 * adapter from those arrays.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.co.fennetia.R;
import com.co.fennetia.adapter.SpinnerAdapter1;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCircleTask extends AsyncTask<String, Void, String> {
    ProgressDialog progressDialog;
    Editable s;
    Spinner spinner;
    int[] prepaidImageId;
    FragmentActivity activity;
    SpinnerAdapter1 adapter;
    /**
     * Static, so it is shared by every instance. It is null until the first successful lookup and
     * then keeps the last circle received until another success overwrites it.
     */
    public static String Circle;
    String operatorCode, operatorName;
    String prepaidcodeString[], prepaidString[];
    RadioButton prepaid, postpaidRadio;
    /**
     * The arrays are stored by reference, so the writes to index 0 in onPostExecute change the
     * caller's own arrays; each array needs at least one element.
     */
    public CheckCircleTask(FragmentActivity activity, ProgressDialog progressDialog, Editable s, String operatorName, String[] prepaidString, SpinnerAdapter1 adapter, int[] prepaidImageId, Spinner spinner, String[] prepaidcodeString, String operatorCode,RadioButton prepaid, RadioButton postpaidRadio) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.s = s;
        this.operatorName = operatorName;
        this.prepaidString = prepaidString;
        this.adapter = adapter;
        this.prepaidImageId = prepaidImageId;
        this.spinner = spinner;
        this.prepaidcodeString = prepaidcodeString;
        this.operatorCode = operatorCode;
        this.prepaid=prepaid;
        this.postpaidRadio=postpaidRadio;
    }

    @Override
    protected String doInBackground(String... strings) {
        String jsonResponse = null;
        StringBuffer line = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // The Editable is joined through its toString, so the number goes into the query
            // string as typed, and the POST carries no body.
            URL url = new URL(ServerUtils.CircleCheckUrl+"mobileno="+s);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String inputLine = "";
            // readLine strips line terminators, so a multi-line body is joined without separators;
            // a single JSON object still parses.
            while ((inputLine = bufferedReader.readLine()) != null) {
                line.append(inputLine);

            }
            jsonResponse = line.toString();
            // reads the connection's stream again and discards what it gets
            Reader streamReader = null;
            streamReader = new InputStreamReader(urlConnection.getInputStream());
            int in;
            in = streamReader.read();
            while (in != -1) {
                in = streamReader.read();
            }
        } catch (Exception e) {
            // Any failure, including an error status that makes getInputStream throw, leaves
            // jsonResponse null; if the second read throws, the body already built is still
            // returned.
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return jsonResponse;
    }

    @Override
    protected void onPostExecute(String response) {
        // Dismissing before any parsing closes the dialog on every outcome: a null, failed or
        // malformed response.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            // A null response ends here without any message to the user.
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when a key is missing, and the catch below then
                // leaves the form unchanged.
                String stateCode = jsonObject.getString("status");
                if (stateCode.equalsIgnoreCase("SUCCESS")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                    operatorName = jsonObject1.getString("Operator");
                    prepaidString[0] = operatorName;
                    Circle = jsonObject1.getString("Circle");
                    // These results are discarded, but each call still throws if its key is
                    // absent. A success reply missing product_id, status or source therefore stops
                    // after the label slot and Circle are written, before the radio buttons or
                    // spinner change.
                    jsonObject1.getString("product_id");
                    jsonObject1.getString("status");
                   String postpaid= jsonObject1.getString("postpaid");
                   jsonObject1.getString("source");
                   // Only the text "true", in any letter case, selects the postpaid table. Any
                   // other value, such as "false", uses the prepaid table and leaves the radio
                   // buttons as they were.
                   if (postpaid.equalsIgnoreCase("true")){
                       prepaid.setChecked(false);
                       postpaidRadio.setChecked(true);
                       // Names are compared ignoring case. If no name matches,
                       // prepaidcodeString[0] keeps its old code while the label slot already
                       // shows the new name. For example, a postpaid reply whose Operator matches
                       // the third test gets "PI".
                       if (operatorName.equalsIgnoreCase("Airtel")) {
                           prepaidcodeString[0] = "PA";
                           operatorCode = prepaidcodeString[0];
                       } else if (operatorName.equalsIgnoreCase("BSNL")) {
                           prepaidcodeString[0] = "PB";
                           operatorCode = prepaidcodeString[0];
                       } else if (operatorName.equalsIgnoreCase("Idea")) {
                           prepaidcodeString[0] = "PI";
                           operatorCode = prepaidcodeString[0];
                       } else if (operatorName.equalsIgnoreCase("Vodafone")) {
                           prepaidcodeString[0] = "PV";
                           operatorCode = prepaidcodeString[0];
                       } else if (operatorName.equalsIgnoreCase("Tata DOCOMO")) {
                           prepaidcodeString[0] = "PT";
                           operatorCode = prepaidcodeString[0];
                       }else if(operatorName.equalsIgnoreCase("MTNL")){
                           prepaidcodeString[0] = "MT";
                           operatorCode = prepaidcodeString[0];
                       }
                   }else {
                       // The prepaid table uses its own name list and mostly one-letter codes. For
                       // example, a name matching the first test gives "V", and only the "MT"
                       // match gets the same code as in the postpaid table.
                       if (operatorName.equalsIgnoreCase("Vodafone")) {
                           prepaidcodeString[0] = "V";
                           operatorCode = prepaidcodeString[0];
                       } else if (operatorName.equalsIgnoreCase("Bsnl")) {
                           prepaidcodeString[0] = "B";
                           operatorCode = prepaidcodeString[0];
                       } else if (operatorName.equalsIgnoreCase("Airtel")) {
                           prepaidcodeString[0] = "A";
                           operatorCode = prepaidcodeString[0];
                       } else if (operatorName.equalsIgnoreCase("Docomo")) {
                           prepaidcodeString[0] = "T";
                           operatorCode = prepaidcodeString[0];
                       } else if (operatorName.equalsIgnoreCase("Idea")) {
                           prepaidcodeString[0] = "I";
                           operatorCode = prepaidcodeString[0];
                       } else if (operatorName.equalsIgnoreCase("Telenor")) {
                           prepaidcodeString[0] = "U";
                           operatorCode = prepaidcodeString[0];
                       }else if(operatorName.equalsIgnoreCase("Mtnl")){
                           prepaidcodeString[0] = "MT";
                           operatorCode = prepaidcodeString[0];
                       }else if (operatorName.equalsIgnoreCase("JIO")) {
                           prepaidcodeString[0] = "JIO";
                           operatorCode = prepaidcodeString[0];
                       }

                   }
                    // A new adapter is built from the updated arrays and replaces the field; the
                    // adapter passed to the constructor is not reused.
                    adapter = new SpinnerAdapter1(activity, R.layout.spinner_value_layout, prepaidString, prepaidImageId, prepaidcodeString);
                    adapter.setDropDownViewResource(R.layout.spinner_value_layout);
                    spinner.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } else {
                    // The server's non-success status text is shown as the dialog's message.
                    CommonUtils.showFaliedDialog(activity, stateCode);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key is only logged, so the user sees no change.
            e.printStackTrace();
        }

    }

}
