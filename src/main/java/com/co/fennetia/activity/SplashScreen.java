/*
 * Decides at launch between restoring a session and signing in. With Is_Login set and ExpiredDate
 * still ahead, it copies the saved token, role and ID into the CommonUtils statics, gathers the
 * IMEI, a network location and the device model, and hands them with the stored fcmToken and a
 * progress dialog to AuthTask. In every other case it starts LoginActivity and finishes.
 */
package com.co.fennetia.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import com.co.fennetia.AsyncTask.AuthTask;
import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;

/**
 * The launcher. A saved, unexpired session (prefs "COM": Is_Login, token, Role, ID, ExpiredDate,
 * as the sign-in and the home screens store them) is restored and re-registered through AuthTask,
 * which opens the role's home screen and finishes this screen. Otherwise the login screen opens.
 */
public class SplashScreen extends AppCompatActivity {
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        SharedPreferences prefs = getSharedPreferences("COM", Context.MODE_PRIVATE);
        // A missing ExpiredDate reads as -1, so a session saved without it counts as expired.
        if (prefs.getBoolean("Is_Login", false) && prefs.getLong("ExpiredDate", -1) > System.currentTimeMillis()) {
            CommonUtils.access_token = prefs.getString("token", null);
            CommonUtils.token_type = prefs.getString("tokenType", null);
            // type is fixed to "Bearer" whatever tokenType holds. Requests such as
            // AppLoginInfoFragment's build their Authorization header from type and access_token.
            CommonUtils.type = "Bearer";
            CommonUtils.role = prefs.getString("Role", null);
            CommonUtils.POUND3047A2 = prefs.getString("ID", null);
            // the device is registered with the same IMEI, location and model the login sends
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    CommonUtils.IMEI = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            String lat = null, lng = null;
            AppLocationService locationService = new AppLocationService(this);
            // A single read from the network provider, after which the listener is removed at
            // once. If no location comes back, lat and lng reach AuthTask as null.
            Location location = locationService.getLocation(LocationManager.NETWORK_PROVIDER);
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationService);
            if (location != null) {
                lat = String.valueOf(location.getLatitude());
                lng = String.valueOf(location.getLongitude());
            }
            // Spaces become %20 so the value can sit in a URL, and only the model is trimmed. For
            // example, model "Note 5" and manufacturer "Maker Co" give "Note%205Maker%20Co".
            String modelDetails = android.os.Build.MODEL.trim().replaceAll(" ", "%20") + android.os.Build.MANUFACTURER.replaceAll(" ", "%20");
            String fcmToken = MySharedPreference.getInstance(this).getToken();
            progressDialog = MyCustomProgressDialog.ctor(this);
            new AuthTask(this, CommonUtils.POUND3047A2, fcmToken, lat, lng, modelDetails, "", progressDialog).execute();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
