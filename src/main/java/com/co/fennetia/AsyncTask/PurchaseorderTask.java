/*
 * Submits a purchase order as a URL-encoded form body over an authenticated POST and reports the
 * outcome in a dialog. The constructor stores fourteen form fields as name/value pairs in a fixed
 * order. doInBackground joins them into the body, writes it and returns the reply text, or null on
 * failure. onPostExecute closes the progress dialog and shows success, failure or a connectivity
 * toast. The progress dialog must not be null, because both onPreExecute and onPostExecute use it
 * without a check.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a purchase order (fund request to the admin or the distributor) as a form POST and shows
 * the reply as PurchaseOrderFragment's PurchaseOrder() does: Response "Success" or "Failed" with
 * Message.
 */
public class PurchaseorderTask extends AsyncTask<String, Void, String> {

    Context context;
    ProgressDialog progressDialog;
    /**
     * Each row is {form name, value}, and the body follows this order. slipNumber is sent as UtrNo
     * and toAccountDealer as DealerAccountNumber.
     */
    String[][] fields;

    public PurchaseorderTask(Context context, String purchaseOrderTo, String orderType, String type, String slipNumber,
                             String details, String amount, String toAccountNumber, String panCard, String branchName,
                             String depositCharge, String thirdPartyAccount, String accountHolderName,
                             String fromAccountNumber, ProgressDialog progressDialog, String toAccountDealer) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.fields = new String[][]{{"PurchaseOrderTo", purchaseOrderTo}, {"OrderType", orderType}, {"Type", type},
                {"UtrNo", slipNumber}, {"Details", details}, {"Amount", amount}, {"ToAccountNumber", toAccountNumber},
                {"PanCard", panCard}, {"BranchName", branchName}, {"DepositCharge", depositCharge},
                {"ThirdPartyAccount", thirdPartyAccount}, {"AccountHolderName", accountHolderName},
                {"FromAccountNumber", fromAccountNumber}, {"DealerAccountNumber", toAccountDealer}};
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            StringBuilder body = new StringBuilder();
            for (String[] field : fields) {
                // The separator goes only between pairs, so the body never starts or ends with
                // "&".
                if (body.length() > 0) body.append("&");
                // Null values become empty, so a null PanCard is sent as "PanCard=". Values are
                // encoded, so "cash deposit" becomes "Details=cash+deposit". The names are plain
                // ASCII letters and are written as they are.
                body.append(field[0]).append("=").append(URLEncoder.encode(field[1] == null ? "" : field[1], "UTF-8"));
            }
            URL url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.PurchaseOrderUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            // Without this call getOutputStream throws a ProtocolException instead of opening a
            // stream for the body.
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            OutputStream os = urlConnection.getOutputStream();
            // The body is written as UTF-8 bytes to match the charset declared in Content-Type.
            // The stream is closed before the reply is read.
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(urlConnection.getInputStream())));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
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
        progressDialog.dismiss();
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("Response");
                String msg = jsonObject.getString("Message");
                // Any Response other than Success, compared without case, is shown under the title
                // Failed with the server's Message.
                if (status.equalsIgnoreCase("Success")) {
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setContentText(msg).setTitleText("Success").show();
                } else {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setContentText(msg).setTitleText("Failed").show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
