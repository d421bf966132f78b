/*
 * Lists the master's transfers to dealers between two dates. onCreateView sets the range to today
 * and tomorrow, fills both date fields and runs MasterFundTransReportTask once. The fragment
 * itself handles clicks on the date fields, the search button and back. Search copies the field
 * texts into date_From and date_to, and the task reads those fields when it builds its url, so
 * they must be set before execute. Replies are parsed into GroupReport rows keyed by position in a
 * SparseArray for DealerFundRecieveTransferReportAdapter.
 */
package com.co.fennetia.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.DealerFundRecieveTransferReportAdapter;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * The master's transfers to dealers between two dates (MasterFundTransreportUrl), one row per
 * transfer in DealerFundRecieveTransferReportAdapter. Default range: today to tomorrow.
 */
public class MasterFundTransReportFrag extends Fragment implements View.OnClickListener {
    ListView listView;
    /**
     * Shown when the reply has no rows or the request failed; a parse error leaves it as it was.
     */
    ErrorView historyError;
    EditText edt_date_from, edt_date_to;
    Button btn_search;
    ImageView back;
    ProgressDialog progressDialog;
    /**
     * The range sent with the next request, in yyyy-MM-dd form; set at creation and on each
     * search, not when a date is picked.
     */
    String date_From, date_to;
    int themeColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_fund_trans_report, container, false);
        listView = (ListView) view.findViewById(R.id.fund_transfer_report);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view1);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        btn_search = (Button) view.findViewById(R.id.search_button);
        back = (ImageView) view.findViewById(R.id.back);
        progressDialog = new ProgressDialog(getActivity());

        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(themeColor);
        btn_search.setBackgroundColor(themeColor);

        // Formats with the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        date_From = dateFormat.format(c.getTime());
        // Adding one day rolls over month and year ends, so the last day of a month gives the
        // first day of the next as date_to.
        c.add(Calendar.DATE, 1);
        date_to = dateFormat.format(c.getTime());
        edt_date_from.setText(date_From);
        edt_date_to.setText(date_to);

        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        back.setOnClickListener(this);

        // The first load runs with the default range, before the user presses search.
        if (isNetworkAvailable()) {
            new MasterFundTransReportTask().execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views, which are told apart by id.
        switch (v.getId()) {
            case R.id.edt_date_from:
                pickDate(edt_date_from);
                break;
            case R.id.edt_date_to:
                pickDate(edt_date_to);
                break;
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.search_button:
                // The fields are read again here because pickDate writes only the EditText, never
                // date_From or date_to.
                date_From = edt_date_from.getText().toString();
                date_to = edt_date_to.getText().toString();
                // Only an empty field is refused here; the two dates are not compared with each
                // other.
                if (date_From.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date From").setTitleText("Select Date").show();
                } else if (date_to.equalsIgnoreCase("")) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE).setContentText("Select Date To").setTitleText("Select Date").show();
                } else if (isNetworkAvailable()) {
                    new MasterFundTransReportTask().execute();
                } else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
                break;
        }
    }

    private void pickDate(final EditText editText) {
        // The picker always opens on today, not on the date already in the field.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                // DatePicker months are zero-based, so mMonth < 9 means a one-digit month that
                // needs a leading zero: mMonth 2 gives "03" and mMonth 11 gives "12", and a day of
                // 5 becomes "05".
                editText.setText(mYear + "-"
                        + (mMonth < 9 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" + (mDay < 10 ? ("0" + mDay) : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    class MasterFundTransReportTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // There is no setCancelable call here, so the dialog keeps its default and can be
            // dismissed while the request runs.
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            StringBuffer sb = new StringBuffer();
            HttpURLConnection urlConnection = null;
            try {
                // The dates go in the query as txt_frm_date and txt_to_date without encoding; the
                // yyyy-MM-dd form holds only digits and dashes.
                URL url = new URL(ServerUtils.BaseUrl + ServerUtils.MasterFundTransreportUrl + "txt_frm_date=" + date_From + "&txt_to_date=" + date_to);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String inputLine;
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
            } catch (Exception e) {
                // Any exception leaves result null, which is shown as the error view and a
                // connection toast.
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
            // The dialog is dismissed first, and then replies for a detached fragment are dropped.
            if (getActivity() == null) {
                return;
            }
            if (result != null) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // optJSONArray returns null, rather than throwing, when Report is missing or
                    // is not an array.
                    JSONArray ja = jo.optJSONArray("Report");
                    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
                    if (ja != null) {
                        for (int i = 0; i < ja.length(); i++) {
                            // A row missing any of the nine keys throws and ends the whole parse,
                            // so no adapter is set for that reply.
                            JSONObject j = ja.getJSONObject(i);
                            GroupReport info = new GroupReport();
                            info.setEmail(j.getString("email"));
                            info.setName(j.getString("Name"));
                            info.setBalance(j.getString("balance"));
                            info.setRemain_pre(j.getString("dealer_prebal"));
                            info.setRemain_pos(j.getString("dealer_postbal"));
                            info.setCredit(j.getString("cr"));
                            info.setOldCreditPay(j.getString("Oldcreditbalance"));
                            // Replaces every T, turning an ISO-style timestamp's date-time
                            // separator into a space for display.
                            info.setDate(j.getString("date_dlm").replace("T", " "));
                            info.setBalance_type(j.getString("bal_type"));
                            // Keyed by i, so the SparseArray holds rows 0 to n-1 in reply order.
                            groups.append(i, info);
                        }
                    }
                    // "Report" is the text "No Data Found" instead of an array when nothing matches.
                    historyError.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
                    // A new adapter is set on every parsed reply, so an empty result also clears
                    // the old rows.
                    listView.setAdapter(new DealerFundRecieveTransferReportAdapter(getActivity(), groups));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                historyError.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isNetworkAvailable() {
        // True whenever an active network exists; whether the server can be reached is left to the
        // request.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
