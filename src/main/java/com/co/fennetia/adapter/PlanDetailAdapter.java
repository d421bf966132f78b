/*
 * Fills a dialog's list with PlanDetailModel rows showing detail, price, validity and talk time,
 * and makes each row a picker. Tapping a row copies that plan's price into the caller's amount
 * field and dismisses the dialog passed in. Each getView call rereads the saved theme colour
 * through the shared static ChangColorFragment.colorPreferences and uses it to stroke the border
 * of l3. It fills l1 with themeLightColor. getItem and getItemId return positions, not models.
 */
package com.co.fennetia.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.PlanDetailModel;

import java.util.ArrayList;

public class PlanDetailAdapter extends BaseAdapter{

    Activity activity;
    ArrayList<PlanDetailModel> planDetailModels;

    EditText edtAmount;
    Dialog dialog;

    /**
     * This field is assigned only in the fallback branch of getView; it starts at 0, and as a
     * field it keeps whatever an earlier call stored.
     */
    int themeLightColor;

    public PlanDetailAdapter(Activity activity, ArrayList<PlanDetailModel> planDetailModels, EditText edtAmount, Dialog dialog) {
        this.activity = activity;
        this.planDetailModels = planDetailModels;
        this.edtAmount = edtAmount;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return planDetailModels.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View rowView = layoutInflater.inflate(R.layout.plan_full_detail_layout,viewGroup,false);

        TextView plan_detail = (TextView) rowView.findViewById(R.id.plan_detail);
        TextView price = (TextView) rowView.findViewById(R.id.plan_price);
        TextView validity = (TextView) rowView.findViewById(R.id.plan_validity);
        TextView tacktime = (TextView) rowView.findViewById(R.id.plan_tacktime);

        LinearLayout l1 = (LinearLayout) rowView.findViewById(R.id.l1);
        LinearLayout l3 = (LinearLayout) rowView.findViewById(R.id.l3);

        ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);

        if (themeColor == 0) {

            themeColor = Color.parseColor("#0080ff");

            themeLightColor = Color.parseColor("#00bfff");

        }

        // The cast requires l3's background in plan_full_detail_layout to be a GradientDrawable;
        // any other drawable type throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) l3.getBackground();
        drawable.setStroke(1, themeColor); // set stroke width and stroke color

        l1.setBackgroundColor(themeLightColor);

        // Declared final so the click listener below can capture this row's model.
        final PlanDetailModel tempHolder = planDetailModels.get(i);

        plan_detail.setText(tempHolder.getDetail());
        price.setText(tempHolder.getPrice());
        validity.setText(tempHolder.getValidity());
        tacktime.setText(tempHolder.getTalktime());

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The price text goes into the amount field unchanged, and the dialog then closes,
                // so one tap both picks the plan and ends the dialog.
                edtAmount.setText(tempHolder.getPrice());
                dialog.dismiss();

            }
        });

        return rowView;
    }
}
