/*
 * Requests a bill preview for one consumer over HTTP on a background thread and shows the parsed
 * bill in a list dialog on the UI thread. The constructor stores the query values and the form
 * widgets the task will write to. doInBackground builds the request URL from those values, adds
 * the Authorization header from CommonUtils, and returns the raw body, or null on any error.
 * onPostExecute parses the JSON and closes the caller's progress dialog before showing either the
 * bill dialog, a failure dialog or a toast. Tapping OK in the bill dialog copies billAmount into
 * the amount field and relabels the pay button.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.adapter.ViewBillAdapter;
import com.co.fennetia.model.ViewBillModel;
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

import tr.xip.errorview.ErrorView;

/**
 * Fetches the bill details for a biller and shows them in a dialog
 * (message plus label/value list). When the user taps OK, the bill amount
 * is filled into the amount field.
 */

public class ViewBillTask extends AsyncTask<String, Void, String> {
    public String Pin, Email;
    public String address;
    public String state;
    public String name;
    public String mobile;
    public String district;
    public String aadhar;
    public String pan;
    public String gst;
    public String firmName;
    /**
     * billAmount is filled from the response and later copied into edtAmount. account and
     * LandlineType come from the constructor and are only used as query values.
     */
    public String billAmount,duedate,account,LandlineType;

    Activity activity;
    String Status;
    /**
     * Holds the dialog rows, one per displayValues entry that parses. The list belongs to this
     * task instance, and AsyncTask allows only one execute per instance, so rows never pile up
     * across runs.
     */
    ArrayList<ViewBillModel> viewBillModels = new ArrayList<>();

    JSONArray jsonArray;
    ViewBillAdapter viewBillAdapter;
    String messege;
    /**
     * Each value is appended to the URL exactly as given; nothing here escapes it.
     */
    String consumerNo, OperatorCode, processingCycleUnit,billparams;

    /**
     * These are the caller's widgets. This task only writes to edtAmount and btnRecharge; the
     * others are just stored.
     */
    EditText edtAmount,edtduedate,edtcustomername ;
    Button btnRecharge ;
    TextInputLayout amountLay,duedateLayout,customernameLayout;
    TextView another_TransactionTv ;


    TextInputLayout addressLayout, bill_monthLayout, bill_yearLayout, biller_trnsaction_idLayout;

    Context context;
    SweetAlertDialog myProgressDialog;

    /**
     * Only stores references; nothing runs until execute(). The widgets passed in must still
     * belong to the visible screen when the request finishes, because onPostExecute writes to
     * them.
     */
    public ViewBillTask(Context context, SweetAlertDialog myProgressDialog, String consumerNo,
                        String OperatorCode, String processingCycleUnit,
                        String billparams,String account,String LandlineType,EditText edtAmount,EditText edtduedate,
                        EditText edtcustomername, Button btnRecharge, TextView another_TransactionTv,
                        TextInputLayout amountLay,
                        TextInputLayout duedateLayout, TextInputLayout customernameLayout)

    {
        this.context = context;
        this.myProgressDialog = myProgressDialog;
        this.consumerNo = consumerNo;
        this.OperatorCode = OperatorCode;
        this.processingCycleUnit = processingCycleUnit;
        this.billparams = billparams;
        this.account = account;
        this.LandlineType = LandlineType;
        this.amountLay = amountLay;
        this.duedateLayout = duedateLayout;
        this.customernameLayout = customernameLayout;


        this.edtAmount = edtAmount;
        this.edtduedate = edtduedate;
        this.edtcustomername = edtcustomername;
        this.btnRecharge = btnRecharge;
        this.another_TransactionTv = another_TransactionTv;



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
         URL url ;
        HttpURLConnection urlConnection = null;

        try {


            // No request method is set, so the connection uses the default GET. For example,
            // consumerNo 12345 and OperatorCode AB give "...&billnumber=12345&Operator=AB...". The
            // URL always ends with ViewBill=Y.
            url = new URL(
                    ServerUtils.ViewBillURL
                            + "&billnumber=" + consumerNo
                            + "&Operator=" + OperatorCode
                            + "&billunit=" + billparams
                            + "&ProcessingCycle=" + processingCycleUnit
                            + "&acno=" + account
                            + "&lt=" + LandlineType
                            + "&ViewBill=Y");
                            urlConnection = (HttpURLConnection) url
                                .openConnection();


            // The header is CommonUtils.type, a space, then CommonUtils.access_token, read when
            // the request is made rather than when the task is built.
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
            // Runs on both the success and the failure path. The returned string was already built
            // before this point, so disconnecting cannot affect it.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

        }

        return result;
    }



    @Override
    protected void onPostExecute(String result) {

        if (result != null) {
            try {
                JSONObject jSONObject = new JSONObject(result);
                String RESULT = jSONObject.getString("RESULT");
                if (RESULT.equalsIgnoreCase("0")) {

                    JSONObject ADDINFO = jSONObject.getJSONObject("ADDINFO");

                    // getString also turns a JSON boolean true into "true", so both the string and
                    // the boolean form pass the check.
                    Status = ADDINFO.getString("IsSuccess");

                    if (Status.equalsIgnoreCase("true")) {

                        JSONObject JsonInfo = ADDINFO.getJSONObject("BillInfo");
                        // The message is optional. If it is missing, messege stays null and the
                        // dialog's message view is left empty.
                        try {

                            messege = JsonInfo.getString("message");

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                        // billAmount and displayValues share one try. If billAmount is missing, no
                        // rows are built. If the third entry lacks "value", rows one and two are
                        // kept and the rest are dropped.
                        try {

                            billAmount = JsonInfo.getString("billAmount");

                            jsonArray = JsonInfo.getJSONArray("displayValues");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String label = jsonObject.getString("label");
                                String value = jsonObject.getString("value");
                                viewBillModels.add(new ViewBillModel(label, value));
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }



                        // The dialog is built only on the success path. Its layout must contain
                        // the message, customer_detail and ok views, or the calls on them will
                        // throw.
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.view_bill_customer_info_layout);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);

                        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 1024);

                        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

                        // These offsets are relative to the gravity set above: 10 px in from the
                        // right edge and 20 px down from the vertical centre.
                        wmlp.x = 10;
                        wmlp.y = 20;

                        dialog.getWindow().setAttributes(wmlp);

                        TextView message = (TextView) dialog.findViewById(R.id.message);
                        message.setText(messege);

                        final ProgressBar progressBar_bestOffers = (ProgressBar) dialog.findViewById(R.id.progressBar_cyclic);

                        ErrorView bestOffers_error_view = (ErrorView) dialog.findViewById(R.id.bestOffer_error_view);

                        final ListView listView = (ListView) dialog.findViewById(R.id.customer_detail);

                        Button ok = (Button) dialog.findViewById(R.id.ok);


                        // The progress dialog is closed before the bill dialog appears, so the two
                        // never show together.
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }

                        viewBillAdapter = new ViewBillAdapter(context, viewBillModels, listView);
                        listView.setAdapter(viewBillAdapter);

                        // OK writes the billAmount parsed earlier; a missing amount leaves the
                        // field empty. The due date and customer name fields are not changed.
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                edtAmount.setText(billAmount);
                                btnRecharge.setText("Proceed to pay bill");
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    } else {

                        // IsSuccess is not "true". The text comes from ADDINFO.Message; if that
                        // key is missing, the outer catch only logs and no message is shown.
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }

                        JSONObject ADDINFO1 = jSONObject.getJSONObject("ADDINFO");
                        String Message = ADDINFO1.getString("Message");
                        CommonUtils.showFaliedDialog(context, Message);

                    }

                } else {

                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }

                    String ADDINFO1;
                    try {
                        ADDINFO1 = jSONObject.getString("ADDINFO");
                        CommonUtils.showFaliedDialog(context, ADDINFO1);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                    JSONObject ADDINFO = jSONObject.getJSONObject("ADDINFO");
                    String Message = ADDINFO.getString("Message");
                    CommonUtils.showFaliedDialog(context, Message);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null body means doInBackground failed, so the user gets the generic connectivity
            // toast.
            if (myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
