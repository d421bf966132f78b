/*
 * Fetches recharge plan details for one operator and plan name, either for mobile prepaid ("pre")
 * or DTH ("dth"), and shows them as a list inside a dialog. The constructor percent-encodes spaces
 * in the names. onPreExecute shows the dialog. doInBackground POSTs the query with the
 * Authorization header from CommonUtils and returns the raw body, or null on any failure.
 * onPostExecute parses the JSON rows into PlanDetailModel objects and binds them to the ListView
 * through a new PlanDetailAdapter. For the prepaid path the circle is read from the static
 * CheckCircleTask.Circle when the request runs.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.co.fennetia.adapter.PlanDetailAdapter;
import com.co.fennetia.model.PlanDetailModel;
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

public class PlanDetailTask extends AsyncTask<String, Void, String> {
    String Talktime;
    Activity activity;
    ProgressDialog progressDialog;
    String planName,operatorName;
    EditText edtAmount;
    ListView listView;
    PlanDetailAdapter planDetailAdapter;
    Dialog dialog;
    String type,circle="";
    ArrayList<PlanDetailModel> planDetailModels = new ArrayList<>();
    /**
     * Only spaces are encoded, so "Talk Plan" becomes "Talk%20Plan" and every other character goes
     * into the query unchanged. name and operatorName must not be null, because replace is called
     * on both. s is compared case-insensitively against "pre" and "dth".
     */
    public PlanDetailTask(FragmentActivity activity, ProgressDialog progressDialog, String name, String operatorName, EditText edtAmount, ListView listView, PlanDetailAdapter planDetailAdapter,Dialog dialog1,String s) {
        this.activity=activity;
        this.progressDialog=progressDialog;
        this.planName=name.replace(" ","%20");
        this.operatorName=operatorName.replace(" ","%20");
        this.edtAmount=edtAmount;
        this.listView=listView;
        this.planDetailAdapter=planDetailAdapter;
        this.dialog=dialog1;
        this.type=s;


    }
    @Override
    protected void onPreExecute() {

        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        URL url = null;

        HttpURLConnection urlConnection = null;
        try {
            // For a type other than "pre" or "dth", url stays null and openConnection throws. The
            // outer catch logs it and null is returned, so onPostExecute does nothing.
            if (type.equalsIgnoreCase("pre")) {

                // The DTH branch skips this and keeps circle at its initial empty string, so that
                // query carries "circlename=" with no value.
                circle=CheckCircleTask.Circle.replace(" ","%20");
                url = new URL(ServerUtils.PlanDetailUrl + "optname=" + operatorName + "&circlename=" + circle + "&name=" + planName + "&type=mobile");
            }else if (type.equalsIgnoreCase("dth")) {
                url = new URL(ServerUtils.PlanDetailUrl + "optname=" + operatorName + "&circlename=" + circle + "&name=" + planName + "&type=Dth");
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization",CommonUtils.type+" "+CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                String inputLine = "";
                // readLine strips line endings, so the lines are joined with no separator, which
                // leaves a JSON body intact.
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
        return result;


    }

    @Override
    protected void onPostExecute(String result) {
        // The progress dialog passed in may be null. It is dismissed whether or not a body
        // arrived.
        if (progressDialog!=null){progressDialog.dismiss();}
        if (result != null) {

            try {
                dialog.show();

                JSONObject jsonObject = new  JSONObject(result);
                // Only a "status" of SUCCESS, in any case, fills the list. A missing "status" key
                // throws and is caught below.
                if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")){

                JSONArray jsonArray = jsonObject.getJSONArray("Response");
                    // Each row must carry price, description and Validity. A missing key ends the
                    // loop at that row, and the adapter is never set because the exception skips
                    // straight to the catch.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String price = jsonObject1.getString("price");
                        String detail = jsonObject1.getString("description");

                        // Talktime is optional. When a row lacks it, the field is set to an
                        // empty string for that row.
                        try {
                            Talktime = jsonObject1.getString("Talktime");
                        }catch (JSONException e){
                            Talktime = "";
                            e.printStackTrace();
                        }
                        String Validity = jsonObject1.getString("Validity");
                        planDetailModels.add(new PlanDetailModel(price, detail,Talktime, Validity));
                    }
                // The new adapter replaces the one passed to the constructor and also receives
                // edtAmount and the dialog along with the rows.
                planDetailAdapter = new PlanDetailAdapter(activity, planDetailModels, edtAmount,dialog);
                listView.setAdapter(planDetailAdapter);



}


            }catch (JSONException e){
                e.printStackTrace();
            }


}}}
