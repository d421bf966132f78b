/*
 * Shows a ledger report as an expandable list: each group row fills seven text views from a
 * GroupReport, and each child row shows one string from that report's children list. Group
 * positions are passed straight to SparseArray.get, which looks up by key rather than by index, so
 * the array is expected to hold keys 0 to size()-1, and getGroupCount uses size(). getGroupView
 * restyles the whole row on every call from the expanded flag, because rows are recycled, and
 * child rows are display only.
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

public class LedgerReportAdapter extends BaseExpandableListAdapter {

    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Reports keyed by group position; each GroupReport carries the row's values and a children
     * list that the child rows read by index.
     */
    private SparseArray<GroupReport> groups;

    public LedgerReportAdapter(Activity act, SparseArray<GroupReport> groups) {
        this.activity = act;
        this.groups = groups;
        inflater = act.getLayoutInflater();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks the group up by key, so a position with no key in the array returns null and this
        // call throws; the keys must cover every position below getGroupCount().
        return (groups.get(groupPosition)).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return (groups.get(groupPosition)).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group reports id 0, and hasStableIds returns false, so the list is told these ids
        // cannot tell rows apart.
        return 0;
    }
    @Override
    public void onGroupCollapsed(int groupPosition)
    {
        super.onGroupCollapsed(groupPosition);
    }
    @Override
    public void onGroupExpanded(int groupPosition)
    {
        super.onGroupExpanded(groupPosition);
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // A recycled row is reused as it is; only a null convertView inflates a fresh group
        // layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lederreport_single_item, parent,false);
        }

         GroupReport group = (GroupReport) getGroup(groupPosition);


        // Both branches set the same eleven text colors and the background, because a recycled
        // view keeps whatever the previous group left on it. An expanded group gets the bg_key
        // background, white value texts and black text_date labels. A collapsed one gets
        // dealer_retailer_background, gray #616161 values and #0066B8 labels.
        if (isExpanded){
            ((TextView) convertView.findViewById(R.id.ladger_requestID)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.ledger_amount)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.ledger_balance)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.ledger_particular)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.ledger_credit)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.ledger_debit)).setTextColor(Color.WHITE);
            ((TextView) convertView.findViewById(R.id.ledger_date)).setTextColor(Color.WHITE);

            ((TextView) convertView.findViewById(R.id.text_date)).setTextColor(Color.BLACK);
            ((TextView) convertView.findViewById(R.id.text_date1)).setTextColor(Color.BLACK);

            ((TextView) convertView.findViewById(R.id.text_date2)).setTextColor(Color.BLACK);
            ((TextView) convertView.findViewById(R.id.text_date3)).setTextColor(Color.BLACK);
            convertView.setBackgroundResource(R.drawable.bg_key);
        }
        else{

            convertView.setBackgroundResource(R.drawable.dealer_retailer_background);

            ((TextView) convertView.findViewById(R.id.ladger_requestID)).setTextColor(Color.parseColor("#616161"));
            ((TextView) convertView.findViewById(R.id.ledger_amount)).setTextColor(Color.parseColor("#616161"));
            ((TextView) convertView.findViewById(R.id.ledger_balance)).setTextColor(Color.parseColor("#616161"));
            ((TextView) convertView.findViewById(R.id.ledger_particular)).setTextColor(Color.parseColor("#616161"));
            ((TextView) convertView.findViewById(R.id.ledger_credit)).setTextColor(Color.parseColor("#616161"));
            ((TextView) convertView.findViewById(R.id.ledger_debit)).setTextColor(Color.parseColor("#616161"));
            ((TextView) convertView.findViewById(R.id.ledger_date)).setTextColor(Color.parseColor("#616161"));

            ((TextView) convertView.findViewById(R.id.text_date)).setTextColor(Color.parseColor("#0066B8"));
            ((TextView) convertView.findViewById(R.id.text_date1)).setTextColor(Color.parseColor("#0066B8"));

            ((TextView) convertView.findViewById(R.id.text_date2)).setTextColor(Color.parseColor("#0066B8"));
            ((TextView) convertView.findViewById(R.id.text_date3)).setTextColor(Color.parseColor("#0066B8"));
        }

        ((TextView) convertView.findViewById(R.id.ladger_requestID)).setText(group.getRequestId());
        ((TextView) convertView.findViewById(R.id.ledger_amount)).setText(group.getAmount());
        ((TextView) convertView.findViewById(R.id.ledger_balance)).setText(group.getBalance());
        ((TextView) convertView.findViewById(R.id.ledger_particular)).setText(group.getParticular());
        ((TextView) convertView.findViewById(R.id.ledger_credit)).setText(group.getCredit());
        ((TextView) convertView.findViewById(R.id.ledger_debit)).setText(group.getDebit());
        ((TextView) convertView.findViewById(R.id.ledger_date)).setText(group.getDate());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The child is cast to String, so the children list must hold strings; any other type
        // throws ClassCastException here.
        final String children = (String) getChild(groupPosition, childPosition);
        // Same recycling rule as the group rows: the child layout is inflated only when there is
        // no view to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ledger_child_single_item, parent,false);
        }

        TextView txt = (TextView) convertView.findViewById(R.id.textView2);
        txt.setText(children);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are reported as not selectable, so the list treats them as disabled items and
        // does not deliver clicks for them.
        return false;
    }
}
