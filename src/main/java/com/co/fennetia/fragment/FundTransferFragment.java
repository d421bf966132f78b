/*
 * Sends one balance transfer from the dealer to a chosen payee. onCreateView fills the type
 * spinner with Cash and Credit, starts the payee list load and wires the Transfer button. The
 * button checks the selection, the amount and the network before starting FundTransferTask. The
 * task builds its query with transferUrl, POSTs it off the main thread with the stored
 * Authorization header, and shows the server's Response and Message. One progress dialog per view
 * is shared by the payee load and the transfer.
 */
package com.co.fennetia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.AsyncTask.RetailerListTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dealer transfers balance to one of its retailers: retailer spinner (RetailerListTask),
 * amount and balance type (Cash or Credit). The transfers are listed by FundTransReportFragment.
 * MasterFundTransferFrag is the same screen for the master's transfers to its dealers.
 */
public class FundTransferFragment extends Fragment {
    /** The dealer's counterpart of ServerUtils.MasterFundTransferUrl, beside FundTransreportUrl. */
    static final String DealerFundTransferUrl = "api/data/dealer_fund_transfer?";
    /** spPayee lists the retailers here, the dealers in MasterFundTransferFrag. */
    Spinner spPayee, spType;
    EditText edtAmount;
    ProgressDialog progressDialog;
    ArrayAdapter<String> retailerid;
    String[] retailer_id;
    /**
     * The spinner entries, sent as bal_type exactly as shown.
     */
    String[] balType = {"Cash", "Credit"};
    /**
     * onCreateView and the button read the layout, the payee spinner id and the prompt from these
     * fields rather than from constants.
     */
    int layout = R.layout.fragment_fund_transfer, payeeSpinner = R.id.spRetailer;
    String selectPayee = "Please Select Retailer.";

    public FundTransferFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        spPayee = (Spinner) view.findViewById(payeeSpinner);
        spType = (Spinner) view.findViewById(R.id.sp_bal_type);
        edtAmount = (EditText) view.findViewById(R.id.edt_amount);
        Button btnTransfer = (Button) view.findViewById(R.id.btnTransfer);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        // Created before loadPayees so that it can be handed to RetailerListTask.
        progressDialog = new ProgressDialog(getActivity());

        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(themeColor);
        btnTransfer.setBackgroundColor(themeColor);

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, balType);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(typeAdapter);

        // Without a network the payee list is not requested, and ErrorActivity opens instead.
        if (isNetworkAvailable()) {
            loadPayees();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After trimming, only emptiness is checked; otherwise the amount is sent as
                // typed, for the server to judge.
                String amount = edtAmount.getText().toString().trim();
                // Positions 0 and below count as no payee: 0 is the first entry, and a spinner
                // with no items reports -1.
                if (spPayee.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getActivity(), selectPayee, Toast.LENGTH_SHORT).show();
                } else if (amount.equals("")) {
                    edtAmount.setError("Enter Amount");
                } else if (isNetworkAvailable()) {
                    // Resolved only after validation, so the position here is at least 1.
                    String payee = payeeId(spPayee.getSelectedItemPosition());
                    // The type is read from the spinner at tap time, so it is always one of
                    // balType's entries.
                    new FundTransferTask(payee, amount, spType.getSelectedItem().toString()).execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    /**
     * Passes the shared dialog, the payee spinner, this fragment's retailer_id and retailerid, and
     * an empty string to RetailerListTask.
     */
    void loadPayees() {
        new RetailerListTask(getActivity(), progressDialog, retailer_id, retailerid, "", spPayee).execute();
    }

    String payeeId(int position) {
        // Reads RetailerListTask's static retailer_id by spinner position and keeps the trimmed
        // text before the first colon; for example, an entry "R12 : Name" gives "R12".
        return RetailerListTask.retailer_id[position].split(":")[0].trim();
    }

    String transferUrl(String payee, String amount, String type) throws UnsupportedEncodingException {
        // Payee, amount and type are URL-encoded as UTF-8 so that a space or '&' cannot split the
        // query; for example, the amount "1 000" becomes "1+000".
        return ServerUtils.RootUrl + DealerFundTransferUrl + "dlmid=" + CommonUtils.POUND3047A2 + "&remid=" + URLEncoder.encode(payee, "UTF-8")
                + "&amount=" + URLEncoder.encode(amount, "UTF-8") + "&bal_type=" + URLEncoder.encode(type, "UTF-8");
    }

    class FundTransferTask extends AsyncTask<String, Void, String> {
        String payee, amount, type;

        FundTransferTask(String payee, String amount, String type) {
            this.payee = payee;
            this.amount = amount;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait..");
            // Not cancellable, so the dialog covers the screen until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            StringBuffer sb = new StringBuffer();
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(transferUrl(payee, amount, type));
                urlConnection = (HttpURLConnection) url.openConnection();
                // The parameters travel in the query string, and the POST has no body.
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String inputLine;
                // Lines are joined without separators, which is enough for the JSON parse in
                // onPostExecute.
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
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
            // Dismissed before the activity check so that the dialog never outlives the task.
            progressDialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            if (result != null) {
                try {
                    JSONObject jo = new JSONObject(result);
                    String res = jo.getString("Response");
                    String message = jo.getString("Message");
                    if ("Success".equalsIgnoreCase(res)) {
                        // Only the amount is cleared on success; the payee and the type stay
                        // selected.
                        edtAmount.setText("");
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(res).setContentText(message).show();
                    } else {
                        CommonUtils.showFaliedDialog(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed may still follow a completed transfer, so the
                    // user is told to check before repeating it.
                    CommonUtils.showFaliedDialog(getActivity(), "Transfer status unknown. Please check your balance or transaction history before trying again.");
                }
            } else {
                Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever any active network exists, connected or not.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
