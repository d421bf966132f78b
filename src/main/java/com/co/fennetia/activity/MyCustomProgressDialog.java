package com.co.fennetia.activity;

import android.app.ProgressDialog;
import android.content.Context;

/** The progress dialog the screens and tasks show while a call runs. */
public class MyCustomProgressDialog {
    /**
     * Not cancelable, so back cannot close it. The caller must call dismiss() when done.
     */
    public static ProgressDialog ctor(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
