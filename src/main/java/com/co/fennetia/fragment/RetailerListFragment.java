/*
 * Lists the retailers that the server returns for the dealer id in CommonUtils.POUND3047A2, and
 * lets the user switch each one between Activated and Deactivated. onCreateView wires the list,
 * the error view and the swipe-to-refresh, then calls loadRetailers, and every pull-down calls it
 * again. Both requests go through send, which adds the Authorization header and uses one error
 * handler that stops the spinner and shows a toast. The retailers field is the only data the
 * adapter reads, so each load clears and refills it before notifyDataSetChanged. A status change
 * runs setStatus, which always reloads the whole list afterwards.
 */
package com.co.fennetia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * The dealer home's content: the dealer's retailers (RetailerListUrl) with id, name, firm, mobile,
 * balance and status. Tapping the status button activates or deactivates the retailer
 * (RetailerActivrDeactiveStatusUrl) after a confirmation, then the list is loaded again.
 */
public class RetailerListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    ListView listView;
    ErrorView errorView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the adapter's rows as raw JSON objects, which getView reads with optString, so a
     * missing key shows as empty text instead of throwing.
     */
    ArrayList<JSONObject> retailers = new ArrayList<JSONObject>();
    RetailerAdapter adapter;

    public RetailerListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retailer_list, container, false);
        listView = (ListView) view.findViewById(R.id.retailer_list);
        errorView = (ErrorView) view.findViewById(R.id.retailer_error_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_retailer);
        // Registering the fragment as listener makes a pull-down call onRefresh, which runs the
        // same load as the first display.
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new RetailerAdapter();
        listView.setAdapter(adapter);
        // The request is only queued here; its callback arrives later on the main thread and uses
        // the fields assigned just above, so they must be set before this call.
        loadRetailers();
        return view;
    }

    @Override
    public void onRefresh() {
        loadRetailers();
    }

    private void loadRetailers() {
        // When there is no active network, ErrorActivity is started and no request is queued.
        if (!isNetworkAvailable()) {
            startActivity(new Intent(getContext(), ErrorActivity.class));
            return;
        }
        // The URL is plain concatenation of RootUrl, RetailerListUrl, the literal dlmid= and the
        // dealer id, so RetailerListUrl has to end where a query parameter can follow.
        String url = ServerUtils.RootUrl + ServerUtils.RetailerListUrl + "dlmid=" + CommonUtils.POUND3047A2;
        send(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The answer can come after the fragment has left its activity; returning early
                // keeps the callback away from views and context it no longer has.
                if (getActivity() == null) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // Clearing first makes a reload replace the rows rather than append. If parsing
                // stops partway, the rows read so far stay: in an array of three whose third
                // element is not an object, two rows remain.
                retailers.clear();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        retailers.add(array.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The error view shows exactly when no row was parsed, which covers both an empty
                // array and a body that is not a JSON array.
                errorView.setVisibility(retailers.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets the retailer's status, then shows the server's answer and reloads the list.
     */
    private void setStatus(String retailerId, String status) {
        // remid and status are concatenated into the query as given. status is always one of the
        // two words chosen in the adapter's click handler.
        String url = ServerUtils.RootUrl + ServerUtils.RetailerActivrDeactiveStatusUrl + "remid=" + retailerId + "&status=" + status;
        send(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Same guard as in loadRetailers: a late answer on a detached fragment does
                // nothing, and it also skips the reload below.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are read with getString, so a body that lacks either one throws,
                    // shows no dialog, and still falls through to the reload.
                    String res = jsonObject.getString("Response");
                    String message = jsonObject.getString("Message");
                    // The comparison ignores case, so any casing of Success gives the success
                    // dialog. Its title is the server's own Response text.
                    if ("Success".equalsIgnoreCase(res)) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE).setTitleText(res).setContentText(message).show();
                    } else {
                        CommonUtils.showFaliedDialog(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reloads after every readable or unreadable answer, so the button text always
                // ends up showing the status the server now holds.
                loadRetailers();
            }
        });
    }

    /**
     * Builds a GET with the listener the caller passes and queues it on the VolleySingleton queue.
     * The error handling here is shared by the list load and the status change.
     */
    private void send(String url, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // Any failed request, a status change included, stops the refresh spinner and
                // shows the same connectivity message, whatever the VolleyError was.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for the headers when it sends the request, so the current values of
                // the static CommonUtils.type and access_token are used.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }
        };
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * Adapts the retailers field to the ListView. Item ids are positions, so they shift when a
     * reload changes the order.
     */
    class RetailerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return retailers.size();
        }

        @Override
        public Object getItem(int position) {
            return retailers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every text, the button color and the click listener are set
            // again for each position. A reused row then carries nothing from its previous
            // retailer.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.retailer_list_item, parent, false);
            }
            final JSONObject retailer = retailers.get(position);
            final String id = retailer.optString("UserID");
            // The status is compared with Activated ignoring case. Any other value, an empty one
            // included, counts as deactivated: the text is red and a tap asks for Activated.
            final String status = retailer.optString("Status");
            ((TextView) convertView.findViewById(R.id.txt_retailer_id)).setText(id);
            ((TextView) convertView.findViewById(R.id.txt_retailer_name)).setText(retailer.optString("Name"));
            ((TextView) convertView.findViewById(R.id.txt_retailer_firm)).setText(retailer.optString("FarmName"));
            ((TextView) convertView.findViewById(R.id.txt_retailer_mobile)).setText(retailer.optString("Mobile"));
            ((TextView) convertView.findViewById(R.id.txt_retailer_balance)).setText(retailer.optString("RemainBal"));
            Button btnStatus = (Button) convertView.findViewById(R.id.btn_retailer_status);
            btnStatus.setText(status);
            btnStatus.setTextColor(status.equalsIgnoreCase("Activated") ? Color.parseColor("#1B5E20") : Color.RED);
            btnStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new status is the opposite of the one shown. For example, a row reading
                    // activated asks for Deactivated, and a row reading Pending asks for
                    // Activated.
                    final String newStatus = status.equalsIgnoreCase("Activated") ? "Deactivated" : "Activated";
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Please Confirm")
                            .setContentText("Set " + id + " " + newStatus + "?")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The dialog is closed first. The network is checked again
                                    // here because it may have dropped between loading the list
                                    // and confirming.
                                    sweetAlertDialog.dismiss();
                                    if (isNetworkAvailable()) {
                                        setStatus(id, newStatus);
                                    } else {
                                        startActivity(new Intent(getContext(), ErrorActivity.class));
                                    }
                                }
                            })
                            .show();
                }
            });
            return convertView;
        }
    }

    /**
     * Returns true whenever there is any active NetworkInfo. It calls getActivity, so it is only
     * used from UI callbacks while the fragment is attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
