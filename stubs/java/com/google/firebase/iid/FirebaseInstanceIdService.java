package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for com.google.firebase:firebase-iid's FirebaseInstanceIdService (unserved by the
 * registries): a Service whose onTokenRefresh() subclasses override. Nothing calls it without
 * Firebase, as no token is ever refreshed.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
