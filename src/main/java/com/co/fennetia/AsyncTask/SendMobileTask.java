/*
 * Refreshes a sender's beneficiary list. The reply comes from the endpoint chosen by
 * CommonUtils.moneyType; on the UI thread the two caller-owned lists are refilled in place, and
 * the remitter id and KYC status are written into static fields of New_IMPSActivity.
 * beneficiaryList and beneficiaryCodeList stay parallel, with one entry each per beneficiary in
 * reply order. After any non-null reply, the task dismisses the caller's update dialog, shows a
 * success dialog and puts a new ImpsListFragment in root_frag, which requires context to be a
 * New_IMPSActivity.
 */
package com.co.fennetia.AsyncTask;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMobileTask extends AsyncTask<String, Void, String> {

    String userMob;
    String status;
    Context context;
    SweetAlertDialog sweetProgress, updatedialog;
    ImpsListFragment impsListFragment;
    ProgressDialog progressDialog;
    ArrayList<BeneficiaryHolder> beneficiaryList;
    ArrayList<String> beneficiaryCodeList;
    String ifscCode;
    ImpsAddRecipientFragment impsAddRecipientFragment;
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;

    public SendMobileTask(Context context, String userMob, ArrayList<BeneficiaryHolder> beneficiaryList, ArrayList<String> beneficiaryCodeList, String ifscCode, SweetAlertDialog updatedialog, ImpsAddRecipientFragment impsAddRecipientFragment) {

        this.context = context;
        this.userMob = userMob;
        this.beneficiaryList = beneficiaryList;
        this.beneficiaryCodeList = beneficiaryCodeList;
        this.ifscCode = ifscCode;
        this.updatedialog = updatedialog;
        this.impsAddRecipientFragment = impsAddRecipientFragment;
    }


    /**
     * No wait dialog is shown here; the updatedialog passed in is only dismissed after a non-null
     * reply.
     */
    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(final String... args) {


        URL url = null;
        String result = null;
        String inputLine;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;

        try {
            // If moneyType is neither "dmt1" nor "dmt2", url stays null, the resulting exception
            // is caught and null is returned.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                url = new URL(ServerUtils.IMPSLoginURL1 + "&sender_number=" + userMob);
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                url = new URL(ServerUtils.IMPSLoginURL + "&sender_number=" + userMob);
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization",CommonUtils.type+" "+CommonUtils.access_token);

            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            while ((inputLine = bufferedReader.readLine()) != null) {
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
            return result;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {

        System.out.println("sfsef-2-" + result);
        if (result != null) {
            if (beneficiaryList.isEmpty()){
                beneficiaryList.clear();
            }
            if (beneficiaryCodeList.isEmpty()){
                beneficiaryCodeList.clear();
            }
            try {
                // Both lists are cleared before parsing, so a reply that fails to parse, or whose
                // statuscode is not TXN, leaves them empty.
                beneficiaryCodeList.clear();
                beneficiaryList.clear();
                JSONObject resultobj = new JSONObject(result);
                String resultcode = resultobj.getString("RESULT");
                // ADDINFO must be an object containing statuscode. Only "TXN" (in any case) fills
                // the lists; any other code still reaches the success dialog below.
                JSONObject jsonObjectStatus = resultobj.getJSONObject("ADDINFO");
                String tx = jsonObjectStatus.getString("statuscode");
                if (tx.equalsIgnoreCase("TXN")) {
                    // The ADDINFO text is parsed again into a new object to reach data.remitter
                    // and data.beneficiary; a missing key throws into the catch.
                    String addInfoObj1 = resultobj.getString("ADDINFO");
                    JSONObject mainObj = new JSONObject(addInfoObj1);
                    JSONObject cardDetails = mainObj.getJSONObject("data");
                    JSONObject remitterdetail = cardDetails.getJSONObject("remitter");
                    String consumedLimit=remitterdetail.getString("consumedlimit");
                    String remainingLimit=remitterdetail.getString("remaininglimit");
                    // These are static, so each refresh overwrites the values for the whole
                    // process.
                    New_IMPSActivity.remitterid=remitterdetail.getString("id");
                    New_IMPSActivity.kycStatus=remitterdetail.getString("kycstatus");
                    JSONArray beneficiaryArray=cardDetails.getJSONArray("beneficiary");
                    if (beneficiaryArray.length()!=0){
                        Log.d("ARRAY LENGTH", String.valueOf(beneficiaryArray.length()));
                        // Each element adds one BeneficiaryHolder and one id at matching indexes,
                        // so three elements give both lists a size of three. A missing key in
                        // element i exits the loop, leaving entries 0 to i-1 in both lists.
                        for (int i = 0; i <beneficiaryArray.length() ; i++) {
                            JSONObject finalobj = beneficiaryArray.getJSONObject(i);
                            Log.d("OBJ", String.valueOf(finalobj.length()));
                            StringBuffer sb = new StringBuffer("TAG*");
                            String beneficiaryCode = finalobj.getString("id");
                            String beneficiaryName = finalobj.getString("name");
                            String accountNo = finalobj.getString("account");
                             // The ifscCode field is overwritten for each element, so after the
                             // loop it holds the last beneficiary's IFSC.
                             ifscCode=finalobj.getString("ifsc");
                            String active = finalobj.getString("status");
                            String bankName=finalobj.getString("bank");

                            Log.d("BENEFICIARY NAME", beneficiaryName);
                            BeneficiaryHolder beneficiaryHolder = new BeneficiaryHolder(beneficiaryName,accountNo,ifscCode, active,bankName);
                            beneficiaryList.add(beneficiaryHolder);
                            beneficiaryCodeList.add(beneficiaryCode);

                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs after the try even when parsing failed, so any non-null reply dismisses
            // the dialog, reports success and reloads the list screen.
            updatedialog.dismiss();
            CommonUtils.showSuccessDialog(context, "Your Beneficiary List is Updated");
            // The cast throws ClassCastException if context is not a New_IMPSActivity.
            android.support.v4.app.FragmentManager ft = ((New_IMPSActivity) context).getSupportFragmentManager();
            ImpsListFragment imps = new ImpsListFragment();
            ft.beginTransaction().replace(R.id.root_frag, imps, null).commit();

        } else {
            // A null result means the request failed; updatedialog is not dismissed in this
            // branch.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }


    }
}
