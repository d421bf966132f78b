/*
 * Collects a mobile number, an amount and an operator, then hands a recharge request to the
 * device's SMS app, addressed to whatever number the editable server field holds. onCreateView
 * wires the views, fills the operator spinner from three parallel arrays, and shows a two-choice
 * radio group only for operators that have a variant code. onClick runs the input checks in order,
 * asks for confirmation, and builds the message body as operator code, mobile number and amount
 * joined together. A contact picker opened from the phone-book icon returns through
 * onActivityResult, which fills the mobile field. The opcode and opName fields are shared by the
 * spinner listener, the click handler and the dialog callbacks.
 */
package com.co.fennetia.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.adapter.OfflineImageSpinnerAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as the click listener for both the phone-book icon and the recharge button, and
 * onClick tells them apart by view id.
 */
public class OffPrepaidFragment extends Fragment implements View.OnClickListener{

    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public Spinner spOperator;
    public Button btnBack, btnRecharge;
    public EditText edtMobile, edtAmount, S_no;
    public Button btn_edit;
    private String mParam1, mParam2;
    /**
     * Request code passed with the contact picker and matched again in onActivityResult to
     * recognise its result.
     */
    private int PICK_CONTACT_REQUEST = 1;
    Context context;
    ProgressDialog progressDialog;
    ImageView ivPhoneBook;

    RadioGroup rgOperatorCode;
    RadioButton rbOperatorOne, rbOperatorTwo;
TextInputLayout moblayout,amountlayout;
    /**
     * Stores both strings in the arguments bundle rather than in fields, so onCreate can read them
     * back whenever the framework re-creates the fragment.
     */
    public static OffPrepaidFragment newInstance(String param1, String param2) {
        OffPrepaidFragment fragment = new OffPrepaidFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public OffPrepaidFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Set by the spinner listener and recomputed at the start of each recharge click; the Yes
     * handler reads opcode later, so the value in place when Yes is pressed is the one sent.
     */
    String opcode, opName;

    /**
     * The three arrays are parallel and indexed by spinner position: position i shows
     * SPINNERVALUES[i] with image prepaidImageId[i] and sends SPINNERCODES[i]. Each has 18
     * entries, so a new operator must be added at the same index in all three. Entry 0 is a
     * placeholder whose code equals its label, which lets the click handler reject it by comparing
     * strings.
     */
    String[] SPINNERVALUES = {"Select Operator", "Aircel", "Airtel", "Bsnl", "Docomo", "Idea", "Mts", "Reliance", "Telenor", "Vodafone" ,
            "Mtnl","Loop","S Tel","Videocon","Airtel Speed","Idea Speed","Voda Speed","JIO"};
    String[] SPINNERCODES = {"Select Operator", "AC", "A", "B", "T", "I", "M", "RG", "U", "V","MT","LM","ST","VM","ATSP","IDSP","VFSP","JIO"};

    int[] prepaidImageId = {R.drawable.op_code_off, R.drawable.aircel, R.drawable.airtel, R.drawable.bsnl, R.drawable.docomo, R.drawable.idea, R.drawable.mts, R.drawable.reliance,
            R.drawable.telenor, R.drawable.vodafone ,R.drawable.mtnl,R.drawable.loop,R.drawable.s_tel,R.drawable.videocon_mobile,R.drawable.airtel_speed,R.drawable.idea,R.drawable.vodaspeed,R.drawable.jio};

    /**
     * Default recipient placed in the server field; the SMS goes to whatever that field holds at
     * click time, not to this constant.
     */
    String phoneNumber = "+915550100100";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offline_prepaid, container, false);


        // Asked for each time the view is created; this fragment never reads the outcome, and
        // sending is handed to the SMS app through an intent.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.SEND_SMS}, 1);

        context = getActivity();
        progressDialog = new ProgressDialog(getActivity());

        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        spOperator = (Spinner) view.findViewById(R.id.spOperator);
        ivPhoneBook = (ImageView) view.findViewById(R.id.ivPhoneBook);
        btnRecharge = (Button) view.findViewById(R.id.btnRecharge);
        S_no = (EditText) view.findViewById(R.id.s_number);

        btn_edit = (Button) view.findViewById(R.id.edit);

        // SRC_ATOP with opaque white replaces the colour of the field's background drawable,
        // turning its underline white.
        Drawable tintedBackground = S_no.getBackground();
        tintedBackground.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
        S_no.setBackgroundDrawable(tintedBackground);

        rgOperatorCode = (RadioGroup) view.findViewById(R.id.rgOperatorCodes);
        rbOperatorOne = (RadioButton) view.findViewById(R.id.rbOperatorOne);
        rbOperatorTwo = (RadioButton) view.findViewById(R.id.rbOperatorTwo);

        moblayout=(TextInputLayout) view.findViewById(R.id.moblayout);
        moblayout.setHint("Mobile No.");
        amountlayout=(TextInputLayout) view.findViewById(R.id.amountlayout);
        amountlayout.setHint("Amount");
        // Hidden until the spinner selects an operator that has a variant code.
        rgOperatorCode.setVisibility(View.GONE);

        // The edit button only turns on focusable-in-touch-mode for this field, and nothing here
        // turns it off again.
        S_no.setText(phoneNumber);
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "Enable", Toast.LENGTH_SHORT).show();

                S_no.setFocusableInTouchMode(true);


            }
        });
        // Receives the same three parallel arrays, so adapter rows line up with the indexes used
        // in the listeners.
        OfflineImageSpinnerAdapter offlineImageSpinnerAdapter = new OfflineImageSpinnerAdapter(getActivity(), SPINNERVALUES, SPINNERCODES, prepaidImageId);
        spOperator.setAdapter(offlineImageSpinnerAdapter);

        spOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the spinner position and indexes the parallel arrays. For example, i = 3
                // yields code "B" and shows the Topup/Special group. Only B, T, U, MT and VM show
                // the group; every other code hides it. The checked radio is not cleared here, so
                // a choice made for one operator carries over to the next operator that shows the
                // group.
                opcode = SPINNERCODES[i];
                opName = SPINNERVALUES[i];


                if (opcode.equalsIgnoreCase("B")) {
                    rgOperatorCode.setVisibility(View.VISIBLE);
                    rbOperatorOne.setText("Topup");
                    rbOperatorTwo.setText("Special");

                } else if (opcode.equalsIgnoreCase("T")) {
                    rgOperatorCode.setVisibility(View.VISIBLE);
                    rbOperatorOne.setText("Topup");
                    rbOperatorTwo.setText("Special");

                } else if (opcode.equalsIgnoreCase("U")) {
                    rgOperatorCode.setVisibility(View.VISIBLE);
                    rbOperatorOne.setText("Topup");
                    rbOperatorTwo.setText("Special");

                } else if (opcode.equalsIgnoreCase("MT")) {
                    rgOperatorCode.setVisibility(View.VISIBLE);
                    rbOperatorOne.setText("Topup");
                    rbOperatorTwo.setText("Special");

                } else if (opcode.equalsIgnoreCase("VM")) {
                    rgOperatorCode.setVisibility(View.VISIBLE);
                    rbOperatorOne.setText("Topup");
                    rbOperatorTwo.setText("Special");

                } else {
                    rgOperatorCode.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Title used when the spinner opens its choices as a dialog.
        spOperator.setPrompt("Select Operator");



        ivPhoneBook.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);

        return view;
    }

    /**
     * Forwards only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    private void closefragment() {
        getActivity().getFragmentManager().popBackStack();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * For the recharge button, the checks run in a fixed order: empty mobile, mobile longer than
     * 10 characters, empty amount, placeholder operator, then the number pattern. Only the first
     * failing check shows its message. Error branches also switch off the other layout's error so
     * that only one message shows.
     */
    @Override
    public void onClick(View view) {
        final String mobNo, amount;

        switch (view.getId()) {
            case R.id.btnRecharge:
            // These checks swap the base code for its variant only when the second radio is
            // checked. If neither radio is checked, the base code is sent. Once rewritten (say to
            // "BR"), the code no longer matches its check, so each click starts again from the
            // base code of the selected operator.
            opcode = SPINNERCODES[spOperator.getSelectedItemPosition()];
            if (opcode.equalsIgnoreCase("B")) {
                if (rbOperatorOne.isChecked()) {
                    opcode = "B";
                }
                if (rbOperatorTwo.isChecked()) {
                    opcode = "BR";
                }


            }
                if (opcode.equalsIgnoreCase("T")) {
                    if (rbOperatorOne.isChecked()) {
                        opcode = "T";
                    }
                    if (rbOperatorTwo.isChecked()) {
                        opcode = "TS";
                    }


                }

                if (opcode.equalsIgnoreCase("U")) {
                    if (rbOperatorOne.isChecked()) {
                        opcode = "U";
                    }
                    if (rbOperatorTwo.isChecked()) {
                        opcode = "US";
                    }


                }

                if (opcode.equalsIgnoreCase("MT")) {
                    if (rbOperatorOne.isChecked()) {
                        opcode = "MT";
                    }
                    if (rbOperatorTwo.isChecked()) {
                        opcode = "MR";
                    }


                }

                if (opcode.equalsIgnoreCase("VM")) {
                    if (rbOperatorOne.isChecked()) {
                        opcode = "VM";
                    }
                    if (rbOperatorTwo.isChecked()) {
                        opcode = "VDS";
                    }


                }
                // Captured as finals so the Yes handler, which runs later, sends the values read
                // at this click.
                try {
                    final String server = S_no.getText().toString().trim();
                    mobNo = edtMobile.getText().toString().trim();
                    amount = edtAmount.getText().toString().trim();


                    if (mobNo.length() == 0) {
                        if(amountlayout.isErrorEnabled()){
                            amountlayout.setErrorEnabled(false);
                        }
                        moblayout.setError("Please Enter Your Mobile Number");
                        edtMobile.requestFocus();
                    }
                    else if(mobNo.length() > 10){
                        if(amountlayout.isErrorEnabled()){
                            amountlayout.setErrorEnabled(false);
                        }
                        moblayout.setError("Please Enter Only 10 digits Of Your Mobile Number");
                        edtMobile.requestFocus();
                    }
                    else if (amount.length() == 0) {
                        if(moblayout.isErrorEnabled()){
                            moblayout.setErrorEnabled(false);
                            }
                        amountlayout.setError("Please Enter Amount");
                        edtAmount.requestFocus();
                    }  else {
                            // Detects the placeholder row by its code string, which equals its
                            // label.
                            if (opcode.equalsIgnoreCase("Select Operator")) {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.setTitleText("Please select operator..")
                                        .showCancelButton(true)
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        });
                                sweetAlertDialog.show();
                            } else {
                              // Clears any amount error left from an earlier click before the
                              // number check or the dialog.
                              if(amountlayout.isErrorEnabled()){
                                amountlayout.setErrorEnabled(false);
                              }
                                     // For example, "9876543210" passes, while "6876543210" fails
                                     // because the pattern needs a first digit from 7 to 9.
                                     if (isValidNumber(mobNo)) {

                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                    alertDialogBuilder.setTitle("Please Confirm");

                                    alertDialogBuilder.setIcon(R.mipmap.ic_launcher);


                                    // Shows opName, the spinner label, not the variant code that
                                    // will actually be sent.
                                    alertDialogBuilder
                                            .setMessage("MOB NO: " + mobNo + "\n" +
                                                    "OPERATOR: " + opName + "\n" +
                                                    "AMOUNT: " + amount)
                                            .setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {

                                                    try {

                                                        // ACTION_VIEW with the mms-sms type opens a
                                                        // prefilled SMS composer, and the user still sends
                                                        // from there. With code "BR", mobile 9876543210 and
                                                        // amount 50, the body is "BR987654321050", with no
                                                        // separators.
                                                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                                        sendIntent.setType("vnd.android-dir/mms-sms");
                                                        sendIntent.putExtra("address", server);
                                                        sendIntent.putExtra("sms_body", opcode + mobNo + amount);
                                                        startActivity(sendIntent);
                                                        // Clearing follows startActivity, so if the launch
                                                        // throws, the catch shows the toast and the fields
                                                        // keep their values.
                                                        edtMobile.setText("");
                                                        if(moblayout.isErrorEnabled()){
                                                            moblayout.setErrorEnabled(false);
                                                        }
                                              else if(amountlayout.isErrorEnabled()){
                                                            amountlayout.setErrorEnabled(false);
                                                        }

                                                        edtAmount.setText("");
                                                        edtMobile.requestFocus();
                                                    } catch (Exception e) {
                                                        Toast.makeText(getActivity(), "SMS faild, please try again.", Toast.LENGTH_SHORT).show();
                                                    }


                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if(moblayout.isErrorEnabled()){
                                                        moblayout.setErrorEnabled(false);
                                                    }
                                                    else if(amountlayout.isErrorEnabled()){
                                                        amountlayout.setErrorEnabled(false);
                                                    }


                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();


                                } else {

                                     // Focus goes to the layout holding the field, which shows the
                                     // error.
                                     moblayout.setError("Please Enter Valid Mobile Number");
                                     moblayout.requestFocus();
                                }
                            }
                        }
                } catch (Exception e) {
                    // Any exception in the checks or dialog setup is only printed, leaving the
                    // screen as it was.
                    e.printStackTrace();
                }
                break;
            case R.id.ivPhoneBook:
                browseContacts();
                break;
        }
    }


    private void browseContacts() {
        // Asks for a single phone number rather than a whole contact. The result returns to
        // onActivityResult tagged with PICK_CONTACT_REQUEST.
        final Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results with RESULT_OK are used, so cancelling leaves the mobile field
        // unchanged.
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (resultCode == getActivity().RESULT_OK) {
                Uri contactData = data.getData();

                String[] projection = {Phone.NUMBER};


                // Projects only the number column, and the first row of the picked URI is read.
                Cursor cursor =
                        getActivity().getContentResolver().query(contactData, projection, null, null, null);

                cursor.moveToFirst();


                int column = cursor.getColumnIndex(Phone.NUMBER);
                String number = cursor.getString(column);
                // Removes spaces only; other characters stay. For example, "+00 98765 43210"
                // becomes "+009876543210" (13 characters) and then "9876543210".
                number = number.replaceAll(" ", "");
                // keep only the last 10 digits, dropping any country prefix
                if (number.length() > 10) {
                    number = number.substring(number.length() - 10);
                }
                edtMobile.setText(number);
            }
        }
    }


    /**
     * find locates the first run of ten digits starting with 7 to 9, and the group must then equal
     * the whole input, which makes this a full match. "9876543210" gives true. "19876543210" finds
     * "9876543210", but the group differs from the input, so the result is false.
     */
    private Boolean isValidNumber(String mob) {
        Pattern ps = Pattern.compile("[7-9][0-9]{9}");
        Matcher ms = ps.matcher(mob);
        boolean bs = ms.find();
        boolean notsospecial = bs && ms.group().equals(mob);

        if (bs && notsospecial) {
            return true;
        } else
            return false;

    }


    /**
     * Callback the host can implement; onButtonPressed is its only caller here.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
