/*
 * Looks up bank names and IFSC codes for an account number and shows them in a ListView.
 * doInBackground sends an authorized GET to the master IFSC endpoint and returns the body, or null
 * on failure. onPostExecute reads a statuscode from the JSON object and, for the two codes it
 * handles, turns the data array into StatusModel1 pairs of bank name and IFSC code, then attaches
 * a new adapter. A null result only shows a toast asking the user to check the connection.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.adapter.New_IfscAdapter;
import com.co.fennetia.adapter.StatusModel1;
import com.co.fennetia.fragment.ImpsAddRecipientFragment;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New_MasterIfscTask extends AsyncTask<String, Void, String> {

    /**
     * Name and code pairs for the adapter, filled during the single run an AsyncTask instance
     * allows.
     */
    ArrayList<StatusModel1> statusModels1 = new ArrayList<>();
    ProgressDialog progressDialog;
    ListView ifscList;
    /**
     * Public; after onPostExecute, operatorName and opcode hold the last row's bank name and IFSC
     * code.
     */
    public String operatorName, opcode, status, accNo;
    Activity activity;
    public ArrayList operatorCode = new ArrayList();
    New_IfscAdapter new_ifscAdapter;

    /**
     * Stores its arguments; nothing is fetched until execute is called.
     */
    public New_MasterIfscTask(FragmentActivity activity, ProgressDialog progressDialog, New_IfscAdapter new_ifscAdapter, ListView ifscList,String accNo) {

        this.activity = activity;
        this.progressDialog = progressDialog;
        this.new_ifscAdapter = new_ifscAdapter;
        this.ifscList = ifscList;
        this.accNo=accNo;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        URL url;
        String result = null;
        StringBuilder sb = new StringBuilder();
        HttpURLConnection urlConnection = null;
        try {

            // The account number in the query is the static ImpsAddRecipientFragment.acno11 as it
            // stands when the request runs; the accNo passed to the constructor does not appear in
            // the URL.
            url = new URL(ServerUtils.AXY0012+ServerUtils.MasterIfscUrl+"AccountNo="+ImpsAddRecipientFragment.acno11);

            urlConnection = (HttpURLConnection) url.openConnection();
            // The same Authorization form as the history tasks: token type, a space, then the
            // access token from CommonUtils.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            java.io.InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String inputLine = "";
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }

            result = sb.toString();

            // reads the response stream once more; the characters are discarded
            int data;
            InputStream inputStream = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(inputStream);

            data = isw.read();
            while (data != -1) {
                data = isw.read();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Null when building the URL or opening the connection failed first.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // String.valueOf writes the text null to the log when the request failed, instead of
        // throwing.
        Log.d("DRESULT", String.valueOf(result));
        return result;
    }

    @Override
    protected void onPostExecute(String s) {

        if (s != null) {

            try {

                // The body must be a JSON object with a statuscode string; otherwise JSONException
                // is caught below and no adapter is set.
                JSONObject object = new JSONObject(s);
                String st=object.getString("statuscode");
                // TXN and nonapi responses name their fields differently, bank_name and
                // branch_ifsc against bankname and ifsccode, and both map to the same StatusModel1
                // of name then code.
                if(st.equalsIgnoreCase("TXN")){
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        operatorName = jsonObject.getString("bank_name");
                        opcode = jsonObject.getString("branch_ifsc");
                        StatusModel1 holder = new StatusModel1(operatorName, opcode);
                        statusModels1.add(holder);
                    }

                }else if(st.equalsIgnoreCase("nonapi")){
                    JSONArray arr=object.getJSONArray("data");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jsonObject = arr.getJSONObject(i);

                        operatorName = jsonObject.getString("bankname");
                        opcode = jsonObject.getString("ifsccode");
                        StatusModel1 holder = new StatusModel1(operatorName, opcode);
                        statusModels1.add(holder);
                    }
                }

                // Reached for any statuscode, so an unrecognised code still attaches an adapter,
                // over an empty list.
                new_ifscAdapter = new New_IfscAdapter(activity, statusModels1);
                // This is called on the new adapter before it is attached; setAdapter on the next
                // line is what makes the list show the rows.
                new_ifscAdapter.notifyDataSetChanged();
                ifscList.setAdapter(new_ifscAdapter);
                Log.d("LISTVIEW", String.valueOf(ifscList));

            } catch (JSONException e) {
                // A parse failure leaves the ListView without a new adapter, because setAdapter
                // sits inside this try.
                e.printStackTrace();
            }
        } else {
            // Only the null case shows a message; a response that parses to no rows shows nothing.
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
