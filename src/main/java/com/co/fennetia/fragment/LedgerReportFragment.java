/*
 * Supplies the two hooks that DateRangeReportFragment calls for the ledger screen: reportUrl
 * builds the GET address for the chosen dates, and showReport turns the reply into expandable
 * groups and returns how many entries it read. onCreateView binds the list before handing the view
 * to setUpReport, because showReport writes into that list.
 */
package com.co.fennetia.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.co.fennetia.R;
import com.co.fennetia.adapter.LedgerReportAdapter;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ledger report of the signed-in user (any role) between two dates: one expandable row per entry
 * (LedgerReportAdapter) with its remark as the child line.
 */
public class LedgerReportFragment extends DateRangeReportFragment {

    ExpandableListView listView;

    public LedgerReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ledger_report, container, false);
        // Bound before setUpReport is called, so showReport has a list to fill.
        listView = (ExpandableListView) view.findViewById(R.id.ledger_list);
        return setUpReport(view);
    }

    /**
     * GET LedgerReportUrl for the user and role; the reply is an array of ledger entries.
     */
    @Override
    String reportUrl(String date_from, String date_to) {
        // The dates go into the query string as they are, without URL encoding; the user id and
        // role come from CommonUtils.
        return ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.LedgerReportUrl + "userid=" + CommonUtils.POUND3047A2
                + "&role=" + CommonUtils.role + "&txt_frm_date=" + date_from + "&txt_to_date=" + date_to;
    }

    @Override
    int showReport(String response) throws JSONException {
        // The reply must be a bare top-level array; an object or non-JSON text makes this throw
        // JSONException, as does any entry missing one of the keys read below.
        JSONArray array = new JSONArray(response);
        // Keys are the array index 0..n-1, so the groups keep the reply's order.
        SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            GroupReport group = new GroupReport();
            group.setRequestId(object.getString("TxnId"));
            group.setParticular(object.getString("Particular"));
            group.setAmount(object.getString("Amount"));
            group.setCredit(object.getString("Credit"));
            group.setDebit(object.getString("Debit"));
            group.setBalance(object.getString("Balance"));
            group.setDate(object.getString("Date"));
            // Each group has exactly one child line, the remark, shown when the row is expanded.
            group.children.add("Remark : " + object.getString("Remark"));
            groups.append(i, group);
        }
        listView.setAdapter(new LedgerReportAdapter(getActivity(), groups));
        // Removes the default expand arrow from the group rows.
        listView.setGroupIndicator(null);
        // An empty array still sets an empty adapter and returns 0.
        return array.length();
    }
}
