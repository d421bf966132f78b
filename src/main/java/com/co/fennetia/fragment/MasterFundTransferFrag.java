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

import com.co.fennetia.AsyncTask.FundTransferDealerListTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Master transfers balance to one of the master's dealers: dealer spinner (FundTransferDealerListTask),
 * amount and balance type (Cash or Credit), sent to MasterFundTransferUrl.
 */
public class MasterFundTransferFrag extends Fragment {
    Spinner spDealer, spType;
    EditText edtAmount;
    Button btnTransfer;
    ImageView back;
    ProgressDialog progressDialog;
    ArrayAdapter<String> dealerid;
    public static String[] dealer_id;
    String[] balType = {"Cash", "Credit"};
    int ssw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_fund_transfer, container, false);
        spDealer = (Spinner) view.findViewById(R.id.spDealer);
        spType = (Spinner) view.findViewById(R.id.sp_bal_type);
        edtAmount = (EditText) view.findViewById(R.id.edt_amount);
        btnTransfer = (Button) view.findViewById(R.id.btnTransfer);
        back = (ImageView) view.findViewById(R.id.back);
        progressDialog = new ProgressDialog(getActivity());

        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ssw = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (ssw == 0) {
            ssw = Color.parseColor("#0080ff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(ssw);
        btnTransfer.setBackgroundColor(ssw);

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, balType);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(typeAdapter);

        if (isNetworkAvailable()) {
            new FundTransferDealerListTask(getActivity(), progressDialog, dealer_id, dealerid, spDealer).execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = edtAmount.getText().toString().trim();
                if (spDealer.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getActivity(), "Please Select Dealer.", Toast.LENGTH_SHORT).show();
                } else if (amount.equals("")) {
                    edtAmount.setError("Enter Amount");
                } else if (isNetworkAvailable()) {
                    String dealer = FundTransferDealerListTask.dealer_id[spDealer.getSelectedItemPosition()].split(":")[0].trim();
                    new MasterFundTransferTask(dealer, amount, spType.getSelectedItem().toString()).execute();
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

    class MasterFundTransferTask extends AsyncTask<String, Void, String> {
        String dealer, amount, type;

        MasterFundTransferTask(String dealer, String amount, String type) {
            this.dealer = dealer;
            this.amount = amount;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            StringBuffer sb = new StringBuffer();
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(ServerUtils.BaseUrl + ServerUtils.MasterFundTransferUrl + "dealerid=" + URLEncoder.encode(dealer, "UTF-8")
                        + "&amount=" + URLEncoder.encode(amount, "UTF-8") + "&bal_type=" + URLEncoder.encode(type, "UTF-8"));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String inputLine;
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
            progressDialog.dismiss();
            if (result != null) {
                try {
                    JSONObject jo = new JSONObject(result);
                    String res = jo.getString("Response");
                    String message = jo.getString("Message");
                    if ("Success".equalsIgnoreCase(res)) {
                        edtAmount.setText("");
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(res).setContentText(message).show();
                    } else {
                        CommonUtils.showFaliedDialog(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
