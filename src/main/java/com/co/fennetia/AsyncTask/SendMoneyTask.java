/*
 * Sends one money transfer to the server on a worker thread and then shows its receipt. The
 * endpoint and the KYC value depend on CommonUtils.moneyType, and the form body is built from the
 * constructor arguments. doInBackground returns the raw reply, or null if any step fails.
 * onPostExecute parses the reply into a header and a list of MoneyResponseModel rows, then shows
 * them in a full-screen dialog. It also starts updateBalanceTask with the balance views and
 * replaces root_frag with a fresh ImpsListFragment.
 */
package com.co.fennetia.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.adapter.MoneyTransferResponseAdapter;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.fragment.ImpsListFragment;
import com.co.fennetia.fragment.ImpsTransferFragment;
import com.co.fennetia.model.MoneyResponseModel;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMoneyTask extends AsyncTask<String, Void, String> {
    ProgressDialog progressDialog;
    MoneyResponseModel moneyResponseModel;
    /**
     * Holds one row per entry of the reply's "data" array and is filled only in onPostExecute. An
     * AsyncTask instance can run only once, so the list never mixes rows from two transfers.
     */
    ArrayList<MoneyResponseModel> MoneyModel = new ArrayList<MoneyResponseModel>();
    MoneyTransferResponseAdapter moneyTransferResponseAdapter;
    String otp, userMob;
    Context context;
    ImpsTransferFragment impsTransferFragment;
    SweetAlertDialog myProgressdialog;
    Dialog dialog;
    String transType;
    String userId, usermob, benefIfsc, bankName, benefCode, transferAmount, userPin, benefAccount, ifscCode, impsReqId, kycStatus, status;
    EditText edt_Pin, edt_Amount;
    TextView tvBalance1, balancetv, remBalancetv, anotherTransactionTv, enterOTPTv;
    String Accountno, Ifsccode, BankName, TotalAmount, Time;


    /**
     * Only stores its arguments. Nothing is sent until execute() runs doInBackground off the UI
     * thread.
     */
    public SendMoneyTask(Context context, ImpsTransferFragment impsTransferFragment, SweetAlertDialog myProgressdialog,
                         String userId, String usermob, String benefIfsc, String benefCode, String transferAmount,
                         String userPin, String benefAccount, String transType, EditText edt_Pin, EditText edt_Amount,
                         TextView anotherTransactionTv, TextView tv_Balace, TextView tv_Balance_Txt,
                         TextView tv_RemainingBalance_Txt, String bankName) {

        this.context = context;
        this.impsTransferFragment = impsTransferFragment;
        this.myProgressdialog = myProgressdialog;
        this.userId = userId;
        this.usermob = usermob;
        this.benefIfsc = benefIfsc;
        this.benefCode = benefCode;
        this.transferAmount = transferAmount;
        this.userPin = userPin;
        this.benefAccount = benefAccount;
        this.transType = transType;
        this.edt_Pin = edt_Pin;
        this.edt_Amount = edt_Amount;
        this.anotherTransactionTv = anotherTransactionTv;
        this.tvBalance1 = tv_Balace;
        this.balancetv = tv_Balance_Txt;
        this.remBalancetv = tv_RemainingBalance_Txt;
        this.bankName = bankName;
    }

    /**
     * URLEncoder form-encodes spaces as "+", and the replace turns them into "%20". For example,
     * "State Bank" becomes "State%20Bank". A literal "+" in the input is already "%2B" by then, so
     * the replace never touches it.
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
        String body = null;
        HttpURLConnection urlConnection = null;
        try {
            // The two branches differ only in endpoint and KYC source (kycStatus for dmt1,
            // kycStatus1 for dmt2). For any other moneyType, url stays null and openConnection
            // throws. The catch below absorbs that and null is returned, so the user sees the
            // connection message.
            if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                url = new URL(ServerUtils.SendMoneyUrl1);
                body = "umm=" + encode(userId) + "&snn=" + encode(usermob) + "&fggg=" + encode(benefIfsc) + "&eee=" + encode(benefCode) + "&ttt=" + encode(transferAmount) + "&nnn=" + encode(userPin) + "&nttt=" + encode(benefAccount) + "&peee=" + encode(transType) + "&nbb=" + encode(CommonUtils.IMEI) + "&bnm=" + encode(bankName) + "&kyc=" + encode(New_IMPSActivity.kycStatus) + "&ip=na&mac=na";
            } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
                url = new URL(ServerUtils.SendMoneyUrl);
                body = "umm=" + encode(userId) + "&snn=" + encode(usermob) + "&fggg=" + encode(benefIfsc) + "&eee=" + encode(benefCode) + "&ttt=" + encode(transferAmount) + "&nnn=" + encode(userPin) + "&nttt=" + encode(benefAccount) + "&peee=" + encode(transType) + "&nbb=" + encode(CommonUtils.IMEI) + "&bnm=" + encode(bankName) + "&kyc=" + encode(New_IMPSActivity.kycStatus1) + "&ip=na&mac=na";

            }

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            // The fields, PIN and IMEI among them, go in the form body, not the URL.
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Output must be enabled before getOutputStream can carry the POST body. The body is
            // written and flushed before getInputStream, which completes the request and reads the
            // reply.
            urlConnection.setDoOutput(true);
            OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
            writer.write(body);
            writer.flush();
            // For an HTTP error status, getInputStream throws IOException, which lands in the
            // catch and leaves result null. Reply lines are joined without separators, which a
            // single JSON document tolerates.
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
            // Runs on both the success and exception paths, so the connection is released either
            // way.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println("sfsef-141-" + result);
        // A null result means the request failed somewhere in doInBackground, so only the else
        // branch applies.
        if (result != null) {
            try {
                // Each getString or getJSONArray throws JSONException when its key is missing. All
                // five header fields and "data" must be present, or the catch branch runs.
                JSONObject resultObj = new JSONObject(result);
                Accountno = resultObj.getString("Accountno");
                Ifsccode = resultObj.getString("Ifsccode");
                BankName = resultObj.getString("BankName");
                TotalAmount = resultObj.getString("TotalAmount");
                Time = resultObj.getString("Time");
                JSONArray jsonArray = resultObj.getJSONArray("data");
                // Each entry becomes one list row, so a reply with two "data" entries shows two
                // rows. moneyResponseModel ends as the last row built, or stays null when the
                // array is empty.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String Amount = jsonObject.getString("Amount");
                    String Status = jsonObject.getString("Status");
                    String bank_Ref_Id = jsonObject.getString("bankrefid");


                    moneyResponseModel = new MoneyResponseModel(context, Amount, Status, bank_Ref_Id);
                    MoneyModel.add(moneyResponseModel);

                }
                // This is a new local dialog, not the field of the same name. The click listener
                // below closes this local one.
                Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.money_transfer_full_response);


                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                dialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // The offsets of 10 and 20 are applied relative to the RIGHT | CENTER_VERTICAL
                // gravity set above.
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.x = 10;   //x position
                wmlp.y = 20;
                dialog.getWindow().setAttributes(wmlp);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.imagerd);

                LinearLayout ll_4 = (LinearLayout) dialog.findViewById(R.id.ddl);
                LinearLayout ll_5 = (LinearLayout) dialog.findViewById(R.id.hh0);
                ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // The header colour is read from the "Name" preference, defaulting to 0. The hint
                // colour adds 30 to the packed ARGB int, which raises the lowest (blue) byte. A
                // value of 0 is treated as unset and replaced by the fixed blue pair.
                int headColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
                int hintColor = headColor + 30;
                if (headColor == 0) {
                    headColor = Color.parseColor("#0080ff");
                    hintColor = Color.parseColor("#00bfff");
                }

                ll_5.setBackgroundColor(headColor);
                ll_4.setBackgroundColor(hintColor);

                ListView listView = (ListView) dialog.findViewById(R.id.data_response);

                TextView acnotxt = (TextView) dialog.findViewById(R.id.acno);
                acnotxt.setText(Accountno);
                TextView ifsctxt = (TextView) dialog.findViewById(R.id.ifsc);
                ifsctxt.setText(Ifsccode);
                TextView bknametxt = (TextView) dialog.findViewById(R.id.bkname);
                bknametxt.setText(BankName);
                TextView tamounttxt = (TextView) dialog.findViewById(R.id.t_amount);
                tamounttxt.setText(TotalAmount);
                TextView timetxt = (TextView) dialog.findViewById(R.id.time);
                timetxt.setText(Time);


                // The adapter receives both the last model built and the full row list.
                moneyTransferResponseAdapter = new MoneyTransferResponseAdapter(context, moneyResponseModel, MoneyModel);
                moneyTransferResponseAdapter.notifyDataSetChanged();
                listView.setAdapter(moneyTransferResponseAdapter);


                // On success this method does not dismiss the progress dialog. The dialog and the
                // balance views go to updateBalanceTask, which refreshes the balance separately.
                updateBalanceTask balanceUpdateTask = new updateBalanceTask(context, anotherTransactionTv, tvBalance1, balancetv, remBalancetv, usermob, myProgressdialog);
                balanceUpdateTask.execute();

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The receipt dialog is shown and then root_frag is swapped for a fresh
                // ImpsListFragment. The cast requires context to be a FragmentActivity, and a
                // ClassCastException there is not caught by the JSONException handler.
                dialog.show();
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.root_frag,new ImpsListFragment()).commit();

            } catch (JSONException e) {
                // A parse failure happens after the server has replied. So the spinner is
                // dismissed, the error is logged, and a long toast asks the user to check the
                // transaction status rather than report a plain failure.
                e.printStackTrace();
                if (myProgressdialog.isShowing()) {
                    myProgressdialog.dismiss();
                }
                Log.d("TRANSFER EXCEPTION", e.toString());
                Toast.makeText(context, "Could not read the transfer reply. Please check the transaction status before retrying.", Toast.LENGTH_LONG).show();
            }
        } else {
            // This is the no-reply path. The spinner is dismissed only if it is still showing,
            // followed by the short network message.
            if (myProgressdialog.isShowing()) {
                myProgressdialog.dismiss();
            }
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }

    }
}
