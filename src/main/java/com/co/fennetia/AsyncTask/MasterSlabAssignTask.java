/*
 * Posts a slab assignment for one dealer and shows the server's answer to the user. onPreExecute
 * opens a modal progress dialog. doInBackground sends the dealer id and the slab as query
 * parameters of an authenticated POST and returns the raw body, or null on failure. onPostExecute
 * closes the dialog and shows a success dialog, a failure dialog or a connectivity toast. The
 * progress dialog passed in must not be null, since onPreExecute calls it without a check.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Assigns a slab to one of the master's dealers. The dealer comes as the spinner entry
 * "UserID: Name"; only the id before ":" is sent. The reply's Response and Message are shown in a
 * dialog.
 */
public class MasterSlabAssignTask extends AsyncTask<String, Void, String> {
    FragmentActivity activity;
    String slab, dealer;
    ProgressDialog progressDialog;

    public MasterSlabAssignTask(FragmentActivity activity, String slab, String dealer, ProgressDialog progressDialog) {
        this.activity = activity;
        this.slab = slab;
        this.dealer = dealer;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        // The dialog cannot be cancelled, so the user cannot close it while the request runs;
        // onPostExecute is the only place it goes away.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // Example: the dealer entry "D7: Shop" splits at ":" into "D7", which is trimmed and
            // URL-encoded; an entry with no colon is sent whole. A null dealer throws inside the
            // try and ends as the connectivity toast.
            URL url = new URL(ServerUtils.BaseUrl + ServerUtils.MasterSlabAssignUrl + "dealerid=" + URLEncoder.encode(dealer.split(":")[0].trim(), "UTF-8")
                    + "&slab=" + URLEncoder.encode(String.valueOf(slab), "UTF-8"));
            urlConnection = (HttpURLConnection) url.openConnection();
            // Both parameters travel in the query string; no request body is written.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result != null) {
            try {
                JSONObject jo = new JSONObject(result);
                String res = jo.getString("Response");
                String message = jo.getString("Message");
                // The comparison ignores case, so "success" also counts. Any other value,
                // including an empty one, opens the failure dialog with the server's Message.
                if ("Success".equalsIgnoreCase(res)) {
                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE).setTitleText(res).setContentText(message).show();
                } else {
                    CommonUtils.showFaliedDialog(activity, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null result means the request threw, which covers both network errors and HTTP
            // error statuses.
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
