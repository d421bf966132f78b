/*
 * Loads the dealer slab names for the master id held in CommonUtils.POUND3047A2 and binds them to
 * a spinner. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground runs
 * the GET off the UI thread and returns the joined body, or null on failure. onPostExecute
 * dismisses the dialog. It then parses the body as a JSON array into slab_list and sets a new
 * ArrayAdapter on the spinner, or shows a toast when the result is null.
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

public class DealerSlabListTask extends AsyncTask<String, Void, String> {

    Context context;
    /**
     * Static, so every instance and caller shares one array. The constructor argument stays in
     * place only until a successful parse in onPostExecute replaces it with a freshly sized array.
     */
    public static String slab_list[];
    ArrayAdapter<String> slabList;
    Spinner spRetailer;
    public String retailerCode;
    ProgressDialog progressDialog;

    public DealerSlabListTask(Context context,ProgressDialog progressDialog, String[] slab_list,
                              ArrayAdapter<String> slabList, Spinner spinner){
        this.context = context;
        this.progressDialog = progressDialog;
        this.slab_list = slab_list;
        this.slabList = slabList;
        this.spRetailer = spinner;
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
        String response = null;
        StringBuffer sb = new StringBuffer();
        URL url = null;
        HttpURLConnection urlConnection = null;
        try {
             // The master id is joined with '&' to the query that MasterDealerSlabListUrl already
             // carries. The Authorization header is CommonUtils.type, a space, then
             // CommonUtils.access_token.
             url = new URL (ServerUtils.BaseUrl+ServerUtils.MasterDealerSlabListUrl+
                        "&masterid=" + CommonUtils.POUND3047A2 );
             urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type+" "+CommonUtils.access_token);
            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));

            String inputLine = "";
            // readLine drops line terminators, so a multi-line body is concatenated without
            // newlines; JSON parsing is unaffected because line breaks are only whitespace there.
            while ((inputLine = r.readLine()) != null) {
               sb.append(inputLine);
            }
            response =  sb.toString();
            int data;

                InputStream in = urlConnection.getInputStream();

                InputStreamReader isw = new InputStreamReader(in);

                // Reads the stream through once more; the characters are discarded
                data = isw.read();
                while (data != -1) {
                    data = isw.read();
                }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return  response;
    }

    @Override
    protected void onPostExecute(String s) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (s != null) {
            try {
                JSONArray jsonArray = new JSONArray(s);
                // Sized to the JSON array so index i matches one-to-one; three objects give a
                // slab_list of length 3.
                slab_list = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);

                    // A missing SlabName key throws JSONException, which abandons the whole list
                    // and leaves the spinner untouched. An empty name is kept as an empty entry.
                    if (jo.getString("SlabName").equalsIgnoreCase("")){
                        slab_list[i] = "";
                    }else {
                        slab_list[i] = jo.getString("SlabName");
                    }
                }

                slabList = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_item,slab_list);
                slabList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spRetailer.setAdapter(slabList);

            } catch (JSONException e) {

            }
        }else {
            // A null result means the request failed or threw, so no adapter is set and the
            // spinner keeps its previous contents.
            Toast.makeText(context,R.string.checkInternetMessage,Toast.LENGTH_LONG).show();
        }


    }
}
