/*
 * Shows GroupReport entries as an expandable list. Its group rows come from a
 * DealerExpandableListAdapter1 built over the same SparseArray, so group count and group views are
 * delegated to it. The children are the String lines in each group's children list, each drawn in
 * a single TextView.
 */
package com.co.fennetia.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.model.GroupReport;

/**
 * Expandable recharge-history list of the dealer and master reports: each group row is the one
 * DealerExpandableListAdapter1 draws (request id, customer number, amount, status) and its
 * children are the detail lines ("Operator : ...", "Remain : ...") shown when it is expanded.
 */
public class DealerExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Looked up by group position, so keys must run from 0 to count-1; a missing key returns null.
     */
    SparseArray<GroupReport> groups;
    private DealerExpandableListAdapter1 groupRows;
    LayoutInflater inflater;

    public DealerExpandableListAdapter(Activity activity, SparseArray<GroupReport> groups) {
        this.groups = groups;
        this.groupRows = new DealerExpandableListAdapter1(activity, groups);
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getGroupCount() {
        return groupRows.getCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return groupRows.getView(groupPosition, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered.
            convertView = inflater.inflate(R.layout.ledger_child_single_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView2)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false leaves the child rows disabled for clicks.
        return false;
    }
}
