/*
 * Sends one recharge request and reports its outcome to the user. onPreExecute shows the supplied
 * ProgressDialog. doInBackground posts every recharge field as URL query parameters with the
 * stored authorization header, and returns the response body, or null on an exception.
 * onPostExecute runs on the UI thread. It saves a non-null body to CommonUtils.result, starts a
 * balance refresh with the same dialog and balance view, and reads the JSON "Response" field. That
 * field picks a success, failed or pending alert, whose confirm button swaps a new PrepaidFragment
 * into R.id.blank.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.Action_Bar_Activity;
import com.co.fennetia.fragment.PrepaidFragment;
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

public class RechargeTask extends AsyncTask<String, Void, String> {
    /**
     * Both are filled only in onPostExecute, from the response's "Response" and "Message" keys,
     * and stay null until then.
     */
    String status;
    String Message, bundleCode;
    String amount, name, operatorKey, pinCode, id, commision_Amount, offer_amount;
    Context context;
    String rechargeDetails;
    ProgressDialog progressDialog;
    Adapter adapter;
    ListView listView;
    TextView tvBalance;
    Activity activity;

    /**
     * pinCode must be non-null because it is trimmed here. The other strings may be null, which
     * encode later sends as the text "null".
     */
    public RechargeTask(Context context, String rechargeDetails, TextView tvBalance, String name, String amount,
                        String operatorKey, ProgressDialog progressDialog, String pinCode, String bundleCode, String id, String commision_Amount, String offer_amount) {
        this.context = context;
        this.rechargeDetails = rechargeDetails;
        this.tvBalance = tvBalance;
        this.name = name;
        this.amount = amount;
        this.operatorKey = operatorKey;
        this.progressDialog = progressDialog;
        this.pinCode = pinCode.trim();
        this.bundleCode = bundleCode;
        this.id = id;
        this.commision_Amount = commision_Amount;
        this.offer_amount = offer_amount;
    }

    /**
     * Runs on the UI thread before the request. The dialog is made non-cancelable so the user
     * cannot dismiss it while the recharge is in flight.
     */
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

        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // All data travels in the query string and there is no request body; acno, lt, ip and
            // mc are sent with empty values. For example, an amount of "100" and a name of "A B"
            // become "&amn=100" and "&n=A+B".
            URL url = new URL(ServerUtils.RootUrl + ServerUtils.ApiPath +
                                    "rd=" + encode(rechargeDetails) +
                                    "&n=" + encode(name) +
                                    "&ok=" + encode(operatorKey) +
                                    "&amn=" + encode(amount) +
                                    "&pc=" + encode(pinCode) +
                                    "&bu=" + encode(bundleCode) +
                                    "&acno=" + "" +
                                    "&lt=" + "" +
                                    "&ip=" + "" +
                                    "&mc=" + "" +
                                    "&em=" + encode(CommonUtils.IMEI) +
                                    "&offerprice=" + encode(offer_amount)+
                                    "&commAmount=" + encode(commision_Amount)

            );
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");


            // Scheme and token are joined by a single space. Both come from CommonUtils and must
            // be set before execute is called.
            urlConnection.setRequestProperty("Authorization",CommonUtils.type +" "+CommonUtils.access_token);

            // readLine strips line terminators, so a multi-line response is joined into one
            // string, which still parses as JSON.
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = br.readLine()) != null)
                sb.append(inputLine);
            result = sb.toString();
            // Drains the stream once more; the characters read here are not used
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
        return result;
    }

    /**
     * String.valueOf turns null into "null" before encoding. Spaces become '+' and non-ASCII
     * characters become UTF-8 percent escapes.
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            // Stored before parsing, so the raw body is kept even when it turns out not to be
            // JSON.
            CommonUtils.result = result;
            // The balance refresh starts for every non-null body, whatever the transaction status.
            // The cast throws ClassCastException if the context is not a FragmentActivity.
            new NEWBALANCETASK((FragmentActivity) context, progressDialog, tvBalance).execute();
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException if either key is missing, which lands in the
                // catch below.
                status = jsonObject.getString("Response");
                Message = jsonObject.getString("Message");
                // The match ignores case, so both "SUCCESS" and "success" count.
                if (status.equalsIgnoreCase("Success")) {
                    SweetAlertDialog sDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                    sDialog.setTitleText(status)
                            .setContentText(Message)
                            .setCustomImage(R.drawable.success_thumb)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Returns the user to a fresh prepaid screen. The context must
                                    // be an Action_Bar_Activity for this cast to succeed.
                                    FragmentManager fm = ((Action_Bar_Activity) context).getSupportFragmentManager();
                                    fm.beginTransaction().replace(R.id.blank, new PrepaidFragment()).commit();
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                } else if (status.equalsIgnoreCase("Failed")) {
                    progressDialog.dismiss();
                    SweetAlertDialog sDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                    sDialog.setTitleText("Sorry!! Transaction Failed!")
                            .setContentText(Message)
                            .setCustomImage(R.drawable.thumb_down)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    FragmentManager fm = ((Action_Bar_Activity) context).getSupportFragmentManager();
                                    fm.beginTransaction().replace(R.id.blank, new PrepaidFragment()).commit();
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    progressDialog.dismiss();
                    SweetAlertDialog sDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                    sDialog.setTitleText("Sorry!! Transaction Pending!")
                            .setContentText(Message)
                            .setCustomImage(R.drawable.dislike)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    FragmentManager fm = ((Action_Bar_Activity) context).getSupportFragmentManager();
                                    fm.beginTransaction().replace(R.id.blank, new PrepaidFragment()).commit();
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                }
            } catch (JSONException e) {
                // When the body cannot be parsed, the server may already have processed the
                // recharge. So the user is pointed to the transaction history instead of being
                // told the recharge failed.
                e.printStackTrace();
                Toast.makeText(context, "Transaction status unknown. Please check your transaction history.", Toast.LENGTH_LONG).show();
            }
        } else {
            // A null body means doInBackground hit an exception before it could read a response.
            progressDialog.dismiss();
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
