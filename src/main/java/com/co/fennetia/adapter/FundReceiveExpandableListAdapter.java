/*
 * Reuses the dealer list's group count and children, and replaces only the group row with a
 * receipt layout. That layout shows who sent the funds, the amount, the remaining balance before
 * and after, and the date, all read from the GroupReport at that position.
 */
package com.co.fennetia.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.model.GroupReport;

/**
 * Fund-receive history: one row per receipt with sender, amount, balance before and after, and
 * date. The rows have no child lines.
 */
public class FundReceiveExpandableListAdapter extends DealerExpandableListAdapter {

    public FundReceiveExpandableListAdapter(Activity activity, SparseArray<GroupReport> groups) {
        super(activity, groups);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates fund_receive_single_item only when no recycled row is given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fund_receive_single_item, parent, false);
        }
        // Read straight from the shared SparseArray by position, as the parent class does.
        GroupReport group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.receive_from)).setText(group.getReceiveFrom());
        ((TextView) convertView.findViewById(R.id.receive_amount)).setText(group.getAmount());
        ((TextView) convertView.findViewById(R.id.old_remain)).setText(group.getOldRemain());
        ((TextView) convertView.findViewById(R.id.new_remain)).setText(group.getNewRemain());
        ((TextView) convertView.findViewById(R.id.receive_date)).setText(group.getDate());
        return convertView;
    }
}
