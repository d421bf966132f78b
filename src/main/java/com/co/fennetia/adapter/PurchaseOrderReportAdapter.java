package com.co.fennetia.adapter;

import android.app.Activity;
import android.util.SparseArray;

import com.co.fennetia.model.GroupReport;

/**
 * Purchase-order history rows: the same expandable rows as the dispute list (order id, ordered
 * to, amount, status, then the detail lines).
 */
public class PurchaseOrderReportAdapter extends DisputeListAdapter {

    /**
     * Adds no behaviour; the rows are exactly those of DisputeListAdapter.
     */
    public PurchaseOrderReportAdapter(Activity activity, SparseArray<GroupReport> groups) {
        super(activity, groups);
    }
}
