/*
 * Verifies a login OTP and, if the server accepts it, opens the home screen that matches the
 * user's role and closes the screen that started the task. A progress dialog is created in the
 * constructor and shown in onPreExecute. doInBackground requests VerifyOTPUrl with
 * CommonUtils.POUND3047A2 as UserId and the OTP, using the shared authorization header, and
 * returns the body or null. onPostExecute dismisses the dialog in both branches, reads "message",
 * and picks the activity from CommonUtils.role. The context must be a SplashScreen or a
 * LoginActivity, because it is cast to one of them to be finished.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.DealerActivity;
import com.co.fennetia.activity.LoginActivity;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.activity.MasterActivity;
import com.co.fennetia.activity.MyCustomProgressDialog;
import com.co.fennetia.activity.SplashScreen;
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

public class VerifyOtpTask extends AsyncTask<String, Void, String> {
    ProgressDialog progressDialog;
    Context context;
    String strUserName;
    String strOtp;
    // true when started from the splash screen, otherwise from the login screen
    boolean fromSplash;
    String status;

    public VerifyOtpTask(Context context, String strUserName, String strOtp) {

        // The dialog is built here from the same context so that onPreExecute only has to show it.
        this.progressDialog = MyCustomProgressDialog.ctor(context);
        this.context = context;
        this.strUserName = strUserName;
        this.strOtp = strOtp;
        // The flag is computed once at construction and decides which cast is used later to finish
        // the caller.
        this.fromSplash = context instanceof SplashScreen;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {

        String result = null;
        StringBuffer resultString = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // UserId comes from CommonUtils.POUND3047A2 rather than from a constructor argument,
            // so that value must be set before the task executes.
            URL url = new URL(ServerUtils.AXY0012 + ServerUtils.VerifyOTPUrl + "UserId=" + CommonUtils.POUND3047A2 + "&otp=" + strOtp);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", "" + CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                resultString.append(inputLine);
            }
            result = resultString.toString();
            InputStream is = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            int data = isr.read();
            while (data != -1) {
                data = isr.read();
            }
        } catch (Exception e) {
            // Any failure, including an HTTP error status thrown from getInputStream, leaves the
            // result null.
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("message");
                // The "message" value serves as both flag and error text: "Y" in any case means
                // accepted, and anything else is shown as the error body. For example, a reply of
                // "Invalid OTP" displays exactly that text.
                if (status.equalsIgnoreCase("Y")) {
                    // CommonUtils.role must be non-null. Matching ignores case, so "DEALER" still
                    // opens DealerActivity, while a role outside the three known ones opens
                    // nothing and leaves the user on the current screen.
                    if (CommonUtils.role.equalsIgnoreCase("Retailer")) {
                        Intent intent = new Intent(context, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                        // instance of the target, and FLAG_ACTIVITY_NEW_TASK allows starting from
                        // the given context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        // The calling screen is finished so that Back does not return to the OTP
                        // step. A context that is neither SplashScreen nor LoginActivity would
                        // throw ClassCastException here.
                        if (fromSplash) {
                            ((SplashScreen) context).finish();
                        } else {
                            ((LoginActivity) context).finish();
                        }

                    } else if (CommonUtils.role.equalsIgnoreCase("Dealer")) {
                        Intent intent = new Intent(context, DealerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        if (fromSplash) {
                            ((SplashScreen) context).finish();
                        } else {
                            ((LoginActivity) context).finish();
                        }

                    } else if (CommonUtils.role.equalsIgnoreCase("master")) {
                        Intent intent = new Intent(context, MasterActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        if (fromSplash) {
                            ((SplashScreen) context).finish();
                        } else {
                            ((LoginActivity) context).finish();
                        }
                    }
                } else {
                    // Rejection keeps the user on the current screen, so they can enter the OTP
                    // again.
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Ooops...")
                            .setContentText(status)
                            .show();
                }
            } catch (JSONException e) {
                // A malformed body or a missing "message" key is only logged; the progress dialog
                // is already gone and no message is shown.
                e.printStackTrace();
            }
        } else {
            // The dialog is dismissed here too, so a failed request never leaves the spinner on
            // screen.
            progressDialog.dismiss();
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
