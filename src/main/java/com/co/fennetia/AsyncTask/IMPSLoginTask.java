/*
 * Parses a remitter lookup response that arrives as a JSON string, then changes the IMPS login
 * screen to match its status code. doInBackground reads RESULT and ADDINFO, keeps the remitter
 * limits, and builds two parallel lists of beneficiary holders and beneficiary ids. onPostExecute
 * hands those lists to static fields of New_IMPSActivity, dismisses the progress dialog and
 * updates the views passed to the constructor. TXN shows the limits and opens the beneficiary list
 * fragment, RNF shows registration fields, and TTP shows the OTP step, while static flags on
 * ImpsLoginFragment and New_IMPSActivity carry the outcome to other screens.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.fragment.ImpsListFragment;
import com.co.fennetia.fragment.ImpsLoginFragment;
import com.co.fennetia.model.BeneficiaryHolder;
import com.co.fennetia.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncTask instance runs only once, so each lookup needs a new task. The views it holds are
 * touched only in onPostExecute, which runs on the UI thread.
 */
public class IMPSLoginTask extends AsyncTask<String, Void, String> {
    /**
     * Holds the remitter's consumed limit, not an account balance. On TXN it is shown in
     * tvBalance.
     */
    private String balance;
    private String remainingBal;
    private String beneficiaryCode;
    private String beneficiaryName;
    private String accountNo;
    private String ifscCode;
    private TextView tvBalance;
    private TextView tvRemainingBal;
    private Button gotbtn;
    private LinearLayout balanceLayout;
    private TextView changeNoTv;
    private Context context;
    private ProgressDialog progressDialog;
    RelativeLayout nameLayout;
    /**
     * StatusCode stays null when parsing fails before statuscode is read, and then onPostExecute
     * skips every status branch.
     */
    private String StatusCode, active, bankName, userResult;
    /**
     * Index i in beneficiaryList and in beneficiaryCodeList refers to the same beneficiary,
     * because one loop pass adds to both.
     */
    private ArrayList<BeneficiaryHolder> beneficiaryList;
    private ArrayList<String> beneficiaryCodeList;
    private Button change_remitter, upload_kyc_increase_limit, gotbtn1;

    EditText senderMob;
    LinearLayout sirname_linear, pin_linear, register_layout;

    boolean isLocal = true;

    public IMPSLoginTask(Context context, ProgressDialog progressDialog, RelativeLayout nameLayout,
                         TextView tvBalance, TextView tvRemainingBal, Button gotbtn, TextView changeNoTv,
                         LinearLayout balanceLayout, Button change_remitter, Button upload_kyc_increase_limit,
                         Button gotbtn1, EditText senderMob, LinearLayout sirname_linear, LinearLayout pin_linear, LinearLayout register_layout) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.nameLayout = nameLayout;
        this.tvBalance = tvBalance;
        this.tvRemainingBal = tvRemainingBal;
        this.gotbtn = gotbtn;
        this.changeNoTv = changeNoTv;
        this.balanceLayout = balanceLayout;
        this.change_remitter = change_remitter;
        this.upload_kyc_increase_limit = upload_kyc_increase_limit;
        this.gotbtn1 = gotbtn1;
        this.senderMob = senderMob;
        this.sirname_linear = sirname_linear;
        this.pin_linear = pin_linear;
        this.register_layout = register_layout;

        Log.d("IMPS CONSTRUCTOR", "Hii");
    }

    @Override
    protected void onPreExecute() {
        Log.d("IMPS PRE", "Hii");
        // The lists are created here on the UI thread before doInBackground fills them.
        // onPostExecute later hands them by reference to New_IMPSActivity.
        beneficiaryList = new ArrayList<>();
        beneficiaryCodeList = new ArrayList<>();

    }

    @Override
    protected String doInBackground(String... params) {

        // params[0] is response text that was fetched elsewhere. No request is made here, so the
        // background work is only JSON parsing.
        String volleyresult = params[0];

        try {
            beneficiaryCodeList.clear();
            beneficiaryList.clear();
            JSONObject resultobj = new JSONObject(volleyresult);

            userResult = resultobj.getString("RESULT");

            JSONObject jsonObjectStatus = resultobj.getJSONObject("ADDINFO");
            StatusCode = jsonObjectStatus.getString("statuscode");

            // kycStatus1 is set from ADDINFO.status for every parsed response before the status
            // code is checked, so RNF and TTP update it too.
            New_IMPSActivity.kycStatus1 = jsonObjectStatus.getString("status");

            if (StatusCode.equalsIgnoreCase("TXN")) {


                // ADDINFO is read again as a string and parsed once more. The remitter and
                // beneficiary data sit under ADDINFO.data.
                String addInfoObj1 = resultobj.getString("ADDINFO");


                JSONObject cardDetails = new JSONObject(addInfoObj1);

                JSONObject cardInfo = cardDetails.getJSONObject("data");

                JSONObject remitterdetail = cardInfo.getJSONObject("remitter");

                balance = remitterdetail.getString("consumedlimit");
                remainingBal = remitterdetail.getString("remaininglimit");
                New_IMPSActivity.remitterid = remitterdetail.getString("id");
                New_IMPSActivity.kycStatus = remitterdetail.getString("kycstatus");
                JSONArray beneficiaryArray = cardInfo.getJSONArray("beneficiary");

                // An empty beneficiary array leaves both lists empty, and a TXN response still
                // goes on to open the list fragment.
                if (beneficiaryArray.length() != 0) {
                    Log.d("ARRAY LENGTH", String.valueOf(beneficiaryArray.length()));
                    for (int i = 0; i < beneficiaryArray.length(); i++) {
                        JSONObject finalobj = beneficiaryArray.getJSONObject(i);
                        Log.d("OBJ", String.valueOf(finalobj.length()));
                        StringBuffer appendMobilenum = new StringBuffer();
                        String delim = "";
                        appendMobilenum.append("TAG").append(delim);


                        // A missing key throws JSONException and ends the loop. Entries added
                        // before that point stay in the lists, and StatusCode keeps TXN.
                        beneficiaryCode = finalobj.getString("id");
                        beneficiaryName = finalobj.getString("name");
                        accountNo = finalobj.getString("account");
                        ifscCode = finalobj.getString("ifsc");
                        active = finalobj.getString("status");
                        bankName = finalobj.getString("bank");

                        Log.d("BENEFICIARY NAME", beneficiaryName);

                        BeneficiaryHolder beneficiaryHolder = new BeneficiaryHolder(beneficiaryName, accountNo,
                                ifscCode, active, bankName);
                        beneficiaryList.add(beneficiaryHolder);

                        beneficiaryCodeList.add(beneficiaryCode);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the status code, or null when parsing stopped before statuscode was read.
        return StatusCode;
    }

    @Override
    protected void onPostExecute(String s) {

        // The lists are published even when s is null, in which case the activity may receive
        // empty lists.
        New_IMPSActivity.beneficiaryList = beneficiaryList;
        New_IMPSActivity.beneficiaryCodeList = beneficiaryCodeList;

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null status leaves the screen as it was, apart from dismissing the dialog.
        if (s != null) {
            Log.d("IMPS RESULT", s);
            System.out.println("dbg-4-" + s + "-" + balance + "-" + remainingBal);
            // isBalChecked is set for any non-null status, including codes that none of the
            // branches below handle.
            ImpsLoginFragment.isBalChecked = true;
            if (s.equals("TXN")) {
                ImpsLoginFragment.isRegistered = true;
                if (nameLayout.getVisibility() == View.VISIBLE) {
                    nameLayout.setVisibility(View.GONE);
                }

                tvBalance.setText(balance);
                tvRemainingBal.setText(remainingBal);

                gotbtn.setText("Next");

                changeNoTv.setVisibility(View.VISIBLE);
                change_remitter.setVisibility(View.VISIBLE);

                upload_kyc_increase_limit.setVisibility(View.VISIBLE);

                senderMob.setText("");

                // show the beneficiary list
                ImpsListFragment impsListFragment = new ImpsListFragment();

                // The task must be started with a New_IMPSActivity context. Any other Context
                // makes this cast throw ClassCastException.
                FragmentManager fragmentManager = ((New_IMPSActivity) context).getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0);
                // Replacing root_frag and adding the transaction to the back stack lets Back undo
                // the switch to the list.
                fragmentTransaction.replace(R.id.root_frag, impsListFragment, "List").addToBackStack("ListFrag");
                fragmentTransaction.commit();
            }
            // This check is not chained to the TXN check, but the codes differ, so at most one of
            // the two runs. TTP is tested only when s is not RNF.
            if (s.equals("RNF")) {

                if (balanceLayout.getVisibility() == View.VISIBLE) {
                    balanceLayout.setVisibility(View.GONE);
                }

                ImpsLoginFragment.isRegistered = false;


                gotbtn.setVisibility(View.GONE);

                boolean isLocal = false;

                // The local isLocal chooses the form. A moneyType of dmt2, in any case, gives the
                // name form with Send OTP. Any other value adds the surname and PIN rows and shows
                // Register.
                if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                    isLocal = false;
                } else {
                    isLocal = true;
                }

                if (isLocal){
                    changeNoTv.setVisibility(View.VISIBLE);
                    nameLayout.setVisibility(View.VISIBLE);
                    sirname_linear.setVisibility(View.VISIBLE);
                    pin_linear.setVisibility(View.VISIBLE);
                    register_layout.setVisibility(View.VISIBLE);
                    gotbtn1.setText("Register");
                }else {
                    nameLayout.setVisibility(View.VISIBLE);
                    register_layout.setVisibility(View.VISIBLE);
                    gotbtn1.setText("Send OTP");
                }
            } else if (s.equals("TTP")) {

                // TTP shows the same fields as the dmt2 path of RNF, but it does not hide
                // balanceLayout or gotbtn and does not change isRegistered.
                nameLayout.setVisibility(View.VISIBLE);
                register_layout.setVisibility(View.VISIBLE);
                gotbtn1.setText("Send OTP");

            }
        }
    }
}
