/*
 * Fetches a KYC screening result for one retailer PAN on a background thread and shows the outcome
 * in a dialog. doInBackground sends a POST request with the Authorization header built from
 * CommonUtils.type and CommonUtils.access_token, and returns the response body as one string, or
 * null if any step throws. onPostExecute runs on the UI thread. A RESULT of "1" shows ADDINFO as a
 * failure message; any other RESULT expects ADDINFO to be an object with APPROVED, SCREENING and
 * REQUIRED arrays, which are joined into one text for a success dialog. A null body is reported
 * with the connectivity toast.
 */
package com.co.fennetia.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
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
import org.json.JSONObject;

public class Kyc_Screening_Task extends AsyncTask<String, Void, String> {

    Context context;
    String Reatailer_id,reatailerPan;


    /**
     * The activity serves as the Context for the dialogs and the toast; the PAN goes into the
     * query string exactly as given.
     */
    public Kyc_Screening_Task(FragmentActivity activity, String reatailerPan) {
        this.context = activity;
        this.reatailerPan = reatailerPan;
    }



    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        String line;
        StringBuffer sb = new StringBuffer();
        String result = null;

        try {
            // The retailer id is read from the shared CommonUtils state at request time, not
            // passed to the constructor.
            URL url = new URL(ServerUtils.Kyc_Screening_url +"&RetailerId="+ CommonUtils.POUND3047A2+"&pan_no="+reatailerPan);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            // readLine drops line terminators, so a multi-line body becomes one string; JSON
            // parsing is unaffected because newlines between tokens are only whitespace.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            result = sb.toString();

            InputStream isr = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(isr);
            int data = isw.read();

            while (data != -1) {
                data = isw.read();
            }


        } catch (Exception e) {
            // Any failure here, including an HTTP error status that makes getInputStream throw,
            // leaves result null.
            e.printStackTrace();
        } finally {
            // Disconnecting in finally releases the connection on both the success path and the
            // failure path.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }


    @Override
    protected void onPostExecute(String result) {

        System.out.println("sfsef-141-"+ result);

        if(result != null){

            try {

                // If the body is not valid JSON or lacks RESULT, the catch below only logs the
                // error and no dialog appears.
                JSONObject obj = new JSONObject(result);

                String v_Result = obj.getString("RESULT");

                // Only the text "1" counts as failure; "0", "2" or any other value falls through
                // to the success branch.
                if (v_Result.equalsIgnoreCase("1")){
                    String err = obj.getString("ADDINFO");
                    CommonUtils.showFaliedDialog(context, err);
                }else {


                    StringBuilder approvedStb = new StringBuilder();
                    // Each section is a dashed rule, the title, a newline, then a second rule with
                    // no newline, so the first entry follows the rule directly, e.g.
                    // "---APPROVED:\n---" then "PAN \n".
                    approvedStb.append("-------------------------------------------------------------------").append("APPROVED:").append('\n');
                    approvedStb.append("-------------------------------------------------------------------");

                    StringBuilder screeningbuilder = new StringBuilder();
                    screeningbuilder.append("-------------------------------------------------------------------").append("SCREENING:").append('\n');
                    screeningbuilder.append("-------------------------------------------------------------------");

                    StringBuilder requiredbuilder = new StringBuilder();
                    requiredbuilder.append("-------------------------------------------------------------------").append("REQUIRED:").append('\n');
                    requiredbuilder.append("-------------------------------------------------------------------");


                    // In this branch ADDINFO must be a JSON object, while the failure branch reads
                    // it as a string; a missing section array throws, and no dialog is shown.
                    JSONObject obj1 = obj.getJSONObject("ADDINFO");
                    JSONArray ja_data = obj1.getJSONArray("APPROVED");
                    int lenghtJsonArr = ja_data.length();
                    if (lenghtJsonArr > 0){
                        for (int i=0; i<ja_data.length(); i++){
                            // Each entry is itself an array, and only its element at index 1 is
                            // shown; an entry such as ["x","Aadhaar"] appends "Aadhaar \n".
                            JSONArray sum1 = ja_data.getJSONArray(i);
                            approvedStb.append(sum1.get(1)+ " \n");
                            Log.d("ddd", String.valueOf(approvedStb));
                        }
                    }

                    // SCREENING and REQUIRED are read whether or not APPROVED has entries.
                    ja_data = obj1.getJSONArray("SCREENING");
                    if (ja_data.length() > 0){
                        for (int i=0; i<ja_data.length(); i++){
                            JSONArray sum1 = ja_data.getJSONArray(i);
                            screeningbuilder.append(sum1.get(1)+ " \n");
                        }
                    }


                    ja_data = obj1.getJSONArray("REQUIRED");
                    if (ja_data.length() > 0){
                        for (int i=0; i<ja_data.length(); i++){
                            JSONArray sum1 = ja_data.getJSONArray(i);
                            int length = sum1.length();
                            requiredbuilder.append(sum1.get(1)+ " \n");
                        }
                    }

                    // The three sections are joined with a single newline between each, in the
                    // order APPROVED, SCREENING, REQUIRED.
                    StringBuilder scr = new StringBuilder().append(approvedStb).append('\n').append(screeningbuilder).append('\n').append(requiredbuilder);
                    CommonUtils.showSuccessDialog(context, String.valueOf(scr));
                }

            } catch (Exception e) {
                // A parse error here is only printed, so the user sees no message for a malformed
                // success response.
                e.printStackTrace();
            }

        }else {
            // A null result comes only from the catch in doInBackground, so every request or read
            // failure ends with this toast.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }

    }
}
