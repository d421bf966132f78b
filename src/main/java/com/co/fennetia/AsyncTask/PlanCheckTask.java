/*
 * Fetches the available plans for an operator, as prepaid mobile or DTH, and shows each plan's
 * name in a ListView. The constructor encodes spaces in the operator name. doInBackground builds a
 * POST request whose parameters sit in the query string and returns the body, or null on any
 * exception. For "pre" it reads the circle from CheckCircleTask.Circle, so that value must already
 * be set before this task runs. onPostExecute reads the "Response" array when the status is
 * SUCCESS and sets a new BestPlanAdapter on the list.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.co.fennetia.adapter.BestPlanAdapter;
import com.co.fennetia.model.PlanOfferModel;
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

public class PlanCheckTask extends AsyncTask<String, Void, String> {

    Activity activity;
    ProgressDialog progressDialog;
    /**
     * Starts empty on each run, since an AsyncTask instance can execute only once.
     */
    ArrayList<PlanOfferModel> planOfferModels = new ArrayList<>();
    /**
     * circle defaults to "" and is filled only in the "pre" branch, so a "dth" request sends an
     * empty circlename.
     */
    String Opt_name, circle = "";
    ListView listView;
    BestPlanAdapter bestPlanAdapter;
    String type;

    public PlanCheckTask(FragmentActivity activity, ProgressDialog progressDialog, String Opt_name, ListView listView, BestPlanAdapter bestPlanAdapter, String type) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        // Only spaces are encoded, e.g. "A B" becomes "A%20B"; other reserved characters such as &
        // pass through unchanged. A null Opt_name throws here in the constructor.
        this.Opt_name = Opt_name.replace(" ", "%20");
        this.listView = listView;
        this.bestPlanAdapter = bestPlanAdapter;
        this.type = type;
    }

    @Override
    protected String doInBackground(String... params) {
        String jsonResult = null;
        StringBuffer sb = new StringBuffer();
        URL url = null;
        HttpURLConnection urlConnection = null;
        try {
            if (type.equalsIgnoreCase("pre")) {
                // Reads a static field of CheckCircleTask; if it is still null, replace throws and
                // the catch returns a null result.
                circle = CheckCircleTask.Circle.replace(" ", "%20");
                // With Opt_name "A%20B" and circle "North%20East", the query becomes
                // optname=A%20B&circlename=North%20East&type=mobile, appended directly to
                // PlanCheckUrl.
                url = new URL(ServerUtils.PlanCheckUrl + "optname=" + Opt_name + "&circlename=" + circle + "&type=mobile");
            } else if (type.equalsIgnoreCase("dth")) {
                url = new URL(ServerUtils.PlanCheckUrl + "optname=" + Opt_name + "&circlename=" + circle + "&type=Dth");
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            // POST with no request body; the server receives everything through the query string.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            jsonResult = sb.toString();
            InputStream is = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(is);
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
        return jsonResult;
    }

    @Override
    protected void onPostExecute(String jsonString) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (jsonString != null) {
            try {
                JSONObject mainObject = new JSONObject(jsonString);
                String status = mainObject.getString("status");
                // Any other status leaves the list untouched and shows no message.
                if (status.equalsIgnoreCase("SUCCESS")) {
                    JSONArray jsonArray = mainObject.getJSONArray("Response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String name = object.getString("name");
                        // Only "name" is read from each plan; the model's first argument is always
                        // an empty string.
                        planOfferModels.add(new PlanOfferModel("", name));
                    }
                    // Replaces this task's reference only; the adapter object passed in by the
                    // caller is not changed, and the list gets the new one.
                    bestPlanAdapter = new BestPlanAdapter(activity, planOfferModels);
                    listView.setAdapter(bestPlanAdapter);
                }
            } catch (JSONException e) {
                // A missing "status", "Response" or "name" key ends parsing here; if this happens
                // inside the loop, no adapter is set.
                e.printStackTrace();
            }
        }
    }
}
