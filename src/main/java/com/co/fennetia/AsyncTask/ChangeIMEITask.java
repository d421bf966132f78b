/*
 * Sends the user name, password, previous device identifier and the current identifier from
 * CommonUtils.IMEI to the server as a URL-encoded form POST, then reports the server's verdict in
 * a dialog. The caller supplies a ProgressDialog, which onPreExecute shows as a non-cancelable
 * spinner and onPostExecute dismisses on both of its paths. doInBackground runs on a worker thread
 * and returns the raw response body, or null if any step throws. onPostExecute treats null as a
 * connectivity problem and otherwise reads the MSG field of the JSON reply.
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
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeIMEITask extends AsyncTask<String, Void, String> {
    Context context;
    String userName;
   String password,status;
   String oldImei,imei;
    ProgressDialog progressDialog;
    /**
     * Only stores the arguments; no network work happens until execute is called, and the dialog
     * is expected not to be showing yet.
     */
    public ChangeIMEITask(Context context,String userName,String password,String oldImei,ProgressDialog progressDialog){
        this.context=context;
        this.userName=userName;
        this.password=password;
        this.oldImei=oldImei;
        this.progressDialog=progressDialog;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
       String jsonResponse = null;
        StringBuffer line = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // The setters below must run before getOutputStream, because request method and
            // headers can no longer be changed once the connection is open.
            URL url = new URL(ServerUtils.BaseUrl+ServerUtils.ChangeImeiUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The password goes in the form body, not the URL.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setDoOutput(true);
            OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
            // Each value goes through encode so that characters such as & or = cannot split the
            // body into extra fields; for example a password "a&b" is sent as "a%26b".
            writer.write("ud="+encode(userName)+"&pd="+encode(password)+"&im="+encode(oldImei)+"&nim="+encode(CommonUtils.IMEI));
            writer.flush();
            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String inputLine = "";
            // readLine drops line breaks, so a multi-line body is joined into one string; this
            // does not affect JSON, where line breaks only separate tokens.
            while ((inputLine = bufferedReader.readLine()) != null) {
                line.append(inputLine);

            }
            jsonResponse = line.toString();
            // reads the connection's stream again and discards what it gets
            Reader streamReader = null;
            streamReader = new InputStreamReader(urlConnection.getInputStream());
            int in;
            in = streamReader.read();
            while (in != -1) {
                in = streamReader.read();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the connection is released even when the read
            // throws.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        // Null means some step failed, including a non-success HTTP status, for which
        // getInputStream throws.
        return jsonResponse;
    }

    /**
     * String.valueOf turns a null argument into the text "null" instead of throwing.
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            progressDialog.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // getString throws JSONException when MSG is absent; that is caught below, so
                    // the user then sees only the dialog closing.
                    status=jsonObject.getString("MSG");
                    // Only these two messages, compared without regard to case, produce a dialog;
                    // any other MSG value shows nothing.
                    if (status.equalsIgnoreCase("Update Success")){
                        CommonUtils.showSuccessDialog(context,status);
                    }else if (status.equalsIgnoreCase("Update Failed")){
                        CommonUtils.showFaliedDialog(context,status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }else {
            progressDialog.dismiss();
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }

    }
    }
