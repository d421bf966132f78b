/*
 * Posts one form-encoded body holding the sender mobile, the document code and the image. It then
 * reports either a failed request (toast) or the server's RESULT/ADDINFO answer (success or
 * failure dialog). The task never shows progressDialog itself; onPostExecute dismisses it only if
 * it is showing. progressDialog must be non-null, because isShowing is called on it without a
 * check.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the money-transfer sender's KYC document (Base64 JPEG) with its document code to the
 * KYC document upload endpoint. The image goes in a form body, being too long for the query.
 */
public class UploadMoneyKycTask extends AsyncTask<String, Void, String> {

    Context context;
    /**
     * userMob goes out as SenderNo and code as the document code; image is the Base64 text.
     */
    String code, image, userMob;
    ProgressDialog progressDialog;

    public UploadMoneyKycTask(Context context, String code, String image, String userMob, ProgressDialog progressDialog) {
        this.context = context;
        this.code = code;
        this.image = image;
        this.userMob = userMob;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(ServerUtils.Upload_kyc_url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // setDoOutput has to be set before getOutputStream is called, so the request carries a
            // body.
            urlConnection.setDoOutput(true);
            // Every value is URL-encoded so that '+', '/' and '=' in the Base64 survive form
            // parsing. String.valueOf turns a null image into the text "null", while a null
            // userMob or code makes encode throw and ends in the toast.
            String body = "SenderNo=" + URLEncoder.encode(userMob, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8") + "&image=" + URLEncoder.encode(String.valueOf(image), "UTF-8");
            OutputStream os = urlConnection.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            // Closing the stream completes the body before getInputStream reads the response.
            os.close();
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
        // Dismissing before the null check removes the dialog on both the failure and the success
        // path.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result == null) {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject resultObj = new JSONObject(result);
            if (resultObj.getString("RESULT").equalsIgnoreCase("0")) {
                CommonUtils.showSuccessDialog(context, resultObj.getString("ADDINFO"));
            } else {
                CommonUtils.showFaliedDialog(context, resultObj.getString("ADDINFO"));
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or lacks a key, is only logged.
            e.printStackTrace();
        }
    }
}
