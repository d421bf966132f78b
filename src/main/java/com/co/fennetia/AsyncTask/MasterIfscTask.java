/*
 * Looks up bank names and IFSC codes for the account number in ImpsAddRecipientFragment.acno11 and
 * lists them in the supplied ListView. doInBackground picks the endpoint from
 * CommonUtils.moneyType, sends the stored token in the Authorization header and returns the whole
 * response body as one string, or null on any failure. onPostExecute runs on the UI thread and
 * parses that body into StatusModel1 rows. It then sets a fresh IfscAdapter on the ListView, or
 * shows a connectivity toast when the body is null.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ListView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.adapter.IfscAdapter;
import com.co.fennetia.adapter.StatusModel1;
import com.co.fennetia.fragment.ImpsAddRecipientFragment;
import com.co.fennetia.model.GroupReport;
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

public class MasterIfscTask extends AsyncTask<String, Void, String> {
    SparseArray<GroupReport> groups = new SparseArray<>();
    ListView listView;
    Context context;
    IfscAdapter adapter;
    public String operatorName, status,opcode,accNo,retailerId;
    public ArrayList operatorCode = new ArrayList<>();
    /**
     * Rows collected for the adapter; an AsyncTask instance executes only once, so this starts
     * empty for each lookup.
     */
    ArrayList<StatusModel1> statusModels1 = new ArrayList<>();
    ProgressDialog progressDialog;
    Activity activity;

    public MasterIfscTask(Context context, ProgressDialog progressDialog, IfscAdapter adapter, ListView listView, String accNo)
    {
        Log.d("RETAILER123",operatorCode.size()+"");
        this.context=context;
        this.adapter=adapter;
        this.listView=listView;
        this.accNo=accNo;
        this.progressDialog=progressDialog;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... argv) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        String str = null;
        StringBuilder sb = new StringBuilder();
        try {
            // Only "dmt1" and "dmt2" (case ignored) pick an endpoint. For any other moneyType, url
            // stays null, openConnection throws inside the try and null is returned, which
            // onPostExecute reports with the toast.
            if(CommonUtils.moneyType.equalsIgnoreCase("dmt1")){
                url = new URL(  ServerUtils.AXY0012+ServerUtils.MasterIfscUrl1+"AccountNo="+ImpsAddRecipientFragment.acno11);
            }else if(CommonUtils.moneyType.equalsIgnoreCase("dmt2")){
                url = new URL(  ServerUtils.AXY0012+ServerUtils.MasterIfscUrl+"AccountNo="+ImpsAddRecipientFragment.acno11);
            }

            urlConnection = (HttpURLConnection) url.openConnection();
            // The header value is CommonUtils.type and CommonUtils.access_token joined by one
            // space.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type+ " "+CommonUtils.access_token);

            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String inputLine;
            // readLine drops line breaks, so a multi-line body is joined into one line, which is
            // still valid JSON.
            while ((inputLine = bufferedReader.readLine()) != null)
                sb.append(inputLine);
            str = sb.toString();
            InputStream stream = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(stream);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }
        Log.d("DRESULT",String.valueOf(str));
        return str;
    }


    @Override
    protected void onPostExecute(String result) {



        // A body that is not JSON or lacks statuscode raises JSONException, which is only logged,
        // leaving the ListView as it was.
        if(result!=null) {
            try {
                JSONObject data = new JSONObject(result);
                String msg = data.getString("statuscode");
                // Both status codes carry the same data under different keys: TXN rows use
                // bank_name and branch_ifsc, nonapi rows use bankname and ifsccode. operatorName
                // and opcode are overwritten on each row and end up holding the last row's values.
                if(msg.equalsIgnoreCase("TXN")){
                    JSONArray jsonArray = data.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        operatorName = object.getString("bank_name");
                        opcode = object.getString("branch_ifsc");

                        StatusModel1 holder1 = new StatusModel1(operatorName, opcode);
                        statusModels1.add(holder1);
                    }
                }else if(msg.equalsIgnoreCase("nonapi")){
                    JSONArray jsonArray = data.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        operatorName = object.getString("bankname");
                        opcode = object.getString("ifsccode");
                        StatusModel1 holder1 = new StatusModel1(operatorName, opcode);
                        statusModels1.add(holder1);
                    }
                }
                // Reached for any statuscode, so a code other than TXN or nonapi installs an empty
                // adapter and clears the list. A missing key in any row throws before this point,
                // and then no rows are shown, not even those already parsed.
                adapter = new IfscAdapter(context, statusModels1);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                Log.d("LISTVIEW", String.valueOf(listView));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(context,R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
