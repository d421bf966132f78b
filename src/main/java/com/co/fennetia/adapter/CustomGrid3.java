/*
 * Produces grid tiles from an array of icon ids and a parallel array of titles, one tile per icon.
 * getView inflates custom_grid, reads the theme color from the "MyPrefs" preferences and stores
 * that object in ChangColorFragment's static field. It tints the caption and the icon's background
 * layer, sets the icon and title for position i, and starts a bounce animation.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;
import com.co.fennetia.model.MyBounceInterpolator;

public class CustomGrid3 extends BaseAdapter {
    Context context;
    View layout;
    String[] titleGrid2;
    int[] imageId2;
    public CustomGrid3(Context c,int[] imageID,String[] mobList){
        context=c;
        imageId2=imageID;
        titleGrid2=mobList;
    }

    @Override
    public int getCount() {
        // titleGrid2 must hold at least imageId2.length titles, or getView indexes past its end.
        return imageId2.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0 and a null item.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View row = view;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View grid=new View(context);
       row=layoutInflater.inflate(R.layout.custom_grid,viewGroup,false);
           ImageView imageview=(ImageView)row.findViewById(R.id.grid_image);
        TextView textview=(TextView)row.findViewById(R.id.grid_text);
        layout=row.findViewById(R.id.grid);
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // 0 is what getInt returns for an absent key, so it triggers the #0080ff fallback.
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        textview.setTextColor(themeColor);
        // Assumes a LayerDrawable background with a GradientDrawable layer whose id is
        // grid_item_color.
        GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable) imageview.getBackground()).findDrawableByLayerId(R.id.grid_item_color);
        bgShape.setColor(themeColor);
        imageview.setImageResource(imageId2[i]);
        textview.setText(titleGrid2[i]);

            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
            myAnim.setInterpolator(interpolator);
            // The animation replays on each getView call, so tiles bounce again whenever they are
            // redrawn.
            imageview.startAnimation(myAnim);

        return row;
    }
}
