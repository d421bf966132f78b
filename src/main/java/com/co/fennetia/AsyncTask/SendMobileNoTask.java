/*
 * Sends a sender mobile number to IMPSLoginURL with the stored auth header on a background thread,
 * while a non-cancelable progress dialog is shown. Unlike the moneyType-based lookups, it always
 * uses IMPSLoginURL. onPostExecute does not inspect the reply body: it only dismisses the dialog,
 * adding a network-error toast when the request produced no result.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendMobileNoTask extends AsyncTask<String, Void, String> {

    String status, spareTextG, tempText;
    String labelText,messageText,hintText;
    Context context;
    String usermobile;
    LinearLayout nameLay;
    TextView balancetv,remainBaltv, changenotv;
    Button goto1;
    Adapter adapter;
    ListView listView;
    ProgressDialog progressDialog;
    String id;
    LinearLayout balLay;
    Activity activity;

    public SendMobileNoTask(Context context, String usermobile, ProgressDialog progressDialog, LinearLayout nameLay,
                            TextView balancetv, TextView remainBaltv, Button goto1, TextView changenotv,
                            LinearLayout balLay) {

        this.context = context;
        this.usermobile = usermobile;
        this.nameLay = nameLay;
        this.balancetv = balancetv;
        this.remainBaltv = remainBaltv;
        this.goto1=goto1;
        this.progressDialog=progressDialog;
        this.changenotv=changenotv;
        this.balLay=balLay;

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
    protected String doInBackground(String... args) {

        URL url;
        String result = null;
        String inputLine;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // The number is appended as is; for example, usermobile "9876543210" gives
            // IMPSLoginURL followed by "&sender_number=9876543210".
            url = new URL(ServerUtils.IMPSLoginURL + "&sender_number=" + usermobile);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The header value is CommonUtils.type and CommonUtils.access_token joined by a single
            // space.
            urlConnection.setRequestProperty("Authorization",CommonUtils.type+" "+CommonUtils.access_token);

            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            while ((inputLine = bufferedReader.readLine()) != null) {
                sb.append(inputLine);
            }

            result = sb.toString();
            // This drains a second stream from the same connection and discards it; the returned
            // value is already set from the first read.
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();

            while (data != -1) {
                data = isw.read();
            }
            return result;

        } catch (Exception e) {
            // An exception thrown before the body is read, such as from a non-2xx response or no
            // network, leaves result null.
            e.printStackTrace();
            return result;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {

        // Any non-null result counts as success here, even an empty body or an error reply, and it
        // only dismisses the dialog.
        if (result != null) {

            progressDialog.dismiss();

        } else {
            progressDialog.dismiss();
            Toast.makeText(context, "Something went wrong: Please check your network connection", Toast.LENGTH_SHORT).show();
        }

    }
}
