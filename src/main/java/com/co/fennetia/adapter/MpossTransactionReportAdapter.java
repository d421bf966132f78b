/*
 * Backs the mPOS history list, one row per GroupReport read from the SparseArray by position. Each
 * bind inflates a fresh row, colours the transaction id and amount with the saved theme colour,
 * and fills the card line and reference from the report.
 */
package com.co.fennetia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.GroupReport;

/**
 * Rows of the mPOS history: one card transaction per entry of the SparseArray, coloured with the
 * saved theme colour.
 */
public class MpossTransactionReportAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Read with get(position), so the keys must run 0..size()-1. A missing key would return null
     * and the bind would throw.
     */
    SparseArray<GroupReport> groups;

    public MpossTransactionReportAdapter(Activity activity, SparseArray<GroupReport> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no stale text carries
        // over. The null parent means the root's layout params from XML are not applied.
        View rowView = LayoutInflater.from(activity).inflate(R.layout.mposs_report_layout, null, false);
        GroupReport group = groups.get(position);
        ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        TextView txnId = (TextView) rowView.findViewById(R.id.mpos_txn_id);
        txnId.setTextColor(themeColor);
        txnId.setText(group.getRequestId());
        TextView type = (TextView) rowView.findViewById(R.id.mpos_type);
        type.setText(group.getParticular());
        TextView amount = (TextView) rowView.findViewById(R.id.mpos_amount);
        amount.setTextColor(themeColor);
        amount.setText(group.getAmount());
        TextView status = (TextView) rowView.findViewById(R.id.mpos_status);
        status.setText(group.getStatus());
        TextView date = (TextView) rowView.findViewById(R.id.mpos_date);
        date.setText(group.getDate());
        TextView card = (TextView) rowView.findViewById(R.id.mpos_card);
        // The name, two spaces, four stars, then the customer number: name "CARD" with number
        // "4321" shows "CARD  **** 4321".
        card.setText(group.getName() + "  **** " + group.getCustomerNo());
        TextView rrn = (TextView) rowView.findViewById(R.id.mpos_rrn);
        // Takes the first entry of children, or a blank when the list is empty.
        rrn.setText(group.children.isEmpty() ? "" : group.children.get(0));
        return rowView;
    }
}
