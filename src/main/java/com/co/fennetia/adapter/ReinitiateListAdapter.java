/*
 * Feeds a ListView from a list of ReinitializeDataHolder, one row per entry. It recycles row views
 * and fills four text views with the account number, amount, transaction id and date. The item id
 * is simply the row position.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.model.ReinitializeDataHolder;

import java.util.ArrayList;

/**
 * Rows of the transfers that can be reinitiated: account, amount, transaction id and date, with
 * the checkBox1 that the screen ticks on the chosen row.
 */
public class ReinitiateListAdapter extends BaseAdapter {

    Context context;
    /**
     * Kept as the caller's list, so changes to it show after notifyDataSetChanged.
     */
    ArrayList<ReinitializeDataHolder> reinitializeDataList;

    public ReinitiateListAdapter(Context context, ArrayList<ReinitializeDataHolder> reinitializeDataList) {
        this.context = context;
        this.reinitializeDataList = reinitializeDataList;
    }

    @Override
    public int getCount() {
        return reinitializeDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return reinitializeDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position as id, so ids change when rows move.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is, and only its texts are rewritten.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.reinitiate_list_row, viewGroup, false);
        }
        ReinitializeDataHolder holder = reinitializeDataList.get(i);
        ((TextView) view.findViewById(R.id.reinitiate_account)).setText(holder.reinitiateAccountNo);
        ((TextView) view.findViewById(R.id.reinitiate_amount)).setText(holder.reinitiateAmount);
        ((TextView) view.findViewById(R.id.reinitiate_txn_id)).setText(holder.transactionid);
        ((TextView) view.findViewById(R.id.reinitiate_date)).setText(holder.date);
        return view;
    }
}
