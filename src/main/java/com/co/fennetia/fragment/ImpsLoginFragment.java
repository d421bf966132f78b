/*
 * Drives the sender step of an IMPS money-transfer screen: a mobile number is looked up, an
 * unregistered sender is registered by OTP, and a registered one moves on to the list screen.
 * Typing the tenth digit clicks the go button by itself. That click hands the number and this
 * screen's views to SendMobileNo. For an unregistered sender, receiveOTP posts the name details to
 * a registration endpoint chosen by CommonUtils.moneyType ("dmt1" or "dmt2"). The OTP dialog then
 * calls sendOTP, and on a "TXN" status the lookup runs again. The static flags isRegistered and
 * isBalChecked pick what the go button does; onCreateView and both change handlers reset them, and
 * a swipe reloads the recent-transaction list.
 */
package com.co.fennetia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.AsyncTask.LastFiveImpsTransationTask;
import com.co.fennetia.AsyncTask.OTPTask;
import com.co.fennetia.AsyncTask.SendMobileNo;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.adapter.LastFiveTransactionAdapter;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.helper.ValidationChecker;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * The fragment is its own swipe listener, so pulling down the transaction list calls onRefresh
 * below.
 */
public class ImpsLoginFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read only by onButtonPressed; onDetach sets it to null, so no callback reaches a detached
     * host through it.
     */
    private OnFragmentInteractionListener mListener;
    Button gobtn, gobtn1;
    TextView changeNoTv, balanceTv, consumedbalanceTv, RemainbalanceTv, remBalanceTv, enterOTPTv;
    EditText senderMob, senderName, sir_Name, Pin_Code;
    boolean isLocal = false;
    TextInputLayout edtnumber;
    TextInputLayout edtname, otplayout, txt_in_sir_name, txt_in_pin_code;
    RelativeLayout namelayout;
    LinearLayout balanceLayout, sirname_linear, pin_linear, register_layout, DMT1, DMT2;
    /**
     * Static, so the values are shared by every instance of this fragment and readable from other
     * classes. The go button branches on their pair: false/false runs the lookup, true/true opens
     * the list, and isRegistered false with isBalChecked true runs the registration form.
     */
    public static boolean isRegistered, isBalChecked;
    Dialog dialog;
    private RequestQueue myrequestqueue;
    String OTP;
    /**
     * Sent as the remitterid query parameter by receiveOTP, in dmt2 mode only, and by sendOTP in
     * every call.
     */
    public static String remitterid;
    VolleySingleton volleySingleton;
    /**
     * Sent as RequestId by sendOTP and logged just before the request is built.
     */
    public static String otpReqId;
    /**
     * Set once in onCreateView from the stored preference; when nothing is stored they fall back
     * to two fixed blues.
     */
    int themeColor, themeColorLight;
    SweetAlertDialog sweetAlertDialog, sweetAlertDialog1;
    ProgressDialog progressDialog;
    ListView listView;
    LastFiveTransactionAdapter lastFiveTransactionAdapter;
    Button change_remitter, upload_kyc_increase_limit;
    ErrorView errorView;
    /**
     * Filled from the form fields by the button handlers just before receiveOTP runs, since
     * receiveOTP reads these fields rather than the views.
     */
    String userName, pincode, sir_name;
    /**
     * Computed once in onCreateView and reused by onRefresh, so a refresh keeps the same date
     * range as the first load.
     */
    String date_to1, date_yesterday;
    SwipeRefreshLayout swipeRefreshLayout;
    private LoadToast loadToast;
    public static SharedPreferences colorPreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Set in onAttach; onCreateView reads the balance layout from it.
     */
    New_IMPSActivity activity;
    ValidationChecker validationChecker;
    /**
     * Length of the mobile field after its latest edit. The DMT1 and DMT2 handlers refuse to
     * switch mode while it equals 10.
     */
    int numLenth;
    /**
     * The mobile field's original key listener. It is saved before the auto-lookup sets the
     * listener to null, so changeNoTv can make the field typeable again.
     */
    KeyListener active;

    public ImpsLoginFragment() {
        // Required empty public constructor
    }

    /**
     * The cast throws ClassCastException for any host other than New_IMPSActivity, so this
     * fragment can only be attached to that activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (New_IMPSActivity) activity;
    }

    /**
     * The order matters here: views are bound and coloured first, then listeners are set, then the
     * OTP dialog is built, and the transaction task starts last. Some views are looked up with
     * getActivity().findViewById, so they must exist in the host's layout when this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_imps_login, container, false);
        // The preferences object is stored in ChangColorFragment's static field, then the "Name"
        // int is read from it as the theme colour.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A stored value of 0 means no colour was chosen, and the default blues are used.
        // Otherwise themeColorLight takes the chosen colour too.
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        themeColorLight = themeColor;
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }
        // The static flags outlive this instance, so they are reset on each view creation and a
        // recreated screen starts at the lookup step.
        isRegistered = false;
        // Shared Volley queue built from the application context; receiveOTP and sendOTP both add
        // their requests to it.
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestqueue = volleySingleton.getRequestQueue();
        edtnumber = (TextInputLayout) view.findViewById(R.id.numberWarper);
        isLocal = true;
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        //añadiendo función para recargar al actualizar
        balanceTv = (TextView) getActivity().findViewById(R.id.txt_balance);
        // The balance views belong to the activity's layout, not this fragment's inflated view, so
        // they are found through getActivity().
        balanceTv.setTextColor(themeColorLight);
        consumedbalanceTv = (TextView) getActivity().findViewById(R.id.comsumed_blance);
        consumedbalanceTv.setTextColor(themeColor);
        RemainbalanceTv = (TextView) getActivity().findViewById(R.id.Remain_blance_limit);
        RemainbalanceTv.setTextColor(themeColor);
        enterOTPTv = (TextView) view.findViewById(R.id.enterotp);
        // INVISIBLE keeps the view's space in the layout. A click on this view opens the OTP
        // dialog, and the change handlers set it back to INVISIBLE.
        enterOTPTv.setVisibility(View.INVISIBLE);
        enterOTPTv.setTextColor(themeColor);
        remBalanceTv = (TextView) getActivity().findViewById(R.id.txt_Remain_balance);
        remBalanceTv.setTextColor(themeColorLight);
        changeNoTv = (TextView) view.findViewById(R.id.change_tv);
        changeNoTv.setVisibility(View.GONE);
        changeNoTv.setTextColor(themeColor);
        edtname = (TextInputLayout) view.findViewById(R.id.nameWraper);
        namelayout = (RelativeLayout) view.findViewById(R.id.name_linear);
        register_layout = (LinearLayout) view.findViewById(R.id.ragister_layout);
        // Hidden at start; it is one of the views handed to SendMobileNo with the lookup.
        register_layout.setVisibility(View.GONE);
        sirname_linear = (LinearLayout) view.findViewById(R.id.sirname_linear);
        pin_linear = (LinearLayout) view.findViewById(R.id.pin_linear);
        txt_in_sir_name = (TextInputLayout) view.findViewById(R.id.sirnameWraper);
        txt_in_pin_code = (TextInputLayout) view.findViewById(R.id.pinWraper);
        isBalChecked = false;
        listView = (ListView) view.findViewById(R.id.last5tr_list);
        namelayout.setVisibility(View.GONE);
        sirname_linear.setVisibility(View.GONE);
        pin_linear.setVisibility(View.GONE);
        edtnumber.setHint("Sender Number");
        txt_in_sir_name.setHint("Last Name");
        txt_in_pin_code.setHint("Sender Area Pin");
        progressDialog = MainActivity.progressDialog;
        senderMob = (EditText) view.findViewById(R.id.sender_mobile);
        active = senderMob.getKeyListener();
        senderName = (EditText) view.findViewById(R.id.sender_name);
        sir_Name = (EditText) view.findViewById(R.id.sir_name);
        Pin_Code = (EditText) view.findViewById(R.id.pin_name);
        gobtn = (Button) view.findViewById(R.id.go_btn);
        gobtn1 = (Button) view.findViewById(R.id.go_btn1);
        DMT1 = (LinearLayout) view.findViewById(R.id.dmt1);
        DMT2 = (LinearLayout) view.findViewById(R.id.dmt2);
        change_remitter = (Button) view.findViewById(R.id.chang_remitter);
        upload_kyc_increase_limit = (Button) view.findViewById(R.id.upload_kyc_increase_limit);
        errorView = (ErrorView) view.findViewById(R.id.history_f);
        // The host's balance layout is hidden here and passed to SendMobileNo; the change handlers
        // hide it again.
        balanceLayout = activity.getBalanceLayout();
        balanceLayout.setVisibility(View.GONE);
        validationChecker = new ValidationChecker();
        // Passed to OTPTask once an OTP request succeeds; receiveOTP calls its error() when the
        // request fails.
        loadToast = new LoadToast(getActivity());
        loadToast.setText("Sending OTP...");
        loadToast.setTextColor(Color.BLACK).setBackgroundColor(Color.parseColor("#C5CAE9"))
                .setProgressColor(Color.parseColor("#03A9F4"));
        loadToast.setTranslationY(500);
        // A progress alert that cannot be cancelled. It is shown after an OTP is submitted, and
        // only the handlers in sendOTP dismiss it.
        sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        sweetAlertDialog.setTitleText("Verifying...");
        sweetAlertDialog.setCancelable(false);
        // This dialog replaces the one taken from MainActivity above. It is the one shown by the
        // auto-lookup and handed to SendMobileNo.
        progressDialog = new ProgressDialog(getActivity(), 0);
        progressDialog.setMessage("Please Wait......");
        // Recolours the layer with id grid_item_color inside the bottom_selected drawable; the
        // DMT1 and DMT2 handlers use that resource for the chosen tab.
        LayerDrawable gd = (LayerDrawable) getResources().getDrawable(R.drawable.bottom_selected);
        GradientDrawable ga = (GradientDrawable) gd.findDrawableByLayerId(R.id.grid_item_color);
        ga.setColor(themeColor);
        // The runnable runs after onCreateView returns, when DMT1's listener below is already set.
        // numLenth is still 0 then, so the click takes the else branch and makes dmt1, the First
        // Name hint and the DMT1 tab the default.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DMT1.performClick();
            }
        }, 10);

        DMT1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At exactly 10 characters a number has been entered. Both change handlers clear
                // the field, which runs afterTextChanged and brings numLenth back to 0, so the
                // tabs can switch again.
                if (numLenth == 10) {
                    Toast.makeText(getActivity(), "Please First Click Change Remitter Button", Toast.LENGTH_LONG).show();
                } else {
                    // CommonUtils.moneyType is static; the go buttons and receiveOTP read it to
                    // choose the form fields and the endpoint.
                    CommonUtils.moneyType = "dmt1";
                    edtname.setHint("First Name");
                    DMT1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_selected));
                    DMT2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_unselected));
                }
            }
        });

        DMT2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numLenth == 10) {
                    Toast.makeText(getActivity(), "Please First Click Change Remitter Button", Toast.LENGTH_LONG).show();
                } else {
                    // dmt2 uses a single Full Name field; last name and pin are not read in this
                    // mode.
                    CommonUtils.moneyType = "dmt2";
                    edtname.setHint("Full Name");
                    DMT1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_unselected));
                    DMT2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_selected));
                }
            }
        });

        upload_kyc_increase_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field also runs afterTextChanged, which sets numLenth to 0.
                senderMob.setText("");
                // Opens the looked-up sender's list with its KYC upload dialog (ImpsListFragment.Upload_kyc).
                Bundle kyc = new Bundle();
                kyc.putString("kyc", "upload");
                ImpsListFragment list = new ImpsListFragment();
                list.setArguments(kyc);
                // Replacing root_frag and adding to the back stack lets Back return to this
                // screen.
                getFragmentManager().beginTransaction().replace(R.id.root_frag, list, "List").addToBackStack("ListFrag").commit();
            }
        });
        senderMob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                numLenth = s.length();
                // Only a length of exactly 10 starts the lookup. The progress dialog shows at
                // once; 1000 ms later the go button is clicked and the field's key listener is
                // removed, so the number can't be typed over while the lookup runs. For example,
                // pasting 11 digits does nothing here.
                if (s.length() == 10) {
                    progressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gobtn.performClick();
                            senderMob.setKeyListener(null);
                        }
                    }, 1000);
                }
            }
        });
        //cuando el usuario hace clic en el botón, envía solicitud al servidor
        gobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as a static on New_IMPSActivity because receiveOTP and sendOTP build
                // their URLs from it.
                New_IMPSActivity.userMob = senderMob.getText().toString().trim();
                validationChecker.HideKeyboard(getActivity());
                // With isRegistered true and isBalChecked false none of the three branches
                // matches, so the click has no effect.
                if (!isRegistered && !isBalChecked) {
                    // A name error showing from an earlier attempt is cleared first, and that
                    // click goes no further; the lookup needs another click.
                    if (edtname.isErrorEnabled()) {
                        edtname.setErrorEnabled(false);
                    } else if (New_IMPSActivity.userMob.equalsIgnoreCase("")) {
                        edtnumber.setError("Please enter your mobile no.");
                    } else if (!validationChecker.isValidNumber(New_IMPSActivity.userMob)) {
                        edtnumber.setError("Please enter valid mobile number!!");
                    } else {
                        if (edtnumber.isErrorEnabled()) {
                            edtnumber.setErrorEnabled(false);
                        }
                        // Shown before the network check; the same dialog is given to SendMobileNo
                        // along with the number and the screen's views.
                        progressDialog.show();
                        if (isNetworkAvailable()) {
                            SendMobileNo sendMobileNo = new SendMobileNo(getContext(), progressDialog, New_IMPSActivity.userMob, namelayout, balanceTv, remBalanceTv, gobtn, changeNoTv, balanceLayout, change_remitter, upload_kyc_increase_limit, gobtn1, senderMob, sirname_linear, pin_linear, register_layout);
                            sendMobileNo.execute();
                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }
                    }

                } else if (isRegistered && isBalChecked) {

                    // Opened without arguments, unlike the KYC button, which passes kyc=upload.
                    ImpsListFragment impsListFragment = new ImpsListFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.root_frag, impsListFragment, "List").addToBackStack("ListFrag");
                    fragmentTransaction.commit();

                } else if (!isRegistered) {
                    // dmt1 checks mobile, first name, last name and pin in that order. The first
                    // empty one gets an error, and the else-if chain clears at most one other
                    // stale error. For example, with an empty first name while both last-name and
                    // pin errors show, only the last-name error is cleared.
                    if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                        userName = senderName.getText().toString().trim();
                        sir_name = sir_Name.getText().toString().trim();
                        pincode = Pin_Code.getText().toString().trim();
                        if (New_IMPSActivity.userMob.equalsIgnoreCase("")) {
                            setError(edtnumber, "Please enter mobile number");
                            if (edtname.isErrorEnabled()) {
                                edtname.setErrorEnabled(false);
                            } else if (txt_in_sir_name.isErrorEnabled()) {
                                txt_in_sir_name.setErrorEnabled(false);
                            } else if (txt_in_pin_code.isErrorEnabled()) {
                                txt_in_pin_code.setErrorEnabled(false);
                            }
                        } else if (userName.equalsIgnoreCase("")) {
                            setError(edtname, "Please Enter Your First Name");
                            if (txt_in_sir_name.isErrorEnabled()) {
                                txt_in_sir_name.setErrorEnabled(false);
                            } else if (txt_in_pin_code.isErrorEnabled()) {
                                txt_in_pin_code.setErrorEnabled(false);
                            } else if (edtnumber.isErrorEnabled()) {
                                edtnumber.setErrorEnabled(false);
                            }
                        } else if (sir_name.equalsIgnoreCase("")) {
                            setError(txt_in_sir_name, "Please Enter Your Last Name");
                            if (txt_in_pin_code.isErrorEnabled()) {
                                txt_in_pin_code.setErrorEnabled(false);
                            } else if (edtnumber.isErrorEnabled()) {
                                edtnumber.setErrorEnabled(false);
                            } else if (edtname.isErrorEnabled()) {
                                edtname.setErrorEnabled(false);
                            }
                        } else if (pincode.equalsIgnoreCase("")) {
                            setError(txt_in_pin_code, "Please Enter Yor Area Pin Number");
                            if (edtnumber.isErrorEnabled()) {
                                edtnumber.setErrorEnabled(false);
                            } else if (edtname.isErrorEnabled()) {
                                edtname.setErrorEnabled(false);
                            } else if (txt_in_sir_name.isErrorEnabled()) {
                                txt_in_sir_name.setErrorEnabled(false);
                            }
                        } else if (!userName.equalsIgnoreCase("")) {
                            // Every dmt1 field is filled here, so the registration request can go
                            // out; without a network ErrorActivity opens instead.
                            if (isNetworkAvailable()) {
                                receiveOTP();
                                gobtn1.setText("Send OTP");
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                        } else {
                            if (edtnumber.isErrorEnabled()) {
                                edtnumber.setErrorEnabled(false);
                            }
                            edtname.setError("Please enter your name");
                        }
                    } else {
                        // dmt2 needs only the name; the mobile number was already stored on
                        // New_IMPSActivity at the top of this handler.
                        userName = senderName.getText().toString().trim();
                        if (!userName.equalsIgnoreCase("")) {
                            if (isNetworkAvailable()) {
                                receiveOTP();
                                // Only this branch relabels gobtn; the dmt1 branch and gobtn1
                                // relabel gobtn1.
                                gobtn.setText("next");
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                        } else {
                            if (edtnumber.isErrorEnabled()) {
                                edtnumber.setErrorEnabled(false);
                            }
                            edtname.setError("Please enter your name");
                        }
                    }
                }
            }
        });

        //Requesting Server to send Request for OTP

        gobtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same registration checks as the go button, but run whenever isRegistered is
                // false, whatever isBalChecked holds, and always relabelling gobtn1.
                if (!isRegistered) {
                    if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
                        userName = senderName.getText().toString().trim();
                        sir_name = sir_Name.getText().toString().trim();
                        pincode = Pin_Code.getText().toString().trim();
                        if (New_IMPSActivity.userMob.equalsIgnoreCase("")) {
                            setError(edtnumber, "Please enter mobile number");
                            if (edtname.isErrorEnabled()) {
                                edtname.setErrorEnabled(false);
                            } else if (txt_in_sir_name.isErrorEnabled()) {
                                txt_in_sir_name.setErrorEnabled(false);
                            } else if (txt_in_pin_code.isErrorEnabled()) {
                                txt_in_pin_code.setErrorEnabled(false);
                            }
                        } else if (userName.equalsIgnoreCase("")) {
                            setError(edtname, "Please Enter Your First Name");
                            if (txt_in_sir_name.isErrorEnabled()) {
                                txt_in_sir_name.setErrorEnabled(false);
                            } else if (txt_in_pin_code.isErrorEnabled()) {
                                txt_in_pin_code.setErrorEnabled(false);
                            } else if (edtnumber.isErrorEnabled()) {
                                edtnumber.setErrorEnabled(false);
                            }
                        } else if (sir_name.equalsIgnoreCase("")) {
                            setError(txt_in_sir_name, "Please Enter Your Last Name");
                            if (txt_in_pin_code.isErrorEnabled()) {
                                txt_in_pin_code.setErrorEnabled(false);
                            } else if (edtnumber.isErrorEnabled()) {
                                edtnumber.setErrorEnabled(false);
                            } else if (edtname.isErrorEnabled()) {
                                edtname.setErrorEnabled(false);
                            }
                        } else if (pincode.equalsIgnoreCase("")) {
                            setError(txt_in_pin_code, "Please Enter Yor Area Pin Number");
                            if (edtnumber.isErrorEnabled()) {
                                edtnumber.setErrorEnabled(false);
                            } else if (edtname.isErrorEnabled()) {
                                edtname.setErrorEnabled(false);
                            } else if (txt_in_sir_name.isErrorEnabled()) {
                                txt_in_sir_name.setErrorEnabled(false);
                            }
                        } else if (!userName.equalsIgnoreCase("")) {
                            if (isNetworkAvailable()) {
                                receiveOTP();
                                gobtn1.setText("Send OTP");
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                        } else {
                            if (edtnumber.isErrorEnabled()) {
                                edtnumber.setErrorEnabled(false);
                            }
                            edtname.setError("Please enter your name");
                        }
                    } else {
                        userName = senderName.getText().toString().trim();
                        if (!userName.equalsIgnoreCase("")) {
                            if (isNetworkAvailable()) {
                                receiveOTP();
                                gobtn1.setText("Send OTP");
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                        } else {
                            if (edtnumber.isErrorEnabled()) {
                                edtnumber.setErrorEnabled(false);
                            }
                            edtname.setError("Please enter your name");
                        }
                    }
                }
            }
        });

        // Only the first matching step of this chain runs, with the name form and OTP link
        // counting as one step. The flag and field resets after it run on every click.
        changeNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (namelayout.getVisibility() == View.VISIBLE) {
                    namelayout.setVisibility(View.GONE);
                    if (enterOTPTv.getVisibility() == View.VISIBLE) {
                        enterOTPTv.setVisibility(View.INVISIBLE);
                    }
                } else if (edtnumber.isErrorEnabled()) {
                    edtnumber.setErrorEnabled(false);
                } else if (balanceLayout.getVisibility() == View.VISIBLE) {
                    balanceLayout.setVisibility(View.GONE);
                } else if (enterOTPTv.getVisibility() == View.VISIBLE) {
                    enterOTPTv.setVisibility(View.INVISIBLE);
                }
                // Resetting both flags sends the next go click back to the lookup. Clearing the
                // text sets numLenth to 0, and restoring the saved listener makes the field
                // typeable again.
                isRegistered = false;
                isBalChecked = false;
                gobtn.setText("Go");
                senderMob.setText("");
                senderMob.setKeyListener(active);
                change_remitter.setVisibility(View.GONE);
                upload_kyc_increase_limit.setVisibility(View.GONE);
            }
        });

        change_remitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same single-step cleanup as changeNoTv, followed by a different reset.
                if (namelayout.getVisibility() == View.VISIBLE) {
                    namelayout.setVisibility(View.GONE);
                    if (enterOTPTv.getVisibility() == View.VISIBLE) {
                        enterOTPTv.setVisibility(View.INVISIBLE);
                    }
                } else if (edtnumber.isErrorEnabled()) {
                    edtnumber.setErrorEnabled(false);
                } else if (balanceLayout.getVisibility() == View.VISIBLE) {
                    balanceLayout.setVisibility(View.GONE);
                } else if (enterOTPTv.getVisibility() == View.VISIBLE) {
                    enterOTPTv.setVisibility(View.INVISIBLE);
                }
                isRegistered = false;
                isBalChecked = false;
                // The go button is shown again with the label "Next"; the flags above make its
                // next click a lookup.
                gobtn.setVisibility(View.VISIBLE);
                gobtn.setText("Next");
                senderMob.setText("");
                // The field is made enabled, focusable and clickable here; its key listener is
                // left as the auto-lookup set it.
                senderMob.setEnabled(true);
                senderMob.setFocusable(true);
                senderMob.setFocusableInTouchMode(true);
                senderMob.setClickable(true);

                // Starts a new New_IMPSActivity on top of the current one, then hides the two
                // action buttons on this screen.
                Intent intent = new Intent(getActivity(), New_IMPSActivity.class);
                startActivity(intent);
                change_remitter.setVisibility(View.GONE);
                upload_kyc_increase_limit.setVisibility(View.GONE);
            }
        });

        // Built once per view creation; enterOTPTv shows it and OTPTask receives it.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.fragment_custom_dialog);
        dialog.setTitle("Verify OTP");
        dialog.setCancelable(true);
        final EditText edtotp = (EditText) dialog.findViewById(R.id.edt_otp);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_submit);
        Button cancle = (Button) dialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // if button is clicked, close the custom dialog

        otplayout = (TextInputLayout) dialog.findViewById(R.id.otpWraper);
        // A non-empty, trimmed OTP is sent through sendOTP, and the progress alert is shown right
        // after the request is queued.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OTP = edtotp.getText().toString().trim();
                if (!OTP.equalsIgnoreCase("")) {
                    if (otplayout.isErrorEnabled()) {
                        otplayout.setErrorEnabled(false);
                    }
                    if (isNetworkAvailable()) {
                        sendOTP(OTP);
                        sweetAlertDialog.show();
                    } else {
                        startActivity(new Intent(getContext(), ErrorActivity.class));
                    }
                    // The dialog is closed whether or not the request was sent. The progress
                    // alert is shown only when a request was sent, since only a response
                    // dismisses it.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    // An empty OTP only shows this error; the dialog stays open and nothing is
                    // sent.
                    otplayout.setError("Please Enter Your OTP");
                }
            }
        });

        enterOTPTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check keeps repeated taps from calling show() on a dialog already on screen.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int last_day = c.get(Calendar.DAY_OF_MONTH);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is " + dateFormat.format(c.getTime()));

        Calendar c1 = Calendar.getInstance();
        // c1 moves one day ahead, so date_to1 is tomorrow's date in yyyy-MM-dd form.
        c1.add(Calendar.DATE, 1);  // number of days to add

        date_to1 = dateFormat.format(c1.getTime());



        System.out.println("Yesterday's date was " + dateFormat.format(c.getTime()));
        // c itself was never moved, so this holds today's date; the range passed to the task runs
        // from today to tomorrow.
        date_yesterday = dateFormat.format(c.getTime());

        // The task receives the list, adapter field, date range, error view and swipe layout, and
        // is started as the last step of view creation.
        LastFiveImpsTransationTask lastFiveImpsTransationTask = new LastFiveImpsTransationTask(getActivity(), listView, lastFiveTransactionAdapter, date_to1, date_yesterday, errorView, swipeRefreshLayout);
        lastFiveImpsTransationTask.execute();
        return view;
    }

    /**
     * Forwards the Uri only when a listener is set; otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes later onButtonPressed calls do nothing.
        mListener = null;
    }

    @Override
    public void onRefresh() {
        // Whatever the error view's state, a new task runs with the dates stored in onCreateView;
        // without a network ErrorActivity opens instead.
        if (isNetworkAvailable()) {
            if (errorView.getVisibility() == View.VISIBLE) {
                LastFiveImpsTransationTask lastFiveImpsTransationTask = new LastFiveImpsTransationTask(getActivity(), listView, lastFiveTransactionAdapter, date_to1, date_yesterday, errorView, swipeRefreshLayout);
                lastFiveImpsTransationTask.execute();
            } else {
                LastFiveImpsTransationTask lastFiveImpsTransationTask = new LastFiveImpsTransationTask(getActivity(), listView, lastFiveTransactionAdapter, date_to1, date_yesterday, errorView, swipeRefreshLayout);
                lastFiveImpsTransationTask.execute();
            }
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }


    /**
     * The only callback type onButtonPressed forwards through mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The endpoint and parameters depend on CommonUtils.moneyType. dmt1 posts Mobile, Name,
     * surname and pincode to IMPSRegistrationURL1, and dmt2 posts Mobile, Name and remitterid to
     * IMPSRegistrationURL. All values travel as query parameters of a POST and are read from the
     * static number and the fields the caller filled.
     */
    void receiveOTP() {
        Uri.Builder builder = null;
        if (CommonUtils.moneyType.equalsIgnoreCase("dmt1")) {
            builder = Uri.parse(ServerUtils.IMPSRegistrationURL1).buildUpon();
            builder.appendQueryParameter("Mobile", New_IMPSActivity.userMob);
            builder.appendQueryParameter("Name", userName);
            builder.appendQueryParameter("surname", sir_name);
            builder.appendQueryParameter("pincode", pincode);
        } else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")) {
            builder = Uri.parse(ServerUtils.IMPSRegistrationURL).buildUpon();
            builder.appendQueryParameter("Mobile", New_IMPSActivity.userMob);
            builder.appendQueryParameter("Name", userName);
            builder.appendQueryParameter("remitterid", remitterid);
        }
        String loginUrl = builder.build().toString();
        Log.d("VOLLEY", loginUrl);
        Log.d("RECEIVING", "OTP");
        StringRequest recieveStringRequest = new StringRequest(Request.Method.POST, loginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // RESULT "1" is the failure case here: the ADDINFO string becomes the error
                    // dialog's title. Any other RESULT value hands the raw response to OTPTask.
                    if (jsonObject.getString("RESULT").equalsIgnoreCase("1")) {
                        String res = jsonObject.getString("ADDINFO");
                        new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(res).setContentText("Oops!!").show();
                    } else {
                        // OTPTask receives the gobtn1 button, the OTP dialog, the OTP link and the
                        // load toast along with the response text.
                        OTPTask ota = new OTPTask(getActivity(), gobtn1, dialog, enterOTPTv, loadToast);
                        ota.execute(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the handling above, so the raw response is logged even when parsing
                // fails.
                Log.d("VOLLEY OTP RESPONSE", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("VOLLEYERROR", error.toString());
                // The null check guards the toast created in onCreateView before error() is called
                // on it.
                if (loadToast != null) {
                    loadToast.error();
                }
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> data = new HashMap<>();
                data.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                data.put("Content-Type", "application/x-www-form-urlencoded");

                return data;
            }
        };
        recieveStringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(99999999), 0, 0.0f));
        myrequestqueue.add(recieveStringRequest);
    }


    /**
     * Verifies the OTP for the static mobile number. RequestId comes from otpReqId and remitterid
     * from the static field, with an empty beneficiaryid and Action "add".
     */
    void sendOTP(String OTP) {

        final String myOTP = OTP;
        Log.d("RECEIVING", String.valueOf(otpReqId));

        Uri.Builder builder = null;
        builder = Uri.parse(ServerUtils.IMPSSendOTPURL).buildUpon();
        builder.appendQueryParameter("Mobile", New_IMPSActivity.userMob);
        builder.appendQueryParameter("OTP", myOTP);
        builder.appendQueryParameter("RequestId", otpReqId);
        builder.appendQueryParameter("remitterid", remitterid);
        builder.appendQueryParameter("beneficiaryid", "");
        builder.appendQueryParameter("Action", "add");

        String otpUrl = builder.build().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, otpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VOLLEY SENDOTP RESPONSE", response);
                try {
                    JSONObject resultobj = new JSONObject(response);
                    // Here ADDINFO must be a JSON object holding statuscode and status, while
                    // receiveOTP reads ADDINFO as a string.
                    JSONObject addInfoObj = resultobj.getJSONObject("ADDINFO");
                    String sendOTPResponse = addInfoObj.getString("statuscode");
                    String sendOTPMessage = addInfoObj.getString("status");
                    // Only statuscode "TXN" counts as verified. The alert is closed, the status
                    // message shown, and the OTP link and name form hidden. The lookup then runs
                    // again with the same views, so the screen can move to the registered state.
                    if (sendOTPResponse.equalsIgnoreCase("TXN")) {
                        Log.d("VOLLEY OTP VERIFIED", sendOTPResponse);
                        sweetAlertDialog.dismiss();
                        CommonUtils.showSuccessDialog(getActivity(), sendOTPMessage);
                        if (enterOTPTv.getVisibility() == View.VISIBLE) {
                            enterOTPTv.setVisibility(View.INVISIBLE);
                        }
                        if (namelayout.getVisibility() == View.VISIBLE) {
                            namelayout.setVisibility(View.GONE);
                        }

                        SendMobileNo sendMobileNo = new SendMobileNo(getContext(), progressDialog, New_IMPSActivity.userMob, namelayout, balanceTv, remBalanceTv, gobtn, changeNoTv, balanceLayout, change_remitter, upload_kyc_increase_limit, gobtn1, senderMob, sirname_linear, pin_linear, register_layout);
                        sendMobileNo.execute();
                    } else {
                        // Every other statuscode is reported as an OTP mismatch, whatever the
                        // server's status text says.
                        sweetAlertDialog.dismiss();
                        CommonUtils.showFaliedDialog(getActivity(), "OTP Mismatch");
                    }
                    Log.d("VOLLEY SENDOTP RESPONSE", sendOTPResponse + sendOTPMessage);

                } catch (JSONException e) {
                    // The progress alert can't be cancelled by the user, so it must be dismissed
                    // here or it would stay on screen after a malformed response.
                    if (sweetAlertDialog != null) {
                        sweetAlertDialog.dismiss();
                    }
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The alert is dismissed only if still showing, then a network toast appears; no
                // retry is made from here.
                if (sweetAlertDialog.isShowing()) {
                    sweetAlertDialog.dismiss();
                }
                Toast.makeText(getActivity(), "Something went wrong: Please check your network connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same Authorization and Content-Type headers as the registration request,
                // rebuilt from CommonUtils on each call.
                HashMap<String, String> data = new HashMap<>();
                data.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                data.put("Content-Type", "application/x-www-form-urlencoded");

                return data;
            }
        };
        // 100 seconds per attempt with Volley's default retry count and backoff; a retry sends the
        // same verification URL again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(100), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        myrequestqueue.add(stringRequest);
    }


    /**
     * Used by the dmt1 checks. After setError with a message, isErrorEnabled returns true for that
     * layout, and the later clearing steps depend on that.
     */
    void setError(TextInputLayout textInputLayout, String error) {
        textInputLayout.setError(error);
    }

    /**
     * Returns true whenever getActiveNetworkInfo is non-null, with no further check of that
     * network. Each caller opens ErrorActivity when it returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
