/*
 * Fetches the retailer profile with the id in CommonUtils.POUND3047A2. It copies two fields,
 * "Status" and "MoneySts", into the static CommonUtils.userImpsStatus1 and userImpsStatus2, where
 * other code can read them. The request runs in doInBackground and the parsing in onPostExecute.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileStatusTask extends AsyncTask<String,Void,String> {
    public String  status1,status2;
    ProgressDialog progressDialog;
    Context context;
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        URL url = null;
        HttpURLConnection urlConnection = null;
        try {
            // If building the URL fails, null is returned at once and no connection is opened. The
            // id is concatenated without encoding.
            url = new URL(ServerUtils.AXY0012+ServerUtils.RetailerProfileUrl +"remid="+ CommonUtils.POUND3047A2);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        try {
            // No request method is set, so HttpURLConnection uses its default, GET.
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization",CommonUtils.type+" "+CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                String inputLine = "";
                while ((inputLine = bufferedReader.readLine()) != null) {
                    sb.append(inputLine);

                }result = sb.toString();

                InputStream is = urlConnection.getInputStream();
                InputStreamReader isw = new InputStreamReader(is);
                int data = isw.read();
                while (data != -1) {
                    data = isw.read();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Null when connecting or reading fails. A non-2xx reply makes getInputStream throw, which
        // is caught above.
        return result;


    }
    @Override
    protected void onPostExecute(String result) {
        if (progressDialog!=null){progressDialog.dismiss();}
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // If "Status" is missing, neither static is updated. If only "MoneySts" is
                // missing, userImpsStatus1 is already set and userImpsStatus2 keeps its previous
                // value.
                CommonUtils.userImpsStatus1 = jsonObject.getString("Status");
                CommonUtils.userImpsStatus2 = jsonObject.getString("MoneySts");
                }


            catch (JSONException e) {
                e.printStackTrace();
            }


            }
    }
}
