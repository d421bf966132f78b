package com.co.fennetia.activity;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/**
 * The Room database of stored notifications; MainActivity builds it (with main-thread queries
 * allowed, as NotificationAdapter reads and writes it from its click handlers).
 */
@Database(entities = {Notification.class}, version = 1, exportSchema = false)
public abstract class MyNotificationDataBase extends RoomDatabase {
    // If Notification's columns change, the version above must be raised and a migration added, or
    // Room cannot open the existing file.
    public abstract MyDataBaseObject myDataBaseObject();
}
