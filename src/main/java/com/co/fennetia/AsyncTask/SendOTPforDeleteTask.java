/*
 * Confirms the deletion of a beneficiary with an OTP. doInBackground builds the request URL, sends
 * a POST and returns the raw reply, or null on any failure. The beneficiary id comes from the
 * constructor for dmt1 and from CommonUtils.deleteReqId for dmt2. onPostExecute reads RESULT and
 * ADDINFO to choose one outcome. It shows an error dialog that reloads the list, removes the row
 * from both static beneficiary lists, or marks the OTP as wrong and reopens its dialog.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.adapter.BeneficiaryListAdapter;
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

public class SendOTPforDeleteTask extends AsyncTask<String, Void, String> {
    ProgressDialog progressDialog;
    Context context;
    int currentPosition;
    String beneficiarycode;
    SweetAlertDialog sweetprogressDialog;
    /**
     * This fixed value is sent as the Action parameter on every request from this task.
     */
    String action = "delete";
    String delOTP, userMob;
    private boolean delete;
    ImpsListFragment impsListFragment;
    BeneficiaryListAdapter adapter;
    TextInputLayout otplayout;
    String status;
    /**
     * pos must index the same beneficiary in both New_IMPSActivity.beneficiaryList and
     * beneficiaryCodeList, because both are trimmed at that index on success.
     */
    public SendOTPforDeleteTask(Context context, ImpsListFragment impsListFragment,
                                SweetAlertDialog sweetprogressDialog, TextInputLayout editDeleteOTP
                                , int pos, BeneficiaryListAdapter adapter, String mobileNumber, String delete_otp, String beneficiarycode) {
        this.context = context;
        this.sweetprogressDialog = sweetprogressDialog;
        this.impsListFragment = impsListFragment;
        this.otplayout = editDeleteOTP;
        this.currentPosition = pos;
        this.adapter = adapter;
        this.userMob = mobileNumber;
        this.delOTP = delete_otp;
        this.beneficiarycode = beneficiarycode;
    }

    /**
     * Spaces become "%20" instead of "+". For example, "a b" is sent as "a%20b".
     */
    private static String encode(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        URL url = null;
        HttpURLConnection urlConnection = null;
        try {
            System.out.println("sfsef-11-" + userMob + "-" + CommonUtils.deleteReqId);
            // Every pair starts with "&", so the pairs extend whatever query the base URL already
            // carries. RequestId is always sent empty, and the two branches differ only in
            // endpoint and beneficiary id source. For any other moneyType, url stays null,
            // openConnection throws, and the catch returns null.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                url = new URL(ServerUtils.IMPSSendOTPURL1 + "&Mobile=" + encode(userMob) + "&OTP=" + encode(delOTP) + "&RequestId=" + "&remitterid=" + encode(New_IMPSActivity.remitterid) + "&beneficiaryid=" + encode(beneficiarycode) + "&Action=" + encode(action));

            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                url = new URL(ServerUtils.IMPSSendOTPURL + "&Mobile=" + encode(userMob) + "&OTP=" + encode(delOTP) + "&RequestId=" + "&remitterid=" + encode(New_IMPSActivity.remitterid) + "&beneficiaryid=" + encode(CommonUtils.deleteReqId) + "&Action=" + encode(action));

            }
            urlConnection = (HttpURLConnection) url.openConnection();
            // No body is written because every parameter travels in the URL. getInputStream sends
            // the request and throws on an HTTP error status, leaving result null.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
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
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs whether the reply was read or an exception was caught.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println("sfsef-10-" + result);
        if (result != null) {
            try {

                JSONObject resultobj = new JSONObject(result);
                // When RESULT is "1", ADDINFO is read as a plain string and shown as an error.
                // Confirming rebuilds root_frag with a new ImpsListFragment, which requires
                // context to be a New_IMPSActivity.
                if (resultobj.getString("RESULT").equalsIgnoreCase("1")) {
                    String sendOTPMessage;
                    String addInfoObj1 = resultobj.getString("ADDINFO");
                    sendOTPMessage = addInfoObj1;
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("ERROR!!")
                            .setContentText(sendOTPMessage)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    FragmentManager fm = ((New_IMPSActivity) context).getSupportFragmentManager();

                                    ImpsListFragment imps = new ImpsListFragment();
                                    fm.beginTransaction().replace(R.id.root_frag, imps, null).commit();
                                    sweetAlertDialog.dismiss();

                                }
                            })
                            .show();
                   // The spinner is closed right after the error dialog is shown. The list reload
                   // waits for the user's confirm.
                   sweetprogressDialog.dismiss();
                } else {
                    // Any other RESULT expects ADDINFO to be an object with Response and Message.
                    // If ADDINFO is a string here, getJSONObject throws and the catch branch runs.
                    JSONObject addInfoObj = resultobj.getJSONObject("ADDINFO");
                    String sendOTPResponse = addInfoObj.getString("Response");
                    String sendOTPMessage = addInfoObj.getString("Message");
                    sweetprogressDialog.dismiss();
                    if (sendOTPResponse.equalsIgnoreCase("SUCCESS")) {
                        Log.d("VOLLEY OTP VERIFIED", sendOTPResponse);
                        // Removing the same index from both lists keeps names and codes aligned.
                        // For example, deleting position 2 from five entries leaves four in each,
                        // with later rows shifted down one. An out-of-range position throws
                        // IndexOutOfBoundsException, which the JSONException handler does not
                        // catch.
                        New_IMPSActivity.beneficiaryList.remove(currentPosition);
                        New_IMPSActivity.beneficiaryCodeList.remove(currentPosition);
                        adapter.notifyDataSetChanged();
                        CommonUtils.showSuccessDialog(context, "Request completed successfully!!");

                    } else {
                        // Any Response other than "SUCCESS" (ignoring case) is treated as a wrong
                        // OTP. The error is shown on the OTP field and the fragment reopens its
                        // OTP dialog for another try.
                        otplayout.setError("OTP mismatch.");
                        impsListFragment.showOTPDialog();
                    }
                }
            } catch (JSONException e) {
                // On a parse failure the spinner is closed and the user gets no message.
                e.printStackTrace();
                if (sweetprogressDialog != null) {
                    sweetprogressDialog.dismiss();
                }
            }
        } else {
            // This is the no-reply path. The spinner is closed if still showing, and the network
            // message is shown.
            if (sweetprogressDialog.isShowing()) {
                sweetprogressDialog.dismiss();
            }
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
