/*
 * Runs the GET that every date-range report shares. report shows the progress dialog and sends
 * reportUrl's address through the app-wide Volley queue with the stored Authorization header. A
 * successful reply goes to showReport. The subclass supplies only the url and the parsing, and the
 * error view is shown exactly when showReport returns zero rows.
 */
package com.co.fennetia.fragment;

import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.R;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * The Volley date-range reports (income, ledger, retailer credit, complaint): the GET of the subclass's url,
 * whose reply the subclass shows in its list.
 */
abstract class DateRangeReportFragment extends DateRangeFragment {

    /** The report's url for the range (ServerUtils.WGEEEXXXOOOTFFFTPPP + its path and query). */
    abstract String reportUrl(String date_from, String date_to);

    /** Fills the list from the reply; returns the number of rows. */
    abstract int showReport(String response) throws JSONException;

    @Override
    void report(String date_from, String date_to) {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, reportUrl(date_from, date_to), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before the activity check, so the dialog never stays up after the
                // fragment has left its activity.
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                try {
                    // A reply that fails to parse leaves the error view and the list as they were,
                    // with no message to the user.
                    historyError.setVisibility(showReport(response) == 0 ? View.VISIBLE : View.GONE);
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
                Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The header value is the token type, a space, then the token, read from
                // CommonUtils when Volley builds the request.
                headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                return headers;
            }
        };
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(request);
    }
}
