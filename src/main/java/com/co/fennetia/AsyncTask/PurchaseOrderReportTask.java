/*
 * Supplies the purchase-order details to GroupReportTask. url() builds the endpoint with the date
 * range, fill() copies one JSON order into a group and its child rows, and adapter() wraps the
 * finished groups. GroupReportTask holds the request, the parsing loop and the list handling, and
 * these overrides specialise it.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.widget.ExpandableListView;

import com.co.fennetia.adapter.DisputeListAdapter;
import com.co.fennetia.adapter.PurchaseOrderReportAdapter;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.utils.ServerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * Loads the user's purchase orders between two dates into an expandable list: one group per order
 * (id, ordered to, amount, status) with its details as children.
 */
public class PurchaseOrderReportTask extends GroupReportTask {

    public PurchaseOrderReportTask(FragmentActivity activity, String date_from, String date_to, PurchaseOrderReportAdapter adapter,
                                   ExpandableListView listView, FragmentActivity fragmentActivity, ErrorView historyError,
                                   ProgressDialog progressDialog) {
        super(activity, date_from, date_to, listView, historyError, progressDialog);
    }

    @Override
    String url() {
        // The query holds only the two dates, passed without URL encoding; no user id is appended
        // here.
        return ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.PurchaseOrderReportUrl
                + "txt_frm_date=" + date_from + "&txt_to_date=" + date_to;
    }

    @Override
    void fill(GroupReport group, JSONObject object) throws JSONException {
        // A missing key makes fill throw JSONException, and the caller decides how to handle it.
        group.setRequestId(object.getString("OrderId"));
        group.setCustomerNo(object.getString("PurchaseOrderTo"));
        // The rows are added in this order, and that is the order they appear when the group is
        // expanded.
        group.children.add("Payment Type : " + object.getString("Type"));
        group.children.add("Order Type : " + object.getString("OrderType"));
        group.children.add("UTR No : " + object.getString("UtrNo"));
        group.children.add("To Account : " + object.getString("ToAccountNumber"));
        group.children.add("Remark : " + object.getString("Details"));
        group.children.add("Date : " + object.getString("Date"));
    }

    @Override
    DisputeListAdapter adapter(SparseArray<GroupReport> groups) {
        // The return type is DisputeListAdapter, so PurchaseOrderReportAdapter has to be that type
        // or a subclass of it for this to compile.
        return new PurchaseOrderReportAdapter(activity, groups);
    }
}
