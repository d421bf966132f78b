package com.co.fennetia.AsyncTask;

import android.app.Activity;

/**
 * Force-update check on the dealer home. ForceUpdateAsyncTask1 (the login screen's) already does
 * it: the store's current version against the installed versionName, and an update prompt when
 * they differ. This is that check under the name DealerActivity uses.
 */
public class ForceUpdateAsyncTask extends ForceUpdateAsyncTask1 {
    /**
     * The Activity serves as the Context, which the AlertDialog needs to get a window.
     */
    public ForceUpdateAsyncTask(Activity activity, String currentVersion) {
        super(activity, currentVersion);
    }
}
