/*
 * Interprets an already-received JSON reply to a remitter request and drives the next UI step of
 * the money-transfer flow. doInBackground does no network work: it parses params[0]. When "RESULT"
 * is "0", it stores ADDINFO.statuscode in the response field, ADDINFO.status in message and the
 * remitter id in a static field. onPostExecute then publishes the remitter id to ImpsLoginFragment
 * and settles the LoadToast. For a "TXN" status code it either opens the OTP dialog or shows a
 * registration success alert; other codes show the failure dialog with the server's status text.
 */
package com.co.fennetia.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.fragment.ImpsLoginFragment;
import com.co.fennetia.utils.CommonUtils;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPTask extends AsyncTask<String, Void, String> {

    Context context;
    ProgressDialog progressDialog;
    TextView tvBalance, balanceTv;
    TextView tvRemainingBal;
    TextView changeNoTv;
    Button gotbtn;
    LinearLayout namelayout;
    LinearLayout balanceLayout;
    LinearLayout nameLayout;
    Dialog dialog;
    String message;
    private Button gotn;
    private String response;
    TextView remBalanceTv;
    /**
     * Static, so the value parsed in doInBackground is shared by every OTPTask instance until
     * another task overwrites it.
     */
    private static  String remitterid;
    private TextView enterOTPTv;
    private LoadToast loadToast;

    /**
     * dialog and enterOTPTv are shown together when the server answers with a "TXN" status code in
     * the dmt2 mode.
     */
    public OTPTask(Context context, Button gobtn, Dialog dialog, TextView enterOTPTv, LoadToast loadToast) {

        this.context = context;
        this.gotn = gobtn;
        this.dialog = dialog;
        this.loadToast = loadToast;
        this.enterOTPTv = enterOTPTv;
    }

    @Override
    protected void onPreExecute() {
        Log.d("TOAST", "doInBackground:TOAST");
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] must be the raw JSON reply text; a null value skips parsing and leaves every
        // field unset.
        String response = params[0];
        String otpId = "";
        JSONObject resultobj;
        if (response != null) {
            try {
                resultobj = new JSONObject(response);
                String status = resultobj.getString("RESULT");
                Log.d("VOLLEY BG", "doInBackground:" + status);
                if (status.equalsIgnoreCase("0")) {

                    JSONObject addInfoObj = resultobj.getJSONObject("ADDINFO");

                    // Assigns the field, not the local, because onPostExecute reads this.response
                    // to choose its branch. A missing key throws JSONException, so fields assigned
                    // before it keep their values and later ones stay unset.
                    this.response = addInfoObj.getString("statuscode");
                    this.message = addInfoObj.getString("status");
                    JSONObject dataObj = addInfoObj.getJSONObject("data");
                    JSONObject remitterObj = dataObj.getJSONObject("remitter");
                    remitterid = remitterObj.getString("id");

                        Log.d("VOLLEY BG", "doInBackground:" + status + otpId + this.response);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return otpId;
    }

    @Override
    protected void onPostExecute(String s) {
    if(s!=null) {
        ImpsLoginFragment.otpReqId = s;
        ImpsLoginFragment.remitterid = remitterid;
        // A null response field means params[0] was null, parsing failed before statuscode, or
        // RESULT was not "0"; all of these end in the generic error dialog.
        if (response != null) {

            loadToast.success();


            if (response.equalsIgnoreCase("TXN")) {

                // CommonUtils.moneyType selects the flow: "dmt2" goes straight to OTP entry, and
                // any other mode treats TXN as a completed registration.
                if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                    dialog.show();
                    enterOTPTv.setVisibility(View.VISIBLE);

                } else {
                    Log.d("otpdebug", "progressDialog = " + progressDialog + "namelayout = " + namelayout + "balanceTv = " + balanceTv + "remBalanceTv =" + remBalanceTv + "gobtn =" + gotbtn +
                            "changeNoTv =" + changeNoTv + "balanceLayout =" + balanceLayout);
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Success!!")
                            .setContentText("Register Successfully!!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    // context must be a New_IMPSActivity or the cast throws;
                                    // replacing root_frag with a fresh ImpsLoginFragment returns
                                    // the user to the login step.
                                    FragmentManager fm = ((New_IMPSActivity) context).getSupportFragmentManager();
                                    ImpsLoginFragment imps = new ImpsLoginFragment();
                                    fm.beginTransaction()
                                            .replace(R.id.root_frag, imps
                                                    , null)
                                            .commit();
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                }
            } else if (response.equalsIgnoreCase("TXN")) {
                dialog.show();
                enterOTPTv.setVisibility(View.VISIBLE);
            } else {
                CommonUtils.showFaliedDialog(context, message);
            }

        } else {
            loadToast.error();
            CommonUtils.showFaliedDialog(context, "Something went wrong!! Please try again later.");
        }
    }
    }
}
