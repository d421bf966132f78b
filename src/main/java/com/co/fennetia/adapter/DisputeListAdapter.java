package com.co.fennetia.adapter;

import android.app.Activity;
import android.util.SparseArray;

import com.co.fennetia.model.GroupReport;

/**
 * Expandable dispute list: each group row is drawn by DealerExpandableListAdapter1 (request id,
 * customer number, amount, status) and its children are the detail lines shown when expanded,
 * as in DealerExpandableListAdapter.
 */
public class DisputeListAdapter extends DealerExpandableListAdapter {

    /**
     * Adds no behaviour to DealerExpandableListAdapter. The purchase-order and retailer-transfer
     * reports extend this class.
     */
    public DisputeListAdapter(Activity activity, SparseArray<GroupReport> groups) {
        super(activity, groups);
    }
}
