/*
 * Fetches a sender's consumed and remaining transfer limits on a background thread and shows them
 * in the views passed to the constructor. doInBackground picks IMPSLoginURL1 when
 * CommonUtils.moneyType is "dmt1" and IMPSLoginURL for any other value, sends the stored
 * authorization header and returns the raw response body. onPostExecute parses that body on the UI
 * thread, and each of its branches dismisses myProgressdialog if it is showing and hides
 * anotherTransactionTv. Only RESULT "0" with a statuscode other than ERR writes the limits and
 * then starts a NEWBALANCETASK.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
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

/**
 * The String arguments given to execute are ignored; the sender number comes from the constructor.
 */
public class updateBalanceTask extends AsyncTask<String, Void, String> {

    Context context;
    TextView anotherTransactionTv;
    ProgressDialog progressDialog;
    TextView balancetv, remBalancetv, tvBalance1;
    String usermob;
    String status, message;
    SweetAlertDialog myProgressdialog;

    public updateBalanceTask(Context mContext, TextView anotherTransactionTV, TextView tvBalance, TextView balancetv, TextView remBalancetv, String usermob, SweetAlertDialog myProgressdialog) {
        this.context = mContext;
        this.anotherTransactionTv = anotherTransactionTV;
        this.tvBalance1 = tvBalance;
        this.balancetv = balancetv;
        this.remBalancetv = remBalancetv;
        this.usermob = usermob;
        this.myProgressdialog = myProgressdialog;


    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // result stays null unless the whole body has been read, and a null result makes
        // onPostExecute show the check-internet toast.
        String result = null;
        URL url = null;
        StringBuffer sb = new StringBuffer();

        HttpURLConnection urlConnection = null;

        InputStream is;

        try {
            System.out.println("sdsdokj" + usermob);
            // The number is appended without encoding, so usermob "9876543210" adds
            // "&sender_number=9876543210" to the chosen base URL.
            url = new URL((CommonUtils.moneyType.equalsIgnoreCase("dmt1") ? ServerUtils.IMPSLoginURL1 : ServerUtils.IMPSLoginURL) + "&sender_number=" + usermob);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The header value is the token type and the access token from CommonUtils, joined by
            // one space.
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            // Lines are joined with no separator, which JSON parsing tolerates because line breaks
            // between tokens are only whitespace.
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();


            InputStream in = urlConnection.getInputStream();

            InputStreamReader isw = new InputStreamReader(in);

            int data = isw.read();
            while (data != -1) {
                data = isw.read();

            }


        } catch (Exception e) {
            e.printStackTrace();
            // HttpURLConnection.getInputStream throws for HTTP error statuses, so those also end
            // here; if the failure comes after the body was stored in result, that body is still
            // returned.
            return result;
        } finally {
            // Runs on both the success path and the exception path, so the connection is released
            // either way.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        System.out.println("sfsef-140-" + result);
        if (result != null) {

            try {
                JSONObject resultobj = new JSONObject(result);

                String userResult = resultobj.getString("RESULT");
                Log.d("IMPS RESULT BG", userResult);
                // RESULT is compared exactly with the string "0"; every other value goes to the
                // fallback message branch.
                if (userResult.equals("0")) {
                    String addInfoObj1 = resultobj.getString("ADDINFO");
                    // ADDINFO is read as a string and parsed again, which works whether the server
                    // sends it as nested JSON text or as an object, because getString returns an
                    // object's JSON text.
                    JSONObject addInfoObj = new JSONObject(addInfoObj1);
                    String statuscode = addInfoObj.getString("statuscode");

                    // On ERR the progress dialog is dismissed and anotherTransactionTv is
                    // hidden, like the other branches.
                    if (statuscode.equalsIgnoreCase("ERR")) {

                        if (myProgressdialog.isShowing()) {
                            myProgressdialog.dismiss();
                        }

                        if (anotherTransactionTv.getVisibility() == View.VISIBLE) {
                            anotherTransactionTv.setVisibility(View.GONE);
                        }

                        status = addInfoObj.getString("status");
                        CommonUtils.showFaliedDialog(context, status);

                    } else {

                        JSONObject dataobj = addInfoObj.getJSONObject("data");

                        JSONObject remitterdetail = dataobj.getJSONObject("remitter");
                        // A missing consumedlimit or remaininglimit key throws JSONException, so
                        // the catch below closes the dialog and neither view is changed.
                        String balance = remitterdetail.getString("consumedlimit");
                        String remainingBal = remitterdetail.getString("remaininglimit");

                        if (myProgressdialog.isShowing()) {
                            myProgressdialog.dismiss();
                        }


                        if (anotherTransactionTv.getVisibility() == View.VISIBLE) {
                            anotherTransactionTv.setVisibility(View.GONE);
                        }


                        balancetv.setText(balance);
                        remBalancetv.setText(remainingBal);
                        //Creating new balance task to update "Total balance".

                        NEWBALANCETASK BalanceTask = new NEWBALANCETASK((FragmentActivity) context, progressDialog, tvBalance1);
                        // The cast requires the context given to the constructor to be a
                        // FragmentActivity, otherwise a ClassCastException is thrown here.
                        BalanceTask.execute();
                    }
                } else {

                    if (myProgressdialog.isShowing()) {
                        myProgressdialog.dismiss();
                    }

                    if (anotherTransactionTv.getVisibility() == View.VISIBLE) {
                        anotherTransactionTv.setVisibility(View.GONE);
                    }
                    // The message assumes a transfer has already succeeded before this task runs.
                    String message = "Money transferred successfully but can't update your balance at this moment.";
                    CommonUtils.showFaliedDialog(context, message);
                }

            } catch (JSONException e) {
                // A malformed body or a missing key is only logged; after the dialog closes the
                // user sees no message.
                e.printStackTrace();
                if (myProgressdialog.isShowing()) {
                    myProgressdialog.dismiss();
                }

                if (anotherTransactionTv.getVisibility() == View.VISIBLE) {
                    anotherTransactionTv.setVisibility(View.GONE);
                }
                Log.d("BALANCE", e.toString());
            }

        } else {
            if (myProgressdialog.isShowing()) {
                myProgressdialog.dismiss();
            }
            if (anotherTransactionTv.getVisibility() == View.VISIBLE) {
                anotherTransactionTv.setVisibility(View.GONE);
            }
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }

    }
}
