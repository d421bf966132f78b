/*
 * Collects an AEPS transaction from a form, captures the customer's fingerprint and hands an
 * encrypted request to a background task. onCreate starts the merchant-PIN task and loadBanks,
 * which fills two parallel lists of bank names and IINs from the server. Submit validates the form
 * and calls capture. capture parses the RD service's PID_DATA with parsePidData and copies its
 * fields into the request JSON with the form values and merchant details. It then encrypts the
 * JSON and starts the withdrawal or balance task chosen by the radio buttons.
 */
package com.co.fennetia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Xml;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.AsyncTask.AEPSGetBalanceTask;
import com.co.fennetia.AsyncTask.AEPSWithDrawBalanceTask;
import com.co.fennetia.AsyncTask.GetAepsMerchantPinTask;
import com.co.fennetia.R;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.helper.EncrptionMethodV2;
import com.co.fennetia.helper.HashGenerator;
import com.co.fennetia.model.CardnumberORUID;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import in.gov.uidai.rdservice.fp.CaptureService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * AEPS screen (opened once the server reports AEPS active): the customer's Aadhaar number and
 * mobile, the bank (list from the server), the kind of transaction and the amount. Submit asks
 * the fingerprint RD service for a capture, builds the request from the form, the merchant
 * credentials and the capture, and starts the balance-enquiry or cash-withdrawal task.
 */
public class RdserviceActivity extends AppCompatActivity {

    /**
     * Static, so the values outlive this screen; submit stops with a not-registered dialog while
     * merchant_user_name is null.
     */
    public static String merchant_user_name, merchant_pin_number;
    /**
     * Capture options sent to the RD service: fCount=1 asks for one finger, and iCount and pCount
     * of 0 ask for no iris or face capture, with timeout=10000.
     */
    static final String PID_OPTIONS = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\"/></PidOptions>";
    EditText aadhaar_edt, mobile_edt, amount_edt;
    Spinner bank_spinner;
    RadioButton radio_balance, radio_withdraw;
    Button btn_submit;
    /**
     * Filled together, so bankNames.get(i) and bankIins.get(i) describe the same bank and one
     * spinner position indexes both.
     */
    ArrayList<String> bankNames = new ArrayList<>();
    ArrayList<String> bankIins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdservice);
        aadhaar_edt = (EditText) findViewById(R.id.aadhaar_no);
        mobile_edt = (EditText) findViewById(R.id.aeps_mobile_no);
        amount_edt = (EditText) findViewById(R.id.aeps_amount);
        bank_spinner = (Spinner) findViewById(R.id.aeps_bank_spinner);
        radio_balance = (RadioButton) findViewById(R.id.radio_balance_enquiry);
        radio_withdraw = (RadioButton) findViewById(R.id.radio_cash_withdraw);
        btn_submit = (Button) findViewById(R.id.btn_aeps_submit);
        // Balance enquiry is the default, which leaves the amount field unused until withdrawal is
        // picked.
        radio_balance.setChecked(true);

        new GetAepsMerchantPinTask(this, merchant_pin_number, merchant_user_name).execute();
        loadBanks();

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String aadhaar = aadhaar_edt.getText().toString().trim();
                String mobile = mobile_edt.getText().toString().trim();
                // A balance enquiry always sends "0", so the amount check below only matters for
                // withdrawals.
                String amount = radio_withdraw.isChecked() ? amount_edt.getText().toString().trim() : "0";
                if (aadhaar.length() != 12) {
                    Toast.makeText(RdserviceActivity.this, "Please enter the 12 digit Aadhaar number", Toast.LENGTH_SHORT).show();
                } else if (mobile.length() != 10) {
                    Toast.makeText(RdserviceActivity.this, "Please enter the customer's mobile number", Toast.LENGTH_SHORT).show();
                } else if (bankIins.isEmpty()) {
                    Toast.makeText(RdserviceActivity.this, "Please select the bank", Toast.LENGTH_SHORT).show();
                } else if (amount.equals("") || amount.equals("0") && radio_withdraw.isChecked()) {
                    Toast.makeText(RdserviceActivity.this, "Please enter the amount", Toast.LENGTH_SHORT).show();
                } else if (merchant_user_name == null) {
                    CommonUtils.showFaliedDialog(RdserviceActivity.this, "You Are Not Register \n For AEPS");
                } else {
                    capture(aadhaar, mobile, amount);
                }
            }
        });
    }

    /** Fills the bank spinner with the AEPS banks: ADDINFO[] of BankName and IIN. */
    private void loadBanks() {
        // GET on the server base plus BankListUrl, with the token type and access token sent as
        // the Authorization header.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.BankListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // RESULT "0" means success and ADDINFO is the bank array; with any other
                    // RESULT, ADDINFO is the message shown.
                    if (jsonObject.getString("RESULT").equalsIgnoreCase("0")) {
                        JSONArray banks = jsonObject.getJSONArray("ADDINFO");
                        // Both lists grow in the same loop to keep their indexes aligned.
                        // loadBanks runs once per onCreate, so no bank is added twice.
                        for (int i = 0; i < banks.length(); i++) {
                            bankNames.add(banks.getJSONObject(i).getString("BankName"));
                            bankIins.add(banks.getJSONObject(i).getString("IIN"));
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(RdserviceActivity.this, android.R.layout.simple_spinner_dropdown_item, bankNames);
                        bank_spinner.setAdapter(adapter);
                    } else {
                        CommonUtils.showFaliedDialog(RdserviceActivity.this, jsonObject.getString("ADDINFO"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RdserviceActivity.this, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }
        };
        VolleySingleton.getInstance(getApplicationContext()).getRequestQueue().add(stringRequest);
    }

    /** Asks the RD service for a fingerprint, then builds and sends the request. */
    private void capture(String aadhaar, String mobile, String amount) {
        // parsePidData returns null for a capture it cannot parse; an errCode other than "0" is
        // reported with the RD service's errInfo.
        Map<String, String> pid = parsePidData(CaptureService.capture(this, PID_OPTIONS));
        if (pid == null || !"0".equals(pid.get("errCode"))) {
            CommonUtils.showFaliedDialog(this, pid == null ? "Fingerprint capture failed" : pid.get("errInfo"));
            return;
        }
        int position = bank_spinner.getSelectedItemPosition();
        String bankName = bankNames.get(position);
        // Formatted once so the same day/month/year 24-hour local time goes into the JSON and to
        // the task.
        String timee = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());

        JsonObject captureResponse = new JsonObject();
        // Copies just these keys from the flattened PID map; a key the capture lacked is added as
        // a JSON null.
        for (String key : new String[]{"errCode", "errInfo", "fCount", "fType", "iCount", "pCount", "nmPoints", "qScore", "dpId", "rdsId", "rdsVer", "mi", "mc", "dc", "ci", "Skey", "Hmac", "DataType", "Data"}) {
            captureResponse.addProperty(key, pid.get(key));
        }
        JsonObject requestJson = new JsonObject();
        requestJson.add("cardnumberORUID", new Gson().toJsonTree(new CardnumberORUID(aadhaar, "0", bankIins.get(position))));
        requestJson.add("captureResponse", captureResponse);
        requestJson.addProperty("mobileNumber", mobile);
        requestJson.addProperty("transactionAmount", amount);
        // CW for cash withdrawal and BE for balance enquiry, decided by the same radio that chose
        // the amount.
        requestJson.addProperty("transactionType", radio_withdraw.isChecked() ? "CW" : "BE");
        requestJson.addProperty("bankName", bankName);
        requestJson.addProperty("merchantUserName", merchant_user_name);
        requestJson.addProperty("merchantPin", merchant_pin_number);
        // Prefix plus the current time in milliseconds, giving each submit its own id.
        requestJson.addProperty("merchantTransactionId", "AEPS" + System.currentTimeMillis());
        requestJson.addProperty("timestamp", timee);
        requestJson.addProperty("languageCode", "en");
        requestJson.addProperty("paymentType", "B");

        try {
            // The UTF-8 JSON is encrypted with a fresh session key, and the session key is
            // encrypted with the public key. The SHA-256 of the plain JSON bytes, not of the
            // ciphertext, is sent as Base64 without line breaks.
            byte[] request = requestJson.toString().getBytes("UTF-8");
            byte[] sessionKey = EncrptionMethodV2.generateSessionKey();
            String encryptUsingSessionKey = EncrptionMethodV2.encryptUsingSessionKey(sessionKey, request);
            String encryptUsingPublicKey = EncrptionMethodV2.encryptUsingPublicKey(sessionKey, this);
            String hash1 = Base64.encodeToString(new HashGenerator().generateSha256Hash(request), Base64.NO_WRAP);
            SweetAlertDialog progressDialog = CommonUtils.getProgressDialog(this, "Please wait...");
            if (radio_withdraw.isChecked()) {
                // The task gets the encrypted body, the wrapped session key and the hash, plus the
                // PID Skey, the same timestamp and the plain JSON.
                new AEPSWithDrawBalanceTask(this, progressDialog, encryptUsingSessionKey, encryptUsingPublicKey, hash1, CommonUtils.IMEI, "na", pid.get("Skey"), timee, requestJson, bankName).execute();
            } else {
                new AEPSGetBalanceTask(this, progressDialog, encryptUsingSessionKey, encryptUsingPublicKey, hash1, CommonUtils.IMEI, "na", pid.get("Skey"), timee, requestJson, bankName).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showFaliedDialog(this, "Failed!!!");
        }
    }

    /** Reads the attributes of Resp and DeviceInfo and the Skey, Hmac and Data of a PID_DATA. */
    private Map<String, String> parsePidData(String pidData) {
        // Flattens the XML: every attribute of every element lands in one map under its own name,
        // so a later element overwrites an earlier attribute of the same name. Data's type
        // attribute is renamed DataType to keep it apart. Element text is stored under the element
        // name, so a Data element with type X and text abc gives DataType=X and Data=abc.
        Map<String, String> pid = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(pidData));
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getAttributeName(i);
                        pid.put(tag.equals("Data") && name.equals("type") ? "DataType" : name, parser.getAttributeValue(i));
                    }
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    pid.put(tag, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            // Any parse error, including a null capture string that StringReader rejects, gives
            // null, which capture reports as a failed capture.
            e.printStackTrace();
            return null;
        }
        return pid;
    }
}
