/*
 * Lets the user add an IMPS beneficiary and then confirm it with an OTP. onCreateView binds the
 * form fields and builds a reusable OTP dialog tinted from a stored color. It wires the click
 * handlers: the add button validates input and starts ImpsAddRecipientTask, handing it the dialog
 * and the hidden OTP prompt; the prompt reopens the dialog; the dialog's buttons resend or submit
 * the OTP through background tasks. The request id, beneficiary code and OTP sit in static fields
 * shared with other classes, and the remitter id and user mobile are read from New_IMPSActivity
 * statics. sendto swaps the list fragment into the root container.
 */
package com.co.fennetia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.AsyncTask.ImpsAddRecipientTask;
import com.co.fennetia.AsyncTask.ResendOtpForVerifyBeneficiaryTask;
import com.co.fennetia.AsyncTask.sendOTP;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.adapter.IfscAdapter;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.helper.ValidationChecker;
import com.co.fennetia.utils.CommonUtils;

import net.steamcrafted.loadtoast.LoadToast;


/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ImpsAddRecipientFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ImpsAddRecipientFragment extends Fragment {

    /**
     * Cleared in onDetach, and onButtonPressed forwards only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    EditText account_edt, ifsc_edt, recipientName_edt, recipientMob_edt, bank_name_edt;

    TextInputLayout accountNumberLayout, ifscCodeLayout, nameRecipientLayout, mobileNumberLayout, bank_name_layout;
    Button addBtn;
    Dialog dialog;
    String accNo, ifscCode, recipientName, recipientMob, bankName;
    TextInputLayout otplayout;
    /**
     * Static, so one value is shared by every instance and readable from other classes; its
     * current value is passed to both the add task and the resend task.
     */
    public static String beneficiaryCode;
    TextView enterOTPTv, addAnotherTv;
    /**
     * OTP holds the last code submitted from the dialog; impsReqId is overwritten from
     * CommonUtils.impsReqId on each verify, just before sendOTP runs.
     */
    public static String OTP, impsReqId;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    String active, beneficiaryName, accountNo;

    private ImpsLoginFragment impsLoginFragment;

    ImpsListFragment impsListFragment;

    private RequestQueue myrequestqueue;

    private VolleySingleton volleySingleton;
    StringRequest stringRequest;

    /**
     * Static copy of the trimmed account number, taken when the IFSC lookup is opened and passed
     * to IFSCDialogFragment.
     */
    public static String acno11;
    IfscAdapter ifscAdapter;
    Button btnmasterifsc;

    LoadToast loadToast;

    ValidationChecker validationChecker;
    /**
     * sweetProgress is created anew on each valid add and reused by the verify button;
     * updatedialog and sweetprogressDialog are created once per view and handed to the tasks.
     */
    SweetAlertDialog updatedialog, sweetProgress, sweetprogressDialog;


    public ImpsAddRecipientFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_imps_add_recipient, container, false);

        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A stored 0, which is also the result when the "Name" key is absent, selects two fixed
        // fallback colors. Otherwise colorLight is the packed int plus 30, so a stored 100 gives
        // 130.
        int intColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        int colorLight = intColor + 30;
        if (intColor == 0) {
            intColor = Color.parseColor("#0080ff");
            colorLight = Color.parseColor("#00bfff");
        }

        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestqueue = volleySingleton.getRequestQueue();


        accountNumberLayout = (TextInputLayout) view.findViewById(R.id.accounNumbertWraper);
        account_edt = (EditText) view.findViewById(R.id.account_number_recipient);

        ifscCodeLayout = (TextInputLayout) view.findViewById(R.id.ifscCodeWraper);
        ifsc_edt = (EditText) view.findViewById(R.id.ifsc_code_recipient);

        nameRecipientLayout = (TextInputLayout) view.findViewById(R.id.nameWraper);
        recipientName_edt = (EditText) view.findViewById(R.id.name_recipient);

        bank_name_layout = (TextInputLayout) view.findViewById(R.id.bankNameWraper);
        bank_name_edt = (EditText) view.findViewById(R.id.bank_name_recipient);

        addBtn = (Button) view.findViewById(R.id.add_btn);
        btnmasterifsc = (Button) view.findViewById(R.id.master_ifsc);

        accountNumberLayout.setHint("Account Number");
        ifscCodeLayout.setHint("IFSC Code");
        bank_name_layout.setHint("enter bank name");
        nameRecipientLayout.setHint("Name Of Recipient");


        // Copied again inside the add handler, so ImpsLoginFragment sees the activity's value as
        // it stands at click time.
        ImpsLoginFragment.remitterid = New_IMPSActivity.remitterid;

        validationChecker = new ValidationChecker();

        enterOTPTv = (TextView) view.findViewById(R.id.add_rec_enterOTP);
        addAnotherTv = (TextView) view.findViewById(R.id.addAnother_tv);
        loadToast = CommonUtils.getLoadToast(getActivity(), "Updating your list");

        // INVISIBLE keeps the prompt's layout space. The add task receives this view, and clicking
        // it opens the OTP dialog.
        enterOTPTv.setVisibility(View.INVISIBLE);

        // sendto uses this manager and impsListFragment, so it works only after onCreateView has
        // run.
        fragmentManager = getFragmentManager();

        impsListFragment = new ImpsListFragment();


        impsLoginFragment = new ImpsLoginFragment();

        updatedialog= CommonUtils.getProgressDialog(getActivity(),"Updating your beneficiary list");
        sweetprogressDialog = CommonUtils.getProgressDialog(getActivity(),"Otp Verification.......");


        btnmasterifsc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                acno11= account_edt.getText().toString().trim();
                // Rejects an empty field and the literal text "null" in any letter case, such as
                // "Null".
                if (acno11.equalsIgnoreCase("") || acno11.equalsIgnoreCase("null")) {
                    Toast.makeText(getActivity(), "please enter account number", Toast.LENGTH_SHORT).show();
                } else {
                    // The child manager ties the IFSC dialog to this fragment rather than to the
                    // activity.
                    FragmentManager fm = getChildFragmentManager();

                    IFSCDialogFragment dFragment=new IFSCDialogFragment(acno11);
                    // Show DialogFragment
                    dFragment.show(fm,"dialog");


                }
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stored in fields rather than locals so the verify handler can later pass
                // ifscCode to sendOTP.
                accNo = account_edt.getText().toString().trim();
                ifscCode = ifsc_edt.getText().toString().trim();
                bankName = bank_name_edt.getText().toString().trim();
                // ImpsAddRecipientTask URL-encodes the name for the request
                recipientName = recipientName_edt.getText().toString().trim();
                ImpsLoginFragment.remitterid = New_IMPSActivity.remitterid;

                System.out.println("sefrse-1"+"Hello");

                System.out.println("sefrse-2-"+accNo+"-"+ifscCode+"-"+recipientName+"-"+recipientMob);

                // Checks run in the order account, bank name, recipient name. Only the first empty
                // field gets an error, and no request is sent. Each branch then turns off an error
                // on at most one other layout, the first of its pair that has one enabled. For
                // example, an empty bank name while both the account and name layouts show errors
                // clears only the account error.
                if (accNo.equalsIgnoreCase("")) {
                    setError(accountNumberLayout, "Please enter account number");
                    if (ifscCodeLayout.isErrorEnabled()) {
                        ifscCodeLayout.setErrorEnabled(false);
                    }else if (nameRecipientLayout.isErrorEnabled()) {
                        nameRecipientLayout.setErrorEnabled(false);
                    }
                } else if (bankName.equalsIgnoreCase("")) {
                    setError(bank_name_layout, "Please Enter Bank Name");

                    if (accountNumberLayout.isErrorEnabled()) {
                        accountNumberLayout.setErrorEnabled(false);
                    }
                    else if (nameRecipientLayout.isErrorEnabled()) {
                        nameRecipientLayout.setErrorEnabled(false);
                    }
                }

                else if (recipientName.equalsIgnoreCase("")) {
                    setError(nameRecipientLayout, "Please Enter the name of recipient");

                    if (accountNumberLayout.isErrorEnabled()) {
                        accountNumberLayout.setErrorEnabled(false);
                    }

                    else if (ifscCodeLayout.isErrorEnabled()) {
                        ifscCodeLayout.setErrorEnabled(false);
                    }

                }

                else {

                    // Non-cancelable, so the user cannot dismiss it by hand. The add task receives
                    // it, and the verify button later retitles and reshows this same object.
                    sweetProgress=new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    sweetProgress.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    sweetProgress.setTitleText("Adding Beneficiary...");
                    sweetProgress.setCancelable(false);
                    sweetProgress.show();

                    System.out.println("sefrse-3-"+accNo+"-"+ifscCode+"-"+recipientName+"-"+recipientMob+"-"+New_IMPSActivity.userMob);

                    // With no active network, the add task is skipped and ErrorActivity is opened
                    // instead.
                    if (isNetworkAvailable()) {
                        ImpsAddRecipientTask impsAddRecipientTask = new ImpsAddRecipientTask(getContext(), sweetProgress,
                                impsReqId, beneficiaryCode, dialog, enterOTPTv, recipientName, accNo, ifscCode,
                                recipientMob, New_IMPSActivity.userMob, New_IMPSActivity.remitterid,updatedialog);
                        impsAddRecipientTask.execute();
                    } else {
                        startActivity(new Intent(getContext(), ErrorActivity.class));
                    }

                }
            }
        });

        // Built once per view creation and reused across adds. The same instance goes to the add
        // and resend tasks and is shown by the OTP prompt.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.fragment_custom_dialog);
        dialog.setTitle("OTP verify For ADD Recipient");
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout linearLayout=(LinearLayout)dialog.findViewById(R.id.otp_dialog);
        linearLayout.setBackgroundColor(colorLight);
        final EditText edtotp = (EditText) dialog.findViewById(R.id.edt_otp);
        final Button dialogButton = (Button) dialog.findViewById(R.id.btn_submit);
        // These casts require each button's background to be a GradientDrawable; any other
        // drawable throws ClassCastException here.
        GradientDrawable bgShape = (GradientDrawable)dialogButton.getBackground();
        bgShape.setColor(intColor);
        final Button Resend = (Button) dialog.findViewById(R.id.resend);
        GradientDrawable bgShape1 = (GradientDrawable)Resend.getBackground();
        bgShape1.setColor(intColor);
        final Button cancle = (Button) dialog.findViewById(R.id.cancle);
        GradientDrawable bgShape2 = (GradientDrawable)cancle.getBackground();
        bgShape2.setColor(intColor);

        TextView tv=(TextView)dialog.findViewById(R.id.otp_verify);
        tv.setText("OTP Verification For ADD Recipient");

        otplayout = (TextInputLayout) dialog.findViewById(R.id.otpWraper);

        // Only hides the dialog, so the OTP prompt can reopen it with its text intact.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Passes the current static beneficiaryCode and the fragment itself, giving the
                // task a reference through which sendto is reachable.
                ResendOtpForVerifyBeneficiaryTask resendOtpForVerifyBeneficiaryTask = new ResendOtpForVerifyBeneficiaryTask(getContext(),
                        beneficiaryCode, New_IMPSActivity.remitterid, New_IMPSActivity.userMob,
                        sweetprogressDialog,updatedialog,otplayout,dialog,ImpsAddRecipientFragment.this);
                resendOtpForVerifyBeneficiaryTask.execute();
            }
        });

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OTP = edtotp.getText().toString().trim();

                // An empty code shows an error and leaves the dialog open for another try.
                if (OTP.equalsIgnoreCase("")) {
                    otplayout.setError("Please Enter Your OTP");
                } else {
                    if (otplayout.isErrorEnabled()) {
                        otplayout.setErrorEnabled(false);
                    }
                    // sweetProgress is assigned only by a valid add, so this step depends on an
                    // add having run in this view first.
                    sweetProgress.setTitle("VERIFYING...");
                    sweetProgress.show();
                    if (isNetworkAvailable()) {
                        // Read at submit time so sendOTP gets the id as it stands then, not the
                        // value from when the add started.
                        impsReqId = CommonUtils.impsReqId;

                        sendOTP sendOTP = new sendOTP(getContext(), sweetProgress, impsReqId, enterOTPTv,
                                New_IMPSActivity.userMob, OTP, New_IMPSActivity.beneficiaryList, New_IMPSActivity.beneficiaryCodeList,
                                ifscCode,updatedialog,ImpsAddRecipientFragment.this);
                        sendOTP.execute();
                    } else {
                        startActivity(new Intent(getContext(), ErrorActivity.class));
                    }
                    // The dialog is closed after any non-empty submit, whether the request was
                    // sent or ErrorActivity was opened.
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            }
        });

        enterOTPTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard avoids calling show on a dialog that is already visible.
                if (!dialog.isShowing())
                    dialog.show();
            }
        });

        addAnotherTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the account, IFSC and name fields and hides the OTP prompt, so the dialog
                // cannot be opened before the next add.
                account_edt.setText("");
                ifsc_edt.setText("");
                recipientName_edt.setText("");
                // the mobile field is not part of this layout, so it may never be bound
                if (recipientMob_edt != null)
                    recipientMob_edt.setText("");
                if (enterOTPTv.getVisibility() == View.VISIBLE)
                    enterOTPTv.setVisibility(View.INVISIBLE);
            }
        });

        return view;
    }


    /**
     * Forwards to the host only while a listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops forwarding once the fragment leaves its activity.
        mListener = null;
    }

    /**
     * Setting a non-null error on a TextInputLayout also enables error display, which is why the
     * handlers test isErrorEnabled before turning errors off.
     */
    void setError(TextInputLayout textInputLayout, String message) {
        textInputLayout.setError(message);
    }

    private boolean isNetworkAvailable() {
        // Returns true whenever a NetworkInfo object is reported, without checking its connected
        // state.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Replaces whatever occupies root_frag with the list fragment created in onCreateView. This
     * fragment passes itself to sendOTP and the resend task, so they hold a reference through
     * which this method is reachable.
     */
    public void sendto()
    {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.root_frag, impsListFragment);
        fragmentTransaction.commit();
    }

}
