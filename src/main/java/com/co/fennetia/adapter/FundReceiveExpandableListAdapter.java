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
 * Fund-receive history: one row per receipt with sender, amount, balance before and after, and
 * date. The rows have no child lines.
 */
public class FundReceiveExpandableListAdapter extends BaseExpandableListAdapter {

    private SparseArray<GroupReport> groups;
    private LayoutInflater inflater;

    public FundReceiveExpandableListAdapter(Activity activity, SparseArray<GroupReport> groups) {
        this.groups = groups;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fund_receive_single_item, parent, false);
        }
        GroupReport group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.receive_from)).setText(group.getReceiveFrom());
        ((TextView) convertView.findViewById(R.id.receive_amount)).setText(group.getAmount());
        ((TextView) convertView.findViewById(R.id.old_remain)).setText(group.getOldRemain());
        ((TextView) convertView.findViewById(R.id.new_remain)).setText(group.getNewRemain());
        ((TextView) convertView.findViewById(R.id.receive_date)).setText(group.getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ledger_child_single_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView2)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
