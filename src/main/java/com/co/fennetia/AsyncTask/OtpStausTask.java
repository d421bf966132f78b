/*
 * Fetches the current user's OTP on/off setting from the server and shows it in the screen's radio
 * buttons and image. doInBackground runs off the UI thread: it builds a GET URL from
 * ServerUtils.WGEEEXXXOOOTFFFTPPP, ServerUtils.Otp_Status_Url and CommonUtils.POUND3047A2, sends
 * the stored token, and returns the response body, or null if anything throws. onPostExecute then
 * runs on the UI thread, parses the JSON "status" and "Message" fields and checks the matching
 * button.
 */
package com.co.fennetia.AsyncTask;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.co.fennetia.R;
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

public class OtpStausTask extends AsyncTask<String, Void, String> {

    /**
     * The views are owned by the calling screen; the task only touches them in onPostExecute,
     * which runs on the UI thread.
     */
    FragmentActivity activity;
    ACProgressFlower progressFlower;
    RadioButton radioButton_on, radioButton_off;
    ImageView otp_security;

    public OtpStausTask(FragmentActivity activity, ACProgressFlower progressFlower, RadioButton radioButton_on, RadioButton radioButton_off, ImageView otp_security) {
        this.activity = activity;
        this.progressFlower = progressFlower;
        this.radioButton_on = radioButton_on;
        this.radioButton_off = radioButton_off;
        this.otp_security = otp_security;
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays null unless the whole body is read, and a null result makes onPostExecute skip
        // parsing entirely.
        String jsonResult = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        URL url;
        try {
            // Pure string concatenation with no separator added before "userid=", so the preceding
            // constants are used exactly as they are.
            url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.Otp_Status_Url + "userid=" + CommonUtils.POUND3047A2);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The header value is "<type> <token>", e.g. type "bearer" and token "abc" give
            // "bearer abc".
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            // readLine drops line breaks, so a multi-line JSON body is joined into one line, which
            // the JSON parser accepts.
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            jsonResult = sb.toString();
            InputStream is = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(is);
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
        return jsonResult;
    }

    @Override
    protected void onPostExecute(String jsonString) {
        // Dismissed first so the indicator goes away even when the response is null or fails to
        // parse.
        if (progressFlower != null) {
            progressFlower.dismiss();
        }

        if (jsonString != null) {
            try {
                JSONObject mainObject = new JSONObject(jsonString);
                String status = mainObject.getString("status");
                if (status.equalsIgnoreCase("SUCCESS")) {
                    String Message = mainObject.getString("Message");
                    // Message is a string compared case-insensitively; any value other than "true"
                    // or "false" leaves both buttons unchanged.
                    if (Message.equalsIgnoreCase("false")) {
                        radioButton_off.setChecked(true);
                        otp_security.setImageResource(R.drawable.ic_launcher_camera);
                    } else if (Message.equalsIgnoreCase("true")) {
                        radioButton_on.setChecked(true);
                    }

                } else {
                    Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
