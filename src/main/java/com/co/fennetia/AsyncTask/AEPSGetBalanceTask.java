/*
 * Runs one balance enquiry request off the main thread and shows its outcome. The constructor
 * stores the request body, timestamp, device id and bank name. onPreExecute shows the caller's
 * progress dialog. doInBackground posts the JSON body with those headers and returns the parsed
 * reply as text. onPostExecute closes the progress dialog, appends the reply to a log file in app
 * storage and picks a dialog from the RESULT code. The receipt's email and close buttons read
 * fields that onPostExecute fills in, so those fields hold values only after a reply whose RESULT
 * is "0".
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.RdserviceActivity;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;
import com.google.gson.JsonObject;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AEPSGetBalanceTask extends AsyncTask<String, Void, String> {
    /**
     * Each task instance builds its own client, and an AsyncTask can be executed only once, so the
     * client serves a single request.
     */
    private HttpClient httpClient = HttpClientBuilder.create().build();
    Activity activity;
    SweetAlertDialog progressFlower;
    String encryptUsingSessionKey;
    String encryptUsingPublicKey;
    String  hash1, imei, address, sessionkey, date2;
    /**
     * Amounts, TransactionStatus, BankRrn and Time1 are set from the reply in onPostExecute and
     * read again later by the email button's listener; Bank_name comes from the constructor, not
     * the server.
     */
    String Amounts,TransactionStatus,BankRrn, Time1,Bank_name;
    JsonObject requestJson;
    public AEPSGetBalanceTask(RdserviceActivity rdserviceActivity, SweetAlertDialog progressFlower, String encryptUsingSessionKey, String encryptUsingPublicKey, String hash1, String imei, String address, String sessionkey, String timee, JsonObject requestJson,String Bank_name) {
        this.activity = rdserviceActivity;
        this.progressFlower = progressFlower;
        this.encryptUsingSessionKey = encryptUsingSessionKey;
        this.encryptUsingPublicKey = encryptUsingPublicKey;
        // Removes every line feed, so "ab\ncd" is stored as "abcd"; a null hash1 throws
        // NullPointerException here, before the task starts.
        this.hash1 = hash1.replace("\n","");
        this.imei = imei;
        this.address = address;
        this.sessionkey = sessionkey;
        this.date2 = timee;
        this.requestJson = requestJson;
        this.Bank_name = Bank_name;

    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the progress dialog is visible for the
        // whole network call.
        progressFlower.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        // The URL is the concatenation of two static ServerUtils strings, read when the background
        // work starts.
        HttpPost clientPost = new HttpPost(ServerUtils.WGEEEXXXOOOTFFFTPPP+ ServerUtils.AepsBallInquiryurl);
        JSONObject result1 = null;
        clientPost.addHeader("trnTimestamp", date2);
        clientPost.addHeader("deviceIMEI", imei);
        // The token is read from static CommonUtils state at request time, so it must be set
        // before execute is called.
        clientPost.addHeader("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
        clientPost.addHeader("Content-Type", "application/json");
        clientPost.addHeader("Accept", "application/json");
        try {

            // String.valueOf writes the Gson object's JSON text; a null requestJson would send the
            // four characters null as the body.
            StringEntity entity = new StringEntity(String.valueOf(requestJson));
            entity.setContentType(ContentType.APPLICATION_JSON.getMimeType());
            clientPost.setEntity(entity);
            // setHeader replaces the Content-Type added above, with names compared without case,
            // so the request carries a single Content-Type header.
            clientPost.setHeader("Content-type", "application/json");
            // Blocks this worker thread until the reply arrives; the HTTP status code is never
            // checked, so only a body that parses as a JSON object counts as a reply.
            HttpResponse clientResponse = httpClient.execute(clientPost);
            String strResponse = EntityUtils.toString(clientResponse.getEntity());
            result1 = new JSONObject(strResponse);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On any caught exception result1 stays null and String.valueOf turns it into the text
        // "null", so this method never returns a Java null.
        return String.valueOf(result1);
    }

    @Override
    protected void onPostExecute(String s) {
        // doInBackground always returns non-null text, so this test passes and the progress dialog
        // is closed before any result dialog appears.
        if (s != null) {
            progressFlower.cancel();
        }
        JSONObject jsonObject = null;
        try {
            // The text "null" from a failed request does not parse as an object. It throws into
            // the outer catch, which skips logging and shows a generic failure dialog.
            jsonObject = new JSONObject(s);
            File filesDir = activity.getFilesDir();  //save file
            // The log sits in the app's private files directory and grows by one line per parsed
            // reply, because JSONObject text never contains a raw line break.
            File logFile = new File(filesDir.getAbsolutePath() + "/", "response result.txt");  //save file
            if (!logFile.exists())  //save file
            {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // The true flag appends instead of overwriting; a write failure is only printed
                // and does not stop the dialogs below.
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                buf.append(s);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A reply without RESULT throws JSONException into the outer catch; equalsIgnoreCase
            // on "0" and "1" matches exactly like equals.
            String result_code = jsonObject.getString("RESULT");
            if (result_code.equalsIgnoreCase("0")) {
                JSONObject object = jsonObject.getJSONObject("ADDINFO");
                TransactionStatus = object.getString("TransactionStatus");
                 BankRrn = object.getString("BankRrn");
                 Time1 = object.getString("RequestTransactionTime");
                 // The balance comes from BalanceAmount; any missing key in ADDINFO throws before
                 // the receipt dialog is built.
                 Amounts = object.getString("BalanceAmount");

                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.aeps_response);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.x = 10;   //x position
                wmlp.y = 20;   //y position
                dialog.getWindow().setAttributes(wmlp);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.imagerd);
                LinearLayout dlt = (LinearLayout) dialog.findViewById(R.id.ddl);
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.hh0);
                // Assigns a static shared field of ChangColorFragment, so other code reading it
                // sees this SharedPreferences instance.
                ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs", activity.MODE_PRIVATE);
                int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
                // 0 means no saved colour and selects the fixed blue pair below. Otherwise 30 is
                // added to the packed ARGB int, for example 0xFF336699 becomes 0xFF3366B7,
                // changing mainly the blue byte.
                int themeColorLight = themeColor + 30;
                if (themeColor == 0) {
                    themeColor = Color.parseColor("#0080ff");
                    themeColorLight = Color.parseColor("#00bfff");
                }
                linearLayout.setBackgroundColor(themeColor);
                dlt.setBackgroundColor(themeColorLight);
                TextView t_type = (TextView) dialog.findViewById(R.id.t_type);
                t_type.setText("Balance Enquiry");
                TextView status = (TextView) dialog.findViewById(R.id.t_status);
                status.setText(TransactionStatus);
                TextView b_rrn = (TextView) dialog.findViewById(R.id.b_rrn);
                b_rrn.setText(BankRrn);
                TextView t_time = (TextView) dialog.findViewById(R.id.t_time);
                t_time.setText(Time1);
                TextView a_amount = (TextView) dialog.findViewById(R.id.a_amount);
                a_amount.setText(Amounts);
                TextView b_name = (TextView) dialog.findViewById(R.id.b_name);
                b_name.setText(Bank_name);
                LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.mail_response);
                // The cast requires the mail_response layout's background to be a
                // GradientDrawable; any other drawable type throws ClassCastException.
                GradientDrawable bgShape1 = (GradientDrawable) ll.getBackground();
                bgShape1.setColor(themeColor);

                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps;
                        // the body text uses the field values as they are when the button is
                        // pressed.
                        Intent i = new Intent(Intent.ACTION_SENDTO);
                        i.setData(Uri.parse("mailto:"));
                        i.putExtra(Intent.EXTRA_SUBJECT, "Transaction Detail");
                        i.putExtra(Intent.EXTRA_TEXT, "Transaction Status:" + TransactionStatus + "\nAmount :" + Amounts + "\nBank RRN :" + BankRrn + "\nDate :" + Time1 + "\nBank Name: " + Bank_name);
                        activity.startActivity(Intent.createChooser(i, "Email via..."));
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the receipt starts a fresh RdserviceActivity and finishes the
                        // current one instead of returning to it.
                        dialog.dismiss();
                        Intent i = new Intent(activity, RdserviceActivity.class);
                        activity.startActivity(i);
                        activity.finish();
                    }
                });
                dialog.show();
            }  else if (result_code.equalsIgnoreCase("1")) {
                // With RESULT "1", ADDINFO holds a plain message string, shown as the error title.
                String object = jsonObject.getString("ADDINFO");
                SweetAlertDialog alertDialog = new SweetAlertDialog(activity,SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText(object);
                alertDialog.setCancelable(true);
                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent i = new Intent(activity, RdserviceActivity.class);
                        activity.startActivity(i);
                        activity.finish();
                    }
                });
                alertDialog.show();
            } else {
                // Any RESULT other than "0" or "1" gets the same generic dialog.
                CommonUtils.showFaliedDialog(activity, "Failed!!!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Covers both a missing RESULT or ADDINFO key and the "null" text from a failed
            // request.
            CommonUtils.showFaliedDialog(activity, "Failed!!!");
        }
    }

}
