/*
 * Builds the complaint-report URL for a date range and turns the server's JSON reply into list
 * rows. Both methods override hooks of DateRangeReportFragment, which runs them. showReport fills
 * the ListView found in onCreateView and returns the number of rows it built.
 */
package com.co.fennetia.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.co.fennetia.R;
import com.co.fennetia.adapter.DealerExpandableListAdapter1;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The complaints raised on recharges between two dates (ComplaintReportUrl): request id, number,
 * amount and the complaint's status, in the recharge rows of DealerExpandableListAdapter1.
 */
public class ComplaintReportFragment extends DateRangeReportFragment {
    ListView listView;

    public ComplaintReportFragment() {
        // Set in the constructor, before any view exists, so the base class knows which view to
        // use for the error state.
        errorView = R.id.complaint_error_view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint_report, container, false);
        listView = (ListView) view.findViewById(R.id.complaint_list);
        return setUpReport(view);
    }

    @Override
    String reportUrl(String date_from, String date_to) {
        // The dates go into the query string exactly as received, with no URL encoding.
        return ServerUtils.RootUrl + ServerUtils.ComplaintReportUrl + "role=" + CommonUtils.role + "&Id=" + CommonUtils.POUND3047A2
                + "&txt_frm_date=" + date_from + "&txt_to_date=" + date_to;
    }

    @Override
    int showReport(String response) throws JSONException {
        // A reply that is not a JSON array, or a row lacking any of the four keys, throws
        // JSONException out of this method; in that case no adapter is set.
        JSONArray array = new JSONArray(response);
        SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            GroupReport group = new GroupReport();
            group.setRequestId(object.getString("RequestId"));
            group.setCustomerNo(object.getString("Number"));
            group.setAmount(object.getString("Amount"));
            group.setStatus(object.getString("Status"));
            // Keys are the array indexes 0..n-1, so the rows keep the server's order.
            groups.append(i, group);
        }
        listView.setAdapter(new DealerExpandableListAdapter1(getActivity(), groups));
        // An empty array gives 0 and an adapter with no rows.
        return array.length();
    }
}
