/*
 * onMessageReceived takes the "message" data value and saves it as an unread Notification keyed by
 * the push's message id. It then closes the database, and only after that calls showNotification,
 * which posts the text on the "messages" channel.
 */
package com.co.fennetia.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.co.fennetia.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives pushed messages: each is stored unread in the notifications table that MainActivity
 * lists, and posted as a notification whose tap opens MessageActivity with its text.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only the data payload's "message" key is read; the notification part of the push is
        // ignored.
        String message = remoteMessage.getData().get("message");

        // A push can come before the home screen exists, so the database is opened here.
        MyNotificationDataBase myNotificationDataBase = Room.databaseBuilder(getApplicationContext(), MyNotificationDataBase.class, "notifications_db").build();
        Notification notification = new Notification();
        notification.setId(remoteMessage.getMessageId());
        notification.setMessage(message);
        notification.setRead(false);
        // onMessageReceived runs off the main thread, so this insert needs no main-thread
        // allowance.
        myNotificationDataBase.myDataBaseObject().AddNotification(notification);
        // Closed right after the single insert, because a new database instance is built for each
        // message.
        myNotificationDataBase.close();

        showNotification(message);
    }

    void showNotification(String message) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on. Creating a channel again with an existing id
            // changes nothing, so this runs safely on every message.
            notificationManager.createNotificationChannel(new NotificationChannel("messages", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, MessageActivity.class);
        intent.putExtra("message", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using message.hashCode() as the request code gives each distinct text its own
        // PendingIntent. FLAG_UPDATE_CURRENT then only refreshes the extras for the same text, and
        // FLAG_IMMUTABLE meets the mutability flag newer Android requires.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, message.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "messages")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The same hashCode is the notification id, so a repeat of the same text replaces the
        // earlier notification instead of stacking.
        notificationManager.notify(message.hashCode(), builder.build());
    }
}
