/*
 * Runs a mobile recharge screen: the user enters a ten-digit number, by typing or by picking a
 * contact, and reaching ten digits starts CheckCircleTask with the prepaid operator tables. A
 * Prepaid/Postpaid radio pair decides which operator list fills the spinner, and the spinner
 * listener writes OperatorName and OperatorCode. The amount is typed or set through plan lists
 * from PlanCheckTask, PlanDetailTask or JioPlanFragment. The recharge button checks the input,
 * folds the Topup/Special choice into the operator code, and starts RechargeTask only after a Yes
 * in a confirmation dialog. A recent-recharge list is loaded on creation and on swipe refresh, and
 * every task shares one ProgressDialog.
 */
package com.co.fennetia.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.co.fennetia.AsyncTask.CheckCircleTask;
import com.co.fennetia.AsyncTask.LastFiverechargeTransationTask;
import com.co.fennetia.AsyncTask.NEWBALANCETASK;
import com.co.fennetia.AsyncTask.PlanCheckTask;
import com.co.fennetia.AsyncTask.PlanDetailTask;
import com.co.fennetia.AsyncTask.RechargeTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.BestPlanAdapter;
import com.co.fennetia.adapter.PlanDetailAdapter;
import com.co.fennetia.adapter.SpinnerAdapter1;
import com.co.fennetia.model.PlanOfferModel;
import com.co.fennetia.utils.CommonUtils;
import com.raltevan.sdk.miura.response.ResponseManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tr.xip.errorview.ErrorView;

/**
 * Serves as the click listener for the phone-book icon and the recharge button, and as the refresh
 * listener for the swipe layout; other controls get their own anonymous listeners inside
 * onCreateView.
 */
public class PrepaidFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private OnFragmentInteractionListener mListener;
    public EditText edtMobile, edtAmount, jioid,tv_operator;
    public Button btnRecharge,viewPlan;
    Button btnBack;
    /**
     * Copied from the input fields just before the confirmation dialog opens; the Yes handler
     * reads these fields when it builds RechargeTask.
     */
    String mobno, amount;
    /**
     * Written by whichever spinner listener is active, rewritten by the recharge handler for
     * Topup/Special variants, and read by the circle, plan and recharge tasks.
     */
    String OperatorName, OperatorCode;
    int themeColor, themeLightColor, OperatorPosition;
    ImageView operatorImageView, ivPhoneBook;
    String processingUnit = "";
    String billUnit = "";
    private Handler mHandler;
    private int mInterval = 5000;
    RadioGroup rgOperatorCode,OpratorType;
    RadioButton rbOperatorOne, rbOperatorTwo,Prepaid,Postpaid;
    Context context;
    String PlanName;
    TextView tvBalance,showplan,bestOffer;
    Spinner spinner;
    TextInputLayout moblayout, amountlayout, operatorlayout;
    RechargeTask rechargeTask;
    /**
     * Request code that onActivityResult matches to recognise the result of the contact picker.
     */
    private static final int PICK_CONTACT_REQUEST = 1;
    ListView last_five_tran;
    /**
     * Date range handed to LastFiverechargeTransationTask; onCreateView fills both, and onRefresh
     * reuses them without recomputing.
     */
    String date_yesterday,
            date_to1;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    ProgressDialog progressDialog1;
    Bundle opdetails;
    /**
     * Cleared whenever the prepaid/postpaid type or the prepaid operator changes, and passed as
     * the last two arguments of RechargeTask.
     */
    String Commision_Amount = "", Offer_amount = "";
    /**
     * Set each time the prepaid list is built, and handed to CheckCircleTask when the mobile
     * number reaches ten digits.
     */
    SpinnerAdapter1 adapter;

    BestPlanAdapter bestPlanAdapter;
    PlanDetailAdapter planDetailAdapter;
    ArrayList<PlanOfferModel> planOfferModels;
    SwipeRefreshLayout swipeRefreshLayout;
    ErrorView errorView;

    public PrepaidFragment() {

    }

    /**
     * Builds the view and wires all listeners. Prepaid is checked here, but its click listener,
     * which fills the spinner, only runs through the delayed performClick further down.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_prepaid, container, false);
        context=getActivity();

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Stores the preferences in a static field of ChangColorFragment, so this assignment also
        // affects any other code that reads that field.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // A stored value of 0 means no theme colour was saved, so fixed default colours are used
        // instead.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
            themeLightColor = Color.parseColor("#00bfff");
        }
        progressDialog = new ProgressDialog(getActivity());
        moblayout = (TextInputLayout) view.findViewById(R.id.moblayout);
        amountlayout = (TextInputLayout) view.findViewById(R.id.amountlayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        last_five_tran = (ListView) view.findViewById(R.id.last_five_recharge);
        errorView = (ErrorView) view.findViewById(R.id.history_f);
        amountlayout.setHint("Amount");
        amountlayout.setErrorTextAppearance(themeColor);

        moblayout.setHint("Mobile No.");
        edtMobile = (EditText) view.findViewById(R.id.edtMobile);
        edtMobile.setHintTextColor(themeColor);
        edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        edtAmount.setHintTextColor(themeColor);


        amountlayout.setErrorEnabled(false);
        moblayout.setErrorEnabled(false);
        moblayout.setHintTextAppearance(themeColor);
        amountlayout.setHintTextAppearance(themeColor);

        amountlayout.setError(null);
        moblayout.setError(null);


        ivPhoneBook = (ImageView) view.findViewById(R.id.ivPhoneBook);
        btnRecharge = (Button) view.findViewById(R.id.btnRecharge);
        btnBack = (Button) view.findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });



        // Looked up in the host activity rather than in this fragment's view, because the balance
        // label lives in the activity's layout; NEWBALANCETASK and RechargeTask update it.
        tvBalance = (TextView) getActivity().findViewById(R.id.tvBalance);
        tv_operator = (EditText) view.findViewById(R.id.operator);
        showplan=(TextView) view.findViewById(R.id.txtshowplan);
        bestOffer=(TextView) view.findViewById(R.id.txtbestoffer);

        rgOperatorCode = (RadioGroup) view.findViewById(R.id.rgOperatorCodes);
        rbOperatorOne = (RadioButton) view.findViewById(R.id.rbOperatorOne);
        rbOperatorTwo = (RadioButton) view.findViewById(R.id.rbOperatorTwo);

        Prepaid = (RadioButton) view.findViewById(R.id.r_prepaid);
        Postpaid = (RadioButton) view.findViewById(R.id.r_postpaid);


        spinner = (Spinner) view.findViewById(R.id.op_spinner);
        progressBar = (ProgressBar) view.findViewById(R.id.probar);
        // The Topup/Special choice stays hidden until a prepaid operator that has variants is
        // selected.
        rgOperatorCode.setVisibility(View.GONE);

        //by default operator type prepaid is select
        Prepaid.setChecked(true);

        //creating progress loading dialog
        progressDialog = new ProgressDialog(getActivity(), 0);
        // The dialog created on the line above replaces the one made earlier, and this instance is
        // the one passed to every task and shown around the lookups.
        progressDialog.setMessage("Please Wait......");

        // The click is posted 500 ms later, after onCreateView has returned and the Prepaid click
        // listener below has been registered; a direct call at this point would find no listener,
        // and the spinner would stay empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

             Prepaid.performClick();

            }
        }, 500);



        // Parallel arrays indexed by spinner position: entry i of names, codes and images belong
        // together. Index 0 is the "Select Operator" placeholder with an empty code. For example,
        // position 2 gives "Bsnl" with code "B".
        final String[] prepaidString = {"Select Operator", "Airtel", "Bsnl", "Docomo", "Idea", "Telenor", "Vodafone", "Mtnl", "JIO"};
        final String[] prepaidcodeString = {"", "A", "B", "T", "I", "U", "V", "MT", "JIO"};
        final int[] prepaidImageId = {R.drawable.ic_launcher_down_arrow, R.drawable.airtel, R.drawable.bsnl, R.drawable.docomo, R.drawable.idea, R.drawable.telenor, R.drawable.vodafone, R.drawable.mtnl,
                R.drawable.jio};

        // Postpaid counterpart of the prepaid tables, in the same parallel-array layout; for
        // example, position 2 gives "Idea Postpaid" with code "PI".
        final String[] postpaidString = {"Select Operator", "Airtel Postpaid", "Idea Postpaid", "Vodafone Postpaid", "Bsnl Postpaid", "Tata Docomo Postpaid","Tata Indicom PostPaid","Tikona ISP Postpaid"};
        final String[] postpaidcodeString = {"", "PA", "PI", "PV", "PB", "PT","PTI","TP"};
        final int[] postpaidImageId = {R.drawable.ic_launcher_down_arrow, R.drawable.airtel, R.drawable.idea,
                R.drawable.vodafone, R.drawable.bsnl, R.drawable.docomo,R.drawable.indicom,R.drawable.tikona_postpaid};



        /*
         * Add Text Change Listener to EditText
         */
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do not required any this methods Here for Our Situation
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Do not required any this methods Here for Our Situation
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Fires only when the text is exactly ten characters long, whether it was typed or
                // set by the contact picker. Longer input does not trigger the circle lookup, and
                // neither does clearing the field.
                if (s.length() == 10) {
                    progressDialog.show();
                    // A zero delay still posts the work to the main looper, so the task starts
                    // after this text-change callback has returned; the progress dialog is already
                    // showing by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CheckCircleTask checkCircleTask = new CheckCircleTask(getActivity(), progressDialog, s, OperatorName, prepaidString, adapter, prepaidImageId, spinner, prepaidcodeString, OperatorCode, Prepaid, Postpaid);
                            checkCircleTask.execute();
                            // Clears any amount left from the previous number, because the
                            // operator may change after the circle lookup.
                            edtAmount.setText("");
                        }
                    }, 0);


                }
            }
        });


        // Rebuilds the spinner with the prepaid operator list and resets the amount and offer
        // values, so a value from the other list type cannot carry over.
        Prepaid.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                //reset all value when this is changed..........
                edtAmount.setText("");
                Commision_Amount = "";
                Offer_amount = "";

                final String[] prepaidString = {"Select Operator", "Airtel", "Bsnl", "Docomo", "Idea", "Telenor", "Vodafone", "Mtnl", "JIO"};
                final int[] prepaidImageId = {R.drawable.ic_launcher_down_arrow, R.drawable.airtel, R.drawable.bsnl, R.drawable.docomo, R.drawable.idea, R.drawable.telenor, R.drawable.vodafone,
                        R.drawable.mtnl,R.drawable.jio};

                // Replaces the adapter field, so later circle lookups receive this prepaid
                // adapter.
                adapter = new SpinnerAdapter1((FragmentActivity) getContext(), R.layout.spinner_value_layout, prepaidString, prepaidImageId, prepaidcodeString);
                adapter.setDropDownViewResource(R.layout.spinner_value_layout);
                spinner.setAdapter(adapter);
                // Each Prepaid click installs a new listener, which replaces the previous one on
                // the spinner.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        //reset all value when this is changed..........
                        Commision_Amount = "";
                        Offer_amount = "";

                        // Maps the spinner position straight to the code table; for example,
                        // position 8 gives code "JIO" and name "JIO", and the placeholder at
                        // position 0 gives an empty code.
                        OperatorCode = prepaidcodeString[i];
                        OperatorName = adapterView.getItemAtPosition(i).toString();
                        // Operators with a Topup/Special variant show the radio group, and the
                        // recharge handler later turns the checked button into the final code; for
                        // any other code the group is hidden again.
                        if (OperatorCode.equalsIgnoreCase("B")) {
                            rgOperatorCode.setVisibility(View.VISIBLE);
                            rbOperatorOne.setText("Topup");
                            rbOperatorTwo.setText("Special");
                        } else if (OperatorCode.equalsIgnoreCase("T")) {
                            rgOperatorCode.setVisibility(View.VISIBLE);
                            rbOperatorOne.setText("Topup");
                            rbOperatorTwo.setText("Special");
                        } else if (OperatorCode.equalsIgnoreCase("U")) {
                            rgOperatorCode.setVisibility(View.VISIBLE);
                            rbOperatorOne.setText("Topup");
                            rbOperatorTwo.setText("Special");
                        } else if (OperatorCode.equalsIgnoreCase("MT")) {
                            rgOperatorCode.setVisibility(View.VISIBLE);
                            rbOperatorOne.setText("Topup");
                            rbOperatorTwo.setText("Special");
                        } else if (OperatorCode.equalsIgnoreCase("VM")) {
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

            }
        });


        // Switches the spinner to the postpaid operator table and resets the amount and offer
        // values.
        Postpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //reset all value when this is changed..........
                edtAmount.setText("");
                Commision_Amount = "";
                Offer_amount = "";

                // This adapter is local, so the adapter field that CheckCircleTask receives still
                // refers to the last prepaid adapter.
                SpinnerAdapter1 adapter = new SpinnerAdapter1(getActivity(), R.layout.spinner_value_layout, postpaidString,
                        postpaidImageId, postpaidcodeString);
                adapter.setDropDownViewResource(R.layout.spinner_value_layout);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Postpaid selection sets only the code and name; the Topup/Special group
                        // keeps whatever visibility it already had.
                        OperatorCode = postpaidcodeString[i];
                        OperatorName = adapterView.getItemAtPosition(i).toString();


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });


        // Checks the mobile number and then opens JioPlanFragment as a dialog in "pre" mode; the
        // operator is not checked here.
        bestOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobNo = edtMobile.getText().toString().trim();


                // Empty and over-long numbers are caught first with their own messages; anything
                // shorter than ten digits falls through to isValidNumber and gets the generic
                // "valid number" error.
                if (mobNo.length() == 0) {
                    if (amountlayout.isErrorEnabled()) {
                        amountlayout.setErrorEnabled(false);
                    }
                    moblayout.setError("Please Enter Your Mobile Number");
                    edtMobile.requestFocus();
                } else if (mobNo.length() > 10) {
                    if (amountlayout.isErrorEnabled()) {
                        amountlayout.setErrorEnabled(false);
                    }
                    moblayout.setError("Please Enter Only 10 digits Of Your Mobile Number");
                    edtMobile.requestFocus();
                } else {
                    if (amountlayout.isErrorEnabled()) {
                        amountlayout.setErrorEnabled(false);
                    }
                    if (!isValidNumber(mobNo)) {
                        moblayout.setError("Please Enter Valid Mobile Number");
                        moblayout.requestFocus();

                    } else {

                        // The child fragment manager ties the dialog's lifetime to this fragment
                        // rather than to the activity.
                        FragmentManager manager = getChildFragmentManager();
                        String fragmentType="pre";
                        JioPlanFragment dialogFragment = new JioPlanFragment(fragmentType);
                        dialogFragment.show(manager, "Dialog");


                        // Only one error state is cleared: the mobile one if it is enabled,
                        // otherwise the amount one.
                        if (moblayout.isErrorEnabled()) {
                            moblayout.setErrorEnabled(false);
                        } else if (amountlayout.isErrorEnabled()) {
                            amountlayout.setErrorEnabled(false);
                        }


                    }
                }

            }
        });




        // After the same mobile-number checks as the best-offer link, opens a full-screen dialog
        // listing plans for the selected operator and lets the user drill into one plan.
        showplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobNo = edtMobile.getText().toString().trim();


                if (mobNo.length() == 0) {
                    if (amountlayout.isErrorEnabled()) {
                        amountlayout.setErrorEnabled(false);
                    }
                    moblayout.setError("Please Enter Your Mobile Number");
                    edtMobile.requestFocus();
                } else if (mobNo.length() > 10) {
                    if (amountlayout.isErrorEnabled()) {
                        amountlayout.setErrorEnabled(false);
                    }
                    moblayout.setError("Please Enter Only 10 digits Of Your Mobile Number");
                    edtMobile.requestFocus();
                } else {
                    if (amountlayout.isErrorEnabled()) {
                        amountlayout.setErrorEnabled(false);
                    }

                    if (!isValidNumber(mobNo)) {
                        moblayout.setError("Please Enter Valid Mobile Number");
                        moblayout.requestFocus();

                    } else {


                        // A plain Dialog with a light no-title theme, stretched to match the
                        // parent in both directions and flagged full screen.
                        final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.bestoffer_layout);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                        // These offsets are applied together with the right/centre-vertical
                        // gravity set above.
                        wmlp.x = 10;   //x position
                        wmlp.y = 20;   //y position
                        dialog.getWindow().setAttributes(wmlp);
                        ImageButton imageButton = (ImageButton) dialog.findViewById(R.id.button_close);

                        imageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();

                            }
                        });
                        final ListView listView = (ListView) dialog.findViewById(R.id.bestofferlist);
                        // Fills the dialog list with plans for the current OperatorName; the
                        // list's adapter becomes part of the state the item-click handler below
                        // depends on.
                        PlanCheckTask planCheckTask = new PlanCheckTask(getActivity(),
                                progressDialog, OperatorName, listView,
                                bestPlanAdapter, "pre");
                        planCheckTask.execute();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Reads the clicked plan from the static list held by
                                // BestPlanAdapter, so position i must index the same list that
                                // PlanCheckTask loaded into the view.
                                PlanOfferModel tempHolder = BestPlanAdapter.planOfferModels.get(i);
                                PlanName = tempHolder.getPlanName();
                                Log.d("hgh", PlanName);
                                // Passes the plan name, the operator, the amount field, the same
                                // list view and the dialog to PlanDetailTask, so the task can work
                                // directly on those views.
                                PlanDetailTask planDetailTask = new PlanDetailTask(getActivity(),
                                        progressDialog, PlanName, OperatorName,
                                        edtAmount, listView, planDetailAdapter, dialog, "pre");
                                planDetailTask.execute();

                                // The dialog is shown after execute(), so it is visible while the
                                // detail request is running.
                                progressDialog.show();


                            }
                        });

                        // Shown after all listeners are attached, so the close button and item
                        // clicks are live as soon as the dialog appears.
                        dialog.show();
                        if (moblayout.isErrorEnabled()) {
                            moblayout.setErrorEnabled(false);
                        } else if (amountlayout.isErrorEnabled()) {
                            amountlayout.setErrorEnabled(false);
                        }


                    }
                }

            }
        });


        // Clear the amount when it is just "0"
        edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Do not required any this methods Here for Our Situation
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.matches needs the whole text to match, so only the exact text "0" is
                // cleared; "05" or "10" stay. Clearing re-enters this watcher with empty text,
                // which does not match, so there is no loop.
                if (edtAmount.getText().toString().matches("^0")) {
                    // not allowed
                    edtAmount.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do not required any this methods Here for Our Situation
            }
        });

        ivPhoneBook.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);

        // Computes the date range for the recent-recharge list as yyyy-MM-dd strings.
        Calendar c = Calendar.getInstance();
        // Assigns a static formatter on ResponseManager, so other code that uses that field gets
        // this pattern too.
        ResponseManager.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("Today's date is " + ResponseManager.dateFormat.format(c.getTime()));

        Calendar c1 = Calendar.getInstance();
        // One day ahead of now, which gives the end of the range.
        c1.add(Calendar.DAY_OF_MONTH, 1);
        date_to1 = ResponseManager.dateFormat.format(c1.getTime());


        ResponseManager.dateFormat.format(c.getTime());
        // Adding zero days leaves c at the current date, so date_yesterday holds today's date; the
        // range runs from today to tomorrow.
        c.add(Calendar.DAY_OF_MONTH, 0);
        System.out.println("Yesterday's date was " + ResponseManager.dateFormat.format(c.getTime()));
        date_yesterday = ResponseManager.dateFormat.format(c.getTime());
        // Loads the recent recharges into the list, with errorView and the swipe layout passed in
        // so the task can update them.
        LastFiverechargeTransationTask lastFiveImpsTransationTask = new LastFiverechargeTransationTask(getActivity(), last_five_tran, date_to1, date_yesterday, errorView, swipeRefreshLayout);
        lastFiveImpsTransationTask.execute();
        return view;
    }

    /**
     * Forwards the URI to the host only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference after detach stops onButtonPressed from calling an activity that
        // is no longer attached.
        mListener = null;
    }

    /**
     * Handles the two views registered with setOnClickListener(this): the phone-book icon and the
     * recharge button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPhoneBook:
                browseContacts();
                break;
            // The balance refresh is started on every press, before any input is checked, so it
            // runs even if validation fails or the user later declines.
            case R.id.btnRecharge:
                //Update balance
                NEWBALANCETASK nm = new NEWBALANCETASK(getActivity(),progressDialog,
                        tvBalance);
                nm.execute();

                // Each block accepts either the base code or its variant, so repeated presses can
                // switch back and forth. For example, with "B" selected and Special checked the
                // code becomes "BR"; a later press with Topup checked turns "BR" back into "B". If
                // neither button is checked, the code is left as it is.
                if (OperatorCode.equalsIgnoreCase("B") || OperatorCode.equalsIgnoreCase("BR")) {
                    if (rbOperatorOne.isChecked()) {
                        OperatorCode = "B";
                    }
                    if (rbOperatorTwo.isChecked()) {
                        OperatorCode = "BR";
                    }
                }

                if (OperatorCode.equalsIgnoreCase("T") || OperatorCode.equalsIgnoreCase("TS")) {
                    if (rbOperatorOne.isChecked()) {
                        OperatorCode = "T";
                    }
                    if (rbOperatorTwo.isChecked()) {
                        OperatorCode = "TS";
                    }
                }

                if (OperatorCode.equalsIgnoreCase("U") || OperatorCode.equalsIgnoreCase("US")) {
                    if (rbOperatorOne.isChecked()) {
                        OperatorCode = "U";
                    }
                    if (rbOperatorTwo.isChecked()) {
                        OperatorCode = "US";
                    }
                }

                if (OperatorCode.equalsIgnoreCase("MT") || OperatorCode.equalsIgnoreCase("MR")) {
                    if (rbOperatorOne.isChecked()) {
                        OperatorCode = "MT";
                    }
                    if (rbOperatorTwo.isChecked()) {
                        OperatorCode = "MR";
                    }
                }
                if (OperatorCode.equalsIgnoreCase("VM") || OperatorCode.equalsIgnoreCase("VDS")) {
                    if (rbOperatorOne.isChecked()) {
                        OperatorCode = "VM";
                    }
                    if (rbOperatorTwo.isChecked()) {
                        OperatorCode = "VDS";
                    }
                }

                // Covers input checks and dialog building; an exception here is only printed, and
                // no recharge starts.
                try {
                    String mobNo = edtMobile.getText().toString().trim();
                    amount = edtAmount.getText().toString().trim();

                    // Checks run in a fixed order: mobile empty, mobile too long, amount empty,
                    // then the number pattern. Only the first failure is reported.
                    if (mobNo.length() == 0) {
                        if (amountlayout.isErrorEnabled()) {
                            amountlayout.setErrorEnabled(false);
                        }
                        moblayout.setError("Please Enter Your Mobile Number");
                        edtMobile.requestFocus();
                    } else if (mobNo.length() > 10) {
                        if (amountlayout.isErrorEnabled()) {
                            amountlayout.setErrorEnabled(false);
                        }
                        moblayout.setError("Please Enter Only 10 digits Of Your Mobile Number");
                        edtMobile.requestFocus();
                    } else if (amount.length() == 0) {
                        if (moblayout.isErrorEnabled()) {
                            moblayout.setErrorEnabled(false);
                        }
                        amountlayout.setError("Please Enter Amount");
                        edtAmount.requestFocus();
                    } else {
                        if (amountlayout.isErrorEnabled()) {
                            amountlayout.setErrorEnabled(false);
                        }
                        if (!isValidNumber(mobNo)) {
                            moblayout.setError("Please Enter Valid Mobile Number");
                            moblayout.requestFocus();

                        } else {


                            // Captured into fields because the Yes handler runs later and reads
                            // mobno and amount from there.
                            mobno = edtMobile.getText().toString().trim();
                            amount = edtAmount.getText().toString().trim();


                            // The dialog cannot be cancelled, so the user must answer Yes or No
                            // before anything else happens.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            // set title
                            alertDialogBuilder.setTitle("Please Confirm");
                            // set dialog icon
                            alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
                            String OperatorCodeI = OperatorCode;

                            // set dialog message
                            alertDialogBuilder
                                    .setMessage("MOB NO: " + mobno + "\nOPERATOR: " + OperatorName + "\nAMOUNT: " + amount)
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        // Reads OperatorCode at the moment of the tap, so the code
                                        // used is the one after the Topup/Special remapping above.
                                        public void onClick(DialogInterface dialog, int id) {
                                            // With no active network, the user is sent to
                                            // ErrorActivity and no recharge is started.
                                            if (isNetworkAvailable()) {
                                                rechargeTask = new RechargeTask(getActivity(), CommonUtils.POUND3047A2,
                                                        tvBalance, mobno, amount, OperatorCode, progressDialog,"","","",Commision_Amount,Offer_amount);
                                                rechargeTask.execute();
                                                // Clearing the number gives it a length of zero, so
                                                // the mobile watcher does not start another circle
                                                // lookup.
                                                edtMobile.setText("");
                                                if (moblayout.isErrorEnabled()) {
                                                    moblayout.setErrorEnabled(false);
                                                } else if (amountlayout.isErrorEnabled()) {
                                                    amountlayout.setErrorEnabled(false);
                                                }

                                                edtAmount.setText("");
                                                edtMobile.requestFocus();
                                            } else {
                                                startActivity(new Intent(getContext(), ErrorActivity.class));
                                            }


                                            // Runs whether or not the network was available, and
                                            // hides the Topup/Special group when the final code is
                                            // one of the listed values.
                                            if (OperatorCode.equalsIgnoreCase("BT") || OperatorCode.equalsIgnoreCase("DS") || OperatorCode.equalsIgnoreCase
                                                    ("US") || OperatorCode.equalsIgnoreCase("BR") || OperatorCode.equalsIgnoreCase("D")
                                                    || OperatorCode.equalsIgnoreCase("U")) {
                                                rgOperatorCode.setVisibility(View.GONE);
                                            }


                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        // Declining starts no task and keeps the entered number
                                        // and amount.
                                        public void onClick(DialogInterface dialog, int id) {
                                            // just clear the error state of the input fields
                                            if (moblayout.isErrorEnabled()) {
                                                moblayout.setErrorEnabled(false);
                                            } else if (amountlayout.isErrorEnabled()) {
                                                amountlayout.setErrorEnabled(false);
                                            }

                                        }
                                    });

                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();

                            // show it
                            alertDialog.show();

                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    /*
     * Browse Contact Method
     */
    private void browseContacts() {
        // Opens the system contact picker limited to entries with phone numbers; the result comes
        // back through onActivityResult with PICK_CONTACT_REQUEST.
        final Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
                Uri.parse("content://contacts"));
        pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
        startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);
    }

    /*
     * Handle Intent Result
     */
    @Override
    public void onActivityResult(int reqCode,
                                 int resultCode,
                                 Intent data) {
        // Only the contact-picker result is handled; other request codes fall through without
        // action.
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                if (getActivity().RESULT_OK == resultCode) {

                    // Queries only the phone-number column of the picked contact URI.
                    Uri contactData = data.getData();
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

                    Cursor c = getActivity().getContentResolver()
                            .query(contactData, projection, null, null, null);

                    c.moveToFirst();
                    int column = c.getColumnIndex(projection[0]);
                    // Spaces are removed before the length check, so formatted numbers are
                    // measured by their characters without spaces.
                    String number = c.getString(column).replace(" ", "");
                    // keep only the last 10 digits of the number
                    if (number.length() > 10) {
                        // Keeps the last ten characters, which drops a country prefix; for
                        // example, "+91 98765 43210" becomes "+919876543210" and then
                        // "9876543210".
                        number = number.substring(number.length() - 10);
                    }
                    // A ten-character value set here triggers the mobile watcher, which starts the
                    // circle lookup just as typing would.
                    edtMobile.setText(number);
                }
                break;
        }
    }

    /**
     * Accepts exactly ten digits starting with 6, 7, 8 or 9.
     */
    private Boolean isValidNumber(final String mob) {

        Pattern p = Pattern.compile("[6-9][0-9]{9}");
        Matcher m = p.matcher(mob);
        // find() can match inside a longer string, so the match must also equal the whole input.
        // For example, "09876543210" contains a match at index 1, but "9876543210" is not equal to
        // the input, so it is rejected; "5876543210" has no match at all.
        return (m.find() && m.group().equals(mob));
    }

    /*
     * Interface for communicating with the host activity
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    //handle destroy event of Recharge Fragment
    @Override
    public void onDestroy() {
        // The framework's own destroy work runs first, and the fragment's timeout hook runs after
        // it.
        super.onDestroy();
        timeout();
    }

    // Called from onDestroy; currently does nothing
    public void timeout() {
    }

    @Override
    public void onRefresh() {
        // Reloads the recent-recharge list with the date range computed in onCreateView;
        // errorView's visibility does not change which task or arguments are used.
        if (isNetworkAvailable()) {
            if (errorView.getVisibility() == View.VISIBLE) {
                LastFiverechargeTransationTask lastFiveImpsTransationTask = new LastFiverechargeTransationTask(getActivity(), last_five_tran, date_to1, date_yesterday, errorView, swipeRefreshLayout);
                lastFiveImpsTransationTask.execute();
            } else {
                LastFiverechargeTransationTask lastFiveImpsTransationTask = new LastFiverechargeTransationTask(getActivity(), last_five_tran, date_to1, date_yesterday, errorView, swipeRefreshLayout);
                lastFiveImpsTransationTask.execute();
            }

        } else {
            // Offline refresh opens ErrorActivity instead of loading the list.
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

    }

    private boolean isNetworkAvailable() {
        // Treats any non-null active network info as available, and that result decides whether
        // refresh and recharge go ahead.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
