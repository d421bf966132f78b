/*
 * Runs an outlet check for one mobile number in the background, then drives a two-step UI from
 * onPostExecute. doInBackground POSTs to AXY0012 plus VerifyOutletUrl, with the mobile in the
 * query string and the CommonUtils authorization header, and returns the body or null. RESULT "1"
 * shows the ADDINFO text in a failure dialog, and RESULT "0" shows a success alert. Only when that
 * alert is confirmed is the KYC layout built inside the caller's dialog. The task's fields are
 * shared between the nested listeners: the spinner listener writes store, and the register button
 * reads it together with the edited texts when it builds RagisterOutlateTask.
 */
package com.co.fennetia.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.co.fennetia.R;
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

/**
 * Checks an outlet by mobile number; on success it turns the caller's dialog into the KYC form,
 * filled with the retailer details passed in here, and later starts RagisterOutlateTask with the
 * details as edited there and the verified mobile.
 */
public class VerifyOUtlateTask extends AsyncTask<String, Void, String> {
    /**
     * status holds the ADDINFO text of the last reply. store holds the chosen store type with
     * spaces encoded as %20 and is what gets sent. storetype holds the same label unencoded. otp
     * is filled only when the register button is clicked.
     */
    String otp, status, storetype, store;
    Context context;
    String mobile;
    Dialog dialog;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    String RetailerName;
    String RetailerFirmName;
    String RetailerTvPin;
    String RetailerEmail;
    String ReatailerAddress;
    String retailerNumber;
    TextView tvName;
    String reatailerPan;

    /**
     * The Dialog belongs to the caller and is reused for the KYC form. reatailerPan is never shown
     * on the form and is passed through unchanged to the registration task.
     */
    public VerifyOUtlateTask(Context context, String mobile, Dialog dialog, String RetailerName, String RetailerFirmName, String RetailerTvPin, String RetailerEmail, String ReatailerAddress, String reatailerPan) {
        this.context = context;
        this.mobile = mobile;
        this.dialog = dialog;
        this.RetailerName = RetailerName;
        this.RetailerFirmName = RetailerFirmName;
        this.RetailerTvPin = RetailerTvPin;
        this.RetailerEmail = RetailerEmail;
        this.ReatailerAddress = ReatailerAddress;
        this.reatailerPan = reatailerPan;
    }

    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        StringBuffer resultString = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try {
            // The mobile number goes in the query string even though the method is POST, and no
            // request body is written.
            URL url = new URL(ServerUtils.AXY0012 + ServerUtils.VerifyOutletUrl + "Mobile=" + mobile);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", "" + CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                resultString.append(inputLine);
            }
            result = resultString.toString();
            InputStream is = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            int data = isr.read();
            while (data != -1) {
                data = isr.read();
            }
        } catch (Exception e) {
            // Any exception, including an HTTP error status surfacing from getInputStream, results
            // in a null return and the connectivity toast.
            e.printStackTrace();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String Result = jsonObject.getString("RESULT");
                // For RESULT "1", ADDINFO is read as a plain message string. RESULT values other
                // than "0" and "1" fall through without any UI.
                if (Result.equalsIgnoreCase("1")) {
                    status = jsonObject.getString("ADDINFO");
                    CommonUtils.showFaliedDialog(context, status);
                } else if (Result.equalsIgnoreCase("0")) {
                    status = jsonObject.getString("ADDINFO");
                    // The KYC form is built only after the user taps confirm on this alert, not
                    // when the reply arrives.
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Success!!")
                            .setContentText(status)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // setContentView replaces whatever the caller's dialog showed
                                    // before, so every findViewById below looks inside
                                    // profile_update_kyc. An id missing from that layout returns
                                    // null and crashes at the next setVisibility.
                                    dialog.setContentView(R.layout.profile_update_kyc);
                                    // The window size is set after the new content so the form
                                    // fills the screen.
                                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                    TextInputLayout reNameLayout = dialog.findViewById(R.id.kyc_retailer_name_Wraper);
                                    // Each wrapper and the register button is made visible
                                    // explicitly, so the form appears whatever visibility the
                                    // layout gives them.
                                    reNameLayout.setVisibility(View.VISIBLE);
                                    TextInputLayout remobLayout = dialog.findViewById(R.id.kyc_retailer_mobile_Wraper);
                                    remobLayout.setVisibility(View.VISIBLE);
                                    TextInputLayout reotpLayout = dialog.findViewById(R.id.kyc_retailer_otp_Wraper);
                                    reotpLayout.setVisibility(View.VISIBLE);
                                    TextInputLayout reemailLayout = dialog.findViewById(R.id.kyc_retailer_email_Wraper);
                                    reemailLayout.setVisibility(View.VISIBLE);

                                    TextInputLayout restoretypeLayout = dialog.findViewById(R.id.kyc_retailer_storetype_Wraper);
                                    restoretypeLayout.setVisibility(View.VISIBLE);
                                    TextInputLayout recompanyLayout = dialog.findViewById(R.id.kyc_retailer_company_name_Wraper);
                                    recompanyLayout.setVisibility(View.VISIBLE);
                                    TextInputLayout repinLayout = dialog.findViewById(R.id.kyc_retailer_pincode_Wraper);
                                    repinLayout.setVisibility(View.VISIBLE);
                                    TextInputLayout readdressLayout = dialog.findViewById(R.id.kyc_retailer_address_Wraper);
                                    readdressLayout.setVisibility(View.VISIBLE);
                                    final Button send = dialog.findViewById(R.id.btn_ragister_outlate);
                                    send.setVisibility(View.VISIBLE);

                                    // Array positions match spinner positions, because
                                    // onItemSelected indexes this array with the selected
                                    // position.
                                    String storeType[] = {"AUTOMOBILE DEALER AND SERVICES", "BAKERY SHOP", "CHEMIST AND PHARMACY", "COMPUTER CENTER AND CYBER CAFE", "CONCIERGE SERVICES", "CONFECTIONARY STORE", "COSMETICS", "COURIER SERVICES", "DAIRY", "DANCE AND MUSIC CLASSES", "DOCTOR AND CLINIC", "ELECTRICAL STORE", "ELECTRICIAN", "ELECTRONICS AND HOME APPLIANCES", "FAST FOOD STORE", "FLORIST", "FOOTWEAR", "FOREX AND MONEY EXCHANGER", "FURNITURE STORE", "GAME PARLOUR", "GARMENT AND APPAREL", "GIFT AND TOY SHOP", "GROCERY AND KIRANA", "GYM AND FITNESS", "HARDWARE STORE", "HOBBY CLASSES", "HOTEL", "INDIVIDUAL", "INSURANCE ADVISOR", "INVESTMENT ADVISOR", "JEWELLER", "LANGUAGE CLASSES", "LAUNDRY AND DRY CLEANER", "MOBILE AND ACCESSORIES", "NEWSPAPER STALL", "OPTICIAN AND OPTICAL STORE", "OTHERS", "PAN SHOP", "PATHOLOGY LAB", "PERSONAL TUTOR", "PHOTO STUDIO", "PHOTOCOPY AND PHOTOSTAT", "PLUMBER", "PROFESSIONAL CLASSES", "PROPERTY DEALER", "REPAIR SERVICES", "RESTAURANT", "RWA SOCIETY OFFICE", "SALON AND PARLOUR", "SPA AND WELLNESS", "SPORTS COACHING", "SALON AND PARLOUR", "SPA AND WELLNESS", "SPORTS COACHING", "SPORTS GOODS", "STATIONARY AND BOOK STORE", "SUPERMARKET", "TAILOR", "TAXI OR CAB OR AUTO", "TELECOM STORE", "TOUR AND TRAVEL AGENT", "TUITION CENTRE", "VEGETABLE STORE"};
                                    Log.d("storeType", String.valueOf(storeType));
                                    final Spinner spinner = dialog.findViewById(R.id.edt_kyc_retailer_storetype);
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, storeType);
                                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinner.setAdapter(arrayAdapter);
                                    Log.d("array", String.valueOf(arrayAdapter));

                                    // A Spinner reports its initial selection once it is laid out,
                                    // so store normally starts as the first entry even if the user
                                    // never touches it.
                                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            store = storeType[position];
                                            // Only spaces are encoded, for example "BAKERY SHOP"
                                            // becomes "BAKERY%20SHOP"; other characters are left
                                            // as they are.
                                            store = store.replace(" ", "%20");
                                            // This reads the same label from the spinner without
                                            // encoding; it is stored but not passed on.
                                            storetype = spinner.getSelectedItem().toString();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });


                                    final EditText edtMobile = dialog.findViewById(R.id.edt_kyc_retailer_mobile);
                                    final EditText edtName = dialog.findViewById(R.id.edt_kyc_retailer_name);
                                    final EditText compName = dialog.findViewById(R.id.edt_kyc_retailer_company_name);
                                    final EditText edtPin = dialog.findViewById(R.id.edt_kyc_retailer_pincode);
                                    final EditText edtEmail = dialog.findViewById(R.id.edt_kyc_retailer_email);
                                    final EditText edtAddress = dialog.findViewById(R.id.edt_kyc_address);
                                    final EditText otpEdit = dialog.findViewById(R.id.edt_kyc_retailer_otp);
                                    Log.d("rrr", String.valueOf(otpEdit));

                                    // Fields are prefilled from the constructor values; the click
                                    // handler reads the edited name, firm, pin, email and address
                                    // back from the form, with the OTP. The mobile stays the
                                    // verified number the OTP was sent to.
                                    edtMobile.setText(mobile);
                                    // The mobile field shows the checked number, but registration
                                    // always uses the mobile field of this task rather than
                                    // whatever is typed into edtMobile.
                                    edtName.setText(RetailerName);
                                    compName.setText(RetailerFirmName);
                                    edtPin.setText(RetailerTvPin);
                                    edtEmail.setText(RetailerEmail);
                                    edtAddress.setText(ReatailerAddress);
                                    // The form is shown before the alert is dismissed, so the user
                                    // moves straight from the alert to the form.
                                    dialog.show();
                                    sDialog.dismiss();

                                    // The listener reads the views at click time, so edits made on
                                    // the form are what get sent. Each tap creates and executes a
                                    // new RagisterOutlateTask.
                                    send.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The OTP is trimmed but not checked here, so an empty
                                            // field is sent as an empty string.
                                            otp = otpEdit.getText().toString().trim();
                                            RetailerName = edtName.getText().toString().trim();
                                            RetailerFirmName = compName.getText().toString().trim();
                                            RetailerTvPin = edtPin.getText().toString().trim();
                                            RetailerEmail = edtEmail.getText().toString().trim();
                                            ReatailerAddress = edtAddress.getText().toString().trim();
                                            // Arguments are positional Strings (mobile, otp,
                                            // email, store, firm, name, pin, address, pan), so a
                                            // reordering that still compiles would silently swap
                                            // fields; keep this order aligned with the
                                            // RagisterOutlateTask constructor.
                                            RagisterOutlateTask ragisterTask = new RagisterOutlateTask(context, dialog, mobile, otp, RetailerEmail, store, RetailerFirmName, RetailerName, RetailerTvPin, ReatailerAddress, reatailerPan);
                                            ragisterTask.execute();
                                        }
                                    });
                                }
                            })
                            .show();
                    // This runs as soon as the success alert is shown, so the caller's dialog is
                    // visible behind the alert with its old content until confirm replaces it.
                    dialog.show();
                }
            } catch (final JSONException e) {
                // A malformed body or a missing key is only logged, and no dialog or toast is
                // shown.
                e.printStackTrace();
            }
        } else {
            // A null body from doInBackground is reported as a connectivity problem.
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
