/*
 * onPreExecute copies the PAN text from tvPan into pan on the UI thread, so doInBackground, which
 * runs on a worker thread, never reads the view. doInBackground then encodes and posts the form
 * body, and onPostExecute turns RESULT/ADDINFO into a dialog or shows the connection toast. The
 * retailer id is read from CommonUtils.POUND3047A2 when the request is built.
 */
package com.co.fennetia.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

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

import org.json.JSONObject;

/**
 * Uploads one KYC document (a picked image, JPEG in Base64) of the given type (doc_id "1" PAN card,
 * "14" Aadhar card) with the retailer's PAN, and shows the server's answer (RESULT/ADDINFO).
 */
public class Upload_Kyc_Task extends AsyncTask<String, Void, String> {
    Context context;
    /**
     * Optional progress indicator; show and dismiss are each skipped when it is null.
     */
    ACProgressFlower progressFlower;
    String docId, fileName, image;
    TextView tvPan;
    /**
     * Set only in onPreExecute, so it stays null until execute() runs.
     */
    String pan;

    public Upload_Kyc_Task(FragmentActivity activity, ACProgressFlower progressFlower, String docId, TextView tvPan, String fileName, String image) {
        this.context = activity;
        this.progressFlower = progressFlower;
        this.docId = docId;
        this.tvPan = tvPan;
        this.fileName = fileName;
        this.image = image;
    }

    @Override
    protected void onPreExecute() {
        // Trimmed, so a PAN typed with surrounding spaces is sent without them; an empty field
        // goes out as an empty pan_no.
        pan = tvPan.getText().toString().trim();
        if (progressFlower != null) {
            progressFlower.show();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            // the image is too large for the query string, so every field goes in the form body
            String body = "RetailerId=" + URLEncoder.encode(CommonUtils.POUND3047A2, "UTF-8")
                    + "&pan_no=" + URLEncoder.encode(pan, "UTF-8")
                    + "&doc_id=" + URLEncoder.encode(docId, "UTF-8")
                    + "&fileName=" + URLEncoder.encode(fileName, "UTF-8")
                    + "&base64=" + URLEncoder.encode(image, "UTF-8");
            // Same endpoint as UploadMoneyKycTask, but with RetailerId, pan_no, doc_id, fileName
            // and base64 as the field names.
            URL url = new URL(ServerUtils.Upload_kyc_url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            // Must be set before getOutputStream opens the request body.
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            // The declared charset matches the UTF-8 used both for URL-encoding and for the body
            // bytes.
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = urlConnection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            // Closing finishes the body before the response is read.
            out.close();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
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
        if (progressFlower != null) {
            progressFlower.dismiss();
        }
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                // Only "0", in any case, counts as success; every other RESULT opens the failure
                // dialog with ADDINFO.
                if (obj.getString("RESULT").equalsIgnoreCase("0")) {
                    CommonUtils.showSuccessDialog(context, obj.getString("ADDINFO"));
                } else {
                    CommonUtils.showFaliedDialog(context, obj.getString("ADDINFO"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached only on a null result, that is, when the request itself failed.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
