/*
 * Shows the IMPS beneficiary list kept in New_IMPSActivity's static lists and lets the user
 * select, verify, delete, pay or upload a KYC document. A card tap comes in through the adapter's
 * click listener and copies that beneficiary's details into fields. The verify, pay and delete
 * actions then read those fields, so each of them needs a prior selection. Network work goes to
 * AsyncTasks, which receive this fragment, the shared sweet progress dialog and, for verify-resend
 * and delete, the OTP dialog built once in onCreateView. The KYC path runs Upload_kyc, then a
 * document picker, then onActivityResult (which fills picturePath, image and filename), then
 * SendImage.
 */
package com.co.fennetia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.co.fennetia.AsyncTask.BankResponseTask;
import com.co.fennetia.AsyncTask.verifyAccountTask;
import com.co.fennetia.AsyncTask.ResendOtpForVerifyBeneficiaryTask;
import com.co.fennetia.AsyncTask.SendOTPforDeleteTask;
import com.co.fennetia.AsyncTask.UploadMoneyKycTask;
import com.co.fennetia.AsyncTask.deleteBeneficiaryTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.adapter.BeneficiaryListAdapter;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.model.BeneficiaryHolder;
import com.co.fennetia.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import tr.xip.errorview.ErrorView;

/**
 * A simple {@link Fragment} subclass.
 */
@SuppressWarnings("ALL")
public class ImpsListFragment extends Fragment implements BeneficiaryListAdapter.MyClickListener {

    Button addRecipient_btn, verify_btn, pay_Button;
    ErrorView mErrorView;
    RecyclerView beneficiary_list;
    BeneficiaryListAdapter adapter;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    ImpsLoginFragment impsLoginFragment;
    /**
     * Card highlighted by the last non-checkbox tap; oncardClicked uses it to find that card in
     * positionList and reset it to white.
     */
    View previousPosition;
    ImpsListFragment context = this;
    private String retailerId;
    /**
     * Index of the selected beneficiary in New_IMPSActivity.beneficiaryList; it is handed to
     * SendOTPforDeleteTask together with the adapter.
     */
    int currentPosition;
    ProgressDialog progressDialog;
    /**
     * Theme colors read from shared preferences in onCreateView; showOTPDialog paints the dialog
     * background with the light one and its buttons with the main one.
     */
    int themeColor, themeColorLight;
    VolleySingleton volleySingleton;
    RequestQueue myrequestqueue;
    /**
     * Details of the selected beneficiary, copied in oncardClicked; all stay null until the first
     * card tap, which the verify and pay buttons detect through currentName. currentstatus holds
     * the holder's active value, where an empty string marks an account not yet verified.
     */
    private String currentName, currentIfscCode, currentAccountNo, beneficiaryCode, bankName, delOTP, currentstatus;
    LinearLayout balanceLayout;
    LinearLayout cardLayout;
    /**
     * Highlighted cards; after each non-checkbox tap it holds just that card, because the previous
     * one is removed before the new one is added.
     */
    ArrayList<CardView> positionList = new ArrayList<>();
    /**
     * Filled by onActivityResult from the picked document: picturePath is its DATA column, bitmap
     * its decode, image that bitmap as Base64 JPEG and filename the last path segment.
     */
    Bitmap bitmap;
    String image;
    String picturePath;
    String code, filename;
    /**
     * Shared OTP dialog, made once in onCreateView; showOTPDialog reconfigures it for delete, and
     * it is also passed with otplayout to the verify-resend task.
     */
    private Dialog dialog;
    private Dialog kycDialog;
    private TextInputLayout otplayout;
    String deleteReqId;
    private OnFragmentInteractionListener mListener;
    SweetAlertDialog confirmVerifyDialog, sweetprogressDialog, updatedialog;
    /**
     * Host activity stored in onAttach; onCreateView takes the balance layout from it.
     */
    New_IMPSActivity activity;
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public static final int DEFAULT_MAX_RETRIES = 0;
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    /**
     * Casts the host, so this fragment can only be attached to New_IMPSActivity; any other
     * activity makes the cast throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (New_IMPSActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imps_list, container, false);
        //FOR GETTING SHARED PREFERENCES
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A stored value of 0 means no theme was chosen. The light shade is the raw ARGB int plus
        // 30, so 0xFF0080FF becomes 0xFF00811D as the blue byte overflows and carries one into
        // green.
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        themeColorLight = themeColor + 30;
        // The fallback applies only when nothing was stored, and it replaces both shades with a
        // fixed blue pair instead of deriving one from the other.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }
        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        myrequestqueue = volleySingleton.getRequestQueue();
        mErrorView = (ErrorView) view.findViewById(R.id.error_view);
        // Visibility is decided only here, from the state of the static list at the time the view
        // is built.
        if (New_IMPSActivity.beneficiaryList.isEmpty()) {
            mErrorView.setVisibility(View.VISIBLE);
        }
        addRecipient_btn = (Button) view.findViewById(R.id.btn_addRecipient);
        pay_Button = (Button) view.findViewById(R.id.btn_pay);
        verify_btn = (Button) view.findViewById(R.id.btn_verify);
        beneficiary_list = (RecyclerView) view.findViewById(R.id.beneficiarylistView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        // The balance strip belongs to the host activity and is forced visible whenever this list
        // is shown.
        balanceLayout = activity.getBalanceLayout();
        if (balanceLayout.getVisibility() == View.GONE) {
            balanceLayout.setVisibility(View.VISIBLE);
        }
        beneficiary_list.setLayoutManager(manager);
        // The adapter gets the activity's static beneficiary list, the same list oncardClicked
        // indexes by position, and reports taps back through this fragment.
        adapter = new BeneficiaryListAdapter(getActivity(), New_IMPSActivity.beneficiaryList);
        adapter.setMyClickListener(this);
        beneficiary_list.setAdapter(adapter);
        // The retailer id comes from a CommonUtils constant and is passed only to the verify task.
        retailerId = CommonUtils.POUND3047A2;
        confirmVerifyDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        // Progress dialogs are built once and reused; verify, delete, pay and OTP submission all
        // show sweetprogressDialog and hand it to their task.
        sweetprogressDialog = CommonUtils.getProgressDialog(getActivity(), "Verifying...");
        updatedialog = CommonUtils.getProgressDialog(getActivity(), "Updating your beneficiary list");
        progressDialog = new ProgressDialog(getContext(), 0);
        progressDialog.setMessage("Please Wait..");
        cardLayout = adapter.getParentLayout();
        // Built here, before any click can happen, so otplayout already exists when the verify
        // prompt passes it to the resend task.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.fragment_custom_dialog);
        otplayout = (TextInputLayout) dialog.findViewById(R.id.otpWraper);
        adapter.notifyDataSetChanged();
        addRecipient_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImpsAddRecipientFragment impsAddRecipientFragment = new ImpsAddRecipientFragment();
                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                // Swaps the add-recipient screen into root_frag and records it on the back stack,
                // so Back returns to this list.
                fragmentTransaction.replace(R.id.root_frag, impsAddRecipientFragment, "AddRecipient").addToBackStack("AddRecipient");
                fragmentTransaction.commit();
            }
        });
        verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentName is null until a card has been tapped, so this blocks verifying with
                // no selection.
                if (currentName == null)
                    Toast.makeText(getActivity(), "Please select the account first", Toast.LENGTH_SHORT).show();
                else {
                    confirmVerifyDialog.setTitleText("Confirm!!")
                            .setContentText("Do You Want To Verify This Account.")
                            .showCancelButton(true)
                            .setConfirmText("Yes")
                            .setCancelText("No")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    confirmVerifyDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    confirmVerifyDialog.dismiss();
                                    //Verify Now
                                    sweetprogressDialog.show();
                                    // With no active network the task is skipped and ErrorActivity
                                    // is started instead; every network action in this class
                                    // follows this pattern.
                                    if (isNetworkAvailable()) {
                                        // Uses the IFSC code, beneficiary code, account number and
                                        // bank name captured at the last card tap, plus the sender
                                        // mobile kept by the activity.
                                        verifyAccountTask bankResponseverifyTask = new verifyAccountTask(getContext(), ImpsListFragment.this, currentIfscCode, beneficiaryCode, currentAccountNo, retailerId, New_IMPSActivity.userMob, bankName, sweetprogressDialog);
                                        bankResponseverifyTask.execute();
                                    } else {
                                        startActivity(new Intent(getContext(), ErrorActivity.class));
                                    }
                                }
                            })
                            .show();
                }
            }
        });
        pay_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paying needs a selection and a non-empty active status; an empty status is the
                // same condition that makes a card tap offer verification.
                if (currentName == null)
                    Toast.makeText(getActivity(), "Please select the account first", Toast.LENGTH_SHORT).show();
                else if (currentstatus.equalsIgnoreCase(""))
                    Toast.makeText(getActivity(), "Please verify the account first", Toast.LENGTH_SHORT).show();
                else {
                    // Payment details all come from the current selection; the task receives the
                    // shared progress dialog rather than the plain ProgressDialog.
                    BankResponseTask bankResponseTask = new BankResponseTask(getActivity(), sweetprogressDialog, bankName, currentName, currentAccountNo, currentIfscCode, beneficiaryCode);
                    bankResponseTask.execute();
                }
            }
        });
        // Opened from the sender screen's upload-KYC button.
        if (getArguments() != null && "upload".equals(getArguments().getString("kyc"))) Upload_kyc();
        return view;
    }

    /**
     * Forwards the Uri only when a listener is set; onDetach clears the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Called by the adapter for a card tap. A tap on the checkbox asks to delete; any other tap
     * moves the highlight to this card. In both cases the beneficiary at Position then becomes the
     * current one, and an unverified account also gets a verify prompt, so a checkbox tap on such
     * an account opens two dialogs.
     */
    @Override
    public void oncardClicked(final CardView view, int Position, View v) {
        Log.d("CARD", "I AM CLICKED: " + Position);
        if (v.getId() == R.id.checkbox) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to delete this beneficiary?")
                    .setCancelText("No,cancel!")
                    .setConfirmText("Yes,delete it!")
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // This handler runs after oncardClicked has returned, so it reads the
                            // current fields already set below for this Position.
                            sweetAlertDialog.dismiss();
                            sweetprogressDialog.setTitleText("Processing your request...");
                            sweetprogressDialog.show();
                            if (isNetworkAvailable()) {
                                deleteBeneficiaryTask deleteBeneficiaryTask = new deleteBeneficiaryTask(getContext(), ImpsListFragment.this, New_IMPSActivity.userMob, currentIfscCode, beneficiaryCode, deleteReqId, sweetprogressDialog);
                                deleteBeneficiaryTask.execute();
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();
        } else {
            // Resets the earlier card to white and removes it; since positionList holds at most
            // one card, the list is empty before the new card is added.
            if (positionList.size() != 0) {
                Log.d("CARD", "I AM CLICKEDPRE: " + previousPosition);
                if (positionList.contains(previousPosition)) {
                    int index = positionList.indexOf(previousPosition);
                    CardView view1 = positionList.get(index);
                    view1.setSelected(false);
                    view1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    positionList.remove(index);
                }
            }
            // The new card is marked selected and tinted, then remembered for the next tap.
            view.setSelected(true);
            view.setBackgroundColor(Color.parseColor("#fcfce5"));
            positionList.add(view);
            previousPosition = view;
        }
        // beneficiaryList and beneficiaryCodeList are read at the same index, so they must stay in
        // the same order and length for Position to fit both.
        BeneficiaryHolder tempHolder = New_IMPSActivity.beneficiaryList.get(Position);
        currentName = tempHolder.beneficiaryName;
        currentIfscCode = tempHolder.ifscCode;
        currentAccountNo = tempHolder.accountNo;
        beneficiaryCode = New_IMPSActivity.beneficiaryCodeList.get(Position);
        bankName = tempHolder.bankName;
        currentPosition = Position;
        // For example, an active value of "" marks the account unverified; it triggers the prompt
        // below and makes the pay button refuse.
        currentstatus = tempHolder.active;
        Log.d("BENEF DETAIL", "oncardClicked: " + currentName + " " + beneficiaryCode + currentAccountNo + retailerId);
        if (currentstatus.equalsIgnoreCase("")) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to verify this account?")
                    .setCancelText("No,cancel!")
                    .setConfirmText("Yes,verify it!")
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            sweetprogressDialog.setTitleText("Processing your request...");
                            sweetprogressDialog.show();
                            if (isNetworkAvailable()) {
                                ImpsAddRecipientFragment impsAddRecipientFragment = new ImpsAddRecipientFragment();
                                // The resend task gets a fresh ImpsAddRecipientFragment, the
                                // shared OTP dialog and its input layout, the update dialog, and
                                // the remitter id and mobile from the activity.
                                ResendOtpForVerifyBeneficiaryTask resendOtpForVerifyBeneficiaryTask = new ResendOtpForVerifyBeneficiaryTask(getContext(), beneficiaryCode, New_IMPSActivity.remitterid, New_IMPSActivity.userMob, sweetprogressDialog, updatedialog, otplayout, dialog, impsAddRecipientFragment);
                                resendOtpForVerifyBeneficiaryTask.execute();
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Shows a result dialog with the given remarks, beneficiary name and bank name. Each call
     * builds a new local Dialog, so the shared OTP dialog is left untouched.
     */
    public void UpdateDialog(String remarks, String benefName, String bankName) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.verify_beneficiary);
        dialog.setTitle("Verified");
        TextView edtRemarks = (TextView) dialog.findViewById(R.id.txt_remarks);
        TextView edtBankName = (TextView) dialog.findViewById(R.id.txt_bankName);
        TextView edtBeneficiary = (TextView) dialog.findViewById(R.id.txt_beneficiary);
        Button btnok = (Button) dialog.findViewById(R.id.btnok);

        edtRemarks.setText(remarks);
        edtBankName.setText(bankName);
        edtBeneficiary.setText(benefName);

        // Closes the shared progress dialog first so it is not left showing over the result.
        if (sweetprogressDialog.isShowing()) {
            sweetprogressDialog.dismiss();
        }
        dialog.show();
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Sets up the shared dialog for entering a delete OTP. Each call sets the click listeners
     * again, replacing earlier ones, and colors the layout and three buttons from the theme ints.
     * The buttons' backgrounds must be GradientDrawable, or the casts throw.
     */
    public void showOTPDialog() {
        dialog.setTitle("Delete Beneficiary");
        dialog.setCancelable(false);
        final EditText edtotp = (EditText) dialog.findViewById(R.id.edt_otp);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_submit);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.otp_dialog);
        linearLayout.setBackgroundColor(themeColorLight);

        GradientDrawable bgShape = (GradientDrawable) dialogButton.getBackground();
        bgShape.setColor(themeColor);

        Button Resend = (Button) dialog.findViewById(R.id.resend);
        GradientDrawable bgShape1 = (GradientDrawable) Resend.getBackground();
        bgShape1.setColor(themeColor);

        Button cancle = (Button) dialog.findViewById(R.id.cancle);
        GradientDrawable bgShape2 = (GradientDrawable) cancle.getBackground();
        bgShape2.setColor(themeColor);

        TextView textView = (TextView) dialog.findViewById(R.id.otp_verify);
        // The same dialog layout is used for verify-resend, so the heading is set here for the
        // delete case.
        textView.setText("OTP Verification For DELETE Recipient");

        // Resend runs the delete request again with the same IFSC code, beneficiary code and
        // request id as the first attempt.
        Resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    deleteBeneficiaryTask deleteBeneficiaryTask = new deleteBeneficiaryTask(getContext(), ImpsListFragment.this, New_IMPSActivity.userMob, currentIfscCode, beneficiaryCode, deleteReqId, sweetprogressDialog);
                    deleteBeneficiaryTask.execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so an entry of only spaces counts as empty and shows the
                // field error instead of sending.
                delOTP = edtotp.getText().toString().trim();
                if (!delOTP.equalsIgnoreCase("")) {
                    if (otplayout.isErrorEnabled()) {
                        otplayout.setErrorEnabled(false);
                    }
                    sweetprogressDialog.show();
                    if (isNetworkAvailable()) {
                        // Passes the trimmed OTP, the beneficiary code, currentPosition and the
                        // adapter along with the progress dialog and input layout.
                        SendOTPforDeleteTask sendOTPforDeleteTask = new SendOTPforDeleteTask(getContext(), ImpsListFragment.this, sweetprogressDialog, otplayout, currentPosition, adapter, New_IMPSActivity.userMob, delOTP, beneficiaryCode);
                        sendOTPforDeleteTask.execute();
                    } else {
                        startActivity(new Intent(getContext(), ErrorActivity.class));
                    }
                    // The OTP dialog closes once the request has started, whether or not the
                    // network check passed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    otplayout.setError("Please Enter Your OTP");
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the KYC dialog in its own field, so showOTPDialog keeps the shared OTP dialog and
     * onActivityResult works with the KYC dialog.
     */
    private void Upload_kyc() {
        final Dialog dialog = new Dialog(getActivity());
        kycDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upload_kyc_for_money_layout);
        dialog.setTitle("UPLOAD KYC");
        // -1 is MATCH_PARENT for both width and height, so the KYC dialog fills the window.
        dialog.getWindow().setLayout(-1, -1);

        TextView select = (TextView) dialog.findViewById(R.id.select_doc);
        final EditText edt_code = (EditText) dialog.findViewById(R.id.code);
        TextView txt_sender_no = (TextView) dialog.findViewById(R.id.sender_mo);
        // Displays the sender mobile held by New_IMPSActivity, the same number later sent with the
        // upload.
        txt_sender_no.setText(New_IMPSActivity.userMob);
        Button upload = (Button) dialog.findViewById(R.id.upload_doc);
        Button close = (Button) dialog.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Points the picker at myFolder on external storage with any MIME type; request
                // code 1 is the only one onActivityResult acts on.
                File file = new File(Environment.getExternalStorageDirectory(), "myFolder");

                Intent galleryPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryPickerIntent.setDataAndType(Uri.fromFile(file), "*/*");
                startActivityForResult(galleryPickerIntent, 1);
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.show();
                // The code field is read at tap time, so edits made after picking a file are still
                // included.
                code = edt_code.getText().toString();
                SendImage(code);
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picker was cancelled without returning any data
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        data.getDataString();
        super.onActivityResult(requestCode, resultCode, data);
        // Resolved from the returned Uri first; when the request matches below and a DATA path is
        // found, it is replaced by just the name part.
        filename = getAbsolutePath(data.getData());

        // Only request code 1 with RESULT_OK updates the picked file and the dialog label.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {

            Uri selectImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            // Queries the DATA column for the picked Uri; when the provider lacks that column,
            // picturePath becomes null.
            Cursor c = getActivity().getContentResolver().query(selectImage, filePath, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            picturePath = columnIndex >= 0 ? c.getString(columnIndex) : null;
            c.close();
            bitmap = BitmapFactory.decodeFile(picturePath);

            // image stays null when the file can't be decoded as a bitmap, for example a non-image
            // document.
            image = bitmap != null ? getStringImage(bitmap) : null;

            if (picturePath != null) {
                // Example: "/storage/emulated/0/Download/id.jpg" has its last "/" before "id.jpg",
                // so the substring from index + 1 gives "id.jpg".
                int index = picturePath.lastIndexOf("/");
                filename = picturePath.substring(index + 1);
            }
            // kycDialog is set in Upload_kyc, which starts the only request using code 1, so it
            // exists by the time this branch runs.
            TextView dfileName = (TextView) kycDialog.findViewById(R.id.fileName);
            dfileName.setText(filename);
            Log.i("image name", String.valueOf(filename));
        }
    }

    /**
     * Returns null when the resolver gives no cursor, the DATA column is missing or there is no
     * row.
     */
    private String getAbsolutePath(Uri data) {
        String s = null;
        String[] projection = {MediaStore.Images.Media.DATA};

        ContentResolver cr = getActivity().getContentResolver();
        Cursor cursor = cr.query(data, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A missing DATA column or an empty result, where moveToFirst returns false, leaves s
            // null.
            if (column_index >= 0 && cursor.moveToFirst()) {
                s = cursor.getString(column_index);
            }
        }
        return s;
    }

    /**
     * Compresses at JPEG quality 100 into memory and Base64-encodes it with DEFAULT flags, which
     * wrap the output with line breaks.
     */
    private String getStringImage(Bitmap bitmap) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        String encodedImage = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        Log.i("encoded image", encodedImage);
        return encodedImage;
    }

    /**
     * Starts the upload when filename or image is set; the task receives image, the entered code,
     * the sender mobile and progressDialog, but not filename.
     */
    private void SendImage(String code) {

        if (filename == null && image == null) {
            Toast.makeText(getActivity(), "Please Select File", Toast.LENGTH_SHORT).show();
        } else {
            UploadMoneyKycTask uploadMoneyKycTask = new UploadMoneyKycTask(getContext(), code, image, New_IMPSActivity.userMob, progressDialog);
            uploadMoneyKycTask.execute();
        }
    }

    /**
     * Returns true whenever an active network exists; it does not check whether that network is
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

}
