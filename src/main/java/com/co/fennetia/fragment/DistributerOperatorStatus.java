/*
 * Loads the dealer's operators into statusModels and lets a tap flip one of them. loadOperators
 * sets a new adapter over that list, and the item click reads the same list by position, so rows
 * and models must stay in the same order. setStatus sends the new status and then always calls
 * loadOperators, so the rows show the server's state. Both requests go through send, which adds
 * the Authorization header and a shared error toast. Both first check for a network and open
 * ErrorActivity when none is active.
 */
package com.co.fennetia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.co.fennetia.adapter.MasterSlabAssignDetailsAdapter;
import com.co.fennetia.adapter.StatusModel;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dealer's operators with their commission and status (DealerOperatorStatusUrl), shown as
 * name, code and Activated/Deactivated rows. Tapping a row switches that operator for the dealer's
 * retailers (OperatorActiveDeactiveStatusUrl) after a confirmation, then the list is loaded again.
 */
public class DistributerOperatorStatus extends Fragment {
    ListView listView;
    /**
     * Backs both the adapter and the click handler; it is cleared and refilled on each load but
     * never replaced.
     */
    ArrayList<StatusModel> statusModels = new ArrayList<StatusModel>();

    public DistributerOperatorStatus() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distributer_operator_status, container, false);
        // Sets ChangColorFragment's static preferences field before reading the saved theme
        // colour; a stored 0 means none was chosen, so the default blue is used.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(themeColor);
        listView = (ListView) view.findViewById(R.id.operator_status_list);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                final StatusModel model = statusModels.get(position);
                // Any status other than Activated, compared without case, counts as off, so the
                // tap proposes Activated; for example Deactivated becomes Activated and ACTIVATED
                // becomes Deactivated.
                final String newStatus = model.operatorStatus2.equalsIgnoreCase("Activated") ? "Deactivated" : "Activated";
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Please Confirm")
                        .setContentText("Set " + model.operatoeName2 + " " + newStatus + "?")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                setStatus(model.operatorCode2, newStatus);
                            }
                        })
                        .show();
            }
        });
        loadOperators();
        return view;
    }

    private void loadOperators() {
        if (!isNetworkAvailable()) {
            startActivity(new Intent(getContext(), ErrorActivity.class));
            return;
        }
        // The dealer id goes in the query as dlmid, and the reply is parsed as a JSON array of
        // operator objects.
        send(ServerUtils.RootUrl + ServerUtils.DealerOperatorStatusUrl + "dlmid=" + CommonUtils.POUND3047A2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replies that arrive after the fragment has left its activity are dropped,
                // because the adapter and the dialogs need a context.
                if (getActivity() == null) {
                    return;
                }
                // Cleared before parsing, so a reply that fails part-way leaves only the rows read
                // so far, and one that fails at once leaves an empty list.
                statusModels.clear();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each row's name carries the commission in brackets; for example,
                        // OperatorName X with Commission 2.5 gives "X (2.5%)".
                        statusModels.add(new StatusModel(object.getString("Status"),
                                object.getString("OperatorName") + " (" + object.getString("Commission") + "%)", object.getString("OperatorCode")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter is set on every load, even after a parse failure, so the list
                // always reflects statusModels.
                listView.setAdapter(new MasterSlabAssignDetailsAdapter(getActivity(), statusModels));
            }
        });
    }

    private void setStatus(String operatorCode, String status) {
        if (!isNetworkAvailable()) {
            startActivity(new Intent(getContext(), ErrorActivity.class));
            return;
        }
        // The status sent is the word Activated or Deactivated, the reverse of what the row
        // showed.
        send(ServerUtils.OperatorActiveDeactiveStatusUrl + "dlmid=" + CommonUtils.POUND3047A2 + "&OperatorCode=" + operatorCode + "&status=" + status, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String res = jsonObject.getString("Response");
                    String message = jsonObject.getString("Message");
                    if ("Success".equalsIgnoreCase(res)) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(res).setContentText(message).show();
                    } else {
                        CommonUtils.showFaliedDialog(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success, failure and a parse error alike, so the list is fetched
                // again whatever happened.
                loadOperators();
            }
        });
    }

    private void send(String url, Response.Listener<String> listener) {
        // Every GET here shares this handler, so any Volley failure, including an HTTP error
        // status, shows the same check-connection toast.
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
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

    private boolean isNetworkAvailable() {
        // Only asks whether an active network exists; it does not test that the server can be
        // reached, and send's error toast covers that case.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
