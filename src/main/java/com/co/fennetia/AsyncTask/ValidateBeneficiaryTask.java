/*
 * Sends a sender mobile, OTP and remitter id to the IMPS beneficiary verification endpoint and
 * tells the user when the reply marks the beneficiary as verified. doInBackground runs off the UI
 * thread: it builds a GET URL, adds the shared CommonUtils authorization header, and returns the
 * response body, or null on any error. onPostExecute then runs on the UI thread. It treats null as
 * a connection problem and otherwise parses RESULT and ADDINFO from the JSON.
 */
package com.co.fennetia.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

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

/**
 * All request values come from the constructor, so any strings passed to execute() are ignored.
 */
class ValidateBeneficiaryTask extends AsyncTask<String, Void, String> {
    Context context;
    String userMob;
    String otp;
    String remmiterid;
    public ValidateBeneficiaryTask(Context context, String userMob, String otp, String remmiterid)
    {
        this.context = context;
        this.userMob=userMob;
        this.otp=otp;
        this.remmiterid=remmiterid;
    }
    @Override
    protected String doInBackground(String... params) {
        String result = null;
        StringBuffer resultString = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // Each parameter is appended with a leading &, so the base URL has to already contain
            // the start of the query string; outlet is always sent empty.
            URL url = new URL(ServerUtils.IMPSVerifyBenifeciaryURL + "&sender_number=" + userMob + "&otp=" + otp + "&remitterId=" + remmiterid + "&outlet=");
            urlConnection = (HttpURLConnection) url.openConnection();
            // The header value is CommonUtils.type and CommonUtils.access_token joined by one
            // space, so these must be set before the task runs.
            urlConnection.setRequestProperty("Authorization", "" + CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            // Lines are joined without separators, which is harmless for the single JSON object
            // parsed later.
            while ((inputLine = reader.readLine()) != null) {
                resultString.append(inputLine);
            }
            result = resultString.toString();
            InputStream is = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            int data = isr.read();
            while (data != -1) {
                data = isr.read();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }
    @Override
    protected void onPostExecute(String s) {
        if(s != null ) {
            try {
                JSONObject jsonObject=new JSONObject(s);
                String Result=jsonObject.getString("RESULT");
                // RESULT "0" is the success code, and only then is ADDINFO read as an object
                // holding status and is_verified; any other RESULT shows nothing.
                if (Result.equalsIgnoreCase("0")){
                    JSONObject object=jsonObject.getJSONObject("ADDINFO");
                    String status=object.getString("status");
                    String is_verified=object.getString("is_verified");
                    // The alert appears only for is_verified "1", with the server's status text as
                    // its title; a "0" reply with any other flag stays silent.
                    if (is_verified.equalsIgnoreCase("1")){
                        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(status)
                                .setContentText("Verified!!")
                                .show();
                    }
                }else if (Result.equalsIgnoreCase("1")){
                }
            } catch (JSONException e) {
                // A malformed body or a missing key is only logged, so the user gets no feedback.
                e.printStackTrace();
            }
        }else {
            // A null body from doInBackground is reported as a connectivity problem.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
