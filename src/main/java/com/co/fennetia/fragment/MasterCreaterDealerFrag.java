/*
 * Shows a form for creating a dealer, checks its fields when the create button is pressed, and
 * posts them to the server. onCreateView binds the views and, when a network is present, starts
 * background tasks that fill the state, district and slab spinners. It also wires the create
 * button. A click copies every field into the str* fields and checks the fields in a fixed order,
 * marking the first one that is empty or invalid. When all pass, a confirm dialog calls
 * CreateDealer, which sends those values with the chosen state, district and slab as a
 * form-encoded POST and shows the server's verdict in a dialog.
 */
package com.co.fennetia.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.AsyncTask.DistListTask;
import com.co.fennetia.AsyncTask.SlabTask;
import com.co.fennetia.AsyncTask.StateListTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.activity.LoginActivity;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.helper.ValidationChecker;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterCreaterDealerFrag extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so one pair is shared by every instance of this fragment; these arrays, the district
     * arrays and the adapters below are handed to StateListTask in onCreateView.
     */
    public static String state_id[], state_name[];
    String[] dist_id, dist_name;
    EditText edtRetailerName, edtFirmName, edtMobile, edtPinCode, edtEmail, edtAddress, edtPancard, edtAadharCard, edtGstno;
    TextInputLayout tilretailerName, tilfirmName, tilmobileNumber, tilpinCode, tilemail, tiladdress, tilPancard, tilAadharNo, tilGstno;
    /**
     * Copy of the form taken on each button click. getParams reads these strings rather than the
     * EditTexts, so clearing the inputs right after CreateDealer does not empty the request.
     * Message holds the last server message.
     */
    String strRetailerName, strFirmName, strMobile, strPinCode, strEmail, strAddress, strPan, strAadhar, strGst, Message;
    ValidationChecker validationChecker;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    Context context;
    Button btnCreateNew;
    ArrayAdapter<String> distName, slabList, stateName;
    RequestQueue requestQueue;
    Spinner spState, spDistrict, spSlab;
    ProgressDialog progressDialog;
    /**
     * Result word from the last server reply; it is cleared before each parse so a failed parse
     * leaves it null.
     */
    String res;
    SlabTask slabTask;
    private String mParam1;
    private String mParam2;
    /**
     * onButtonPressed forwards only while this is non-null, and onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;

    public MasterCreaterDealerFrag() {
        // Required empty public constructor
    }

    /**
     * Puts both values in the arguments Bundle so they are restored when the system recreates the
     * fragment; onCreate reads them back.
     */
    public static MasterCreaterDealerFrag newInstance(String param1, String param2) {
        MasterCreaterDealerFrag fragment = new MasterCreaterDealerFrag();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor rather than
        // newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_master_creater_dealer, container, false);

        // Spinners filled later by StateListTask and SlabTask; spSlab's selection is read directly
        // when the request body is built.
        spState = (Spinner) view.findViewById(R.id.spState);
        spDistrict = (Spinner) view.findViewById(R.id.spDistrict);
        spSlab = (Spinner) view.findViewById(R.id.spRetailer_slab);

        edtRetailerName = (EditText) view.findViewById(R.id.edtRetailerName);
        edtFirmName = (EditText) view.findViewById(R.id.edtFirmName);
        edtMobile = (EditText) view.findViewById(R.id.edtMobileNo);
        edtPinCode = (EditText) view.findViewById(R.id.edtPinCode);
        edtEmail = (EditText) view.findViewById(R.id.edtEmail);
        edtAddress = (EditText) view.findViewById(R.id.edtAddress);
        edtPancard = (EditText) view.findViewById(R.id.edtpanc);
        edtAadharCard = (EditText) view.findViewById(R.id.edtaadhar);
        edtGstno = (EditText) view.findViewById(R.id.edtGst);

        tilretailerName = (TextInputLayout) view.findViewById(R.id.retailer_name_Wraper);
        tilfirmName = (TextInputLayout) view.findViewById(R.id.firm_name_Wraper);
        tilmobileNumber = (TextInputLayout) view.findViewById(R.id.mobile_number_Wraper);
        tilpinCode = (TextInputLayout) view.findViewById(R.id.pin_Wraper);
        tilemail = (TextInputLayout) view.findViewById(R.id.email_Wraper);
        tiladdress = (TextInputLayout) view.findViewById(R.id.address_Wraper);
        tilPancard = (TextInputLayout) view.findViewById(R.id.panc_Wraper);
        tilAadharNo = (TextInputLayout) view.findViewById(R.id.aadhar_Wraper);
        tilGstno = (TextInputLayout) view.findViewById(R.id.gst_Wraper);

        // Hints are set only for these six layouts; the PAN, Aadhar and GST layouts keep whatever
        // the layout file gives them.
        tilretailerName.setHint("Dealer Name");
        tilfirmName.setHint("Firm Name");
        tilmobileNumber.setHint("Mobile Number");
        tilpinCode.setHint("PIN Code");
        tilemail.setHint("Email - ID");
        tiladdress.setHint("Address");

        validationChecker = new ValidationChecker();

        btnCreateNew = (Button) view.findViewById(R.id.btnCreateRetailer);
        // One request queue from the app-wide singleton, used later by CreateDealer.
        requestQueue = VolleySingleton.getInstance(getContext()).getRequestQueue();
        progressDialog = new ProgressDialog(getActivity());

        // With no active network the error screen is opened and the spinners are never loaded, yet
        // the button listener below is still registered.
        if (isNetworkAvailable()) {
            // StateListTask gets the district spinner pieces as well as the state ones, so the
            // district list is driven from the state task rather than loaded here.
            StateListTask stateListTask = new StateListTask(getActivity(), progressDialog, state_id, state_name, stateName, spState, dist_id, dist_name, distName, spDistrict);
            stateListTask.execute();
            // Runs in parallel with the state task and shares the same progress dialog; its third
            // argument is passed as null.
            slabTask = new SlabTask(getActivity(), progressDialog, null, slabList, spSlab);
            slabTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
        btnCreateNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is read on each click, before any check, so the str* fields always
                // reflect the latest attempt.
                strRetailerName = edtRetailerName.getText().toString();
                strFirmName = edtFirmName.getText().toString();
                strMobile = edtMobile.getText().toString();
                strPinCode = edtPinCode.getText().toString();
                strEmail = edtEmail.getText().toString();
                strAddress = edtAddress.getText().toString();
                strPan = edtPancard.getText().toString();
                strAadhar = edtAadharCard.getText().toString();
                strGst = edtGstno.getText().toString();

                // Fields are checked in order (name, firm, mobile, PIN, email, address, PAN,
                // Aadhar, GST) and only the first failing one gets an error. Each else-if chain
                // then clears at most one other layout, the first found with an error shown. For
                // example, with the name filled, the firm empty and the mobile layout still
                // showing an error, the firm gets its error and the chain skips the name and
                // clears the mobile error.
                if (strRetailerName.equalsIgnoreCase("")) {
                    setError(tilretailerName, "Please Enter Dealer Name");
                    if (tilfirmName.isErrorEnabled()) {
                        tilfirmName.setErrorEnabled(false);
                    } else if (tilmobileNumber.isErrorEnabled()) {
                        tilmobileNumber.setErrorEnabled(false);
                    } else if (tilpinCode.isErrorEnabled()) {
                        tilpinCode.setErrorEnabled(false);
                    } else if (tilemail.isErrorEnabled()) {
                        tilemail.setErrorEnabled(false);
                    } else if (tiladdress.isErrorEnabled()) {
                        tiladdress.setErrorEnabled(false);
                    } else if (tilPancard.isErrorEnabled()) {
                        tilPancard.setErrorEnabled(false);
                    } else if (tilAadharNo.isErrorEnabled()) {
                        tilAadharNo.setErrorEnabled(false);
                    } else if (tilGstno.isErrorEnabled()) {
                        tilGstno.setErrorEnabled(false);
                    }
                } else if (strFirmName.equalsIgnoreCase("")) {
                    setError(tilfirmName, "Please Enter Firm Name");
                    if (tilretailerName.isErrorEnabled()) {
                        tilretailerName.setErrorEnabled(false);
                    } else if (tilmobileNumber.isErrorEnabled()) {
                        tilmobileNumber.setErrorEnabled(false);
                    } else if (tilpinCode.isErrorEnabled()) {
                        tilpinCode.setErrorEnabled(false);
                    } else if (tilemail.isErrorEnabled()) {
                        tilpinCode.setErrorEnabled(false);
                    } else if (tiladdress.isErrorEnabled()) {
                        tiladdress.setErrorEnabled(false);
                    } else if (tilPancard.isErrorEnabled()) {
                        tilPancard.setErrorEnabled(false);
                    } else if (tilAadharNo.isErrorEnabled()) {
                        tilAadharNo.setErrorEnabled(false);
                    } else if (tilGstno.isErrorEnabled()) {
                        tilGstno.setErrorEnabled(false);
                    }
                } else if (strMobile.equalsIgnoreCase("")) {
                    setError(tilmobileNumber, "Please Enter Valid Mobile Number");
                    if (tilretailerName.isErrorEnabled()) {
                        tilretailerName.setErrorEnabled(false);
                    } else if (tilfirmName.isErrorEnabled()) {
                        tilfirmName.setErrorEnabled(false);
                    } else if (tilpinCode.isErrorEnabled()) {
                        tilpinCode.setErrorEnabled(false);
                    } else if (tilemail.isErrorEnabled()) {
                        tilemail.setErrorEnabled(false);
                    } else if (tiladdress.isErrorEnabled()) {
                        tiladdress.setErrorEnabled(false);
                    } else if (tilPancard.isErrorEnabled()) {
                        tilPancard.setErrorEnabled(false);
                    } else if (tilAadharNo.isErrorEnabled()) {
                        tilAadharNo.setErrorEnabled(false);
                    } else if (tilGstno.isErrorEnabled()) {
                        tilGstno.setErrorEnabled(false);
                    }
                } else if (strPinCode.equalsIgnoreCase("")) {
                    setError(tilpinCode, "Please Enter Pin Code");
                    if (tilretailerName.isErrorEnabled()) {
                        tilretailerName.setErrorEnabled(false);
                    } else if (tilfirmName.isErrorEnabled()) {
                        tilfirmName.setErrorEnabled(false);
                    } else if (tilmobileNumber.isErrorEnabled()) {
                        tilmobileNumber.setErrorEnabled(false);
                    } else if (tilemail.isErrorEnabled()) {
                        tilemail.setErrorEnabled(false);
                    } else if (tiladdress.isErrorEnabled()) {
                        tiladdress.setErrorEnabled(false);
                    } else if (tilPancard.isErrorEnabled()) {
                        tilPancard.setErrorEnabled(false);
                    } else if (tilAadharNo.isErrorEnabled()) {
                        tilAadharNo.setErrorEnabled(false);
                    } else if (tilGstno.isErrorEnabled()) {
                        tilGstno.setErrorEnabled(false);
                    }
                } else if (strEmail.equalsIgnoreCase("") || !strEmail.matches(emailPattern)) {
                    // This branch catches both an empty email and one that does not match
                    // emailPattern, with one message for both.
                    setError(tilemail, "Please Enter Your Valid Email Id");
                    if (tilretailerName.isErrorEnabled()) {
                        tilretailerName.setErrorEnabled(false);
                    } else if (tilfirmName.isErrorEnabled()) {
                        tilfirmName.setErrorEnabled(false);
                    } else if (tilmobileNumber.isErrorEnabled()) {
                        tilmobileNumber.setErrorEnabled(false);
                    } else if (tilpinCode.isErrorEnabled()) {
                        tilpinCode.setErrorEnabled(false);
                    } else if (tiladdress.isErrorEnabled()) {
                        tiladdress.setErrorEnabled(false);
                    } else if (tilPancard.isErrorEnabled()) {
                        tilPancard.setErrorEnabled(false);
                    } else if (tilAadharNo.isErrorEnabled()) {
                        tilAadharNo.setErrorEnabled(false);
                    } else if (tilGstno.isErrorEnabled()) {
                        tilGstno.setErrorEnabled(false);
                    }
                } else if (strAddress.equalsIgnoreCase("")) {
                    setError(tiladdress, "Please Enter Your Address");
                    if (tilretailerName.isErrorEnabled()) {
                        tilretailerName.setErrorEnabled(false);
                    } else if (tilfirmName.isErrorEnabled()) {
                        tilfirmName.setErrorEnabled(false);
                    } else if (tilmobileNumber.isErrorEnabled()) {
                        tilmobileNumber.setErrorEnabled(false);
                    } else if (tilemail.isErrorEnabled()) {
                        tilemail.setErrorEnabled(false);
                    } else if (tilpinCode.isErrorEnabled()) {
                        tilpinCode.setErrorEnabled(false);
                    } else if (tilPancard.isErrorEnabled()) {
                        tilPancard.setErrorEnabled(false);
                    } else if (tilAadharNo.isErrorEnabled()) {
                        tilAadharNo.setErrorEnabled(false);
                    } else if (tilGstno.isErrorEnabled()) {
                        tilGstno.setErrorEnabled(false);
                    }
                } else if (strPan.equalsIgnoreCase("")) {
                    setError(tilPancard, "Please Enter Your PanCard");
                    if (tilretailerName.isErrorEnabled()) {
                        tilretailerName.setErrorEnabled(false);
                    } else if (tilfirmName.isErrorEnabled()) {
                        tilfirmName.setErrorEnabled(false);
                    } else if (tilmobileNumber.isErrorEnabled()) {
                        tilmobileNumber.setErrorEnabled(false);
                    } else if (tilemail.isErrorEnabled()) {
                        tilemail.setErrorEnabled(false);
                    } else if (tilpinCode.isErrorEnabled()) {
                        tilpinCode.setErrorEnabled(false);
                    } else if (tiladdress.isErrorEnabled()) {
                        tiladdress.setErrorEnabled(false);
                    } else if (tilAadharNo.isErrorEnabled()) {
                        tilAadharNo.setErrorEnabled(false);
                    } else if (tilGstno.isErrorEnabled()) {
                        tilGstno.setErrorEnabled(false);
                    }
                } else if (strAadhar.equalsIgnoreCase("")) {
                    setError(tilAadharNo, "Please Enter Your Aadhar No.");
                    if (tilretailerName.isErrorEnabled()) {
                        tilretailerName.setErrorEnabled(false);
                    } else if (tilfirmName.isErrorEnabled()) {
                        tilfirmName.setErrorEnabled(false);
                    } else if (tilmobileNumber.isErrorEnabled()) {
                        tilmobileNumber.setErrorEnabled(false);
                    } else if (tilemail.isErrorEnabled()) {
                        tilemail.setErrorEnabled(false);
                    } else if (tilpinCode.isErrorEnabled()) {
                        tilpinCode.setErrorEnabled(false);
                    } else if (tilPancard.isErrorEnabled()) {
                        tilPancard.setErrorEnabled(false);
                    } else if (tiladdress.isErrorEnabled()) {
                        tiladdress.setErrorEnabled(false);
                    } else if (tilGstno.isErrorEnabled()) {
                        tilGstno.setErrorEnabled(false);
                    }
                } else if (strGst.equalsIgnoreCase("")) {
                    setError(tilGstno, "Please Enter Your Gst No.");
                    if (tilretailerName.isErrorEnabled()) {
                        tilretailerName.setErrorEnabled(false);
                    } else if (tilfirmName.isErrorEnabled()) {
                        tilfirmName.setErrorEnabled(false);
                    } else if (tilmobileNumber.isErrorEnabled()) {
                        tilmobileNumber.setErrorEnabled(false);
                    } else if (tilemail.isErrorEnabled()) {
                        tilemail.setErrorEnabled(false);
                    } else if (tilpinCode.isErrorEnabled()) {
                        tilpinCode.setErrorEnabled(false);
                    } else if (tilPancard.isErrorEnabled()) {
                        tilPancard.setErrorEnabled(false);
                    } else if (tilAadharNo.isErrorEnabled()) {
                        tilAadharNo.setErrorEnabled(false);
                    } else if (tiladdress.isErrorEnabled()) {
                        tiladdress.setErrorEnabled(false);
                    }
                } else {
                    // Reached only when all nine fields are non-empty. The mobile number is the
                    // only field given a second check here, through ValidationChecker.
                    if (!validationChecker.isValidNumber(strMobile)) {
                        setError(tilmobileNumber, "Please enter your valid mobile number");
                    } else {
                        if (tilmobileNumber.isErrorEnabled()) {
                            tilmobileNumber.setErrorEnabled(false);
                        }
                        // Clears the error state of these six layouts before confirming; setError
                        // with a message had switched it on.
                        tilretailerName.setErrorEnabled(false);
                        tilfirmName.setErrorEnabled(false);
                        tilmobileNumber.setErrorEnabled(false);
                        tilpinCode.setErrorEnabled(false);
                        tilemail.setErrorEnabled(false);
                        tiladdress.setErrorEnabled(false);

                        // Not cancelable, so the user must choose one of the two buttons; nothing
                        // is sent until "Yes" is pressed.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Please Confirm");
                        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
                        alertDialogBuilder
                                .setMessage("Do you want to create?")
                                .setCancelable(false)
                                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                    // "Yes" sits in the negative-button slot, so this handler does
                                    // the creation. The network is checked again because time may
                                    // have passed since the screen opened.
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (isNetworkAvailable()) {
                                            // Only queues the request, which runs asynchronously.
                                            // The inputs can be cleared at once because getParams
                                            // uses the str* copies taken at click time.
                                            MasterCreaterDealerFrag.this.CreateDealer();
                                            edtRetailerName.setText("");
                                            edtFirmName.setText("");
                                            edtMobile.setText("");
                                            edtPinCode.setText("");
                                            edtAddress.setText("");
                                            edtEmail.setText("");
                                            edtAadharCard.setText("");
                                            edtPancard.setText("");
                                            edtGstno.setText("");
                                            // Returns the cursor to the first field, ready for the
                                            // next entry.
                                            edtRetailerName.requestFocus();
                                        } else {
                                            startActivity(new Intent(getContext(), ErrorActivity.class));
                                        }
                                    }
                                })
                                .setPositiveButton("No", new DialogInterface.OnClickListener() {
                                    // "No" only closes the dialog and leaves the form as typed.
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Builds and queues one POST request. Volley calls the listeners back later on the main
     * thread.
     */
    private void CreateDealer() {
        // Endpoint is the base held in ServerUtils.WGEEEXXXOOOTFFFTPPP joined with the dealer
        // path.
        String URL = ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.MasterCreateDealerUrl;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment has left its activity. Without this
                // check the dialogs below would get a null context.
                if (getActivity() == null) {
                    return;
                }
                Log.i("VOLLEY", response);
                res = null;
                Message = null;
                try {
                    // If the body is not JSON or lacks "Response" or "Message", the exception is
                    // only logged. res and Message are cleared first, so a missing value stays
                    // null.
                    JSONObject jsonObject = new JSONObject(response);
                    res = jsonObject.getString("Response");
                    Message = jsonObject.getString("Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Comparing from the literal side tolerates a null res, so an unparsable reply
                // falls to the failure dialog with whatever Message holds, possibly null. Any case
                // of "Success" counts.
                if ("Success".equalsIgnoreCase(res)) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(res)
                            .setContentText(Message)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // After a successful creation, confirming the dialog opens
                                    // LoginActivity.
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                } else
                    CommonUtils.showFaliedDialog(getActivity(), Message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same detach guard as the success path, needed because Toast needs a live
                // context.
                if (getActivity() == null) {
                    return;
                }
                Log.e("VOLLEY", error.toString());
                // Any Volley failure, such as no connection, a timeout or an HTTP error status,
                // gets this same generic toast; details go only to the log.
                Toast.makeText(getActivity(), "Connection Problem in server",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Tells the server the body is form-encoded, which matches how Volley encodes the
                // map returned by getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Header value is the token type and access token from CommonUtils joined by one
                // space, read at send time.
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Dealerid is always sent as an empty string from this screen.
                params.put("Dealerid", "");
                params.put("Name", strRetailerName);
                // State and district codes come from static fields on the task classes, holding
                // whatever the spinner tasks last stored, not values kept by this fragment.
                params.put("State", StateListTask.stateCode);
                params.put("Firm", strFirmName);
                params.put("District", DistListTask.distCode);
                params.put("Mobile", strMobile);
                params.put("Email", strEmail);
                params.put("Pan", strPan);
                params.put("Adhaar", strAadhar);
                params.put("Gst", strGst);
                params.put("Address", strAddress);
                params.put("Pincode", strPinCode);
                // With no slab selected, getSelectedItem returns null and String.valueOf turns it
                // into the text "null".
                params.put("Slab", String.valueOf(spSlab.getSelectedItem()));
                return params;
            }
        };
        // A zero timeout passed to the retry policy, together with a retry count below zero, means
        // the first failure is reported without another attempt.
        int socketTimeout = 0;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        // The queue takes ownership of the request; nothing here keeps a handle to cancel it.
        requestQueue.add(stringRequest);
    }

    /**
     * Forwards the Uri to the host only while a listener is attached.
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
     * Shows the message under the given layout, which also switches its error state on so
     * isErrorEnabled reports it on later clicks.
     */
    void setError(TextInputLayout textInputLayout, String error) {
        textInputLayout.setError(error);
    }

    /**
     * Counts the network as available whenever some active network info exists, without checking
     * that it is connected. Needs getActivity to be non-null, so it may be called only while the
     * fragment is attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Callback that a host would implement to receive Uris from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
