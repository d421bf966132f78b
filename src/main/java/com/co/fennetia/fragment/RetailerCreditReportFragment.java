/*
 * Supplies DateRangeReportFragment's two hooks for the retailer's credit history: reportUrl builds
 * the GET for the chosen dates, and showReport reads the "Report" array into groups for
 * DealerFundRecieveTransferReportAdapter and returns the row count. onCreateView binds the list
 * before handing the view to setUpReport.
 */
package com.co.fennetia.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.co.fennetia.R;
import com.co.fennetia.adapter.DealerFundRecieveTransferReportAdapter;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Credit history of the signed-in retailer between two dates: each credit given to it, with the
 * balances before and after and the credit outstanding (rows as in the dealer's fund reports).
 */
public class RetailerCreditReportFragment extends DateRangeReportFragment {

    ListView listView;

    public RetailerCreditReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retailer_credit_report, container, false);
        listView = (ListView) view.findViewById(R.id.credit_report_list);
        return setUpReport(view);
    }

    /**
     * GET RetailerCreditReportUrl for the retailer; the reply holds the rows under "Report".
     */
    @Override
    String reportUrl(String date_from, String date_to) {
        // The retailer id is CommonUtils.POUND3047A2; the dates are added without URL encoding.
        return ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.RetailerCreditReportUrl + "remid=" + CommonUtils.POUND3047A2
                + "&txt_frm_date=" + date_from + "&txt_to_date=" + date_to;
    }

    @Override
    int showReport(String response) throws JSONException {
        // The reply must be an object with a "Report" array; if the key is missing, or the text is
        // not JSON, this throws JSONException.
        JSONArray array = new JSONObject(response).getJSONArray("Report");
        SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            GroupReport group = new GroupReport();
            // The adapter is shared with the dealer fund reports, so values go into the
            // GroupReport setters it reads. The payer ("balance_from") goes into the email slot,
            // and the dealer's before and after balances go into the remain fields.
            group.setEmail(object.getString("balance_from"));
            group.setBalance(object.getString("balance"));
            group.setRemain_pre(object.getString("dealer_prebal"));
            group.setRemain_pos(object.getString("dealer_postbal"));
            group.setBalance_type(object.getString("bal_type"));
            group.setCredit(object.getString("cr"));
            group.setOldCreditPay(object.getString("oldcrbalance"));
            // Replaces the 'T' between the date and the time of the timestamp with a space for
            // display.
            group.setDate(object.getString("date_dlm").replace("T", " "));
            groups.append(i, group);
        }
        listView.setAdapter(new DealerFundRecieveTransferReportAdapter(getActivity(), groups));
        // An empty "Report" array still sets an empty adapter and returns 0.
        return array.length();
    }
}
