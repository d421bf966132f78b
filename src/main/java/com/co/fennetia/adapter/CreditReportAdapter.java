/*
 * Backs an expandable list of credit entries. Each group has exactly one child, and both rows read
 * the same GroupReport. The group row colours the sender's name with the saved theme colour; the
 * child row shows each value after its label.
 */
package com.co.fennetia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.GroupReport;

/**
 * The credit report (CreditReportTask): each group shows who gave the credit, the amount and the
 * date; its one child shows the balance before and after, the balance type, the credit and the old
 * credit.
 */
public class CreditReportAdapter extends BaseExpandableListAdapter {
    Activity activity;
    LayoutInflater inflater;
    /**
     * Looked up with get(position), that is by key, so the keys must run 0..size()-1. A gap would
     * return null and the bind would throw.
     */
    SparseArray<GroupReport> groups;

    public CreditReportAdapter(Activity activity, SparseArray<GroupReport> groups) {
        this.activity = activity;
        this.groups = groups;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child, which holds all the details of the entry.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's own GroupReport; the details are not a separate object.
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are 0 in every group, unique only within it. hasStableIds returning false
        // tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field below is set on each bind to overwrite the old
        // text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.credit_report_group, parent, false);
        }
        GroupReport group = groups.get(groupPosition);
        // The colour is read on every bind, so a new theme shows up without rebuilding the
        // adapter.
        ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        TextView from = (TextView) convertView.findViewById(R.id.credit_from);
        from.setTextColor(themeColor);
        from.setText(group.getReceiveFrom());
        ((TextView) convertView.findViewById(R.id.credit_balance)).setText(group.getBal());
        ((TextView) convertView.findViewById(R.id.credit_date)).setText(group.getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.credit_report_child, parent, false);
        }
        GroupReport group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.credit_pre)).setText("Pre Balance : " + group.getRemain_pre());
        ((TextView) convertView.findViewById(R.id.credit_post)).setText("Post Balance : " + group.getRemain_pos());
        ((TextView) convertView.findViewById(R.id.credit_type)).setText("Type : " + group.getOperatorType());
        ((TextView) convertView.findViewById(R.id.credit_value)).setText("Credit : " + group.getCreditValue());
        ((TextView) convertView.findViewById(R.id.credit_old)).setText("Old Credit : " + group.getOldCreditPay());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The detail rows ignore taps.
        return false;
    }
}
