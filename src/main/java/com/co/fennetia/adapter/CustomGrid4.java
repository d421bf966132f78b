/*
 * Turns an array of icon ids and a matching title array into grid tiles. For each position getView
 * inflates custom_grid and loads the theme color from "MyPrefs" through ChangColorFragment's
 * static preferences field. It paints the caption and the icon's background layer with that color,
 * sets the image and title, and animates the icon with a bounce.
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

public class CustomGrid4  extends BaseAdapter {
    Context context;
    View layout;
    String[] titleGrid3;
    int[] imageId3;
    public CustomGrid4(Context c,int[] imageID,String[] mobList){
        context=c;
        imageId3=imageID;
        titleGrid3=mobList;
    }

    @Override

    public int getCount() {
        // The tile count comes from imageId3; titleGrid3 needs at least that many entries.
        return imageId3.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = view;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View grid=new View(context);
        // Each call builds a new row instead of reusing the supplied view.
        row=layoutInflater.inflate(R.layout.custom_grid,viewGroup,false);
        ImageView imageview=(ImageView)row.findViewById(R.id.grid_image);
        TextView textview=(TextView)row.findViewById(R.id.grid_text);
        layout=row.findViewById(R.id.grid);
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // An unsaved "Name" reads as 0 and maps to opaque blue 0xFF0080FF.
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        textview.setTextColor(themeColor);
        // Needs the icon background to be a LayerDrawable whose grid_item_color layer is a
        // GradientDrawable.
        GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable) imageview.getBackground()).findDrawableByLayerId(R.id.grid_item_color);
        bgShape.setColor(themeColor);
        imageview.setImageResource(imageId3[i]);
        textview.setText(titleGrid3[i]);

            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
            // A new interpolator and animation are created for each tile, and each tile starts its
            // own bounce.
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
            myAnim.setInterpolator(interpolator);
            imageview.startAnimation(myAnim);

        return row;
    }
}
