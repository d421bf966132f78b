/*
 * Runs one authenticated GET in the background and hands the reply body to the static result field
 * once the task finishes on the UI thread. doInBackground builds the address from ServerUtils and
 * CommonUtils statics and reads the body line by line. onPostExecute then publishes it, so readers
 * must wait for the task to complete before looking at result.
 */
package com.co.fennetia.AsyncTask;

import android.os.AsyncTask;

import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the retailer's operator list (with each operator's block/unblock status) and keeps the
 * raw reply in the static result, which stays null when the call fails (e.g. before sign-in).
 */
public class LoadOperatorTask extends AsyncTask<String, Void, String> {
    /**
     * Shared by every instance, so each finished task overwrites it, even with null after a failed
     * call; the last task to finish wins.
     */
    public static String result;

    public LoadOperatorTask() {
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String response = null;
        try {
            URL url = new URL(ServerUtils.AXY0012 + ServerUtils.RetailerOperatorStatus + "remid=" + CommonUtils.POUND3047A2);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            // readLine strips line breaks, so a multi-line body comes back joined into one line
            // with no newlines.
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            response = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        // The value is stored only here, on the UI thread, after doInBackground has returned.
        result = s;
    }
}
