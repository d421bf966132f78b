/*
 * Shows each GroupReport as one row of a fund transfer report, with email, total transfer, balance
 * type, remaining balances before and after, credit, old credit payment and date. On every getView
 * call it rereads a saved theme color from the "MyPrefs" shared preferences and stores that
 * preferences object in a static field of ChangColorFragment. It then paints the email, total
 * transfer and current credit fields in that color. As in the other list adapters, rows are looked
 * up in the SparseArray by position, so keys must be 0 to size minus one.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.GroupReport;

public class DealerFundRecieveTransferReportAdapter extends BaseAdapter
{
    FragmentActivity activity;
    SparseArray<GroupReport> groups;
    /**
     * Both colors are written in getView for the row being built, so they only hold the last row's
     * values.
     */
    int themeColor,themeColorLight;
    public DealerFundRecieveTransferReportAdapter(FragmentActivity activity,SparseArray<GroupReport> groups)
    {
        this.activity=activity;
        this.groups=groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position rather than the GroupReport.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater cartInflater = LayoutInflater.from(activity);
        // Each call inflates a fresh row and ignores convertView.
        convertView=cartInflater.inflate(R.layout.dealer_fundreceive_layout, null,false);

        // This is a key lookup; a missing key yields null and the getters below throw.
        GroupReport item= groups.get(position);

        // Overwrites a static shared field, so other code reading
        // ChangColorFragment.colorPreferences sees the object set by the most recent row.
        ChangColorFragment.colorPreferences= activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Returns 0 when "Name" has never been saved, which triggers the default colors below.
        themeColor=ChangColorFragment.colorPreferences.getInt("Name",0);
        // themeColorLight is the color value plus 30 as an int, e.g. 0xFF000000 + 30 gives 0xFF00001E; it is
        // not applied to any view here.
        themeColorLight=themeColor+30;

        // fall back to the default blue theme when no color has been chosen
        if(themeColor==0)
        {
            themeColor = Color.parseColor("#0080ff");
            themeColorLight = Color.parseColor("#00bfff");
        }


        TextView email = (TextView)convertView.findViewById(R.id.email_id);
        email.setTextColor(themeColor);
        email.setText(item.getEmail());

        TextView TotalTransfer= (TextView)convertView.findViewById(R.id.t_balance);
        TotalTransfer.setTextColor(themeColor);
        TotalTransfer.setText(item.getBalance());

        TextView bal_type= (TextView)convertView.findViewById(R.id.type);
        bal_type.setText(item.getBalance_type());


        TextView RemainPre= (TextView)convertView.findViewById(R.id.dremain_pre);
        RemainPre.setText(item.getRemain_pre());

        TextView RemainPost= (TextView)convertView.findViewById(R.id.dremain_post);
        RemainPost.setText(item.getRemain_pos());

        TextView l_cr= (TextView)convertView.findViewById(R.id.current_credit);
        l_cr.setTextColor(themeColor);
        l_cr.setText(item.getCredit());

        TextView old_credit= (TextView)convertView.findViewById(R.id.old_cr);
        old_credit.setText(item.getOldCreditPay());

        TextView date= (TextView)convertView.findViewById(R.id.date);
        date.setText(item.getDate());


        return convertView;
    }
}
