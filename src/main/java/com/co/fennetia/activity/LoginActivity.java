/*
 * Runs the sign-in screen. It tints its views from a saved color, asks for phone-state and
 * location permissions, reads the device ID and location, and signs the user in through a chain of
 * server calls. A sign-in tap starts GetOtpTask, which posts the credentials; its answer either
 * opens Otpdialog to collect a one-time code or goes straight to doLogin. doLogin posts a password
 * grant with that code as X-OTP, stores the returned token in CommonUtils and the "COM"
 * preferences, then starts UserStatusTask, which fetches the profile for the user's role and
 * starts AuthTask only when its Status is "Y". The steps hand state to each other through instance
 * fields, the static progressDialog and static CommonUtils fields, so loadPage must bind the form
 * fields and loginEditor before any tap is handled.
 */
package com.co.fennetia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.AsyncTask.AuthTask;
import com.co.fennetia.AsyncTask.ForceUpdateAsyncTask;
import com.co.fennetia.AsyncTask.LoadOperatorTask;
import com.co.fennetia.AsyncTask.OperatorListTask;
import com.co.fennetia.R;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.helper.DatabaseHelper;
import com.co.fennetia.helper.ValidationChecker;
import com.co.fennetia.model.MyBounceInterpolator;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives its own button taps through onClick, which switches on the view id. It receives
 * connection events through onConnected and onConnectionSuspended, which only googleLocationClient
 * registers. onConnectionFailed is the failure listener for both Google API clients.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
   private static final String USER_AGENT = "Mozilla/5.0";
    /**
     * These are static, so every instance of the screen shares them. colorPreferences is assigned
     * in onCreate and loginPreference in loadPage.
     */
    public static SharedPreferences loginPreference, colorPreferences;
    /**
     * Name of the preference file whose int key "Name" holds the saved primary color that onCreate
     * reads.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Editor over the "loginPrefs" file, created in loadPage. onCreate runs loadPage before any
     * tap can arrive, and onClick uses this editor for the remember-me choice.
     */
    public static SharedPreferences.Editor loginEditor;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    EditText edtUserName, edtPassword;
    String fbProfilePicUri = "";
    private static final String TAG = LoginActivity.class.getSimpleName();
    Button btnSignIn;
    Button imgvwi;
    TextView changeImei;
    int locationCheck;
    int permissionCheck;
    private FusedLocationProviderApi fusedLocationProviderApi;
    private CheckBox chkRememberMe;
    private String deviceId;
    /**
     * lat and lng stay empty strings until a fix arrives from onConnected, its update listener or
     * getNetworkLocation. doLogin hands on whatever they hold at the moment the token reply comes
     * back.
     */
    String devicetoken = "", imei = "", lat = "", lng = "", IPAddress = "";
    String fcmToken = "";
    GoogleApiClient googleApiClient, googleLocationClient;
    private static final int REQUEST_READ_PHONE_STATE = 111;
   private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Set in onCreate when the launching intent carries a "BUNDLE" extra.
     */
    private Boolean isHavingBundle = false;
    /**
     * Becomes true once phone-state and both location permissions are held, either in
     * checkPermission or in onRequestPermissionsResult. A sign-in tap waits on this flag.
     */
    private boolean isPermissionGranted;
    /**
     * Set after a permission denial so that the next checkPermission call shows the explanatory
     * dialog instead of asking the system again straight away. It is cleared once all three
     * permissions are held.
     */
    private boolean ischecked;
    Context context = this;
    Button login, signInTab, signUpTab;
    TextView txtlogin, txtvwi, txtpaymentwala, tvjoinus;
    RelativeLayout relativeLayout;
    Toolbar toolbar;
    TextView tvForgotPassword, tvNewUser;
    String role1;
    String t_type, error_response, type, type_ot;
    private String latestVersion, currentVersion;
    String time;
    private AppLocationService appLocationService;
    /**
     * Static and shared by onClick, doLogin, GetOtpTask and UserStatusTask. Each new spinner
     * replaces the reference, so a later dismiss acts on whichever spinner was assigned last.
     */
    static ProgressDialog progressDialog;
    OperatorListTask operatorListTask;
    TextInputLayout textInputLayout, textInputLayout1, otplayout;
    ProgressDialog progressDialog1;
    ImageView logo, imageView, imageView1;

    MediaPlayer mediaPlayer;
    private Boolean saveLogin;
    static DatabaseHelper db;
    /**
     * ARGB color ints set in onCreate. Besides the first layout, they are reused by the tab click
     * handlers and Otpdialog.
     */
    int primaryColor;
    int accentColor;
    int strokeColor;
    ACProgressFlower progressFlower;
    String username, password, modelDetails;
    int finelocationCheck;
    String token, OTP;
    boolean isLogin;
    int expiresInSeconds;
    ValidationChecker validationChecker;
    RequestQueue requestQueue;
    private static Boolean isFacebook = false;
    private static final int GOOGLE_SIGNIN = 9001;
    /**
     * Set to 0 on the failure paths, next to re-enabling the sign-in button. UserStatusTask
     * receives its current value as max.
     */
    Integer maxclicks = 1, currentnumber = 0;
    /**
     * Set when the user picks Settings in showSettingsAlert. Once set, it stays true for the rest
     * of the screen's life.
     */
    boolean isPositive = false;

    /**
     * Builds the screen in a set order. It themes the views, wires the tabs and the Google sign-in
     * client, checks permissions, loads operator data, and then runs loadPage, which binds the
     * form. Last it starts the version check. login must be found before loadPage runs, because
     * loadPage's offline branch calls login.setEnabled.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        relativeLayout = (RelativeLayout) findViewById(R.id.login_layout);
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), "Xerox Sans Serif Narrow Bold.ttf");

        logo = (ImageView) findViewById(R.id. logoimage);

        // Copies the push token saved by MySharedPreference into fcmToken. fcmToken stays "" when
        // no token is stored.
        CommonUtils.deviceToken = MySharedPreference.getInstance(this).getToken();
        if (CommonUtils.deviceToken != null) {
            fcmToken = CommonUtils.deviceToken;
        }
        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Worked example: a stored value of 0xFF336699 gives an accent of 0xFF3366B7 and a stroke
        // of 0xFF3366D5. Each +30 (0x1E) lands in the blue byte. When blue is above 0xE1 the sum
        // carries into green; for example, 0xFF0000F0 + 30 = 0xFF00010E.
        colorPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        primaryColor = colorPreferences.getInt("Name", 0);
        accentColor = primaryColor + 30;
        strokeColor = accentColor + 30;
        // A stored 0 means no color was ever saved. All three colors are then replaced with fixed
        // blue shades, so the derived +30 values are discarded.
        if (primaryColor == 0) {
            primaryColor = Color.parseColor("#0080ff");
            accentColor = Color.parseColor("#00bfff");
            strokeColor = Color.parseColor("#00ffbf");
        }
            // setStatusBarColor exists from API 21, which the NewApi suppression on onCreate
            // allows here without a version check.
            window.setStatusBarColor(accentColor);
            relativeLayout.setBackgroundColor(primaryColor);
        imageView = (ImageView) findViewById(R.id. imageuser);
        imageView1 = (ImageView) findViewById(R.id. imagepass);

        // The icon backgrounds are layer lists. The layer whose id is item_border_login is
        // recolored in place. The casts expect the layouts to supply a LayerDrawable holding a
        // GradientDrawable with that id.
        LayerDrawable bgDrawable = (LayerDrawable) imageView.getBackground();
        final GradientDrawable shape = (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.item_border_login);
        shape.setColor(accentColor);

        LayerDrawable bgDrawable1 = (LayerDrawable) imageView1.getBackground();
        final GradientDrawable shape1 = (GradientDrawable) bgDrawable1.findDrawableByLayerId(R.id.item_border_login);
        shape1.setColor(accentColor);


        // The two input wrappers get the same accent fill, plus a 2-pixel stroke in strokeColor.
        textInputLayout = (TextInputLayout) findViewById(R.id. anim_txtUsername);
        final LayerDrawable bgDrawable2 = (LayerDrawable) textInputLayout.getBackground();
        final GradientDrawable shape2 = (GradientDrawable) bgDrawable2.findDrawableByLayerId(R.id.item_border_login);
        shape2.setColor(accentColor);
        shape2.setStroke(2, strokeColor);

        textInputLayout1 = (TextInputLayout) findViewById(R.id. anim_txtPassword);
        final LayerDrawable bgDrawable3 = (LayerDrawable) textInputLayout1.getBackground();
        final GradientDrawable shape3 = (GradientDrawable) bgDrawable3.findDrawableByLayerId(R.id.item_border_login);
        shape3.setColor(accentColor);
        shape3.setStroke(2, strokeColor);

        // login and btnSignIn are found by the same id, R.id.btnSignIn, so both refer to one
        // button. The failure paths re-enable it through login.
        login = (Button) findViewById(R.id.btnSignIn);
        login.setTypeface(typeface1);
        login.setTextColor(primaryColor);

        // One shared Volley queue carries the forgot-password, reset-password and token requests.
        requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
        // The runnable runs 500 ms later on the main thread. By then onCreate has finished and
        // assigned signInTab below. Its click switches the tabs from their first colors to accent
        // and stroke.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                signInTab.performClick();
            }
        }, 500);
        signInTab = (Button)findViewById(R.id. sign1);
        signInTab.setTypeface(typeface1);
        signInTab.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                signInTab.setBackgroundColor(accentColor);
                signUpTab.setBackgroundColor(strokeColor);
            }
        });

        signUpTab = (Button)findViewById(R.id. signup1);
        signUpTab.setTypeface(typeface1);
      // Starting colors, which last until the delayed click above recolors the sign-in tab.
      signInTab.setBackgroundColor(primaryColor);
       signUpTab.setBackgroundColor(strokeColor);
        signUpTab.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                signInTab.setBackgroundColor(primaryColor);
                signUpTab.setBackgroundColor(accentColor);
                // The sign-up tab only recolors both tabs and opens RagisterSignUpActivity; this
                // screen stays beneath it.
                Intent intent=new Intent(LoginActivity.this, RagisterSignUpActivity.class);
                startActivity(intent);
            }
        });

        shape.setStroke(2, strokeColor);
        shape1.setStroke(2, strokeColor);
        // CommonUtils.ckeck gets a fresh random UUID string each time this screen is created.
        CommonUtils.ckeck = UUID.randomUUID().toString();
        CommonUtils.AI = "RJUPM12131";


        // getNetworkLocation reads from this service, and onDestroy removes the location updates
        // held for it.
        appLocationService = new AppLocationService(
                LoginActivity.this);
        // enableAutoManage ties this client's connect and disconnect to the activity lifecycle and
        // reports failures to onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Runs before loadPage. If all three permissions are already held, it fills
        // CommonUtils.IMEI and starts both location lookups at once. Otherwise the system prompt's
        // answer arrives in onRequestPermissionsResult, which runs loadPage again on a grant.
        checkPermission();
        if (this.getIntent().getBundleExtra("BUNDLE") != null) {
            isHavingBundle = true;
        }


        // Operator loading starts here only when CommonUtils.internet_status is already set.
        if (CommonUtils.internet_status) {
            LoadOperators();
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loadPage();
        } else {
            loadPage();
        }
        CommonUtils.deviceToken = MySharedPreference.getInstance(this).getToken();
        if (CommonUtils.deviceToken != null) {
            fcmToken = CommonUtils.deviceToken;
        }

        // If the package lookup fails, currentVersion stays null, and ForceUpdateAsyncTask is
        // started with null.
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Started last, with the installed versionName.
        new ForceUpdateAsyncTask(context, currentVersion).execute();
    }

    /**
     * Handles the sign-in button and the forgot-password link, the only views loadPage registers
     * with this listener. Each path first checks for an active network and opens ErrorActivity
     * when there is none.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSignIn:
                if (isNetworkAvailable()) {
                    final Animation bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

                    // Plays a bounce on the button as tap feedback, before any permission or field
                    // checks.
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 100);
                    bounceAnim.setInterpolator(interpolator);
                    login.startAnimation(bounceAnim);
                    // Without the three permissions, the tap only runs checkPermission again. The
                    // user has to tap once more after granting.
                    if (!isPermissionGranted) {
                        checkPermission();
                    } else {

                        // The location lookups start here, but fixes arrive asynchronously. lat
                        // and lng may still be empty when doLogin later reads them.
                        getLocation();
                        getNetworkLocation();
                        CommonUtils.deviceToken = MySharedPreference.getInstance(this).getToken();

                        if (CommonUtils.deviceToken != null) {
                            fcmToken = CommonUtils.deviceToken;
                        }
                        username = edtUserName.getText().toString().trim();
                        password = edtPassword.getText().toString().trim();
                        // Spaces become %20 in both parts, which are joined with no separator. For
                        // example, MODEL "Note 5" and MANUFACTURER "Big Maker" give
                        // "Note%205Big%20Maker".
                        modelDetails = android.os.Build.MODEL.trim().replaceAll(" ", "%20") + android.os.Build.MANUFACTURER.replaceAll(" ", "%20");
                        // Both fields are trimmed first, so input made only of spaces counts as
                        // empty and gets the invalid-credentials toast.
                        if (username.length() != 0 && password.length() != 0) {
                            // With remember-me checked, only the flag and the username are saved
                            // and any stored password is removed. Unchecked clears the whole
                            // loginPrefs file, including the "token" key that loadPage restores.
                            if (chkRememberMe.isChecked()) {
                                loginEditor.putBoolean("saveLogin", true);
                                loginEditor.putString("username", username);
                                loginEditor.remove("password");
                                loginEditor.commit();
                            } else {
                                loginEditor.clear();
                                loginEditor.commit();
                            }
                            // When CommonUtils.internet_status is false, the tap ends after the
                            // preference update and shows nothing.
                            if (CommonUtils.internet_status) {

                                if (LoadOperatorTask.result == null) {
                                }

                                // execute is called before progressDialog is assigned. This is
                                // fine because onPostExecute runs on the main thread only after
                                // this handler returns, so it dismisses the spinner created here.
                                GetOtpTask getOtpTask = new GetOtpTask(LoginActivity.this, username, password);
                                getOtpTask.execute();
                                progressDialog = MyCustomProgressDialog.ctor(this);
                                progressDialog.show();
                            }
                        } else {
                            login.setEnabled(true);
                            Toast.makeText(getApplicationContext(), "Invalid Username or Password", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    startActivity(new Intent(this, ErrorActivity.class));
                }
                break;
            // Opens a dialog asking for the account email. An empty entry sets an error on the
            // field and keeps the dialog open. Any other entry closes the dialog, whether or not
            // the request goes out.
            case R.id.tvForgotPassword:
                if (isNetworkAvailable()) {
                    final Dialog dialog1 = new Dialog(context);
                    dialog1.setContentView(R.layout.dialog_forgot_password);
                    dialog1.setTitle("Forgot Password");

                    final EditText Email_Id = (EditText) dialog1.findViewById(R.id.forgate_pass);
                    Button dialogButton = (Button) dialog1.findViewById(R.id.btnSend);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The entry is trimmed, and any inner spaces are replaced with %20
                            // before it becomes the Email form field.
                            String email_id = Email_Id.getText().toString().trim().replace(" ", "%20");
                            if (email_id.equalsIgnoreCase("")) {
                                Email_Id.setError("Please enter your id");
                            } else {

                                if (CommonUtils.internet_status) {
                                    ForGotPass(email_id);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please check internet connection.", Toast.LENGTH_LONG).show();
                                }

                                dialog1.dismiss();
                            }
                        }
                    });
                    dialog1.show();
                } else {
                    startActivity(new Intent(this, ErrorActivity.class));
                }
                break;

        }
    }

    /**
     * Posts the entered email as the form field Email. A success reply opens a SweetAlert dialog
     * whose confirm button leads to PassWordResetTask. Errors are only logged.
     */
    private void ForGotPass(final String email_id) {
        String URL = ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.ForgotPassUrl;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("VOLLEY", response);
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success!!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                PassWordResetTask();
                                sDialog.dismiss();
                            }
                        })
                        .show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY", error.toString());
            }
        }) {

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The reply body is discarded and the status code is passed on as text. For
                // example, a 200 reply reaches onResponse as "200", which is what gets logged.
                String responseString = "";
                if (response != null) {
                    responseString = String.valueOf(response.statusCode);
                    // can get more details such as response.headers
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Email", email_id);
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Shows a full-screen dialog that collects a code, an email and the new password twice, then
     * posts all four as form fields. The window is anchored bottom-right and offset by x 10 and y
     * 17 pixels.
     */
    private void PassWordResetTask() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.new_reset_password);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
        WMLP.x = 10;   //x position
        WMLP.y = 17;   //y position
        dialog.getWindow().setAttributes(WMLP);

        dialog.setTitle("Reset Password");
        final EditText code = (EditText) dialog.findViewById(R.id.veri_code);
        final EditText new_password =(EditText) dialog.findViewById(R.id.new_pass_button);
        final EditText confirm_pass = (EditText) dialog.findViewById(R.id.confirm_pass_button);
        final EditText Email = (EditText) dialog.findViewById(R.id.new_email_button);
        final TextInputLayout codeInputLayout = (TextInputLayout) dialog.findViewById(R.id.text_code_input_layout);
        final TextInputLayout newInputLayout = (TextInputLayout) dialog.findViewById(R.id.new_pass_text_input_layout);
        final TextInputLayout confirmInputLayout = (TextInputLayout)dialog.findViewById(R.id.confirm_pass_text_input_layout);
        final TextInputLayout emailInputLayout = (TextInputLayout) dialog.findViewById(R.id.email_text_input_layout);
        Button submit = (Button) dialog.findViewById(R.id.submit_reset);
        // The submit listener is attached only if a network was available when the dialog opened.
        // Otherwise the submit button does nothing.
        if (isNetworkAvailable())
        {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String URL = ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.ResetPasswordUrl;
                    final String verify_confirm_pass = confirm_pass.getText().toString().trim();
                    final String email = Email.getText().toString().trim();
                    final String verify_new_pass = new_password.getText().toString().trim();
                    final String verify_code = code.getText().toString().trim();

                    // Fields are checked in the order code, email, new password, confirm password.
                    // Only the first empty one gets an error, and nothing is sent. Here only
                    // emptiness is checked.
                    if(verify_code.equalsIgnoreCase(""))
                    {
                        codeInputLayout.setError("please enter verify code");
                    }
                    else if (email.equalsIgnoreCase("")){
                        emailInputLayout.setError("Please enter Email");
                    }
                    else if (verify_new_pass.equalsIgnoreCase("")) {
                        newInputLayout.setError("please enter new password");
                    } else if (verify_confirm_pass.equalsIgnoreCase("")) {
                        confirmInputLayout.setError("please enter confirm password");
                    } else {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("VOLLEY", response);
                                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Success!!")
                                        .show();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("VOLLEY", error.toString());
                            }
                        }) {

                            @Override
                            public String getBodyContentType() {
                                return "application/x-www-form-urlencoded; charset=UTF-8";
                            }

                            @Override
                            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                                String responseString = "";
                                if (response != null) {
                                    responseString = String.valueOf(response.statusCode);
                                    // can get more details such as response.headers
                                }
                                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                            }

                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Code", verify_code);
                                params.put("ConfirmPassword", verify_confirm_pass);
                                params.put("Email", email);
                                params.put("Password", verify_new_pass);

                                return params;
                            }
                        };
                        // The dialog closes as soon as the request is queued, before any reply. A
                        // success shows an alert; a failure is only logged.
                        requestQueue.add(stringRequest);
                        dialog.dismiss();
                    }

                }

            });

        }
        dialog.show();

    }


    /**
     * Binds the form fields and the remember-me state, starts operator loading, and registers this
     * activity as the click listener. It runs from onCreate and again after a permission grant.
     * Each run rebuilds DatabaseHelper, the plain progressDialog, loginEditor and
     * OperatorListTask.
     */
    public void loadPage() {
        CommonUtils.checkInternetConenction(getApplicationContext());
        if (CommonUtils.IMEI != null) {
        }
        // A plain ProgressDialog that OperatorListTask receives. A sign-in tap later replaces the
        // static reference with a custom spinner.
        progressDialog = new ProgressDialog(context);
        db = new DatabaseHelper(getApplicationContext());
        edtUserName = (EditText) findViewById(R.id.edtUsername);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), "Xerox Sans Serif Narrow Bold.ttf");
        btnSignIn = (Button) findViewById(R.id.btnSignIn);
        btnSignIn.setTypeface(typeface1);

        chkRememberMe = (CheckBox) findViewById(R.id.chkRememberMe);
        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);


        deviceId = Settings.Secure.ANDROID_ID;
        // loginEditor must exist before onClick's remember-me branch writes through it.
        loginPreference = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginEditor = loginPreference.edit();
        saveLogin = loginPreference.getBoolean("saveLogin", false);
        // Restores the remembered username and copies the stored "token" string into
        // CommonUtils.deviceToken. A missing key yields "".
        if (saveLogin == true) {
            edtUserName.setText(loginPreference.getString("username", ""));
            CommonUtils.deviceToken = loginPreference.getString("token", "");


            chkRememberMe.setChecked(true);
        }

        // When offline, maxclicks becomes 0, the sign-in button is enabled and a toast asks the
        // user to check the connection.
        if (CommonUtils.internet_status) {
            operatorListTask = new OperatorListTask(context, progressDialog, db);
        }
        else {
            maxclicks = 0;
            login.setEnabled(true);
            Toast.makeText(getApplicationContext(), "Please check internet connection.", Toast.LENGTH_LONG).show();
        }
        if (CommonUtils.internet_status) {
            // Both operator steps are skipped once CommonUtils.operator_status is true. The second
            // check reads the flag again, so if load_oprator sets it, execute is skipped.
            if (!CommonUtils.operator_status) {
                operatorListTask.load_oprator();
            }
            if (!CommonUtils.operator_status && CommonUtils.internet_status) {
                operatorListTask.execute();
            }


        }else {
            maxclicks = 0;
            login.setEnabled(true);
            Toast.makeText(getApplicationContext(), "Please check internet connection.", Toast.LENGTH_LONG).show();
        }

        // Listeners are registered last, so a tap can only reach onClick after the fields and
        // loginEditor above are bound.
        btnSignIn.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    /**
     * Handles two request codes. For REQUEST_READ_PHONE_STATE it re-reads the real permission
     * state instead of trusting grantResults, so all three permissions must be held at that
     * moment. The multiple-permission code only runs loadPage when none of its seven tracked
     * permissions was denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:

                final int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                final int fineLocationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                final int coarseLocationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

                // On a grant, it starts both location lookups, reads the device ID through
                // TelephonyManager, copies it into imei when non-null, and rebuilds the page with
                // loadPage.
                if ((permissionCheck == PackageManager.PERMISSION_GRANTED) && (fineLocationPermissionCheck == PackageManager.PERMISSION_GRANTED) && (coarseLocationPermissionCheck == PackageManager.PERMISSION_GRANTED)) {
                    getLocation();
                    getNetworkLocation();
                    isPermissionGranted = true;
                    TelephonyManager telephonyManager = ((TelephonyManager) LoginActivity.this.getSystemService(TELEPHONY_SERVICE));
                    CommonUtils.IMEI = telephonyManager.getDeviceId();
                    if (CommonUtils.IMEI != null) {
                        imei = CommonUtils.IMEI;
                    }

                    loadPage();

                } else {

                    // On a denial, IMEI becomes "" and ischecked is set. The checkPermission call
                    // that follows therefore takes its dialog branch and shows the security alert.
                    CommonUtils.IMEI = "";

                    isPermissionGranted = false;

                    ischecked = true;
                    checkPermission();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                    }
                }
                break;

             case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Every tracked permission starts as granted, and only the returned results
                // overwrite entries. Worked case: permissions ["READ_CONTACTS"] with a denied
                // result fails the check. Empty arrays leave all seven granted, so loadPage runs.
                // Results for other permissions are added to the map but never checked.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CHANGE_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WAKE_LOCK, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.BIND_ACCESSIBILITY_SERVICE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                    loadPage();
                }
                break;

            default:
                // Any other request code goes to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Starts a new LoadOperatorTask each call; onCreate calls it only when
     * CommonUtils.internet_status is set.
     */
    public void LoadOperators() {
        new LoadOperatorTask().execute();
    }


   /**
    * Has two modes. After a denial (ischecked set and permissions missing), it shows an
    * explanatory dialog. Otherwise it checks phone-state plus fine and coarse location. If all
    * three are held, it reads the device ID and starts the location lookups; if not, it asks the
    * system, and the answer arrives in onRequestPermissionsResult under REQUEST_READ_PHONE_STATE.
    */
   public void checkPermission() {
        Log.d("MYTOKEN", "CALLED");
        if (ischecked && !isPermissionGranted) {

            new AlertDialog.Builder(this)
                    .setMessage("Some permissions are necessary to make your login secure.")
                    .setTitle("Security Alert!!")
                    .setPositiveButton("Grant Permissions", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Once a denial has happened, shouldShowRequestPermissionRationale
                            // returns false when the user chose not to be asked again. The only
                            // route left is this app's settings page, which startact opens.
                            // Otherwise the three permissions are requested again.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)) {

                                startact(LoginActivity.this);

                            } else {

                                ActivityCompat.requestPermissions(LoginActivity.this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                        REQUEST_READ_PHONE_STATE);

                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog, leaving isPermissionGranted false, so the
                        // next sign-in tap brings the alert back.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        } else {
            final int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            final int fineLocationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            final int coarseLocationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Same steps as the grant branch of onRequestPermissionsResult, except that this one
            // clears ischecked and does not run loadPage.
            if ((permissionCheck == PackageManager.PERMISSION_GRANTED) && (fineLocationPermissionCheck == PackageManager.PERMISSION_GRANTED) && (coarseLocationPermissionCheck == PackageManager.PERMISSION_GRANTED)) {
                getLocation();
                getNetworkLocation();
                isPermissionGranted = true;
                ischecked = false;
                TelephonyManager telephonyManager = ((TelephonyManager) LoginActivity.this.getSystemService(TELEPHONY_SERVICE));
                CommonUtils.IMEI = telephonyManager.getDeviceId();
                Log.d("MYTOKENIMEI", CommonUtils.IMEI);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_READ_PHONE_STATE);
            }
        }
    }


    /**
     * Opens this app's details page in system settings with NEW_TASK, NO_HISTORY and
     * EXCLUDE_FROM_RECENTS set, and finishes the login screen. Nothing happens for a null
     * activity.
     */
    private void startact(Activity context) {
        if (context != null) {
            Intent i = new Intent();
            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + context.getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(i);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes the location updates held for appLocationService, so they stop once the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(appLocationService);
    }

  @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("GOOGLESIGNIN", "onConnectionFailed:" + connectionResult);

    }

    /**
     * Only googleLocationClient registers these callbacks, so this runs when the location client
     * connects. It uses the last known fix if there is one. Otherwise it subscribes for updates
     * that fill lat and lng when a fix arrives.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d("YOURLOCATION", "onConnected:");
        // after connecting, get last location:
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleLocationClient);
        if (location != null) {
            //handle location
            lat = String.valueOf(location.getLatitude());
            lng = String.valueOf(location.getLongitude());
            Log.d("YOURLOCATION", lat + lng);

        } else {
            LocationRequest locationRequest = new LocationRequest();
            // With PRIORITY_NO_POWER the request does no location work of its own. It only
            // receives fixes that other clients cause, at most about once per 1000 ms.
            locationRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
            locationRequest.setInterval(1000);
            LocationServices.FusedLocationApi.requestLocationUpdates(googleLocationClient, locationRequest, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        //handle your location here
                        lat = String.valueOf(location.getLatitude());
                        lng = String.valueOf(location.getLongitude());
                        Log.d("YOURLOCATIONREQ", lat + lng);
                    } else {
                        Log.d("YOURLOCATION", "NULL");
                    }
                }
            });


        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("YOURLOCATION", String.valueOf(i));
    }

    /**
     * Builds and connects the location client only the first time. Later calls do nothing while
     * the field is set, and onStart reconnects it after the screen returns to the foreground.
     */
    void getLocation() {
        Log.d("YOURLOCATION", "getLocation: ");
        if (googleLocationClient == null) {
            fusedLocationProviderApi = LocationServices.FusedLocationApi;
            googleLocationClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            googleLocationClient.connect();
        }
    }

    /**
     * googleLocationClient is null until getLocation runs, so the first start connects nothing
     * here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (googleLocationClient != null) {
            googleLocationClient.connect();
        }
    }

    /**
     * Only the sign-in client is disconnected here. googleLocationClient is left as it is.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Reads a network-provider fix through appLocationService. When it returns null, the user is
     * offered the location settings page.
     */
    void getNetworkLocation() {
        Location nwLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
        if (nwLocation != null) {
            lat = String.valueOf(nwLocation.getLatitude());
            lng = String.valueOf(nwLocation.getLongitude());

        } else {
            showSettingsAlert("NETWORK");
        }
    }


    /**
     * Builds its title and message from the provider name. For "NETWORK" it shows "NETWORK
     * SETTINGS" and "NETWORK is not enabled! Want to go to settings menu?".
     */
    public void showSettingsAlert(String provider) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle(provider + " SETTINGS");

        // Setting Dialog Message
        alertDialog.setMessage(provider + " is not enabled! Want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Set before opening system location settings.
                isPositive = true;
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isPositive) {
                    getNetworkLocation();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Posts a password grant to the login URL from the string resources, carrying the typed
     * username and password and Login_Otp as X-OTP. A parsed reply fills CommonUtils and the "COM"
     * preferences, then starts UserStatusTask. Failure paths dismiss the spinner and re-enable the
     * sign-in button.
     */
    private void doLogin() {
        // Replaces the shared progressDialog, so later dismiss calls in this request and in
        // UserStatusTask act on this spinner.
        progressDialog = MyCustomProgressDialog.ctor(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.login),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                // getString throws JSONException when any of these five keys is
                                // missing. That exception is caught below and only printed.
                                JSONObject jsonObject = new JSONObject(response);
                                token = jsonObject.getString("access_token");
                                role1 = jsonObject.getString("role");
                                t_type = jsonObject.getString("token_type");
                                time = jsonObject.getString("expires_in");
                                CommonUtils.POUND3047A2 = jsonObject.getString("userId");
                                // expires_in arrives as text and is turned into whole seconds here
                                // for the expiry time below.
                                expiresInSeconds = Integer.parseInt(time);
                                CommonUtils.access_token = token;
                                CommonUtils.token_type = t_type;
                                // The type is set to "Bearer" whatever token_type the server
                                // returned. The tasks then build their Authorization header as
                                // type + " " + access_token.
                                CommonUtils.type = "Bearer";
                                CommonUtils.role = role1;
                                SharedPreferences.Editor editor = getSharedPreferences("COM", Context.MODE_PRIVATE).edit();
                                editor.putBoolean("Is_Login", false);
                                editor.putString("token", token);
                                editor.putString("tokenType", t_type);
                                editor.putString("time", time);
                                editor.putString("Role", role1);
                                editor.putString("ID", CommonUtils.POUND3047A2);
                                // The expiry is stored as an absolute time. For example,
                                // expires_in "86399" adds 86,399,000 ms to the current clock.
                                editor.putLong("ExpiredDate", System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(expiresInSeconds));
                                editor.commit();
                                if (role1.equals("null") && role1.trim().isEmpty()) {
                                    maxclicks = 0;
                                    login.setEnabled(true);
                                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Oops...")
                                            .setContentText("Incorrect username or password")
                                            .show();
                                    progressDialog.dismiss();

                                } else {
                                    System.out.println("ooroper--" + username + "--" + fcmToken + "--" + lat + "--" + lng + "--" + modelDetails);
                                    // UserStatusTask takes its username from
                                    // CommonUtils.POUND3047A2, filled just above from userId, not
                                    // from the username passed here.
                                    UserStatusTask userStatusTask = new UserStatusTask(LoginActivity.this, username, fcmToken, lat, lng, modelDetails, IPAddress, login, maxclicks, progressDialog);
                                    userStatusTask.execute();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            maxclicks = 0;
                            login.setEnabled(true);
                            progressDialog.dismiss();
                            Toast.makeText(context, "Something went wrong.Please check your network connection", Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {
            // Every error first resets maxclicks, re-enables the button and dismisses the spinner.
            // Only a ServerError that carries a response has its body parsed for a message.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                maxclicks = 0;
                login.setEnabled(true);
                progressDialog.dismiss();
                NetworkResponse response = error.networkResponse;

                // parse the server's error body with the charset from its headers
                if (error instanceof ServerError && response != null) {
                    try {
                        // The body is decoded with the charset from the response headers, falling
                        // back to utf-8.
                        String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        JSONObject obj = new JSONObject(body);
                        // The value is not kept. A body without an "error" key still throws here
                        // and goes to the JSONException branch.
                        obj.getString("error");
                        error_response = obj.getString("error_description");

                        // error_description is compared case-insensitively. The two account
                        // messages show the shared failure dialog, while the incorrect-credentials
                        // message shows a SweetAlert.
                        if (error_response.equalsIgnoreCase("Too Many Failed attempts,Account is locked.")) {
                            CommonUtils.showFaliedDialog(context, error_response);
                        } else if (error_response.equalsIgnoreCase("Invalid username or password")) {
                            CommonUtils.showFaliedDialog(context, error_response);
                        } else if (error_response.equalsIgnoreCase("Incorrect username or password")) {
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops...")
                                    .setContentText("Incorrect username or password")
                                    .show();
                            progressDialog.dismiss();

                        }
                        else {
                            // Any other description opens ErrorActivity if a network is active, or
                            // shows the connection toast if not.
                            if (isNetworkAvailable()) {
                                maxclicks = 0;
                                login.setEnabled(true);
                                startActivity(new Intent(LoginActivity.this, ErrorActivity.class));
                            } else {
                                maxclicks = 0;
                                login.setEnabled(true);
                                Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        maxclicks = 0;
                        login.setEnabled(true);
                        e.printStackTrace();
                    }
                }

            }
        }) {


            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            // Volley reads these fields when it builds the body, so the values sent are whatever
            // username, password and Login_Otp hold at that time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserName", username);
                params.put("Password", password);
                params.put("grant_type", "password");
                // Login_Otp is still "" when doLogin is reached straight from GetOtpTask rather
                // than through Otpdialog.
                params.put("X-OTP", Login_Otp);
                return params;
            }

        };

        requestQueue.add(stringRequest);
    }


    /**
     * Posts the typed credentials to the OTP endpoint on a background thread and reads the JSON
     * reply. Its result decides whether the user is asked for a one-time code, told of a failure,
     * or passed straight to doLogin.
     */
    private class GetOtpTask extends AsyncTask<String, Void, String> {
        String username, password;
        LoginActivity loginActivity;

        public GetOtpTask(LoginActivity loginActivity, String username, String password) {
            this.loginActivity = loginActivity;
            this.username = username;
            this.password = password;


        }

        @Override
        protected String doInBackground
                (String... strings) {
            String result = null;
            StringBuffer sb = new StringBuffer();
            URL url = null;
            HttpURLConnection urlConnection = null;

            try {

                url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.GetOtpNew);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Uses whatever type and access token CommonUtils holds when the task runs.
                urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                // The password goes in the form body, not the URL.
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
                // Both values are form-encoded. For example, the password "a&b c" is written as
                // "a%26b+c", so it cannot break the field layout.
                writer.write("userid=" + URLEncoder.encode(username, "UTF-8") + "&pwd=" + URLEncoder.encode(password, "UTF-8"));
                writer.flush();
                InputStream is = new BufferedInputStream(
                        urlConnection.getInputStream());

                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                String inputLine = "";
                // Lines are joined without line breaks. This keeps a JSON reply intact.
                while ((inputLine = br.readLine()) != null) {

                    sb.append(inputLine);
                }
                //Set the fetch data into string result;
                result = sb.toString();
                InputStream in = urlConnection.getInputStream();
                InputStreamReader isw = new InputStreamReader(in);

                int data = isw.read();
                while (data != -1) {
                    data = isw.read();
                }
            } catch (Exception e) {

                // Any exception, including the IOException that getInputStream throws for an HTTP
                // error status, leaves result null. onPostExecute then shows the connection toast.
                e.printStackTrace();

            } finally {

                if (urlConnection != null) {

                    urlConnection.disconnect();

                }

            }
            return result;
        }

        /**
         * Runs on the main thread. Status and Message are compared case-insensitively. Each known
         * FAILED message shows the shared failure dialog, and SUCCESS hands the server message to
         * Otpdialog.
         */
        @Override
        protected void onPostExecute
                (String result) {

            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String
                            userStatus = jsonObject.getString("status");
                    if (userStatus.equalsIgnoreCase("FAILED")) {
                        String
                                message = jsonObject.getString("Message");
                        if (message.equalsIgnoreCase("Your account is locked,Please contact to admin.")) {
                            progressDialog.dismiss();
                            CommonUtils.showFaliedDialog(context, "Your account is locked,Please contact to admin.");
                        } else if (message.equalsIgnoreCase("Invalid User Id or Password")) {
                            progressDialog.dismiss();
                            CommonUtils.showFaliedDialog(context, "Invalid User Id or Password");
                        } else if (message.equalsIgnoreCase("Unknown error")) {
                            progressDialog.dismiss();
                            CommonUtils.showFaliedDialog(context, message);
                        } else {
                            // A FAILED status with any other message skips the code dialog and
                            // goes straight to doLogin with an empty X-OTP.
                            progressDialog.dismiss();
                            doLogin();

                        }
                    } else if (userStatus.equalsIgnoreCase("SUCCESS")) {
                        progressDialog.dismiss();
                        String
                                message = jsonObject.getString("Message");
                        Otpdialog(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns true whenever getActiveNetworkInfo returns an object. The connected state of that
     * network is not checked.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    /**
     * Shows a themed dialog that asks for the one-time code, with the server message as its status
     * text. The submit, resend and cancel buttons are recolored, so their backgrounds must be
     * GradientDrawable shapes. Resend stays hidden, and cancel closes the dialog without signing
     * in.
     */
    public void Otpdialog(String message) {


        final Dialog dialog = new Dialog(context, R.style.MyDialogTheme);

        dialog.setContentView(R.layout.fragment_custom_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        final EditText edtotp = (EditText) dialog.findViewById(R.id.edt_otp);
        final TextView status = (TextView) dialog.findViewById(R.id.messageStatus);
        final Button dialogButton = (Button) dialog.findViewById(R.id.btn_submit);
        dialog.setTitle("Verify Beneficiary Account");
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.otp_dialog);
        linearLayout.setBackgroundColor(accentColor);
        GradientDrawable bgShape = (GradientDrawable) dialogButton.getBackground();
        bgShape.setColor(primaryColor);
        final Button Resend = (Button) dialog.findViewById(R.id.resend);
        Resend.setVisibility(View.GONE);
        GradientDrawable bgShape1 = (GradientDrawable) Resend.getBackground();
        bgShape1.setColor(primaryColor);
        final Button cancle = (Button) dialog.findViewById(R.id.cancle);
        GradientDrawable bgShape2 = (GradientDrawable) cancle.getBackground();
        bgShape2.setColor(primaryColor);

        Resend.setVisibility(View.GONE);
        cancle.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          dialog.dismiss();
                                      }
                                  }
        );

        otplayout = (TextInputLayout) dialog.findViewById(R.id.otpWraper);
        status.setText(message);
        dialog.show();


        // Attaching the listener after show is fine, because both run on the main thread before
        // any tap can be delivered.
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OTP = edtotp.getText().toString().trim();

                // The emptiness check uses the trimmed text. An empty entry sets an error on the
                // wrapper and keeps the dialog open.
                if (!OTP.equalsIgnoreCase("")) {

                    if (otplayout.isErrorEnabled()) {
                        otplayout.setErrorEnabled(false);
                    }
                        // Login_Otp has to be set before doLogin, whose getParams reads it as
                        // X-OTP when the request body is built.
                        Login_Otp = edtotp.getText().toString();
                        doLogin();


                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                } else {
                    otplayout.setError("Please Enter Your OTP...");
                }
            }
        });

    }

    /**
     * Starts as "", which is what a login sent without the code dialog carries as X-OTP.
     */
    String Login_Otp = "";

    /**
     * Fetches the signed-in user's profile for their role and reads its Status. "Y" starts
     * AuthTask with the collected device details; any other status shows a blocked-account alert.
     */
    public class UserStatusTask extends AsyncTask<String, Void, String> {

        String userStatus;
        Context context;
        Activity activity;
        String username, fcmtoken, lat, lng, modeldetails, IPAddress;
        Button login;
        Integer max;
        public String status;
        ProgressDialog progressDialog;


        public UserStatusTask(Context context, String username, String fcmtoken, String lat, String lng, String modeldetails, String IPAddress, Button login, Integer max, ProgressDialog progressDialog) {
            this.context = context;
            // The passed username is ignored. The userId stored by doLogin is used instead, and
            // AuthTask receives it later.
            this.username = CommonUtils.POUND3047A2;
            this.fcmtoken = fcmtoken;
            this.lat = lat;
            this.lng = lng;
            this.modeldetails = modeldetails;
            this.IPAddress = IPAddress;
            this.login = login;
            this.max = max;
            this.progressDialog = progressDialog;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... args) {
            String result = null;
            StringBuffer sb = new StringBuffer();
            URL url = null;
            HttpURLConnection urlConnection = null;

            try {
                // The role decides the profile URL and its id parameter: Dealer uses dlmid,
                // Retailer uses remid, master uses MDID. Any other role leaves url null.
                // openConnection then throws, which the catch turns into a null result and a
                // connection toast.
                if (CommonUtils.role.equalsIgnoreCase("Dealer")) {
                    url = new URL(ServerUtils.AXY0012 + ServerUtils.DealerProfileUrl + "dlmid=" + CommonUtils.POUND3047A2);

                } else if (CommonUtils.role.equalsIgnoreCase("Retailer")) {
                    url = new URL(ServerUtils.AXY0012 + ServerUtils.RetailerProfileUrl + "remid=" + CommonUtils.POUND3047A2);
                } else if (CommonUtils.role.equalsIgnoreCase("master")) {
                    url = new URL(ServerUtils.AXY0012 + ServerUtils.MasterProfileUrl + "MDID=" + CommonUtils.POUND3047A2);

                }
                urlConnection = (HttpURLConnection) url.openConnection();
                // The header comes from the type and token that doLogin put in CommonUtils just
                // before starting this task.
                urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                InputStream is = new BufferedInputStream(
                        urlConnection.getInputStream());


                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                String inputLine = "";
                while ((inputLine = br.readLine()) != null) {

                    sb.append(inputLine);
                }
                //Set the fetch data into string result;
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

                    JSONObject jsonObject = new JSONObject(result);
                    userStatus = jsonObject.getString("Status");

                    // ParentID is read before Status is acted on. A reply without it throws
                    // JSONException, which dismisses the spinner and shows nothing else.
                    CommonUtils.RetailerParent = jsonObject.getString("ParentID");
                    // The comparison ignores case, so "y" also passes. The spinner is handed on to
                    // AuthTask instead of being dismissed here.
                    if (userStatus.equalsIgnoreCase("Y")) {
                        AuthTask authTask = new AuthTask(context, username, fcmtoken, lat, lng, modeldetails, IPAddress, progressDialog);
                        authTask.execute();
                    } else {
                        // A status other than "Y" resets the button state and dismisses the
                        // spinner before showing the blocked-ID alert.
                        maxclicks = 0;
                        login.setEnabled(true);
                        progressDialog.dismiss();
                        new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Your ID is Block !!")
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }


            } else {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }



}
