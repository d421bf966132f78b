package com.co.fennetia.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.co.fennetia.adapter.DealerExpandableListAdapter1;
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
 * The complaints raised on recharges between two dates (ComplaintReportUrl): request id, number,
 * amount and the complaint's status, in the recharge rows of DealerExpandableListAdapter1.
 */
public class ComplaintReportFragment extends Fragment implements View.OnClickListener {
    ListView listView;
    ErrorView historyError;
    EditText edt_date_from, edt_date_to;
    ProgressDialog progressDialog;

    public ComplaintReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint_report, container, false);
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int ssw = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (ssw == 0) {
            ssw = Color.parseColor("#0080ff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(ssw);
        listView = (ListView) view.findViewById(R.id.complaint_list);
        historyError = (ErrorView) view.findViewById(R.id.complaint_error_view);
        edt_date_from = (EditText) view.findViewById(R.id.edt_date_from);
        edt_date_to = (EditText) view.findViewById(R.id.edt_date_to);
        Button btn_search = (Button) view.findViewById(R.id.search_button);
        btn_search.setBackgroundColor(ssw);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        progressDialog = new ProgressDialog(getActivity());

        // Default range: today to tomorrow
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        edt_date_from.setText(dateFormat.format(c.getTime()));
        c.add(Calendar.DATE, 1);
        edt_date_to.setText(dateFormat.format(c.getTime()));

        edt_date_from.setOnClickListener(this);
        edt_date_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        back.setOnClickListener(this);
        search();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_date_from:
            case R.id.edt_date_to:
                pickDate((EditText) v);
                break;
            case R.id.back:
                getActivity().onBackPressed();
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
            complaintReport(date_from, date_to);
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    private void complaintReport(String date_from, String date_to) {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        String url = ServerUtils.RootUrl + ServerUtils.ComplaintReportUrl + "role=" + CommonUtils.role + "&Id=" + CommonUtils.POUND3047A2
                + "&txt_frm_date=" + date_from + "&txt_to_date=" + date_to;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONArray array = new JSONArray(response);
                    SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        GroupReport group = new GroupReport();
                        group.setRequestId(object.getString("RequestId"));
                        group.setCustomerNo(object.getString("Number"));
                        group.setAmount(object.getString("Amount"));
                        group.setStatus(object.getString("Status"));
                        groups.append(i, group);
                    }
                    historyError.setVisibility(array.length() == 0 ? View.VISIBLE : View.GONE);
                    listView.setAdapter(new DealerExpandableListAdapter1(getActivity(), groups));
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

    private void pickDate(final EditText editText) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                editText.setText(mYear + "-" + (mMonth < 9 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + mDay : mDay));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
