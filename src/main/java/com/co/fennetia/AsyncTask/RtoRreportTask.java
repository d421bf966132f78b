/*
 * Overrides the three hooks of GroupReportTask for the sent-transfer report. The constructor fixes
 * the receiver once, url() builds the query from it and the two dates, fill() turns each JSON
 * record into one group, and adapter() wraps the collected groups for the expandable list.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.widget.ExpandableListView;

import com.co.fennetia.adapter.DisputeListAdapter;
import com.co.fennetia.adapter.RtoRFundTransferReportAdapter;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Loads the retailer-to-retailer transfers this retailer sent between two dates, to one retailer
 * or to all when none is given: one group per transfer (id, receiver, amount, status) with the
 * balances, remark and date as children.
 */
public class RtoRreportTask extends GroupReportTask {

    String retailerId;

    public RtoRreportTask(FragmentActivity activity, String retailerId, String date_from, String date_to,
                          RtoRFundTransferReportAdapter adapter, ExpandableListView listView, ProgressDialog progressDialog,
                          ErrorView historyError) {
        super(activity, date_from, date_to, listView, historyError, progressDialog);
        // A null or blank id becomes the literal "ALL", so toremid is never empty, and any other
        // id is trimmed: "  R12 " is sent as "R12".
        this.retailerId = retailerId == null || retailerId.trim().isEmpty() ? "ALL" : retailerId.trim();
    }

    @Override
    String url() {
        // The dates are appended exactly as the constructor got them. remid is the signed-in id
        // from CommonUtils.POUND3047A2.
        return ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.RtoRreportListUrl + "remid=" + CommonUtils.POUND3047A2
                + "&toremid=" + retailerId + "&txt_frm_date=" + date_from + "&txt_to_date=" + date_to;
    }

    @Override
    void fill(GroupReport group, JSONObject object) throws JSONException {
        // getString throws JSONException when a key is missing, and that exception passes up to
        // the caller of fill.
        group.setRequestId(object.getString("TxnId"));
        group.setCustomerNo(object.getString("ReceiverId"));
        // Children show in the order they are added, so an expanded row reads old balance, new
        // balance, remark and date.
        group.children.add("Old Balance : " + object.getString("OldBal"));
        group.children.add("New Balance : " + object.getString("CurrentBal"));
        group.children.add("Remark : " + object.getString("Remark"));
        group.children.add("Date : " + object.getString("Date"));
    }

    @Override
    DisputeListAdapter adapter(SparseArray<GroupReport> groups) {
        return new RtoRFundTransferReportAdapter(activity, groups);
    }
}
