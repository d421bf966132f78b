/*
 * Shows each GroupReport in a SparseArray as one list row with its request id, customer number,
 * amount and status. getCount sets the row count from the array's size, and getView looks each
 * row's report up by its position, so the array's keys must run from 0 to size minus one.
 */
package com.co.fennetia.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.model.GroupReport;

public class DealerExpandableListAdapter1 extends BaseAdapter {

    public Activity activity;
    public LayoutInflater inflater;


    private SparseArray<GroupReport> groups;
    String status;
    private static int count=0;

    public DealerExpandableListAdapter1(Activity activity, SparseArray<GroupReport> groups) {
        this.activity = activity;
        this.groups = groups;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the GroupReport, so callers of getItem get an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater cartInflater1 = LayoutInflater.from(activity);
        // A new row is inflated on every call and the recycled convertView is discarded, so no
        // view from an earlier row is reused.
        convertView=cartInflater1.inflate(R.layout.dealer_list_group_rech, null,false);

        // SparseArray.get looks up by key, not by index: if position is not a stored key it
        // returns null and the setText calls below fail.
        GroupReport item=groups.get(position);
        TextView req1 = (TextView)convertView.findViewById(R.id.req1);
        TextView cust = (TextView)convertView.findViewById(R.id.custno1);
        TextView amt = (TextView)convertView.findViewById(R.id.amount1);
        TextView stat = (TextView)convertView.findViewById(R.id.status1);

        req1.setText(item.getRequestId());
        cust.setText(item.getCustomerNo());
        amt.setText(item.getAmount());
        stat.setText(item.getStatus());

        return convertView;
    }

}
