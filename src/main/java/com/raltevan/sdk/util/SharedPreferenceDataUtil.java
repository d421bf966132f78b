package com.raltevan.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own store: the signed-in user (login id, user id and token, the token kept under
 * user id + "token") and the merchant id, sent with every host request, and the licence of the
 * activated merchant.
 */
public class SharedPreferenceDataUtil {

    private static final String PREFS = "raltevan_sdk";
    private static final String CURRENT_LOGIN_ID = "currentUserLoginId";
    private static final String MERCHANT_ID = "merchantId";
    private static final String LICENCE = "licence";

    private final SharedPreferences preferences;

    public SharedPreferenceDataUtil(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the signed-in user: login id, the user id it maps to, and the user's token. */
    public void saveUser(String loginId, String userId, String token) {
        preferences.edit()
                .putString(CURRENT_LOGIN_ID, loginId)
                .putString(loginId, userId)
                .putString(userId + "token", token)
                .apply();
    }

    /** Keeps the licence the activation server granted to this merchant. */
    public void saveActivation(String licence, String merchantId) {
        preferences.edit().putString(LICENCE, licence).putString(MERCHANT_ID, merchantId).apply();
    }

    public String getLicence() {
        return preferences.getString(LICENCE, null);
    }

    public String getCurrentUserLoginId() {
        return preferences.getString(CURRENT_LOGIN_ID, null);
    }

    public String getUserIdByEmailOrMobileNo(String loginId) {
        // A null login id gives null without reading the store.
        return loginId == null ? null : preferences.getString(loginId, null);
    }

    /**
     * The key is the full stored key, such as userId + "token".
     */
    public String getToken(String key) {
        return preferences.getString(key, null);
    }

    public String getMerchantId() {
        return preferences.getString(MERCHANT_ID, null);
    }
}
