/*
 * Verifies the OTP for adding a beneficiary in the IMPS transfer flow and reports the outcome.
 * doInBackground POSTs the mobile number, OTP, request id, beneficiary id and remitter id as query
 * parameters with the shared Authorization header. It returns the body, or null when anything
 * throws. onPostExecute dismisses the progress dialog in each branch. When "RESULT" is "0" it
 * shows a success alert that leads to the beneficiary list; otherwise it shows the server's error
 * text or a connectivity toast.
 */
package com.co.fennetia.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.fragment.ImpsListFragment;
import com.co.fennetia.model.BeneficiaryHolder;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class OTP_Verify_Task extends AsyncTask<String, Void, String> {

    Context context;
    SweetAlertDialog sweetprogressDialog;
    String otp, userMob, impsReqId, remitterid, beneficiaryCode;
    ArrayList<BeneficiaryHolder> beneficiaryList;
    ArrayList<String> benecodeficiaryList;

    /**
     * rEMITTERID becomes the remitterid query value and beneficiaryCode the beneficiaryid value of
     * the request.
     */
    public OTP_Verify_Task(Context context, SweetAlertDialog sweetprogressDialog, String userMob, String otp, String impsReqId, String rEMITTERID, String beneficiaryCode, ArrayList<BeneficiaryHolder> beneficiaryList, ArrayList<String> benecodeficiaryList) {

        this.context = context;
        this.sweetprogressDialog = sweetprogressDialog;
        this.userMob = userMob;
        this.otp = otp;
        this.impsReqId = impsReqId;
        this.remitterid = rEMITTERID;
        this.beneficiaryCode = beneficiaryCode;
        this.beneficiaryList = beneficiaryList;
        this.benecodeficiaryList = benecodeficiaryList;
    }

    @Override
    protected String doInBackground(String... params) {

        String response = null;
        StringBuffer sb = new StringBuffer();

        HttpURLConnection urlConnection = null;

        try {
            // Each parameter is appended with a leading "&" after IMPSSendOTPURL, and Action=add
            // and deletecode=2 are fixed for every verification sent by this task.
            URL url = new URL(ServerUtils.IMPSSendOTPURL + "&Mobile=" + userMob + "&OTP=" + otp + "&RequestId=" + impsReqId +
                    "&beneficiaryid=" + beneficiaryCode + "&Action=add&remitterid=" + remitterid+"&deletecode=2");

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            // Lines are joined without separators, giving one string for the JSON parser.
            while ((inputLine = br.readLine()) != null)
                sb.append(inputLine);
            response = sb.toString();
            InputStream in1 = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in1);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {

        System.out.println("sfsef-1-" + response);
        JSONObject resultobj;


        if (response != null) {

            try {

                resultobj = new JSONObject(response);
                String result = resultobj.getString("RESULT");
                if (result.equalsIgnoreCase("0")) {
                    // On success, ADDINFO is read as text and parsed again as its own JSON object,
                    // whose "status" string becomes the alert message.
                    String ADDINFO = resultobj.getString("ADDINFO");

                    JSONObject jsonObject1 = new JSONObject(ADDINFO);
                    final String sendOTPMessage = jsonObject1.getString("status");
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Success!!")
                            .setContentText(sendOTPMessage)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The cast requires context to be a New_IMPSActivity;
                                    // confirming the alert replaces root_frag with a new
                                    // ImpsListFragment and then closes the alert.
                                    FragmentManager fm = ((New_IMPSActivity) context).getSupportFragmentManager();
                                    com.co.fennetia.fragment.ImpsListFragment imps = new com.co.fennetia.fragment.ImpsListFragment();
                                    fm.beginTransaction()
                                            .replace(R.id.root_frag, imps
                                                    , null)
                                            .commit();
                                    sDialog.dismiss();
                                }
                            })
                            .show();

                    sweetprogressDialog.dismiss();

                } else {
                    resultobj.getString("RESULT").equalsIgnoreCase("1");

                    // On any other RESULT, ADDINFO is read as plain text and shown in the failure
                    // dialog after the progress dialog closes.
                    String errorMessage = resultobj.getString("ADDINFO");

                    sweetprogressDialog.dismiss();
                    CommonUtils.showFaliedDialog(context, errorMessage);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON or a missing key only closes the progress dialog, and the user
                // sees no message.
                if (sweetprogressDialog != null) {
                    sweetprogressDialog.dismiss();
                }
            }

        } else {

            // A null body means the request threw in doInBackground, which is reported to the user
            // as a connectivity problem.
            if (sweetprogressDialog.isShowing()) {
                sweetprogressDialog.dismiss();
            }
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();

        }
    }
}
