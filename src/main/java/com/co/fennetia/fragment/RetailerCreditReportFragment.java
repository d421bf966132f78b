package com.co.fennetia.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.DealerFundRecieveTransferReportAdapter;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Credit history of the signed-in retailer between two dates: each credit given to it, with the
 * balances before and after and the credit outstanding (rows as in the dealer's fund reports).
 */
public class RetailerCreditReportFragment extends Fragment implements View.OnClickListener {

    EditText edt_date_from, edt_date_to;
    ListView listView;
    ErrorView historyError;
    ProgressDialog progressDialog;

    public RetailerCreditReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retailer_credit_report, container, false);
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int ssw = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (ssw == 0) {
            ssw = Color.parseColor("#0080ff");
        }
        LinearLayout header = (LinearLayout) view.findViewById(R.id.bndl1);
        header.setBackgroundColor(ssw);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        Button btn_search = (Button) view.findViewById(R.id.search_button);
        btn_search.setBackgroundColor(ssw);
        listView = (ListView) view.findViewById(R.id.credit_report_list);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view);
        progressDialog = new ProgressDialog(getActivity());

        // Default range: today to tomorrow
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        edt_date_from.setText(df.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        edt_date_to.setText(df.format(c.getTime()));

        back.setOnClickListener(this);
        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        search();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.edt_date_from:
            case R.id.edt_date_to:
                pickDate((EditText) v);
                break;
            case R.id.search_button:
                search();
                break;
        }
    }

    private void search() {
        String date_from = edt_date_from.getText().toString();
        String date_to = edt_date_to.getText().toString();
        if (date_from.isEmpty() || date_to.isEmpty()) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setContentText(date_from.isEmpty() ? "Select Date From" : "Select Date To")
                    .setTitleText("Select Date")
                    .show();
        } else if (isNetworkAvailable()) {
            creditReport(date_from, date_to);
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    /**
     * GET RetailerCreditReportUrl for the retailer; the reply holds the rows under "Report".
     */
    private void creditReport(String date_from, String date_to) {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        String url = ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.RetailerCreditReportUrl + "remid=" + CommonUtils.POUND3047A2
                + "&txt_frm_date=" + date_from + "&txt_to_date=" + date_to;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("Report");
                    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        GroupReport group = new GroupReport();
                        group.setEmail(object.getString("balance_from"));
                        group.setBalance(object.getString("balance"));
                        group.setRemain_pre(object.getString("dealer_prebal"));
                        group.setRemain_pos(object.getString("dealer_postbal"));
                        group.setBalance_type(object.getString("bal_type"));
                        group.setCredit(object.getString("cr"));
                        group.setOldCreditPay(object.getString("oldcrbalance"));
                        group.setDate(object.getString("date_dlm").replace("T", " "));
                        groups.append(i, group);
                    }
                    historyError.setVisibility(array.length() == 0 ? View.VISIBLE : View.GONE);
                    listView.setAdapter(new DealerFundRecieveTransferReportAdapter(getActivity(), groups));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }
        };
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(request);
    }

    private void pickDate(final EditText field) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                field.setText(mYear + "-" + (mMonth < 9 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + mDay : mDay));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
