/*
 * Shows a themed header with a back arrow and a list of sign-ins, fetched each time the view is
 * created. loginInfo sends an authorized Volley GET through the shared queue and turns each JSON
 * object into a three-line string for a plain ArrayAdapter. An empty array shows the error view,
 * and a network failure shows a toast. The progress dialog is shown before the request and
 * dismissed in both callbacks.
 */
package com.co.fennetia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.R;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Login info: the sign-ins of the signed-in user (any role), with time, IP address and device.
 */
public class AppLoginInfoFragment extends Fragment {

    ListView listView;
    ErrorView historyError;
    ProgressDialog progressDialog;

    /**
     * The framework recreates fragments through this no-argument constructor.
     */
    public AppLoginInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_login_info, container, false);
        // A stored 0 means no colour was chosen, so the default blue is used.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        LinearLayout header = (LinearLayout) view.findViewById(R.id.bndl1);
        header.setBackgroundColor(themeColor);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        listView = (ListView) view.findViewById(R.id.login_info_list);
        historyError = (ErrorView) view.findViewById(R.id.historyerror_view);
        progressDialog = new ProgressDialog(getActivity());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host's own back handling decides what happens; in MainActivity, for example,
                // this pops the overlay and reselects home.
                getActivity().onBackPressed();
            }
        });
        // Called from onCreateView, so coming back to this fragment from the back stack fetches
        // the list again.
        loginInfo();
        return view;
    }

    /**
     * GET LoginInfoUrl for the user and role; the reply is an array of sign-ins.
     */
    private void loginInfo() {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        // userid and role are appended as they are; a null static would appear in the query as the
        // text "null".
        String url = ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.LoginInfoUrl + "userid=" + CommonUtils.POUND3047A2
                + "&role=" + CommonUtils.role;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the getActivity() check so it never stays up. The
                // check keeps a detached fragment from building an adapter with no context.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(response);
                    String[] rows = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // The 'T' between the date and time parts becomes a space. A missing key
                        // throws JSONException and abandons the whole list.
                        rows[i] = "Login Time : " + object.getString("LoginTime").replace("T", " ")
                                + "\nIP Address : " + object.getString("IpAddress")
                                + "\nDevice : " + object.getString("Device");
                    }
                    // An empty array shows the error view above an empty list.
                    historyError.setVisibility(array.length() == 0 ? View.VISIBLE : View.GONE);
                    listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
                } catch (JSONException e) {
                    // A reply that is not an array, or a missing field, ends here. No message is
                    // shown and the list keeps whatever it held before.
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
                // Every Volley error lands here, including HTTP error statuses, and all of them
                // show the same connection message.
                Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Gives "Bearer <token>" from the statics that SplashScreen or the sign-in fills
                // in.
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }
        };
        // Uses the app-wide queue from VolleySingleton instead of creating a new queue per
        // request.
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(request);
    }
}
