/*
 * Builds one row per plan offer, showing the plan name and tinting the row with the saved theme
 * color or a fixed blue fallback. The offer list is a static field, so constructing any instance
 * replaces the list every instance reads. The color is read on every getView call through
 * ChangColorFragment's static preference handle.
 */
package com.co.fennetia.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.PlanOfferModel;

import java.util.ArrayList;

public class BestPlanAdapter extends BaseAdapter {

    public  static ArrayList<PlanOfferModel> planOfferModels;
    Activity activity;
    TextView plan_name;
    /**
     * Set only when no theme color is saved; otherwise it keeps whatever an earlier call left,
     * starting at 0, which as a color int is fully transparent.
     */
    int themeColorLight;

    public BestPlanAdapter(Activity activity, ArrayList<PlanOfferModel> planOfferModels) {
        this.activity = activity;
        this.planOfferModels=planOfferModels;
    }

    @Override
    public int getCount() {
        return planOfferModels.size();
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
        LayoutInflater inflater=(LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view1=inflater.inflate(R.layout.best_offer_plan_layout,viewGroup,false);

         // plan_name is a field, so after each call it points at the text view of the most
         // recently built row.
         plan_name=(TextView) view1.findViewById(R.id.best_offer1);
        TextView plan_detail=(TextView) view1.findViewById(R.id.best_offer2);
        LinearLayout linearLayout=(LinearLayout) view1.findViewById(R.id.l1);

        ChangColorFragment.colorPreferences = activity.getSharedPreferences("MyPrefs",activity.MODE_PRIVATE);
        int themeColor=ChangColorFragment.colorPreferences.getInt("Name",0);

        if(themeColor==0){
            themeColor= Color.parseColor("#0080ff");
            themeColorLight= Color.parseColor("#00bfff");

        }

        // The cast requires the detail view's background to be a GradientDrawable; its stroke is
        // set one pixel wide in the theme color.
        GradientDrawable drawable = (GradientDrawable) plan_detail.getBackground();
        drawable.setStroke(1,themeColor);
        linearLayout.setBackgroundColor(themeColorLight);

        PlanOfferModel tempHolder=planOfferModels.get(i);
        plan_name.setText(tempHolder.getPlanName());

        return view1;
    }
}
