/*
 * Lists label and value pairs from ViewBillModel entries, inflating one
 * view_bill_customer_info_layout1 row per entry in list order. Like the other adapters, it reloads
 * the theme colour through the shared static ChangColorFragment.colorPreferences on every getView
 * call and overwrites that field. When nothing is saved, it falls back to a parsed default.
 * getItem and getItemId return the position.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.ViewBillModel;

import java.util.ArrayList;

public class ViewBillAdapter extends BaseAdapter {

    Context context;
    ListView listView;
    ArrayList<ViewBillModel> viewBillModels;

    public ViewBillAdapter(Context context, ArrayList<ViewBillModel> viewBillModels, ListView listView) {
        this.context = context;
        this.viewBillModels = viewBillModels;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return viewBillModels.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Because the row is inflated with a null root, the layout's own root layout_ attributes
        // are not resolved against the list. A new row is created on every call.
        View rowView = layoutInflater.inflate(R.layout.view_bill_customer_info_layout1, null, false);

        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        int UserNameTheme = ChangColorFragment.colorPreferences.getInt("Name", 0);

        if (UserNameTheme == 0) {

            UserNameTheme = Color.parseColor("#0080ff");
        }

        final ViewBillModel viewBillModel = viewBillModels.get(position);

        TextView Label = (TextView)rowView.findViewById(R.id.label);
        TextView Value = (TextView)rowView.findViewById(R.id.value);

        Label.setText(viewBillModel.getLabel());
        Value.setText(viewBillModel.getValue());

        return rowView;
    }
}
