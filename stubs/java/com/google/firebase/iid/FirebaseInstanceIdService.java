package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for com.google.firebase:firebase-iid's FirebaseInstanceIdService (unserved by the
 * registries): a Service whose onTokenRefresh() subclasses override. FirebaseInitProvider hands it
 * the instance's token when the app starts.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    /** Lets the declared service receive the token event as Firebase delivers it. */
    void deliver(Context context) {
        // No onCreate is called here, unlike with a service the system starts.
        attachBaseContext(context);
        onTokenRefresh();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
