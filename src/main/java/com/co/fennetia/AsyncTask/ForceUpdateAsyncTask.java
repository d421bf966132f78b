/*
 * Fetches the app's store page in the background, pulls the number that follows the "Current
 * Version" label out of the HTML, and compares it on the UI thread with the version given to the
 * constructor. The dialog appears only when a version was found, the installed one is non-null and
 * the two strings differ. Any network or parsing failure yields null, so nothing is shown.
 */
package com.co.fennetia.AsyncTask;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Force-update check on the login screen and the dealer home: reads the current version of the app from its Play
 * Store page and, when it differs from the installed versionName, asks the user to update first
 * (the same "Update Alert" ProfileTask shows when the API rejects an old app version). No answer
 * from the store leaves the user where they are.
 */
public class ForceUpdateAsyncTask extends AsyncTask<String, Void, String> {
    /**
     * Used on the worker thread only for the package name; on the UI thread it builds the dialog,
     * which needs an Activity context to show.
     */
    Context context;
    String currentVersion;

    public ForceUpdateAsyncTask(Context context, String currentVersion) {
        this.context = context;
        this.currentVersion = currentVersion;
    }

    @Override
    protected String doInBackground(String... strings) {
        String latestVersion = null;
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        try {
            // The page is requested with hl=en so the label the pattern looks for comes back in
            // English.
            URL url = new URL(ServerUtils.PlayStoreUrl + context.getPackageName() + "&hl=en");
            urlConnection = (HttpURLConnection) url.openConnection();
            // short timeouts: AsyncTasks run one after another, and the sign-in tasks wait behind this one
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            // Lines are joined without separators, so the pattern sees the whole page as one
            // string and can match across former line breaks.
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            // The lazy .*? stops at the first '>' that is followed by a digit. For example, in
            // "Current Version</div><span>2.1.4</span>" the '>' after div is followed by '<' and
            // is skipped, so group 1 is "2.1.4".
            Matcher matcher = Pattern.compile("Current Version.*?>([0-9][0-9.]*)<").matcher(sb);
            if (matcher.find()) {
                latestVersion = matcher.group(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when reading failed, so the connection is always released.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return latestVersion;
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        // This is a string comparison, not a numeric one, so any difference counts in either
        // direction: installed "1.2" against a store "1.3" or "1.1" both show the dialog.
        if (latestVersion != null && currentVersion != null && !currentVersion.equalsIgnoreCase(latestVersion)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            // Not cancelable and given only a positive button, so Update is the one way to close
            // it.
            dialog.setCancelable(false);
            dialog.setTitle("Update Alert");
            dialog.setMessage("A new version " + latestVersion + " is available. Please First Update Your app?");
            dialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {
                    String appPackageName = context.getPackageName();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
            dialog.show();
        }
    }
}
