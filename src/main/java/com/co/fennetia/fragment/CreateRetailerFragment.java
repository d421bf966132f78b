/*
 * Builds the retailer sign-up form, starts StateListTask to fill the state and district spinners,
 * and on Create checks the required fields one at a time before posting. createRetailer gathers
 * the fields, plus the state and district codes held in static fields of StateListTask and
 * DistListTask, into a form-encoded Volley POST with an Authorization header; the response JSON
 * decides between clearing the form with a success dialog and showing the server's message. A
 * progress dialog covers the request and is dismissed on every outcome.
 */
package com.co.fennetia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.AsyncTask.DistListTask;
import com.co.fennetia.AsyncTask.StateListTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.helper.ValidationChecker;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dealer creates a retailer under itself (CreateRetailerUrl): the form of MasterCreaterDealerFrag
 * with the state and district spinners StateListTask fills, posted with Volley.
 */
public class CreateRetailerFragment extends Fragment {
    /**
     * Passed to StateListTask along with the adapters and spinners; the fragment itself never
     * reads them.
     */
    String[] state_id, state_name, dist_id, dist_name;
    ArrayAdapter<String> stateName, distName;
    EditText edtRetailerName, edtFirmName, edtMobile, edtPinCode, edtEmail, edtAddress, edtPancard, edtAadharCard, edtGstno;
    TextInputLayout tilretailerName, tilfirmName, tilmobileNumber, tilpinCode, tilemail, tiladdress;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    Spinner spState, spDistrict;
    ProgressDialog progressDialog;
    ValidationChecker validationChecker;

    public CreateRetailerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_retailer, container, false);
        spState = (Spinner) view.findViewById(R.id.spState);
        spDistrict = (Spinner) view.findViewById(R.id.spDistrict);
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
        tilretailerName.setHint("Retailer Name");
        tilfirmName.setHint("Firm Name");
        tilmobileNumber.setHint("Mobile Number");
        tilpinCode.setHint("PIN Code");
        tilemail.setHint("Email - ID");
        tiladdress.setHint("Address");
        Button btnCreate = (Button) view.findViewById(R.id.btnCreateRetailer);
        validationChecker = new ValidationChecker();
        progressDialog = new ProgressDialog(getActivity());

        // The spinners are only filled when a network is present; otherwise ErrorActivity opens
        // and the spinners stay empty, while the Create button is still wired below.
        if (isNetworkAvailable()) {
            new StateListTask(getActivity(), progressDialog, state_id, state_name, stateName, spState, dist_id, dist_name, distName, spDistrict).execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old errors are switched off first, so after this tap only the first failing
                // check shows one.
                tilretailerName.setErrorEnabled(false);
                tilfirmName.setErrorEnabled(false);
                tilmobileNumber.setErrorEnabled(false);
                tilpinCode.setErrorEnabled(false);
                tilemail.setErrorEnabled(false);
                tiladdress.setErrorEnabled(false);
                // Checks run in form order and stop at the first failure; PAN, Aadhaar and GST are
                // never checked and may be sent empty.
                String email = edtEmail.getText().toString();
                if (edtRetailerName.getText().toString().equals("")) {
                    tilretailerName.setError("Please Enter Retailer Name");
                } else if (edtFirmName.getText().toString().equals("")) {
                    tilfirmName.setError("Please Enter Firm Name");
                } else if (!validationChecker.isValidNumber(edtMobile.getText().toString())) {
                    tilmobileNumber.setError("Please Enter Valid Mobile Number");
                } else if (edtPinCode.getText().toString().equals("")) {
                    tilpinCode.setError("Please Enter Pin Code");
                } else if (!email.matches(emailPattern)) {
                    tilemail.setError("Please Enter Your Valid Email Id");
                } else if (edtAddress.getText().toString().equals("")) {
                    tiladdress.setError("Please Enter Address");
                } else if (isNetworkAvailable()) {
                    createRetailer();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        return view;
    }

    /**
     * Posts the form with the Auth header; "Success" empties the form, any other Response shows the
     * server's Message.
     */
    private void createRetailer() {
        // Built when the post starts and final so the anonymous request below can return it from
        // getParams; later edits to the form do not change what is sent.
        final Map<String, String> params = new HashMap<String, String>();
        // The dealer id comes from CommonUtils.POUND3047A2, not from the form.
        params.put("Dealerid", CommonUtils.POUND3047A2);
        params.put("Name", edtRetailerName.getText().toString());
        params.put("Firm", edtFirmName.getText().toString());
        params.put("Mobile", edtMobile.getText().toString());
        params.put("Email", edtEmail.getText().toString());
        params.put("Pan", edtPancard.getText().toString());
        params.put("Adhaar", edtAadharCard.getText().toString());
        params.put("Gst", edtGstno.getText().toString());
        params.put("Address", edtAddress.getText().toString());
        params.put("Pincode", edtPinCode.getText().toString());
        // Read from static fields of StateListTask and DistListTask, so they hold whatever those
        // tasks last stored, not a value read from the spinners here.
        params.put("State", StateListTask.stateCode);
        params.put("District", DistListTask.distCode);
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerUtils.RootUrl + ServerUtils.CreateRetailerUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The reply can arrive after the fragment has left its activity; the dialog is
                // still dismissed first, then the handler stops before touching views or building
                // dialogs with a null context.
                if (getActivity() == null) {
                    return;
                }
                Log.i("VOLLEY", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if either key is missing, landing in the catch, where the
                    // trace is printed and the user sees nothing further.
                    String res = jsonObject.getString("Response");
                    String message = jsonObject.getString("Message");
                    // Compared ignoring case, so "SUCCESS" or "success" also counts; only then is
                    // the form emptied, so a refused request leaves the entries for correction.
                    if ("Success".equalsIgnoreCase(res)) {
                        edtRetailerName.setText("");
                        edtFirmName.setText("");
                        edtMobile.setText("");
                        edtPinCode.setText("");
                        edtEmail.setText("");
                        edtAddress.setText("");
                        edtPancard.setText("");
                        edtAadharCard.setText("");
                        edtGstno.setText("");
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(res).setContentText(message).show();
                    } else {
                        CommonUtils.showFaliedDialog(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Log.e("VOLLEY", error.toString());
                Toast.makeText(getActivity(), "Connection Problem in server", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Matches getParams: Volley encodes the returned map as a URL-encoded form body in
                // UTF-8.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The scheme and token from CommonUtils are joined with one space, as the
                // Authorization header format expects.
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // A retry count of -1 means Volley makes no further attempt after a failure, so the form
        // is posted at most once per tap.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared request queue; the callbacks above run on the main thread when the
        // reply or error arrives.
        VolleySingleton.getInstance(getContext()).getRequestQueue().add(stringRequest);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever any network is reported active.
        return networkInfo != null;
    }
}
