package com.google.firebase.iid;

/**
 * Stand-in for com.google.firebase:firebase-iid's FirebaseInstanceId (unserved by the registries):
 * only the members the app calls. It issues this app instance one registration token, as Firebase
 * does (Firebase then calls the app's onTokenRefresh).
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = java.util.UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; Firebase returns null until its token is issued.
     */
    public String getToken() {
        return token;
    }
}
