/*
 * Checks bank availability for a chosen beneficiary, then either opens the transfer fragment or
 * shows the server's reason. The constructor's beneficiary strings pass through unchanged: bank
 * name and IFSC go into the query, and all five go into the fragment's arguments. The endpoint is
 * picked from CommonUtils.moneyType ("dmt1" or "dmt2", ignoring case). The SweetAlertDialog passed
 * in is shown and dismissed with no null check.
 */
package com.co.fennetia.AsyncTask;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ImpsTransferFragment;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether the beneficiary's bank is up before a transfer. RESULT "0" opens the
 * transfer screen (tag "PAY") for the chosen beneficiary; otherwise ADDINFO is shown.
 */
public class BankResponseTask extends AsyncTask<String, Void, String> {

    FragmentActivity activity;
    SweetAlertDialog sweetprogressDialog;
    String bankName, benefName, benefAccount, benefIfsc, benefCode;

    public BankResponseTask(FragmentActivity activity, SweetAlertDialog sweetprogressDialog, String bankName, String benefName, String benefAccount, String benefIfsc, String benefCode) {
        this.activity = activity;
        this.sweetprogressDialog = sweetprogressDialog;
        this.bankName = bankName;
        this.benefName = benefName;
        this.benefAccount = benefAccount;
        this.benefIfsc = benefIfsc;
        this.benefCode = benefCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        sweetprogressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        URL url = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // Both values are URL-encoded as UTF-8 so that spaces or '&' stay inside their
            // parameter; a bank name "State Bank" is sent as State+Bank. The query starts with '&'
            // and is appended directly to the chosen base URL.
            String query = "&BankName=" + URLEncoder.encode(bankName, "UTF-8") + "&IFSC=" + URLEncoder.encode(benefIfsc, "UTF-8");
            // The comparison ignores case, so "DMT1" also selects the first URL.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                url = new URL(ServerUtils.BankResponseUrl1 + query);
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                url = new URL(ServerUtils.BankResponseUrl + query);
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            // A non-2xx reply makes getInputStream throw. The catch below turns that, like any
            // network error, into a null result.
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();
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
        // Dismissed only if still showing, so a dialog already closed is not dismissed again.
        if (sweetprogressDialog.isShowing()) {
            sweetprogressDialog.dismiss();
        }
        if (result == null) {
            Toast.makeText(activity, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject resultObj = new JSONObject(result);
            // RESULT is read with getString, so a numeric 0 in the JSON also matches: org.json
            // converts it to "0". Any other value goes to the failure dialog, which needs ADDINFO
            // to be present.
            if (resultObj.getString("RESULT").equalsIgnoreCase("0")) {
                Bundle bundle = new Bundle();
                bundle.putString("BenefName", benefName);
                bundle.putString("BenefAccount", benefAccount);
                bundle.putString("BenefIfsc", benefIfsc);
                bundle.putString("BenefCode", benefCode);
                bundle.putString("BankName", bankName);
                ImpsTransferFragment impsTransferFragment = new ImpsTransferFragment();
                impsTransferFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                // The fragment replaces what is in root_frag and is pushed on the back stack under
                // "PAY", so Back returns to the previous fragment. The 0 means no exit animation
                // is used.
                fragmentTransaction.replace(R.id.root_frag, impsTransferFragment, "PAY").addToBackStack("PAY");
                fragmentTransaction.commit();
            } else {
                CommonUtils.showFaliedDialog(activity, resultObj.getString("ADDINFO"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
