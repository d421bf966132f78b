/*
 * Registers the current device and session with the authorize endpoint, then opens the home screen
 * that matches the user's role. The query carries the user id from CommonUtils.POUND3047A2, the
 * device token, IMEI, location, model and IP address. onPreExecute reads the saved "Is_Login" flag
 * on the UI thread. onPostExecute uses that flag to decide whether the launching context is a
 * SplashScreen or a LoginActivity, and finishes it after starting MainActivity, DealerActivity or
 * MasterActivity. CommonUtils.role and the static token must be set before execute() is called.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.activity.DealerActivity;
import com.co.fennetia.activity.LoginActivity;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.activity.MasterActivity;
import com.co.fennetia.activity.SplashScreen;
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

public class AuthTask extends AsyncTask<String, Void, String> {
    Context context;
    String username, fcmtoken, lat, lng, modeldetails, otp, msg, msg1, type, IPAddress;
    boolean isLogin;
    TextInputLayout otplayout;
    String OTP;
    ProgressDialog progressDialog;

    /**
     * context must be a SplashScreen when "Is_Login" is saved as true, and a LoginActivity
     * otherwise, because onPostExecute casts it to that type. The user id is read from
     * CommonUtils.POUND3047A2 rather than from the username argument.
     */
    public AuthTask(Context context, String username, String fcmtoken, String lat, String lng, String modeldetails, String IPAddress, ProgressDialog progressDialog) {
        this.context = context;
        this.username = CommonUtils.POUND3047A2;
        this.fcmtoken = fcmtoken;
        this.lat = lat;
        this.lng = lng;
        this.modeldetails = modeldetails;
        this.IPAddress = IPAddress;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Read before the background work starts, so onPostExecute sees the value as it was at
        // launch. If the key is missing, false is used, which points to the LoginActivity branch.
        SharedPreferences sharedPreferences = context.getSharedPreferences("COM", Context.MODE_PRIVATE);
        isLogin = sharedPreferences.getBoolean("Is_Login", false);
        System.out.println("sfdwef-" + isLogin);

    }

    @Override
    protected String doInBackground(String... args) {
        URL url;
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            System.out.println("werpiow--" + username + "-" + CommonUtils.IMEI
                    + "-" + lat + "-" + lng + "-" + modeldetails);
            // The callers turn spaces in modeldetails into %20; the fields are joined into the query
            // without further encoding.
            url = new URL(ServerUtils.authorize + "UserId=" + username + "&Devicetoken=" + fcmtoken + "&ImeiNo=" + CommonUtils.IMEI
                    + "&Latitude=" + lat + "&Longitude=" + lng + "&ModelNo=" + modeldetails + "&IPAddress=" + IPAddress);
            // The connection, header and reading steps match the other tasks: any exception leaves
            // result null, and the connection is always disconnected.
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization",
                    CommonUtils.type + " " + CommonUtils.access_token);

            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            while ((inputLine = br.readLine()) != null)
                sb.append(inputLine);

            result = sb.toString();
            // Reads the connection's stream once more and discards it
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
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
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is dismissed before the result is examined, so it closes on every outcome.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Both "status" and "message" must be present. If either is missing, a
                // JSONException is caught below, and the user gets no navigation and no toast.
                msg = jsonObject.getString("status");
                msg1 = jsonObject.getString("message");
                // The role is compared case-insensitively, and any status other than "False", in
                // any case, counts as success. For example, role "dealer" with status "true" opens
                // DealerActivity. A "false" status or an unrecognised role falls through to the
                // toast.
                if (CommonUtils.role.equalsIgnoreCase("Retailer") && !msg.equalsIgnoreCase("False")) {
                    // mdtype is reset only on the retailer path.
                    CommonUtils.mdtype = "false";
                    Intent intent = new Intent(context, MainActivity.class);
                    // CLEAR_TOP removes any activities above an existing instance of the target.
                    // NEW_TASK lets the start succeed from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // The cast matches the flag read in onPreExecute. If context is a different
                    // activity type, the cast throws ClassCastException.
                    if (isLogin) {
                        SplashScreen secondstart = (SplashScreen) context;
                        secondstart.finish();
                    } else {
                        LoginActivity firstLogin = (LoginActivity) context;
                        firstLogin.finish();
                    }
                } else if (CommonUtils.role.equalsIgnoreCase("Dealer") && !msg.equalsIgnoreCase("False")) {
                    Intent intent = new Intent(context, DealerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (isLogin) {
                        SplashScreen secondstart = (SplashScreen) context;
                        secondstart.finish();
                    } else {
                        LoginActivity firstLogin = (LoginActivity) context;
                        firstLogin.finish();
                    }
                } else if (CommonUtils.role.equalsIgnoreCase("master") && !msg.equalsIgnoreCase("False")) {
                    Intent intent = new Intent(context, MasterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (isLogin) {
                        SplashScreen secondstart = (SplashScreen) context;
                        secondstart.finish();
                    } else {
                        LoginActivity firstLogin = (LoginActivity) context;
                        firstLogin.finish();
                    }
                } else
                    Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();


            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();


    }
}
