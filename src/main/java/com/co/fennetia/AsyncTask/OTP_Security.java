/*
 * Sends an OTP enable or disable request to the server in the background and parses the JSON reply
 * on the UI thread. The status given to the constructor is appended as the "status" query
 * parameter of a POST. The shared token type and access token from CommonUtils go in the
 * Authorization header. onPostExecute dismisses the optional progress spinner first, so it closes
 * even when the request failed and the body is null.
 */
package com.co.fennetia.AsyncTask;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class OTP_Security extends AsyncTask<String, Void, String> {

    FragmentActivity activity;
    String status;
    ACProgressFlower progressFlower;

    /**
     * status is concatenated directly after "status=" in the request URL.
     */
    public OTP_Security(FragmentActivity activity, String status, ACProgressFlower progressFlower) {
        this.activity = activity;
        this.status = status;
        this.progressFlower = progressFlower;
    }

    @Override
    protected String doInBackground(String... params) {

        String response = null;
        StringBuffer sb = new StringBuffer();

        HttpURLConnection urlConnection = null;

        try {
            // The full URL is the base constant, then the endpoint path, then "status=" plus the
            // constructor value; no "?" or "&" is added here before "status=".
            URL url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.Otp_Enable_Disable_Url
                    + "status=" + status);


            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            while ((inputLine = br.readLine()) != null)
                sb.append(inputLine);
            response = sb.toString();
            InputStream in1 = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in1);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        if (progressFlower != null) {
            progressFlower.dismiss();
        }
        if (response != null) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                // This local status shadows the field. A reply "status" of "SUCCESS" (any case)
                // selects the first branch, and a missing "status" or "Message" key is caught
                // below.
                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("SUCCESS")) {
                    String Message = jsonObject.getString("Message");

                } else {
                    String message = jsonObject.getString("Message");


                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }
}
