/*
 * Submits an OTP for a beneficiary request and, when the server confirms it, starts SendMobileTask
 * with the same mobile, lists, IFSC code, dialog and fragment. The URL is chosen by
 * CommonUtils.moneyType, as in the other IMPS tasks, and the remitter id is read from
 * New_IMPSActivity. On RESULT "1" an error alert is shown; its confirm button replaces the
 * root_frag container with a new ImpsListFragment, which requires the context to be a
 * New_IMPSActivity. Otherwise a statuscode of "TXN" hides the OTP prompt and starts the next task,
 * while any other code shows the server's status text as a failure.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.fragment.ImpsAddRecipientFragment;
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

public class sendOTP extends AsyncTask<String, Void, String> {

    String userMob, ifscCode;
    String otp;
    String impsReqId, add, status;
    TextView enterOTPTv;
    SweetAlertDialog updatedialog;
    Context context;
    SweetAlertDialog sweetProgress;
    ProgressDialog progressDialog;
    ImpsAddRecipientFragment impsAddRecipientFragment;
    /**
     * These lists are not read here; they are handed unchanged to SendMobileTask on success.
     */
    ArrayList<BeneficiaryHolder> beneficiaryList;
    ArrayList<String> beneficiaryCodeList;

    /**
     * Only stores references. updatedialog and impsAddRecipientFragment are used only to build the
     * follow-up task.
     */
    public sendOTP(Context context, SweetAlertDialog sweetProgress, String impsReqId,
                   TextView enterOTPTv, String userMob, String otp,
                   ArrayList<BeneficiaryHolder> beneficiaryList, ArrayList<String> beneficiaryCodeList,
                   String ifscCode, SweetAlertDialog updatedialog, ImpsAddRecipientFragment impsAddRecipientFragment) {
        this.context = context;
        this.sweetProgress = sweetProgress;
        this.impsReqId = impsReqId;
        this.enterOTPTv = enterOTPTv;
        this.otp = otp;
        this.userMob = userMob;
        this.beneficiaryList = beneficiaryList;
        this.beneficiaryCodeList = beneficiaryCodeList;
        this.ifscCode = ifscCode;
        this.updatedialog = updatedialog;
        this.impsAddRecipientFragment = impsAddRecipientFragment;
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


            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                // impsReqId is sent twice. For example, R gives "&RequestId=R&beneficiaryid=R", so
                // the server receives the same id under both names.
                url = new URL(ServerUtils.IMPSSendOTPURL1 + "&Mobile="
                        + userMob + "&OTP=" + otp + "&RequestId=" + impsReqId
                        + "&beneficiaryid=" + impsReqId
                        + "&Action=" + add
                        + "&remitterid=" + New_IMPSActivity.remitterid);
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                url = new URL(ServerUtils.IMPSSendOTPURL + "&Mobile="
                        + userMob + "&OTP=" + otp + "&RequestId=" + impsReqId
                        + "&beneficiaryid=" + impsReqId
                        + "&Action=" + add
                        + "&remitterid=" + New_IMPSActivity.remitterid);
            }

            urlConnection = (HttpURLConnection) url
                    .openConnection();

            // POST is used with no body written; the parameters are all in the query string.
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
    protected void onPostExecute(String result) {
        System.out.println("sfsef-1-" + result);
        if (result != null) {
            try {
                JSONObject resultobj = new JSONObject(result);
                String resultobj1 = resultobj.getString("RESULT");

                // RESULT "1" means failure. In this case ADDINFO is read as plain text rather than
                // as an object.
                if (resultobj1.equalsIgnoreCase("1")) {
                    String sendOTPMessage;
                    String addInfoObj1 = resultobj.getString("ADDINFO");
                    sendOTPMessage = addInfoObj1;
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("ERROR!!")
                            .setContentText(sendOTPMessage)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The cast throws ClassCastException if the task was built
                                    // with any other context. The replace swaps out whatever
                                    // fragment root_frag holds, and commit applies the change
                                    // asynchronously.
                                    FragmentManager fm = ((New_IMPSActivity) context).getSupportFragmentManager();
                                    ImpsListFragment imps = new ImpsListFragment();
                                    fm.beginTransaction()
                                            .replace(R.id.root_frag, imps, null)
                                            .commit();

                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();

                    // The progress dialog is closed after the alert is shown; the alert stays
                    // until its confirm button is tapped.
                    sweetProgress.dismiss();
                } else {

                    String sendOTPResponse;
                    String sendOTPMessage;
                    JSONObject addInfoObj = resultobj.getJSONObject("ADDINFO");
                    sendOTPResponse = addInfoObj.getString("statuscode");
                    sendOTPMessage = addInfoObj.getString("status");

                    // "TXN" is the only statuscode treated as success. The comparison ignores
                    // case.
                    if (sendOTPResponse.equalsIgnoreCase("TXN")) {
                        Log.d("VOLLEY OTP VERIFIED", sendOTPResponse);
                        sweetProgress.dismiss();
                        // INVISIBLE, not GONE, so the hidden prompt still keeps its space in the
                        // layout.
                        if (enterOTPTv.getVisibility() == View.VISIBLE) {
                            enterOTPTv.setVisibility(View.INVISIBLE);
                        }

                        // The next request starts only after this reply is handled, so the two
                        // network calls run in sequence.
                        SendMobileTask sendMobileTask = new SendMobileTask(context, userMob, beneficiaryList,
                                beneficiaryCodeList, ifscCode, updatedialog, impsAddRecipientFragment);
                        sendMobileTask.execute();
                    } else {
                        sweetProgress.dismiss();
                        CommonUtils.showFaliedDialog(context, sendOTPMessage);

                        Log.d("VOLLEY SENDOTP RESPONSE", sendOTPResponse + sendOTPMessage);
                    }
                }

            } catch (JSONException e) {
                // A missing key ends here. The progress dialog is closed and nothing is shown to
                // the user; this branch checks for null instead of isShowing.
                e.printStackTrace();
                if (sweetProgress != null) {
                    sweetProgress.dismiss();
                }
            }
        } else {

            // A null body from doInBackground is reported through the generic connectivity toast.
            if (sweetProgress.isShowing()) {
                sweetProgress.dismiss();
            }
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
