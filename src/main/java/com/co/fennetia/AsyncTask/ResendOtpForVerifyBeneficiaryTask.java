/*
 * Asks the server to resend the OTP for verifying a beneficiary, and on success shows the caller's
 * OTP dialog so the user can submit the code. doInBackground picks the beneficiary code, chooses
 * the endpoint from CommonUtils.moneyType, posts with the stored authorization header, and returns
 * the body or null. onPostExecute reads "RESULT". For "0" it themes the dialog with the saved
 * color, hides its resend button and wires cancel and submit; any other value shows a failure
 * dialog. Submit checks that an OTP was entered, then hands it with benecode to a sendOTP task.
 */
package com.co.fennetia.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.fragment.ImpsAddRecipientFragment;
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

public class ResendOtpForVerifyBeneficiaryTask extends AsyncTask<String, Void, String> {
    Context context;
    ProgressDialog progressDialog;
    String usermob1;
    String remitterid;
    /**
     * benecode is resolved in doInBackground and read again later by the submit listener. So the
     * resend request and the OTP submission use the same code.
     */
    String beneficiaryCode, benecode;
    SweetAlertDialog updatedialog;
    SweetAlertDialog sweetprogressDialog;
    private Dialog dialog;
    TextInputLayout otpLayout;
    ImpsAddRecipientFragment impsAddRecipientFragment;

    ImpsListFragment impsListFragment;

    public ResendOtpForVerifyBeneficiaryTask(Context context, String beneficiary, String remitterid, String usermob1,
                                             SweetAlertDialog sweetprogressDialog, SweetAlertDialog updatedialog,
                                             TextInputLayout otpLayout, Dialog dialog, ImpsAddRecipientFragment impsAddRecipientFragment) {
        this.context = context;
        this.beneficiaryCode = beneficiary;
        this.remitterid = remitterid;
        this.usermob1 = usermob1;
        this.sweetprogressDialog = sweetprogressDialog;
        this.updatedialog = updatedialog;
        this.otpLayout = otpLayout;
        this.dialog = dialog;
        this.impsAddRecipientFragment = impsAddRecipientFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        URL url = null;
        try {
            // A null beneficiary code falls back to CommonUtils.impsReqId.
            if (beneficiaryCode == null) {
                benecode = CommonUtils.impsReqId;
            } else {
                benecode = beneficiaryCode;
            }
            // "dmt1" selects IMPSVerifyBeneficiaryResendOtp1 and "dmt2" selects
            // IMPSVerifyBeneficiaryResendOtp, ignoring case. Any other value leaves url null, so
            // openConnection throws NullPointerException. The catch below then turns that into a
            // null result.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                url = new URL(ServerUtils.IMPSVerifyBeneficiaryResendOtp1 +
                        "remitterid=" + encode(remitterid) +
                        "&beneficiaryid=" + encode(benecode));
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                url = new URL(ServerUtils.IMPSVerifyBeneficiaryResendOtp +
                        "remitterid=" + encode(remitterid) +
                        "&beneficiaryid=" + encode(benecode));
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");

            urlConnection.setRequestProperty("Authorization",CommonUtils.type +" "+CommonUtils.access_token);
            // Lines are joined without terminators, and the whole body is kept in result before
            // the second read.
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
            // Any exception is only logged. onPostExecute then sees null and shows the connection
            // message, unless result was already set before the failure.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // null is sent as the text "null", and spaces become '+'.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected void onPostExecute(final String result1) {
        if (result1 != null) {
            try {
                JSONObject result2 = new JSONObject(result1);
                // org.json getString also accepts a numeric RESULT, turning 0 into "0". A missing
                // key throws JSONException.
                String result = result2.getString("RESULT");
                // The theme color is an int stored under "Name" in "MyPrefs", read through
                // ChangColorFragment's static preferences field. A value of 0 means no color was
                // saved.
                ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs",
                        Context.MODE_PRIVATE);
                int color = ChangColorFragment.colorPreferences.getInt("Name",
                        0);
                // This is plain integer addition on the packed ARGB value, so it mostly raises the
                // blue byte. For example, 0xFF102030 plus 30 gives 0xFF10204E. A blue byte above
                // 225 carries over into green.
                int color1 = color + 30;

                // With no saved color, both shades fall back to a fixed default pair.
                if (color == 0) {
                    color = Color.parseColor("#0080ff");
                    color1 = Color.parseColor("#00bfff");
                }
                // "0" means the resend request succeeded.
                if (result.equalsIgnoreCase("0")) {
                    {
                        dialog.setTitle("Verify Beneficiary Account");
                        final EditText edtotp = (EditText) dialog.findViewById(R.id.edt_otp);
                        String otp = edtotp.getText().toString();
                        final Button dialogButton = (Button) dialog.findViewById(R.id.btn_submit);
                        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.otp_dialog);
                        linearLayout.setBackgroundColor(color1);
                        // The button backgrounds in the dialog layout must be GradientDrawable,
                        // otherwise these casts throw ClassCastException.
                        GradientDrawable bgShape = (GradientDrawable) dialogButton.getBackground();
                        bgShape.setColor(color);
                        Button Resend = (Button) dialog.findViewById(R.id.resend);
                        GradientDrawable bgShape1 = (GradientDrawable) Resend.getBackground();
                        bgShape1.setColor(color);
                        Button cancle = (Button) dialog.findViewById(R.id.cancle);
                        GradientDrawable bgShape2 = (GradientDrawable) cancle.getBackground();
                        bgShape2.setColor(color);
                        // Hiding resend leaves the dialog with only submit and cancel.
                        Resend.setVisibility(View.GONE);


                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel closes both the OTP dialog and the progress dialog,
                                // ending the flow without a submission.
                                dialog.dismiss();
                                sweetprogressDialog.dismiss();
                            }
                        });


                        TextView otp_verify = (TextView) dialog.findViewById(R.id.otp_verify);
                        otp_verify.setText("OTP verification For verify beneficiary Account");
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The input is trimmed, so an OTP of only spaces counts as empty
                                // and triggers the error below.
                                String enterotp = edtotp.getText().toString().trim();

                                if (!enterotp.equalsIgnoreCase("")) {
                                    // Clears any error left by an earlier empty submit.
                                    if (otpLayout.isErrorEnabled()) {
                                        otpLayout.setErrorEnabled(false);
                                    }

                                    // The progress dialog replaces the OTP dialog before sendOTP
                                    // starts, so the submit button is out of reach while the
                                    // request runs.
                                    sweetprogressDialog.show();
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                    ImpsAddRecipientFragment impsAddRecipientFragment1 = new ImpsAddRecipientFragment();
                                    // benecode (the beneficiary being verified) is sent, together
                                    // with a new fragment instance instead of the stored one.
                                    sendOTP sendOTP = new sendOTP(
                                            context, sweetprogressDialog,
                                            benecode,
                                            edtotp,
                                            New_IMPSActivity.userMob,
                                            enterotp,
                                            New_IMPSActivity.beneficiaryList,
                                            New_IMPSActivity.beneficiaryCodeList,
                                            "",
                                            updatedialog,
                                            impsAddRecipientFragment1);
                                    // The user mobile and both beneficiary lists are read from
                                    // static fields of New_IMPSActivity at the moment of the tap.
                                    sendOTP.execute();
                                } else {
                                    // The dialog stays open, so the user can type the OTP and
                                    // submit again.
                                    otpLayout.setError("Please Enter Your OTP");
                                }
                            }
                        });

                        // The dialog is shown only after every listener is attached.
                        dialog.show();
                    }
                } else {
                    // Any RESULT other than "0", such as "1", ends the flow with a failure dialog.
                    CommonUtils.showFaliedDialog(context, "Sorry!! Request cannot be completed at this time");
                    if (sweetprogressDialog.isShowing()) {
                        sweetprogressDialog.dismiss();
                    }
                }
            } catch (JSONException e) {
                // A malformed body is only logged. The progress dialog is dismissed, but no
                // message is shown.
                e.printStackTrace();
                Log.d("VERIFYING EXCEPTION", "onResponse: " + e.toString());
                if (sweetprogressDialog.isShowing()) {
                    sweetprogressDialog.dismiss();
                }
            }
        } else {
            // Reached when doInBackground returned null because of an exception.
            if (sweetprogressDialog.isShowing()) {
                sweetprogressDialog.dismiss();
            }
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
