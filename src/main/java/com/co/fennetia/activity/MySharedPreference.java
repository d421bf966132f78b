/*
 * Keeps one shared wrapper around the private "FCMPrefs" preferences file, created on the first
 * getInstance call. Later calls get the same object whatever context they pass. saveToken and
 * getToken write and read one string under "token".
 */
package com.co.fennetia.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push (FCM) device token: MyFirebaseInstanceIdService saves it, LoginActivity reads it
 * back and AuthTask sends it as Devicetoken.
 */
public class MySharedPreference {
    private static final String PREFS = "FCMPrefs";
    private static final String KEY_TOKEN = "token";
    private static MySharedPreference instance;
    private final SharedPreferences preferences;

    private MySharedPreference(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // an activity or service alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized MySharedPreference getInstance(Context context) {
        if (instance == null) {
            instance = new MySharedPreference(context);
        }
        return instance;
    }

    public void saveToken(String token) {
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }
}
