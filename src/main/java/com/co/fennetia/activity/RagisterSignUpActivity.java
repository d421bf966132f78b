/*
 * Registers a new account. On creation it tints the header, status bar and send button with a
 * saved colour, then starts a task that fills the state and district spinners, or opens an error
 * screen when no network is reported. Tapping send runs a chain of checks in fixed order (name,
 * mobile, email, PIN, password), stops at the first failure, and otherwise asks for confirmation.
 * On yes, SignUp posts the form with Volley, and the reply chooses between a success dialog that
 * leads to login and a failure dialog. The state and district codes sent are static fields of the
 * two list task classes, not values held by this activity.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.AsyncTask.DistListTask;
import com.co.fennetia.AsyncTask.StateListTask;
import com.co.fennetia.R;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.helper.ValidationChecker;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RagisterSignUpActivity extends AppCompatActivity {
    /**
     * Preference file name used for colorPreferences; the int stored under key "Name" in that file
     * holds the theme colour.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Public and static, so it keeps the handle from the most recent onCreate and can be read
     * through the class from elsewhere.
     */
    public static SharedPreferences colorPreferences;
    TextInputLayout tilNameJoin, tilMobilejoin, tilEmailJoin, tilpassJoin,tilrefferlcodeJoin, tilPinJoin;
    Button btnSend;
    EditText edtName, edtMobile, edtEmail,edtpass,edtPin,edtrefferlcode;

    int primaryColor;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    String strName, strMobile, strEmail,strPin,strRefferlcode,strPass;
    /**
     * Set by the response listener and read right after, within the same callback, to pick the
     * result dialog.
     */
    String res, Message;
    ValidationChecker validationChecker;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    /**
     * The lookaheads demand at least one digit, one lowercase and one uppercase letter anywhere,
     * and the whole string must be 6 to 18 characters long. "Abc123" passes, "abc123" fails for
     * lacking an uppercase letter, and a 19-character string fails on length.
     */
    String passPattern = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,18}$";

    // code_of_Spinner
    String[] state_id;
    String[] state_name;
    String[] dist_id;
    String[] dist_name;
    ArrayAdapter<String> stateName,distName;
    Spinner sp_state,sp_district;
    String[] dealer_id;
    String[] dealer_name;
    String[] dealer_state;
    ArrayAdapter<String> dealer_list;
    RadioGroup radioGroup;
    RadioButton rbApi,rbRetailer,rbDistributer;
    Spinner dealer_dropdown,spState,spDist;
    String dlm,dlm_id;
    Context context;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        edtName = (EditText) findViewById(R.id.edt_name);
        edtMobile = (EditText) findViewById(R.id.edt_mobile);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtpass=(EditText)findViewById(R.id.edt_pass);
        edtPin=(EditText)findViewById(R.id.edt_pin);
        edtrefferlcode=(EditText)findViewById(R.id.edt_rfcode);
        btnSend = (Button) findViewById(R.id.btn_send);
        tilNameJoin = (TextInputLayout) findViewById(R.id.nameWraper_join);
        tilMobilejoin = (TextInputLayout) findViewById(R.id.mobileWraper_join);
        tilEmailJoin = (TextInputLayout) findViewById(R.id.emailWraper_join);
        tilpassJoin=(TextInputLayout)findViewById(R.id.passWraper_join);
        tilPinJoin=(TextInputLayout)findViewById(R.id.pinlWraper_join);
        tilrefferlcodeJoin=(TextInputLayout)findViewById(R.id.rfcodeWraper_join);
        sp_state=(Spinner)findViewById(R.id.sp_state);
        sp_district=(Spinner)findViewById(R.id.sp_district);

        colorPreferences = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A stored value of 0 counts the same as no value, so the blue fallback applies both when
        // the key is absent and when 0 was saved.
        primaryColor = colorPreferences.getInt("Name", 0);
        if (primaryColor == 0) {
            primaryColor = Color.parseColor("#0080ff");
        }
        RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.rg);
        relativeLayout.setBackgroundColor(primaryColor);
        ImageView back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly and skips this class's onBackPressed
                // override, so the fragment pop and the explicit finish there do not run for this
                // button.
                RagisterSignUpActivity.super.onBackPressed();

            }
        });
        Window window = getWindow();
        // setStatusBarColor only takes effect with the translucent flag cleared and the
        // system-bar-background flag set; these calls need API 21, which the NewApi suppression on
        // onCreate covers.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(primaryColor);
        // The cast requires the send button's background to be a shape drawable; any other
        // background type throws ClassCastException here.
        GradientDrawable bgShape = (GradientDrawable) btnSend.getBackground();
        bgShape.setColor(primaryColor);
        progressDialog = new ProgressDialog(getApplicationContext(), 0);
        progressDialog.setMessage("Please Wait.....");
        progressDialog.setCanceledOnTouchOutside(false);
        validationChecker = new ValidationChecker();
        requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();

        progressDialog = new ProgressDialog(this);
        if (isNetworkAvailable()) {
            // Runs only when isNetworkAvailable reports a network. Without one, the error screen
            // is started and this activity stays underneath it with empty spinners.
            StateListTask stateAsytask = new StateListTask(getApplicationContext(), progressDialog, state_id, state_name, stateName, sp_state,dist_id, dist_name, distName, sp_district);
            stateAsytask.execute();
        } else {
            startActivity(new Intent(RagisterSignUpActivity.this,ErrorActivity.class));
        }


        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is trimmed before it is checked, so input made only of spaces counts
                // as empty.
                strName=edtName.getText().toString().trim();
                strMobile=edtMobile.getText().toString().trim();
                validationChecker.HideKeyboard(RagisterSignUpActivity.this);
                strEmail=edtEmail.getText().toString().trim();
                strPass=edtpass.getText().toString().trim();
                strPin=edtPin.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure. Each failing branch
                // sets its own error, then clears at most one other field's error: the first
                // enabled one in its else-if chain.
                if (strName.equalsIgnoreCase("")) {
                    setError(tilNameJoin, "Please enter your name.");
                    if (tilMobilejoin.isErrorEnabled()) {
                        tilMobilejoin.setErrorEnabled(false);
                    }else if (tilEmailJoin.isErrorEnabled()) {
                        tilEmailJoin.setErrorEnabled(false);
                    }
                    else if (tilpassJoin.isErrorEnabled()) {
                        tilpassJoin.setErrorEnabled(false);
                    }
                    else if (tilPinJoin.isErrorEnabled()) {
                        tilPinJoin.setErrorEnabled(false);
                    }
                } else if (!strMobile.equalsIgnoreCase("") && validationChecker.isValidNumber(strMobile)) {
                    if (!strEmail.equalsIgnoreCase("") && strEmail.matches(emailPattern)) {
                        // Needs a non-blank PIN of at least 4 characters, counted on the field's
                        // raw text; for example, "1234" passes and "123" fails.
                        if (!strPin.equalsIgnoreCase("")&&(edtPin.length()>=4)) {
                            if (!strPass.equalsIgnoreCase("") && strPass.matches(passPattern)) {
                                if (!validationChecker.isValidNumber(strMobile)) {
                                    setError(tilMobilejoin, "Please enter your valid mobile number.");
                                } else {
                                    if (tilMobilejoin.isErrorEnabled()) {
                                        tilMobilejoin.setErrorEnabled(false);
                                    }
                                    tilNameJoin.setErrorEnabled(false);
                                    tilEmailJoin.setErrorEnabled(false);
                                    // Sending waits for explicit confirmation; the dialog is not
                                    // cancelable, so only Yes or No closes it.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RagisterSignUpActivity.this);

                                    builder.setTitle("Please Confirm");
                                    builder.setIcon(R.mipmap.ic_launcher);
                                    builder.setMessage("Do you want to Send?")
                                            .setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    strName.replace(" ", "%20");
                                                    // The progress dialog opens before the request is
                                                    // queued, and it is dismissed in both the response
                                                    // and the error listener.
                                                    progressDialog.show();
                                                    SignUp(strName, strMobile, strEmail,strPin,strPass);
                                                    // The fields are cleared right after queuing, before
                                                    // any reply arrives. SignUp already captured the
                                                    // values as final parameters, so clearing does not
                                                    // change what is sent.
                                                    edtName.setText("");
                                                    edtMobile.setText("");
                                                    edtEmail.setText("");
                                                    edtPin.setText("");
                                                    edtpass.setText("");
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();

                                                }
                                            });
                                    AlertDialog alertDialog = builder.create();

                                    alertDialog.show();
                                }
                            } else{
                                setError(tilpassJoin, "Please enter your valid 6 digit PassWord.");
                                if (tilMobilejoin.isErrorEnabled()) {
                                    tilMobilejoin.setErrorEnabled(false);
                                } else if (tilEmailJoin.isErrorEnabled()) {
                                    tilEmailJoin.setErrorEnabled(false);
                                }
                                else if(tilNameJoin.isErrorEnabled()) {
                                    tilNameJoin.setErrorEnabled(false);
                                }
                                else if (tilPinJoin.isErrorEnabled()) {
                                    tilPinJoin.setErrorEnabled(false);
                                }
                            }
                        }else{
                            setError(tilPinJoin, "Please enter your pin.");
                            if (tilMobilejoin.isErrorEnabled()) {
                                tilMobilejoin.setErrorEnabled(false);
                            } else if (tilEmailJoin.isErrorEnabled()) {
                                tilEmailJoin.setErrorEnabled(false);
                            }
                            else if (tilpassJoin.isErrorEnabled()) {
                                tilpassJoin.setErrorEnabled(false);
                            }
                            else if(tilNameJoin.isErrorEnabled()) {
                                tilNameJoin.setErrorEnabled(false);
                            }
                        }
                    } else {
                        // An empty or invalid email gets a warning dialog instead of an inline
                        // field error, so this path does not set tilEmailJoin's error state.
                        new SweetAlertDialog(RagisterSignUpActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Email Varification")
                                .setContentText("Please Enter your Valid Email ID").show();

                        if (tilMobilejoin.isErrorEnabled()) {
                            tilMobilejoin.setErrorEnabled(false);
                        } else if (tilNameJoin.isErrorEnabled()) {
                            tilNameJoin.setErrorEnabled(false);
                        }
                        else if (tilpassJoin.isErrorEnabled()) {
                            tilpassJoin.setErrorEnabled(false);
                        }
                        else if (tilPinJoin.isErrorEnabled()) {
                            tilPinJoin.setErrorEnabled(false);
                        }

                    }
                }
                else {
                    setError(tilMobilejoin, "Please enter your valid mobile number.");
                    if (tilNameJoin.isErrorEnabled()) {
                        tilNameJoin.setErrorEnabled(false);
                    } else if (tilEmailJoin.isErrorEnabled()) {
                        tilEmailJoin.setErrorEnabled(false);
                    }
                    else if (tilpassJoin.isErrorEnabled()) {
                        tilpassJoin.setErrorEnabled(false);
                    }
                    else if (tilPinJoin.isErrorEnabled()) {
                        tilPinJoin.setErrorEnabled(false);
                    }
                }
            }
        });
    }
    private void SignUp(final String strName, final String strMobile, final String strEmail, final String strPin
            , final String strPass) {

        // Posts a form to the root URL plus the sign-up path and reports the outcome in dialogs;
        // Volley runs both callbacks on the main thread, so they can touch views and dialogs
        // directly.
        String URL = ServerUtils.RootUrl + ServerUtils.AcountRagisterSignUp;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("VOLLEY", response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // If parsing fails, res is cleared and a generic failure message is
                            // shown instead.
                            res=jsonObject.getString("Response");
                            Message=jsonObject.getString("Message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            res = "";
                            Message = "Unexpected response from server";
                        }

                        progressDialog.dismiss();
                        // The success test ignores case, so "Success" and "SUCCESS" both open the
                        // success dialog. Anything else, including the empty value set after a
                        // parse failure, shows Message in the failure dialog.
                        if(res.equalsIgnoreCase("Success")) {
                            new SweetAlertDialog(RagisterSignUpActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(res)
                                    .setContentText(Message)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Confirming opens the login screen but leaves this
                                            // activity on the stack.
                                            Intent intent = new Intent(RagisterSignUpActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            sDialog.dismiss();

                                        }
                                    }).show();
                        } else {
                            CommonUtils.showFaliedDialog(RagisterSignUpActivity.this, Message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and non-2xx replies end here with only a toast and a log entry;
                // by then the form fields have already been cleared.
                progressDialog.dismiss();
                Log.e("VOLLEY", error.toString());
                Toast.makeText(RagisterSignUpActivity.this, "Connection Problem in server", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so the static state and district
                // codes are read at that point, not when SignUp is called. DealerId and
                // ReferralCode always go out empty.
                Map<String, String> params = new HashMap<String, String>();


                params.put("Email", strEmail);
                params.put("Password", strPass);
                params.put("phone", strMobile);
                params.put("DealerId", "");
                params.put("Name", strName);
                params.put("state", StateListTask.stateCode);
                params.put("distict", DistListTask.distCode);
                params.put("PIN", strPin);
                params.put("ReferralCode", "");
                return params;
            }
        };

        // The arguments are initial timeout, retry count and backoff multiplier; with a retry
        // count below zero, Volley makes no further attempt after a failed one.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);

    }

    /**
     * Setting the message also turns on the layout's error state, which the validation chains
     * later test with isErrorEnabled.
     */
    void setError(TextInputLayout textInputLayout, String s){
        textInputLayout.setError(s);
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever an active network is reported, without checking that it is connected; null
        // means there is no active network.
        return networkInfo != null;
    }
    @Override
    public void onBackPressed() {
        // Pops one fragment if any is on the back stack, then finishes anyway, so the activity
        // closes on every back press even when a fragment was showing.
        if(getSupportFragmentManager().getBackStackEntryCount()>0) {
            getSupportFragmentManager().popBackStack();
        }
        finish();
        super.onBackPressed();
    }
}
