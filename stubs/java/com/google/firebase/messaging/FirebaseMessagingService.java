package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for com.google.firebase:firebase-messaging's FirebaseMessagingService (the registries
 * serve it only with firebase-iid 20, whose own FirebaseInstanceId stands beside the instance-id
 * stand-in and wants Google's servers): a Service that takes each com.google.firebase.MESSAGING_EVENT
 * intent the push service starts it with and hands it to onMessageReceived on one worker thread, in
 * the order the messages came.
 */
public class FirebaseMessagingService extends Service {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
