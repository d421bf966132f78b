package com.co.fennetia.adapter;

import android.app.Activity;
import android.util.SparseArray;

import com.co.fennetia.model.GroupReport;

/**
 * Retailer-to-retailer transfer report rows: the same expandable rows as the dispute list
 * (transaction id, receiver, amount, status, then the detail lines).
 */
public class RtoRFundTransferReportAdapter extends DisputeListAdapter {

    /**
     * Adds no behaviour; the rows are exactly those of DisputeListAdapter.
     */
    public RtoRFundTransferReportAdapter(Activity activity, SparseArray<GroupReport> groups) {
        super(activity, groups);
    }
}
