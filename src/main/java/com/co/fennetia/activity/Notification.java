package com.co.fennetia.activity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * A stored push message (Room table "notifications"): its id, the message text and whether the
 * user has opened it.
 */
@Entity(tableName = "notifications")
public class Notification {
    /**
     * Room needs a non-null primary key, so id is initialised. MyFirebaseMessagingService sets it
     * to the message id.
     */
    @PrimaryKey
    @NonNull
    private String id = "";

    @ColumnInfo(name = "message")
    private String message;

    /**
     * Stored false for each new push.
     */
    @ColumnInfo(name = "read")
    private boolean read;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
