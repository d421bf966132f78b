/*
 * Verifies a beneficiary bank account on a background thread and hands the verification status and
 * beneficiary name to ImpsListFragment. doInBackground builds a POST URL from the constructor
 * values, using IMPSVerifyAccountUrl1 for moneyType "dmt1" and IMPSVerifyAccountUrl for "dmt2",
 * sends the stored authorization header and returns the raw body. onPostExecute parses it on the
 * UI thread: RESULT "1" shows ADDINFO as a failure message, and any other value reads ADDINFO.data
 * and calls UpdateDialog. Each branch dismisses sweetprogressDialog if it is showing.
 */
package com.co.fennetia.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ImpsListFragment;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String arguments given to execute are ignored; every request value comes from the
 * constructor.
 */
public class verifyAccountTask extends AsyncTask<String, Void, String> {

    Context context;
    ProgressDialog progressDialog;
    String retailerId;
    String ifscCode, currentIfscCode;
    String recipientMob;
    Dialog dialog;
    String currentAccountNo;
    String bankName;
    TextView enterOTPTv;
    String userMob;
    String impsReqId;
    SweetAlertDialog sweetprogressDialog;
    ImpsListFragment impsListFragment;
    String beneficiaryCode;


    public verifyAccountTask(Context mContext, ImpsListFragment ImplistFragment, String currentIfscCode, String beneficiaryCode, String currentAccountNo, String retailerId, String userMob, String bankName, SweetAlertDialog sweetprogressDialog) {
        this.context = mContext;
        this.impsListFragment = ImplistFragment;
        this.currentIfscCode = currentIfscCode;
        this.beneficiaryCode = beneficiaryCode;
        this.currentAccountNo = currentAccountNo;
        this.retailerId = retailerId;
        this.userMob = userMob;

        // The bank name is kept as entered and is percent-encoded when the URL is built, so
        // "State Bank" is sent as "State%20Bank".
        this.bankName = bankName;
        this.sweetprogressDialog = sweetprogressDialog;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * URLEncoder form-encodes a space as "+", and the replace turns it into "%20". A literal "+"
     * is already "%2B" by then, so "A B+C" becomes "A%20B%2BC". A null input returns null, and
     * string concatenation then appends the text "null".
     */
    private static String enc(String s) throws UnsupportedEncodingException {
        return s == null ? null : URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        URL url = null;
        StringBuffer sb = new StringBuffer();

        HttpURLConnection urlConnection = null;

        InputStream is;

        try {


            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {

                // The two branches differ only in the base URL. The entered values are
                // percent-encoded, and "kyc" is always sent empty.
                url = new URL(ServerUtils.IMPSVerifyAccountUrl1 + "&mb=" + enc(userMob) + "&iff=" + enc(currentIfscCode) + "&cd=" + enc(beneficiaryCode) + "&bno=" + enc(currentAccountNo) + "&mal=" + enc(retailerId) + "&sk=" + CommonUtils.ckeck + "&pi=" + CommonUtils.IMEI + "&kk=" + CommonUtils.AI + "&bankName=" + enc(bankName) + "&kyc=");

            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                // The values taken from CommonUtils for sk, pi and kk are appended without enc, so
                // they must already be URL-safe.
                url = new URL(ServerUtils.IMPSVerifyAccountUrl + "&mb=" + enc(userMob) + "&iff=" + enc(currentIfscCode) + "&cd=" + enc(beneficiaryCode) + "&bno=" + enc(currentAccountNo) + "&mal=" + enc(retailerId) + "&sk=" + CommonUtils.ckeck + "&pi=" + CommonUtils.IMEI + "&kk=" + CommonUtils.AI + "&bankName=" + enc(bankName) + "&kyc=");
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            // All data travels in the query string; no request body is written for this POST.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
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
            // If the failure comes after the body was stored in result, that body is still
            // returned rather than null.
            return result;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        System.out.println("sfsef-5-" + result);
        if (result != null) {

            try {
                JSONObject resultObj = new JSONObject(result);
                String res = resultObj.getString("RESULT");

                // RESULT is compared with "1" ignoring case; any other value, including a missing
                // verification, takes the success path.
                if (res.equalsIgnoreCase("1")) {
                    // On failure ADDINFO is read as plain text and shown to the user as the
                    // message.
                    String message = resultObj.getString("ADDINFO");
                    CommonUtils.showFaliedDialog(context, message);

                    if (sweetprogressDialog.isShowing()) {
                        sweetprogressDialog.dismiss();
                    }
                } else {

                    // Unlike the failure branch, ADDINFO must be a real JSON object here; if it is
                    // a string, getJSONObject throws JSONException and the catch below handles it.
                    JSONObject addinfoObj = resultObj.getJSONObject("ADDINFO");
                    JSONObject jsonObject = addinfoObj.getJSONObject("data");

                    String remarks = jsonObject.getString("verification_status");
                    String benefName = jsonObject.getString("benename");


                    if (sweetprogressDialog.isShowing()) {
                        sweetprogressDialog.dismiss();
                    }

                    // The third argument passed to UpdateDialog is always an empty string.
                    impsListFragment.UpdateDialog(remarks, benefName, "");

                }

            } catch (JSONException e) {
                // A parse error is only logged; the user sees the dialog close with no message.
                e.printStackTrace();

                Log.d("VERIFYING EXCEPTION", "onResponse: " + e.toString());

                if (sweetprogressDialog.isShowing()) {
                    sweetprogressDialog.dismiss();
                }
            }

        } else {
            if (sweetprogressDialog.isShowing()) {
                sweetprogressDialog.dismiss();
            }
            // A null result means the request failed before a body was read.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
