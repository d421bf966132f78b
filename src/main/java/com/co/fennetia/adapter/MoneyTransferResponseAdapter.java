/*
 * Builds rows for a list of money transfer results, each showing the amount, status and bank
 * reference id of the entry at that position. Every getView inflates a fresh row and tints its r1
 * layout with a color read from shared preferences.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.MoneyResponseModel;

import java.util.ArrayList;

/**
 * Each row shows its own part of the transfer from the list; the single moneyResponseModel passed
 * in is kept but not shown.
 */
public class MoneyTransferResponseAdapter extends BaseAdapter {
   Context context;
    ArrayList<MoneyResponseModel> moneyModel;
    MoneyResponseModel moneyResponseModel;

    public MoneyTransferResponseAdapter(Context context, MoneyResponseModel moneyResponseModel, ArrayList<MoneyResponseModel> moneyModel) {
        this.context=context;
        this.moneyResponseModel = moneyResponseModel;
        this.moneyModel =moneyModel;
    }

    @Override
    public int getCount() {
        return moneyModel.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the model, so getItem gives callers an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view is ignored, and a new row is inflated on every call.
        View fillView = View.inflate(context, R.layout.money_transfer_data_response, null);
        // The preferences object is stored in the static ChangColorFragment.colorPreferences
        // field, which New_History_List_Adapter also assigns.
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int s=ChangColorFragment.colorPreferences.getInt("Name",0);
        // The lighter shade is the stored color plus 30, which raises the low (blue) byte of the
        // ARGB value: 0xFF336699 becomes 0xFF3366B7. A value of 0, which is also what getInt
        // returns when the key is missing, makes both shades fall back to fixed blues.
        int s1=s+30;
        if(s==0)
        {
            s=Color.parseColor("#0080ff");
            s1=Color.parseColor("#00bfff");
        }
        TextView amount= (TextView) fillView.findViewById(R.id.amount);
        TextView status = (TextView) fillView.findViewById(R.id.status);
        TextView ref = (TextView) fillView.findViewById(R.id.ref);
        RelativeLayout r=(RelativeLayout)fillView.findViewById(R.id.r1);
        // The row background takes the lighter shade.
        r.setBackgroundColor(s1);
        MoneyResponseModel moneyResponseModel = moneyModel.get(i);
        amount.setText(moneyResponseModel.getAmount());
        status.setText(moneyResponseModel.getStatus());
        ref.setText(moneyResponseModel.getBank_ref_id());




        return fillView;
    }
}
