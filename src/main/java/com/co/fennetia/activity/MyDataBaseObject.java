/*
 * Room DAO for the notifications table: it inserts a Notification row, reads every row with no
 * filter or ordering, and updates or deletes the row matched by its primary key.
 */
package com.co.fennetia.activity;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface MyDataBaseObject {


  @Insert
  void AddNotification(Notification notification);
  @Query("select * from notifications")
  List<Notification> getNotification();

  @Update
  void updateUser(Notification notification);

  @Delete
  void deleteUser(Notification notification);
}
