/*
 * Binds a SparseArray of GroupReport records to an expandable list: one group row per record, with
 * that record's child strings shown beneath it. getGroupView fills a gstreport_single_item row. It
 * switches between a CGST/SGST column pair and a single IGST column according to the record's
 * state, then colours the row by whether it is expanded. getChildView puts each child string into
 * a ledger_child_single_item row. List positions are used directly as SparseArray keys, so the
 * array must hold keys 0 to size-1. Every visibility and colour is set on each bind because the
 * list passes back recycled row views.
 */
package com.co.fennetia.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.model.GroupReport;

public class GstReportAdapter extends BaseExpandableListAdapter {

    public Activity activity;
    /**
     * These are scratch references reassigned on every getGroupView call. They point at whichever
     * row was bound last, so they mean nothing outside that call.
     */
    TextView cgst, sgst, igst;
    public LayoutInflater inflater;
    /**
     * Keyed by group position. get returns null for a missing key, and getChildrenCount and
     * getGroupView would then throw a NullPointerException.
     */
    private SparseArray<GroupReport> groups;


    public GstReportAdapter(Activity act, SparseArray<GroupReport> groups) {
        activity = act;
        this.groups = groups;
        inflater = act.getLayoutInflater();
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        // The group's children list sets how many rows expand under it; an empty list gives a
        // group that expands to nothing.
        return (groups.get(groupPosition).children.size());
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, and hasStableIds returns false, so the list does not
        // rely on ids to track rows across data changes.
        return 0;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when the list has no recycled view to offer. A reused view keeps its
        // previous row's visibility and colours until the code below overwrites them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gstreport_single_item, parent, false);
        }

        GroupReport group = (GroupReport) getGroup(groupPosition);
        cgst = (TextView) convertView.findViewById(R.id.cgst);
        sgst = (TextView) convertView.findViewById(R.id.sgst);
        igst = (TextView) convertView.findViewById(R.id.igst);
        // CGST/SGST rows hide the IGST column, all other rows hide the CGST and SGST columns
        if (group.getState().equalsIgnoreCase("CGST/SGST")) {
            cgst.setVisibility(View.VISIBLE);
            sgst.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.text_date1).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.text_date2).setVisibility(View.VISIBLE);
            igst.setVisibility(View.GONE);
            TextView text_date3 = (TextView) convertView.findViewById(R.id.text_date3);
            text_date3.setVisibility(View.GONE);
            // Credit goes into the cgst column and debit into the sgst column.
            TextView cgst1 = (TextView) convertView.findViewById(R.id.cgst);
            cgst1.setText(group.getCredit());
            TextView sgst1 = (TextView) convertView.findViewById(R.id.sgst);
            sgst1.setText(group.getDebit());
        } else {
            igst.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.text_date3).setVisibility(View.VISIBLE);
            cgst.setVisibility(View.GONE);
            sgst.setVisibility(View.GONE);
            TextView text_date = (TextView) convertView.findViewById(R.id.text_date1);
            text_date.setVisibility(View.GONE);
            TextView text_date2 = (TextView) convertView.findViewById(R.id.text_date2);
            text_date2.setVisibility(View.GONE);
            // In the IGST layout, the igst column shows the record's date value.
            TextView igst1 = (TextView) convertView.findViewById(R.id.igst);
            igst1.setText(group.getDate());
        }

        TextView requestId = (TextView) convertView.findViewById(R.id.ladger_requestID);
        requestId.setText(group.getRequestId());
        TextView ledger_amount = (TextView) convertView.findViewById(R.id.ledger_amount);
        ledger_amount.setText(group.getAmount());
        TextView ledger_balance = (TextView) convertView.findViewById(R.id.ledger_balance);
        ledger_balance.setText(group.getBalance());


        TextView ledger_particular = (TextView) convertView.findViewById(R.id.ledger_particular);
        ledger_particular.setText(group.getParticular());

        // All three columns are written again whichever branch ran, so the hidden columns of a
        // recycled view also hold this record's values.
        TextView cgst1 = (TextView) convertView.findViewById(R.id.cgst);
        cgst1.setText(group.getCredit());
        TextView sgst1 = (TextView) convertView.findViewById(R.id.sgst);
        sgst1.setText(group.getDebit());

        TextView igst1 = (TextView) convertView.findViewById(R.id.igst);
        igst1.setText(group.getDate());


        // Expanded rows get white values and black labels on bg_key. Collapsed rows get grey
        // values and blue labels on dealer_retailer_background. Both branches touch the same
        // views, so a recycled row never keeps the other state's colours.
        if (isExpanded) {
            TextView requestId1 = (TextView) convertView.findViewById(R.id.ladger_requestID);
            requestId1.setTextColor(Color.WHITE);
            TextView ledger_amount1 = (TextView) convertView.findViewById(R.id.ledger_amount);
            ledger_amount1.setTextColor(Color.WHITE);
            TextView ledger_balance1 = (TextView) convertView.findViewById(R.id.ledger_balance);
            ledger_balance1.setTextColor(Color.WHITE);
            TextView ledger_particular1 = (TextView) convertView.findViewById(R.id.ledger_particular);
            ledger_particular1.setTextColor(Color.WHITE);
            TextView cgst2 = (TextView) convertView.findViewById(R.id.cgst);
            cgst2.setTextColor(Color.WHITE);
            TextView sgst1s = (TextView) convertView.findViewById(R.id.sgst);
            sgst1s.setTextColor(Color.WHITE);
            TextView igst1s = (TextView) convertView.findViewById(R.id.igst);
            igst1s.setTextColor(Color.WHITE);
            // text_date is recoloured here, but neither state branch changes its visibility, so it
            // stays as the layout defines it for every row.
            TextView cgst3 = (TextView) convertView.findViewById(R.id.text_date);
            cgst3.setTextColor(Color.BLACK);
            TextView text_date1 = (TextView) convertView.findViewById(R.id.text_date1);
            text_date1.setTextColor(Color.BLACK);
            TextView text_date2 = (TextView) convertView.findViewById(R.id.text_date2);
            text_date2.setTextColor(Color.BLACK);
            TextView igst1ss = (TextView) convertView.findViewById(R.id.text_date3);
            igst1ss.setTextColor(Color.BLACK);

            convertView.setBackgroundResource(R.drawable.bg_key);
        } else {
            convertView.setBackgroundResource(R.drawable.dealer_retailer_background);
            TextView requestId1 = (TextView) convertView.findViewById(R.id.ladger_requestID);
            requestId1.setTextColor(Color.parseColor("#616161"));
            TextView ledger_amount1 = (TextView) convertView.findViewById(R.id.ledger_amount);
            ledger_amount1.setTextColor(Color.parseColor("#616161"));
            TextView ledger_balance1 = (TextView) convertView.findViewById(R.id.ledger_balance);
            ledger_balance1.setTextColor(Color.parseColor("#616161"));
            TextView ledger_particular1 = (TextView) convertView.findViewById(R.id.ledger_particular);
            ledger_particular1.setTextColor(Color.parseColor("#616161"));
            TextView cgst2 = (TextView) convertView.findViewById(R.id.cgst);
            cgst2.setTextColor(Color.parseColor("#616161"));
            TextView sgst1s = (TextView) convertView.findViewById(R.id.sgst);
            sgst1s.setTextColor(Color.parseColor("#616161"));
            TextView igst1s = (TextView) convertView.findViewById(R.id.igst);
            igst1s.setTextColor(Color.parseColor("#616161"));
            TextView cgst3 = (TextView) convertView.findViewById(R.id.text_date);
            cgst3.setTextColor(Color.parseColor("#0066B8"));
            TextView text_date1 = (TextView) convertView.findViewById(R.id.text_date1);
            text_date1.setTextColor(Color.parseColor("#0066B8"));
            TextView text_date2 = (TextView) convertView.findViewById(R.id.text_date2);
            text_date2.setTextColor(Color.parseColor("#0066B8"));
            TextView igst1ss = (TextView) convertView.findViewById(R.id.text_date3);
            igst1ss.setTextColor(Color.parseColor("#0066B8"));
        }

        return convertView;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The child is cast to String, so every entry in a GroupReport's children list must be a
        // String or this throws ClassCastException.
        final String children = (String) getChild(groupPosition, childPosition);
        TextView text = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ledger_child_single_item, parent, false);
        }
        text = (TextView) convertView.findViewById(R.id.textView2);
        text.setText(children);

        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display-only and cannot be selected.
        return false;
    }

}
