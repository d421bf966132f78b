package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.google.firebase:firebase-messaging's RemoteMessage (see FirebaseMessagingService):
 * a pushed message read from the extras of the push service's intent, its id under
 * "google.message_id" and its data as the other string extras.
 */
public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getMessageId() {
        return extras.getString("google.message_id");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.startsWith("google.") && extras.get(key) instanceof String) data.put(key, extras.getString(key));
        }
        return data;
    }
}
