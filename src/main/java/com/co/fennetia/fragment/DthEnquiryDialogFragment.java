/*
 * Shows a full-screen dialog form where the user picks a state and district, fills in personal
 * details and confirms a payment for a plan whose operator image and price come from the fragment
 * arguments. onCreate fixes the dialog style, onStart stretches the window, and onCreateView
 * builds the form, starts the state-list task and fills the header from the "Price", "Position"
 * and "TabPo" arguments. onClick then checks the fields in a fixed order and shows at most one new
 * error per tap. Only when every check passes does it ask for confirmation, and the "Yes" answer
 * closes the dialog cached in onStart.
 */
package com.co.fennetia.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.co.fennetia.AsyncTask.StateListTask;
import com.co.fennetia.R;
import com.co.fennetia.helper.ValidationChecker;

public class DthEnquiryDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Cached by onStart and used by both button handlers to close the form; it stays null until
     * onStart has run.
     */
    Dialog d;
    /**
     * Indexed directly by the "Position" argument, so the order of entries decides which image
     * each position shows.
     */
    int images[] = {R.drawable.airtel_dth,R.drawable.tata_dth,R.drawable.big_dth,R.drawable.sun_dth,R.drawable.dish_dth,R.drawable.videcon_dth};
    ImageView operator,sd,hd,hd_plus;
    Spinner spState, spDistrict;
    TextView itemPrice;
    int position;
    int tabpo;
    String price;
    EditText txtName,txtMobile,txtEmail,txtDob,txtAadhar,txtAddress,txtVillage;
    String name,mobile,email,dob,aadhar,address,village;
    TextInputLayout tilName,tilmobile,tilemail,tildob,tilaadhar,tiladdress,tilvillage;
    Button cancel,pay;
    ValidationChecker validationChecker;
    /**
     * These arrays and adapters are never assigned here, so they are null when handed to
     * StateListTask in onCreateView.
     */
    String state_id[], state_name[];
    ArrayAdapter<String> stateName;

    String dist_id[],dist_name[];
    ArrayAdapter<String> distName;
    ProgressDialog progressDialog;


    private OnFragmentInteractionListener mListener;

    public DthEnquiryDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DthEnquiryDialogFragment.
     */
    public static DthEnquiryDialogFragment newInstance(String param1, String param2) {
        // The two strings go into the arguments Bundle, so they survive the fragment being
        // recreated and are read back in onCreate.
        DthEnquiryDialogFragment fragment = new DthEnquiryDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Applying the style here, before the dialog is built, lets it take effect on the dialog
        // window.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.MY_DIALOG);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns null when the fragment is not shown as a dialog, which is why the
        // resize is guarded.
        d = getDialog();
        if (d != null)
        {
            // MATCH_PARENT in both directions makes the dialog fill the screen instead of wrapping
            // its content; the window only exists once the dialog has been created, so this is
            // done in onStart.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            d.getWindow().setLayout(width, height);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dth_enquiry_dialog, container, false);
        operator = (ImageView) view.findViewById(R.id.img);
        itemPrice = (TextView) view.findViewById(R.id.item_price);
        spState = (Spinner)view.findViewById(R.id.spState);
        spDistrict = (Spinner) view.findViewById(R.id.spDistrict);
        // One progress dialog is created per view and handed to the task, which gets the activity
        // context rather than this fragment.
        progressDialog = new ProgressDialog(getActivity());

        // The task receives both spinners together with the state and district arrays and
        // adapters, so it fills the state list and the district list itself; nothing in this class
        // reads the spinners back.
        StateListTask stateListTask = new StateListTask(getActivity(), progressDialog, state_id, state_name, stateName, spState, dist_id, dist_name, distName, spDistrict);
        stateListTask.execute();

        txtName = (EditText)view.findViewById(R.id.edtName);
        txtMobile = (EditText)view.findViewById(R.id.edtMobile);
        txtEmail = (EditText)view.findViewById(R.id.edtEmail_id);
        txtDob = (EditText)view.findViewById(R.id.edtdob);
        txtAadhar = (EditText)view.findViewById(R.id.edtaadhar);
        txtAddress = (EditText)view.findViewById(R.id.edtAddress);
        txtVillage = (EditText)view.findViewById(R.id.edtvillage);

        tilName = (TextInputLayout)view.findViewById(R.id.retailer_name_Wraper);
        tilmobile = (TextInputLayout)view.findViewById(R.id.mobile_number_Wraper);
        tilemail = (TextInputLayout)view.findViewById(R.id.email_Wraper);
        tildob = (TextInputLayout)view.findViewById(R.id.dob_Wraper);
        tilaadhar = (TextInputLayout)view.findViewById(R.id.aadhar_Wraper);
        tiladdress = (TextInputLayout)view.findViewById(R.id.address_Wraper);
        tilvillage = (TextInputLayout)view.findViewById(R.id.village_Wraper);


        // The hints are set on the wrapping TextInputLayouts, so each label floats above its
        // EditText once text is entered.
        tilName.setHint("Full Name");
        tilmobile.setHint("Mobile Number");
        tilemail.setHint("Email-ID");
        tildob.setHint("Date of Birth");
        tilaadhar.setHint("Aadhar Number");
        tiladdress.setHint("Address");
        tilvillage.setHint("Village/Town");

        sd = (ImageView)view.findViewById(R.id.img2);
        hd = (ImageView)view.findViewById(R.id.img3);
        hd_plus = (ImageView)view.findViewById(R.id.img4);
        cancel = (Button)view.findViewById(R.id.btnCancel);
        pay =(Button)view.findViewById(R.id.btnPay);

        cancel.setOnClickListener(this);
        pay.setOnClickListener(this);

        // The arguments must carry "Price", "Position" and "TabPo" in addition to anything
        // newInstance stored. A missing int key reads as 0, so with no "Position" the first image
        // is shown.
        Bundle bundle = getArguments();
        price = bundle.getString("Price");
        position = bundle.getInt("Position");
        tabpo = bundle.getInt("TabPo");
        validationChecker = new ValidationChecker();
        // Only one of the three quality badges is made visible: 7 shows hd_plus, 8 shows hd and 9
        // shows sd. Any other value shows none of them.
        if (tabpo == 7){
            hd_plus.setVisibility(View.VISIBLE);
        }else if (tabpo == 8){
            hd.setVisibility(View.VISIBLE);
        }else if (tabpo == 9){
            sd.setVisibility(View.VISIBLE);
        }
        // Each branch uses images[position], so positions 0 to 5 are covered; for example position
        // 3 shows images[3]. Any other value leaves the layout's default image and does not set
        // the price text.
        if (position == 0){
            operator.setImageResource(images[0]);
            itemPrice.setText(price);
        }
        else if(position == 1){
            operator.setImageResource(images[1]);
            itemPrice.setText(price);
        }
        else if (position == 2){
            operator.setImageResource(images[2]);
            itemPrice.setText(price);
        }
        else if (position == 3){
            operator.setImageResource(images[3]);
            itemPrice.setText(price);
        }
        else if (position == 4){
            operator.setImageResource(images[4]);
            itemPrice.setText(price);
        }
        else if (position == 5){
            operator.setImageResource(images[5]);
            itemPrice.setText(price);

        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:
                // Closes the whole form dialog cached in onStart; nothing entered is kept.
                d.dismiss();
                break;
            case R.id.btnPay:
                 // All seven values are re-read on every tap, so a correction takes effect on the
                 // next press of Pay.
                 name = txtName.getText().toString();
                 mobile = txtMobile.getText().toString();
                 email = txtEmail.getText().toString();
                 dob = txtDob.getText().toString();
                 aadhar = txtAadhar.getText().toString();
                 address = txtAddress.getText().toString();
                 village = txtVillage.getText().toString();

                // The empty-field checks run in the order name, mobile, email, date of birth,
                // Aadhar, address, village, and only the first empty field gets an error. For
                // example, with name filled but both mobile and email empty, only the mobile error
                // appears on this tap.
                if (name.equalsIgnoreCase("")){
                    setError(tilName,"Please Enter Name");
                    // The else-if chain turns off at most one other error per tap: the first field
                    // in this order whose error is still enabled.
                    if (tilmobile.isErrorEnabled()){
                        tilmobile.setErrorEnabled(false);
                    }else if (tilemail.isErrorEnabled()){
                        tilemail.setErrorEnabled(false);
                    }else if (tildob.isErrorEnabled()){
                        tildob.setErrorEnabled(false);
                    }else if (tilaadhar.isErrorEnabled()){
                        tilaadhar.setErrorEnabled(false);
                    }else if (tiladdress.isErrorEnabled()){
                        tiladdress.setErrorEnabled(false);
                    }else if (tilvillage.isErrorEnabled()){
                        tilvillage.setErrorEnabled(false);
                    }
                }else if (mobile.equalsIgnoreCase("")){
                    setError(tilmobile,"Please Enter Mobile Number");

                    if (tilName.isErrorEnabled()){
                        tilName.setErrorEnabled(false);
                    }else if (tilemail.isErrorEnabled()){
                        tilemail.setErrorEnabled(false);
                    }else if (tildob.isErrorEnabled()){
                        tildob.setErrorEnabled(false);
                    }else if (tilaadhar.isErrorEnabled()){
                        tilaadhar.setErrorEnabled(false);
                    }else if (tiladdress.isErrorEnabled()){
                        tiladdress.setErrorEnabled(false);
                    }else if (tilvillage.isErrorEnabled()){
                        tilvillage.setErrorEnabled(false);
                    }

                }else if (email.equalsIgnoreCase("")){
                    setError(tilemail,"Please Enter Email ID");

                    if (tilName.isErrorEnabled()){
                        tilName.setErrorEnabled(false);
                    }else if (tilmobile.isErrorEnabled()){
                        tilmobile.setErrorEnabled(false);
                    }else if (tildob.isErrorEnabled()){
                        tildob.setErrorEnabled(false);
                    }else if (tilaadhar.isErrorEnabled()){
                        tilaadhar.setErrorEnabled(false);
                    }else if (tiladdress.isErrorEnabled()){
                        tiladdress.setErrorEnabled(false);
                    }else if (tilvillage.isErrorEnabled()){
                        tilvillage.setErrorEnabled(false);
                    }
                }else if (dob.equalsIgnoreCase("")){
                    // The clearing order here checks email before mobile, unlike the branches
                    // above it.
                    setError(tildob,"Please Enter Date of Birth");

                    if (tilName.isErrorEnabled()){
                        tilName.setErrorEnabled(false);
                    }else if (tilemail.isErrorEnabled()){
                        tilemail.setErrorEnabled(false);
                    }else if (tilmobile.isErrorEnabled()){
                        tilmobile.setErrorEnabled(false);
                    }else if (tilaadhar.isErrorEnabled()){
                        tilaadhar.setErrorEnabled(false);
                    }else if (tiladdress.isErrorEnabled()){
                        tiladdress.setErrorEnabled(false);
                    }else if (tilvillage.isErrorEnabled()){
                        tilvillage.setErrorEnabled(false);
                    }
                }else if (aadhar.equalsIgnoreCase("")){
                    setError(tilaadhar,"Please Enter AAdhar Number");

                    if (tilName.isErrorEnabled()){
                        tilName.setErrorEnabled(false);
                    }else if (tilemail.isErrorEnabled()){
                        tilemail.setErrorEnabled(false);
                    }else if (tildob.isErrorEnabled()){
                        tildob.setErrorEnabled(false);
                    }else if (tilmobile.isErrorEnabled()){
                        tilmobile.setErrorEnabled(false);
                    }else if (tiladdress.isErrorEnabled()){
                        tiladdress.setErrorEnabled(false);
                    }else if (tilvillage.isErrorEnabled()){
                        tilvillage.setErrorEnabled(false);
                    }
                }
               else if (address.equalsIgnoreCase("")){
                    setError(tiladdress,"Please Enter Address");

                    if (tilName.isErrorEnabled()){
                        tilName.setErrorEnabled(false);
                    }else if (tilemail.isErrorEnabled()){
                        tilemail.setErrorEnabled(false);
                    }else if (tildob.isErrorEnabled()){
                        tildob.setErrorEnabled(false);
                    }else if (tilaadhar.isErrorEnabled()){
                        tilaadhar.setErrorEnabled(false);
                    }else if (tilmobile.isErrorEnabled()){
                        tilmobile.setErrorEnabled(false);
                    }else if (tilvillage.isErrorEnabled()){
                        tilvillage.setErrorEnabled(false);
                    }
                }
                else if(village.equalsIgnoreCase("")){
                    setError(tilvillage,"Please Enter Village Name");

                    if (tilName.isErrorEnabled()){
                        tilName.setErrorEnabled(false);
                    }else if (tilemail.isErrorEnabled()){
                        tilemail.setErrorEnabled(false);
                    }else if (tildob.isErrorEnabled()){
                        tildob.setErrorEnabled(false);
                    }else if (tilaadhar.isErrorEnabled()){
                        tilaadhar.setErrorEnabled(false);
                    }else if (tiladdress.isErrorEnabled()){
                        tiladdress.setErrorEnabled(false);
                    }else if (tilmobile.isErrorEnabled()){
                        tilmobile.setErrorEnabled(false);
                    }
                }else if (!validationChecker.isValidNumber(mobile)){
                    setError(tilmobile,"Please enter your valid mobile number");
                }
                else if (aadhar.length() <= 11){
                    // This calls setError directly instead of the setError helper below; the
                    // effect on the layout is the same.
                    tilaadhar.setError("Please enter valid aadhar number");
                }
                else {
                    if (tilmobile.isErrorEnabled()){
                        tilmobile.setErrorEnabled(false);
                    }
                    // Every error is switched off before confirming, so no stale message stays
                    // visible behind the confirmation.
                    tilName.setErrorEnabled(false);
                    tilemail.setErrorEnabled(false);
                    tildob.setErrorEnabled(false);
                    tilaadhar.setErrorEnabled(false);
                    tiladdress.setErrorEnabled(false);
                    tilvillage.setErrorEnabled(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Please Confirm");
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setMessage("Do you want to Pay");
                    // Not cancelable, so a back press or a tap outside will not close the
                    // confirmation; the user has to pick Yes or No.
                    builder.setCancelable(false);
                    // The empty handler means "No" only closes the alert, which AlertDialog
                    // buttons do by default, and leaves the form open with its input intact.
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "Yes" closes the form dialog through the reference cached in
                            // onStart; nothing else happens on confirmation.
                            d.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
        }
    }
    /**
     * Passing a non-null message to TextInputLayout.setError also enables the error display, which
     * is why the branches above can later switch it off with setErrorEnabled(false).
     */
    void setError(TextInputLayout error, String message){
        error.setError(message);
    }
    public void onButtonPressed(Uri uri) {
        // The callback is skipped when no listener is set. onDetach clears the listener, so after
        // detach this does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    private boolean isNetworkAvailable() {
        // The active network is read from the system ConnectivityManager of the hosting activity,
        // so this must run while the fragment is attached.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts as available, whether or not it is actually connected.
        return activeNetworkInfo != null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach stops the fragment holding on to an activity it no
        // longer belongs to.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
