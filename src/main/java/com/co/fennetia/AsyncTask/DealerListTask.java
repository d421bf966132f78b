/*
 * Loads the dealers that belong to a master account and fills a spinner with their names.
 * onPreExecute shows a blocking progress dialog, doInBackground sends an authorized GET with
 * masterid taken from CommonUtils.POUND3047A2, and onPostExecute dismisses the dialog and builds
 * two parallel arrays with a placeholder at index 0. Because dealer_id and dealer_name are public
 * static, other code can map a selected spinner position p to dealer_id[p]; the last completed
 * task overwrites them for every user of the class.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealerListTask extends AsyncTask<String,Void,String> {
    Context context;
    ProgressDialog progressDialog;
    ArrayAdapter<String> dealerid;
    Spinner spDealer;
    /**
     * Parallel arrays: slot 0 is the "All" placeholder, and slot i+1 holds the dealer at response
     * index i.
     */
    public static String[] dealer_id,dealer_name;
    public static String retailerCode;


    /**
     * The passed array is written to the static dealer_id and stays there until a successful
     * response replaces it; aaDealer is likewise replaced by a new adapter.
     */
    public DealerListTask(Context context, ProgressDialog progressDialog, String[] dealerid, ArrayAdapter<String> aaDealer, Spinner spDealer) {
        this.context=context;
        this.progressDialog=progressDialog;
        DealerListTask.dealer_id=dealerid;
        this.dealerid=aaDealer;
        this.spDealer=spDealer;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the back key cannot close the dialog; only onPostExecute dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try

        {
            // The request returns the dealers filtered by the master id in the query.
            URL url = new URL(ServerUtils.BaseUrl+ServerUtils.MasterDelaerListUrl+"&masterid="+CommonUtils.POUND3047A2);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();

            // reads the response stream once more; the characters are not used
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }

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
        progressDialog.dismiss();
        if (result != null) {
            try {
                // The body must be a top-level JSON array; if any row fails to parse, the spinner
                // keeps its old adapter while the static arrays already hold the new, partly
                // filled contents.
                JSONArray jsonArray = new JSONArray(result);
                // One extra slot for the placeholder: three dealers give arrays of length four.
                dealer_id=new String[jsonArray.length()+1];
                dealer_name=new String[jsonArray.length()+1];
                dealer_id[0]="All";
                dealer_name[0]="<------Select Dealer------->";

                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jo=jsonArray.getJSONObject(i);
                   // The id entry combines both fields, so UserID "D12" with Name "North" is
                   // stored as "D12: North".
                   dealer_id[i+1]=jo.getString("UserID")+": "+jo.getString("Name");
                    dealer_name[i+1]=jo.getString("Name");
                }

                // The spinner lists dealer_name, so its positions line up with dealer_id by index.
                dealerid = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,dealer_name);
                dealerid.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spDealer.setAdapter(dealerid);


            } catch (JSONException e) {

            }
        }else {
            // A null result means the request failed before the body was read, so a connectivity
            // message is shown.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
