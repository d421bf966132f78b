package com.co.fennetia.adapter;

import android.app.Activity;
import android.util.SparseArray;

import com.co.fennetia.model.GroupReport;

/**
 * The plain expandable report list DealerActivity keeps a field of: GroupReport groups with their
 * detail lines as children. LedgerReportAdapter already is that list, so this is it under the
 * name the dealer home uses.
 */
public class ExpandableListAdapter extends LedgerReportAdapter {
    /**
     * Takes the same arguments as LedgerReportAdapter and draws exactly what it draws.
     */
    public ExpandableListAdapter(Activity act, SparseArray<GroupReport> groups) {
        super(act, groups);
    }
}
