/*
 * doInBackground picks the profile URL from CommonUtils.role, sends it with the Authorization
 * header, and reads the reply as one string. onPostExecute fills the three header views from the
 * JSON, or shows the connection toast when the request failed.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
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

/**
 * Fills the drawer header of the dealer and master homes: the signed-in user's name, id and mobile
 * number, from the role's profile (the same URLs ProfileTask uses).
 */
public class UserNameTask extends AsyncTask<String, Void, String> {
    Activity activity;
    ProgressDialog progressDialog;
    TextView userName, userId, userNumber;

    public UserNameTask(Activity activity, ProgressDialog progressDialog, TextView userName, TextView userId, TextView userNumber) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.userName = userName;
        this.userId = userId;
        this.userNumber = userNumber;
    }

    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            String url;
            // Only "master", in any case, selects the master profile with MDID; every other role
            // uses the dealer profile with dlmid. A null role throws here, is caught, and ends in
            // the toast.
            if (CommonUtils.role.equalsIgnoreCase("master")) {
                url = ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.MasterProfileUrl + "MDID=" + CommonUtils.POUND3047A2;
            } else {
                url = ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.DealerProfileUrl + "dlmid=" + CommonUtils.POUND3047A2;
            }
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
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
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                userName.setText(jsonObject.getString("Name"));
                // The id shown is the signed-in id held in CommonUtils, not a field of the reply.
                userId.setText(CommonUtils.POUND3047A2);
                userNumber.setText(jsonObject.getString("Mobile"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null result means the request failed, so the header views keep their previous
            // text.
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
