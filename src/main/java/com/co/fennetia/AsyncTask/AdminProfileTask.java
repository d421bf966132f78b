/*
 * Fetches the admin profile in the background with an authorized request. On the UI thread it
 * copies fields from the JSON reply into public String fields and into the TextViews passed to the
 * constructor. Each shown value falls back to "Not available" when it is blank after trimming. A
 * null result shows the check-internet toast instead, and no views change. No dialog is used, so
 * the views simply fill in when the reply arrives.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AdminProfileTask extends AsyncTask<String, Void, String> {

    int y;

    /**
     * Each TextView is paired with one reply field: firm name, mobile, email, address, PAN, Aadhar
     * and GST.
     */
    public AdminProfileTask(Activity activity,Context context, TextView tvfirmname, TextView tvmobile, TextView tvemail, TextView tvaddress, TextView tvpan, TextView tvadh, TextView tvgst) {
        this.context = context;
        this.tvAddress = tvaddress;
        this.tvMobile = tvmobile;
        this.tvfirmname = tvfirmname;
        this.tvemail = tvemail;
        this.tvpan = tvpan;
        this.tvaadhar = tvadh;
        this.tvgst = tvgst;
        this.activity=activity;
    }


    Context context;
    TextView tvAddress, tvMobile, tvfirmname, tvemail, tvpan, tvaadhar, tvgst;
    Activity activity;


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            // No request method is set, so HttpURLConnection uses its default, GET.
            URL url = new URL(ServerUtils.AXY0012 + ServerUtils.AdminProfileUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The header value is the token type and the access token from CommonUtils, separated
            // by one space.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String inputLine = "";
            // Lines are appended without their line breaks, so the JSON arrives as one string.
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();

            // reads the stream once more; the characters are discarded
            InputStream in2 = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in2);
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
        return result;
    }

    /**
     * Public fields assigned from the reply in onPostExecute, so they hold values only after the
     * task has finished.
     */
    public String mobile, address, firmName, Email, pan, aadhar, gst;

    public String joinDate;
    public String state, district, Pin, name;

    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            try {
                // All keys are read before any view is set. A single missing key throws
                // JSONException and leaves every TextView unchanged.
                JSONObject jsonObject = new JSONObject(s);
                mobile = jsonObject.getString("Mobile");
                address = jsonObject.getString("Address");
                firmName = jsonObject.getString("firmName");
                Pin = jsonObject.getString("PIN");
                Email = jsonObject.getString("Email");
                pan = jsonObject.getString("PAN");
                aadhar = jsonObject.getString("Aadhar");
                gst = jsonObject.getString("GST");
                // equalsIgnoreCase(null) is false for any string, so its negation is always true
                // and only the trimmed emptiness decides. For example, an Address of "  " shows
                // "Not available", while "A1" is shown as is.
                tvAddress.setText(address.trim().isEmpty() && !address.equalsIgnoreCase(null) ? "Not available" : address);
                tvMobile.setText(mobile.trim().isEmpty() && !mobile.equalsIgnoreCase(null) ? "Not available" : mobile);
                tvfirmname.setText(firmName.trim().isEmpty() && !firmName.equalsIgnoreCase(null) ? "Not available" : firmName);
                tvemail.setText(Email.trim().isEmpty() && !Email.equalsIgnoreCase(null) ? "Not available" : Email);
                tvpan.setText(pan.trim().isEmpty() && !pan.equalsIgnoreCase(null) ? "Not available" : pan);
                tvaadhar.setText(aadhar.trim().isEmpty() && !aadhar.equalsIgnoreCase(null) ? "Not available" : aadhar);
                tvgst.setText(gst.trim().isEmpty() && !gst.equalsIgnoreCase(null) ? "Not available" : gst);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null result means no body was read, so the user is asked to check the connection.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
