/*
 * Lists plan offers from PlanOfferModel, showing each plan's name and amount in a bordered cell.
 * Row views are reused through a holder kept in the tag. The border is drawn in the saved theme
 * colour only when a row is first inflated.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.PlanOfferModel;

import java.util.ArrayList;

public class JioPlanAdapter extends BaseAdapter {

    Context context;
    ArrayList<PlanOfferModel> planOfferModels;
    /**
     * Reassigned on every bind, so they hold only the last bound plan's values.
     */
    String jioplanamount,jioplanname,jioplandiscription,jioplanid;
    StatusModel model;

    public JioPlanAdapter(Context context, ArrayList<PlanOfferModel> planOfferModels) {
        this.context = context;
        this.planOfferModels = planOfferModels;

    }

    @Override
    public int getCount() {
        return planOfferModels.size();
    }

    @Override
    public Object getItem(int i) {
        return planOfferModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = view;
        JioPlanAdapter.MyviewHolder myviewHolder;
        if (row == null) {
            myviewHolder = new JioPlanAdapter.MyviewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reads the saved colour under key Name in MyPrefs and falls back to a fixed blue when
            // the value is 0, meaning nothing was saved.
            ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
            if (themeColor == 0) {
                themeColor = Color.parseColor("#0080ff");
            }
            row = layoutInflater.inflate(R.layout.jioplan_singleitem, viewGroup, false);
            myviewHolder.textView = (TextView) row.findViewById(R.id.txt_jioplan_name);
            myviewHolder.textView1 = (TextView) row.findViewById(R.id.txt_jioaplan_amount);
            myviewHolder.img = (ImageView) row.findViewById(R.id.imgrs);
            LinearLayout ll=(LinearLayout) row.findViewById(R.id.l2);
            // The cast requires l2's background to be a GradientDrawable. Its stroke is set to 1
            // pixel in the theme colour, and because this runs only on inflation, a recycled row
            // keeps the colour read when it was created.
            GradientDrawable drawableBorder = (GradientDrawable)ll.getBackground();
            drawableBorder.setStroke(1, themeColor);
            row.setTag(myviewHolder);
        } else {
            myviewHolder = (JioPlanAdapter.MyviewHolder) row.getTag();
        }
        // Only the plan name and amount are bound to the row.
        PlanOfferModel tempHolder = planOfferModels.get(i);
        jioplanamount = tempHolder.getAmount();
        jioplanname = tempHolder.getPlanName();
        myviewHolder.textView.setText(jioplanname);
        myviewHolder.textView1.setText(jioplanamount);

        return row;
    }
    private class MyviewHolder {

        public ImageView img;
        public TextView textView, textView1, textView2,textView3;
    }
}
