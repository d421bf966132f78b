/*
 * Asks the server to delete one beneficiary of the current remitter and routes the reply back to
 * the list fragment. The endpoint depends on CommonUtils.moneyType ("dmt1" or "dmt2"). The
 * remitter id is read from the static New_IMPSActivity.remitterid when the request is made. On the
 * dmt1 path, an "otp" value of "1" in the reply is stored in CommonUtils.deleteReqId and leads to
 * impsListFragment.showOTPDialog(). On the other path, a statuscode of "TXN" shows the server's
 * status text in a success dialog. The shared progress dialog is closed on every branch
 * onPostExecute handles.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.fragment.ImpsListFragment;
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

public class deleteBeneficiaryTask extends AsyncTask<String, Void, String> {
    ImpsListFragment impsListFragment;
    Context context;
    SweetAlertDialog sweetprogressDialog;
    /**
     * Query values for the delete request; beneficiaryCode is sent as beneficiaryid.
     */
    String currentIfscCode, userMob;
    String beneficiaryCode;
    String retailerId;
    /**
     * Replaced by the reply's "otp" value on the dmt1 path, so the constructor argument is not
     * used after that.
     */
    String deleteReqId;

    ProgressDialog progressDialog;

    /**
     * Only stores references. The fragment and dialog must still be alive when the reply arrives,
     * because onPostExecute calls into both.
     */
    public deleteBeneficiaryTask(Context context, ImpsListFragment impsListFragment, String userMob,
                                 String currentIfscCode, String beneficiaryCode,
                                 String deleteReqId, SweetAlertDialog sweetprogressDialog) {
        this.context = context;
        this.impsListFragment = impsListFragment;
        this.currentIfscCode = currentIfscCode;
        this.beneficiaryCode = beneficiaryCode;
        this.deleteReqId = deleteReqId;
        this.userMob = userMob;
        this.sweetprogressDialog = sweetprogressDialog;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {

        String result = null;

        StringBuffer sb = new StringBuffer();
        InputStream is = null;
        URL url = null;
        HttpURLConnection urlConnection = null;

        try {


            System.out.println("sfsef-51-" + userMob + "-" + currentIfscCode + "-" + beneficiaryCode);

            // Both variants send the same parameters with an empty code, for example
            // "&mobile=M&ifsc=I&code=&remitterid=R&beneficiaryid=B". They differ only in the base
            // URL taken from ServerUtils.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                url = new URL(
                        ServerUtils.IMPSDeleteRecipient1 + "&mobile=" +
                                userMob + "&ifsc=" + currentIfscCode
                                + "&code=" + "" + "&remitterid=" +
                                New_IMPSActivity.remitterid
                                + "&beneficiaryid=" +
                                beneficiaryCode);
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                url = new URL(
                        ServerUtils.IMPSDeleteRecipient + "&mobile=" +
                                userMob + "&ifsc=" + currentIfscCode
                                + "&code=" + "" + "&remitterid=" +
                                New_IMPSActivity.remitterid
                                + "&beneficiaryid=" +
                                beneficiaryCode);
            }


            urlConnection = (HttpURLConnection) url
                    .openConnection();

            // POST is used, but no body is written; every parameter travels in the query string.
            urlConnection.setRequestMethod("POST");

            urlConnection.setRequestProperty("Authorization", CommonUtils.type +
                    " " + CommonUtils.access_token);

            is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine;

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

            return result;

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
    protected void onPostExecute(String result1) {
        System.out.println("sfsef-50-" + result1);
        if (result1 != null) {
            try {
                JSONObject resultObj = new JSONObject(result1);

                String status = resultObj.getString("RESULT");

                // RESULT "1" is the only explicit failure code and shows a fixed message. Any
                // other value is parsed according to moneyType.
                if (status.equalsIgnoreCase("1")) {

                    CommonUtils.showFaliedDialog(context, "Sorry!! Request cannot be completed at this time");

                    if (sweetprogressDialog.isShowing()) {
                        sweetprogressDialog.dismiss();
                    }
                } else {
                    if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {

                        JSONObject ADDINFO1 = resultObj.getJSONObject("ADDINFO");
                        JSONObject data = ADDINFO1.getJSONObject("data");
                        // The "otp" field acts as a flag: "1" means an OTP step follows. It is
                        // copied to CommonUtils.deleteReqId so the value is available outside this
                        // task.
                        deleteReqId = data.getString("otp");
                        CommonUtils.deleteReqId = deleteReqId;
                        if (deleteReqId.equalsIgnoreCase("1")) {
                            if (sweetprogressDialog.isShowing()) {
                                sweetprogressDialog.dismiss();
                            }
                            impsListFragment.showOTPDialog();

                        } else {
                            // Any other otp value ends with the connectivity toast rather than a
                            // server message.
                            if (sweetprogressDialog.isShowing()) {
                                sweetprogressDialog.dismiss();
                            }
                            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        // Used for "dmt2" and for any other moneyType value, since this is the
                        // plain else.
                        JSONObject addInfoObj = resultObj.getJSONObject("ADDINFO");
                        String statuscode = addInfoObj.getString("statuscode");
                        String status1 = addInfoObj.getString("status");

                        if (sweetprogressDialog.isShowing()) {
                            sweetprogressDialog.dismiss();
                        }
                        // The dialog opens only for statuscode "TXN", showing the status text
                        // through the success dialog; other codes just close the progress dialog
                        // with no message.
                        if (statuscode.equalsIgnoreCase("TXN")) {
                            CommonUtils.showSuccessDialog(context, status1);
                        }
                    }


                }

            } catch (JSONException e) {
                // Any missing key above lands here. The progress dialog is closed, and the error
                // is only logged, with nothing shown to the user.
                e.printStackTrace();
                Log.d("VERIFYING EXCEPTION", "onResponse: " + e.toString());

                if (sweetprogressDialog.isShowing()) {
                    sweetprogressDialog.dismiss();
                }
            }
        } else {
            // A null body from doInBackground is reported as a connectivity problem.
            if (sweetprogressDialog.isShowing()) {
                sweetprogressDialog.dismiss();
            }
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }


}
