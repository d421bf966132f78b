package com.co.fennetia.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.model.GroupReport;

/**
 * DTH booking report: GstReportAdapter's expandable GroupReport list (its String children, one per
 * "Label : value" line, are kept), with a group row that shows the order number, amount and
 * status. Children are selectable so that the report's child click can show the line.
 */
public class DthBookingReportAdapter extends GstReportAdapter {

    public DthBookingReportAdapter(Activity act, SparseArray<GroupReport> groups) {
        super(act, groups);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dth_booking_report_item, parent, false);
        }
        GroupReport group = (GroupReport) getGroup(groupPosition);
        TextView orderNo = (TextView) convertView.findViewById(R.id.booking_order_no);
        TextView amount = (TextView) convertView.findViewById(R.id.booking_amount);
        TextView status = (TextView) convertView.findViewById(R.id.booking_status);
        orderNo.setText(group.getId());
        amount.setText(group.getAmount());
        status.setText(group.getStatus());
        // Colour and background are set on every bind. Otherwise a reused row would keep the white
        // text and background of an expanded row after it collapses.
        int textColor = isExpanded ? Color.WHITE : Color.parseColor("#616161");
        orderNo.setTextColor(textColor);
        amount.setTextColor(textColor);
        status.setTextColor(textColor);
        convertView.setBackgroundResource(isExpanded ? R.drawable.bg_key : R.drawable.dealer_retailer_background);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Non-selectable children are disabled in an ExpandableListView, so false would stop the
        // report's child clicks.
        return true;
    }
}
