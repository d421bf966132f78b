/*
 * Looks up a sender mobile number on a background thread and routes the JSON reply. onPreExecute
 * shows the caller's progress dialog. doInBackground picks the endpoint from CommonUtils.moneyType
 * and sends the stored auth header. onPostExecute parses the reply: a RESULT of "2" with an
 * unverified remitter opens an OTP dialog whose submit starts ValidateBeneficiaryTask, and any
 * other RESULT hands the raw reply, the still-showing progress dialog and all the same views on to
 * IMPSLoginTask.
 */
package com.co.fennetia.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SendMobileNo extends AsyncTask<String, Void, String> {

    Context context;
    RelativeLayout namelayout;
    TextView balanceTv,remBalanceTv, changeNoTv;
    Button gobtn,gobtn1,change_remitter,upload_kyc_increase_limit;
    ProgressDialog progressDialog;
    EditText senderMob;
    String resultText, pendingText, status, userMob;
    LinearLayout balanceLayout,sirname_linear,pin_linear,register_layout;

    public SendMobileNo(Context context,ProgressDialog progressDialog, String userMob, RelativeLayout namelayout,
                        TextView balanceTv, TextView remBalanceTv, Button gobtn, TextView changeNoTv,
                        LinearLayout balanceLayout,Button change_remitter,Button upload_kyc_increase_limit,
                        Button gobtn1,EditText senderMob,LinearLayout sirname_linear,LinearLayout pin_linear,LinearLayout register_layout) {

        this.context = context;
        this.namelayout = namelayout;
        this.balanceTv = balanceTv;
        this.userMob = userMob;
        this.remBalanceTv = remBalanceTv;
        this.gobtn = gobtn;
        this.changeNoTv = changeNoTv;
        this.balanceLayout = balanceLayout;
        this.change_remitter = change_remitter;
        this.upload_kyc_increase_limit = upload_kyc_increase_limit;
        this.progressDialog = progressDialog;
        this.gobtn1 = gobtn1;
        this.senderMob = senderMob;
        this.sirname_linear = sirname_linear;
        this.pin_linear = pin_linear;
        this.register_layout = register_layout;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        // The dialog is made non-cancelable, so it stays up until onPostExecute dismisses it; the
        // one exception is the IMPSLoginTask branch, which passes it on still showing.
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(final String... args) {

        URL url = null;
        String result = null;
        String inputLine;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;

        try {
            // The match ignores case: "dmt1" selects IMPSLoginURL1 and "dmt2" selects
            // IMPSLoginURL. For any other value url stays null, openConnection throws inside the
            // try, and the task returns null, which onPostExecute reports as a network problem.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                url = new URL(ServerUtils.IMPSLoginURL1 + "&sender_number=" + userMob);
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                url = new URL(ServerUtils.IMPSLoginURL + "&sender_number=" + userMob);
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            // The header is the token type and access token joined by one space; for example, a
            // type "Bearer" and token "abc" give "Bearer abc".
            urlConnection.setRequestProperty("Authorization",CommonUtils.type+" "+CommonUtils.access_token);

            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            // readLine strips line breaks, so a multi-line body is joined into one string; JSON
            // parsing is unaffected because breaks outside strings are only whitespace.
            while ((inputLine = bufferedReader.readLine()) != null) {
                sb.append(inputLine);
            }

            result = sb.toString();
            // This opens a second stream from the same connection, reads it to the end and
            // discards each character; result is already fixed before this point.
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();

            while (data != -1) {
                data = isw.read();
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            // This runs on both the normal and the exception return paths.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {

        // A null result means the request failed; a non-null one is handed to the JSON branch, and
        // a parse failure there logs and dismisses the progress dialog.
        if (result != null) {
            String resultcode;
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException when RESULT or ADDINFO is missing, which sends
                // control to the catch below; the ADDINFO value read here is not kept.
                resultcode = jsonObject.getString("RESULT");
                jsonObject.getString("ADDINFO");
                // For RESULT "2", the nested path ADDINFO.data.remitter must exist or the catch
                // runs. Only an is_verified of "0" opens the OTP dialog; any other value just
                // dismisses the progress dialog.
                if (resultcode.equalsIgnoreCase("2")){
                    progressDialog.dismiss();
                    JSONObject addinfoObject = jsonObject.getJSONObject("ADDINFO");
                    JSONObject dataObjct = addinfoObject.getJSONObject("data");
                    JSONObject remmiterObjct = dataObjct.getJSONObject("remitter");
                    String isverified = remmiterObjct.getString("is_verified");
                    String  remmiterid = remmiterObjct.getString("id");
                    if (isverified.equalsIgnoreCase("0")){
                        progressDialog.dismiss();
                        Otpdialog(remmiterid);

                    }

                }else{
                    // Every RESULT other than "2" passes the unparsed reply string to
                    // IMPSLoginTask as its execute argument.
                    IMPSLoginTask impsLoginTask = new IMPSLoginTask(context,progressDialog,namelayout,balanceTv,remBalanceTv,gobtn,changeNoTv,
                            balanceLayout,change_remitter,upload_kyc_increase_limit,gobtn1,senderMob,
                            sirname_linear,pin_linear,register_layout);
                    impsLoginTask.execute(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

        }
        else{
            progressDialog.dismiss();
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * This builds a cancelable dialog on context with the resend button hidden; the remitter id is
     * captured for the submit handler.
     */
    private void Otpdialog(final String remmiterid) {


        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.fragment_custom_dialog);
        dialog.setTitle("Verify OTP");
        dialog.setCancelable(true);
        final EditText edtotp = (EditText) dialog.findViewById(R.id.edt_otp);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_submit);
        final Button resend = (Button) dialog.findViewById(R.id.resend);
        resend.setVisibility(View.GONE);
        Button cancle = (Button) dialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextInputLayout otplayout=(TextInputLayout)dialog.findViewById(R.id.otpWraper);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String OTP = edtotp.getText().toString().trim();
                // An empty or whitespace-only OTP puts an error on the wrapper and keeps the
                // dialog open. Otherwise any earlier error is cleared, ValidateBeneficiaryTask
                // starts with the sender number, OTP and remitter id, and the dialog closes
                // without waiting for the task's result.
                if (!OTP.equalsIgnoreCase("")) {
                    if (otplayout.isErrorEnabled()) {
                        otplayout.setErrorEnabled(false);
                    }
                    ValidateBeneficiaryTask validateBeneficiaryTask = new ValidateBeneficiaryTask(context,userMob, OTP,remmiterid);
                    validateBeneficiaryTask.execute();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                else {
                    otplayout.setError("Please Enter Your OTP");
                }


            }
        });

        dialog.show();

    }
}
