/*
 * Fetches a dealer's received-transfer totals with an authorized GET and shows them as two entries
 * in a spinner. doInBackground returns the raw body, or null if anything throws; onPostExecute, on
 * the UI thread, parses it, or shows a connection-problem toast when it is null.
 */
package com.co.fennetia.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDealerTotalTransfertask extends AsyncTask<String,Void,String> {

Context context;
    Spinner spinner;
    String outStandingType;
    TextView credit_type;
    ListView listView;
    public CheckDealerTotalTransfertask(Context context, Spinner spinner, String outStandingType,ListView listView,TextView credit_type){
        this.context=context;
        this.spinner=spinner;
        this.outStandingType=outStandingType;
        this.listView=listView;
        this.credit_type=credit_type;

    }
    @Override
    protected String doInBackground(String... strings) {

        String jsonResponse = null;
        StringBuffer line = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(ServerUtils.BaseUrl+ServerUtils.DealerTotalTransferUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String inputLine = "";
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
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return jsonResponse;
    }

    @Override
    protected void onPostExecute(String s) {
        if (s!=null){
            String masterToDealer=null;
            String adminToDealer=null;
            try {
                List<String> data= new ArrayList<>();
               JSONObject jsonObject=new JSONObject(s);
                // The value is discarded, but the key is still required: if it is missing,
                // getString throws and the spinner stays untouched.
                jsonObject.getString("DealerToRetailer");
                masterToDealer=jsonObject.getString("MasterToDealer");
                adminToDealer=jsonObject.getString("AdminToDealer");
                // Master comes first and admin second, with labels padded by spaces. For example,
                // MasterToDealer "250" gives "Receive From Master:      250".
                data.add("Receive From Master:      "+masterToDealer);
                data.add("Receive From Admin:       "+adminToDealer);
                String[] itemsArray = new String[data.size()];
                data.toArray(itemsArray);
                // The same built-in layout renders both the closed spinner and its drop-down rows.
                ArrayAdapter adapter=new ArrayAdapter(context,android.R.layout.simple_spinner_dropdown_item,itemsArray);
                spinner.setAdapter(adapter);
            } catch (JSONException e) {
                // A malformed reply is only logged, unlike the null case, which shows a toast.
                e.printStackTrace();
            }
        }else {
            // Null covers every exception in doInBackground, including error statuses that make
            // getInputStream throw.
            Toast.makeText(context, "Connection Problem!!Please try After some Time..", Toast.LENGTH_SHORT).show();
        }
    }
}
