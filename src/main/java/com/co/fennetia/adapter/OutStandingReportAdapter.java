/*
 * Binds a sparse array of GroupReport entries to list rows, inflating one outstandingreport_layout
 * row per entry and filling it with email, name, farm name, remaining position, balance type,
 * credit and date text. Each getView call reloads the theme colour from the MyPrefs shared
 * preferences and stores that handle in the static ChangColorFragment.colorPreferences field,
 * which other adapters overwrite the same way. The loaded colour tints the email, name and credit
 * text. getItem and getItemId both return the position, not the report.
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

public class OutStandingReportAdapter extends BaseAdapter {

    FragmentActivity activity;
    SparseArray<GroupReport> groups;

    int themeColor;
    int themeLightColor;

    public OutStandingReportAdapter(FragmentActivity activity, SparseArray<GroupReport> groups) {
        this.activity = activity;
        this.groups = groups;
    }


    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(activity).inflate(R.layout.outstandingreport_layout, null, false);

        // SparseArray.get looks up by key, not by index, so this relies on the report keys running
        // from 0 to size minus one; a key with no entry yields null.
        GroupReport group = groups.get(position );

        ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // A stored 0 is read as "no saved colour", so a saved colour whose packed int is 0 also
        // falls back to the parsed defaults.
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        themeLightColor = themeColor + 30;

        if (themeColor == 0) {

            themeColor = Color.parseColor("#0080ff");
            themeLightColor = Color.parseColor("#00bfff");
        }


        TextView email = rowView.findViewById(R.id.email_id);
        email.setTextColor(themeColor);

        email.setText(group.getEmail());

        TextView name = rowView.findViewById(R.id.name);
        name.setTextColor(themeColor);
        name.setText(group.getName());
        TextView FarmName = rowView.findViewById(R.id.fr_name);
        FarmName.setText(group.getFarmName());

        TextView l_b = rowView.findViewById(R.id.l_b);
        l_b.setText(group.getRemain_pos());

        TextView bal_type = rowView.findViewById(R.id.bal_type);
        bal_type.setText(group.getBalance_type());

        TextView l_cr = rowView.findViewById(R.id.l_cr);
        l_cr.setTextColor(themeColor);
        l_cr.setText(group.getCredit());

        TextView date = rowView.findViewById(R.id.date);
        date.setText(group.getDate());

        return rowView;
    }

}
