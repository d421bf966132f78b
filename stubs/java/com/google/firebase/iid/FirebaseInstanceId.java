package com.google.firebase.iid;

/**
 * Stand-in for com.google.firebase:firebase-iid's FirebaseInstanceId (unserved by the registries):
 * only the members the app calls. Without Firebase there is no push token, so getToken() returns
 * null, as the real one does before a token has been issued.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
