package com.google.firebase.iid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for Firebase's init provider (firebase-common, unserved by the registries), declared in
 * the manifest as Firebase's own manifest declares it: when the app starts, it issues the instance's
 * token and hands it to each service the app declares for com.google.firebase.INSTANCE_ID_EVENT.
 */
public class FirebaseInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context app = getContext().getApplicationContext();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        for (ResolveInfo service : app.getPackageManager().queryIntentServices(event, 0)) {
            try {
                ((FirebaseInstanceIdService) Class.forName(service.serviceInfo.name).newInstance()).deliver(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
