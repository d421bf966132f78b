/*
 * Backs a grid of icon-and-caption tiles built from two parallel arrays, one tile per image id.
 * Each getView call inflates custom_grid and reads the theme color from "MyPrefs" into
 * ChangColorFragment's shared preferences field. It applies that color to the caption text and to
 * the icon's background layer, fills in the image and title for position i, then plays a bounce
 * animation on the icon.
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

public class CustomGrid1 extends BaseAdapter {
    Context context;
    View layout;
    String[] titileGrid1;
    int[] imageId1;
    public CustomGrid1(Context c,int[] imageID,String[] mobList){
        context=c;
        imageId1=imageID;
        titileGrid1=mobList;
    }
    @Override
    public int getCount() {
        // The count follows imageId1 alone; titileGrid1 must be at least as long.
        return imageId1.length;
    }

    @Override
    public Object getItem(int position) {
        // Positions carry no item object or distinct id: null and 0 for every position.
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
        row=layoutInflater.inflate(R.layout.custom_grid,viewGroup,false);
         ImageView imageview=(ImageView)row.findViewById(R.id.grid_image);
        TextView textview=(TextView)row.findViewById(R.id.grid_text);
            ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
            // A stored value of 0 cannot be told apart from a missing key, so both become #0080ff.
            if (themeColor == 0) {
                themeColor = Color.parseColor("#0080ff");
            }
            textview.setTextColor(themeColor);
            // These casts assume the icon background is a LayerDrawable whose grid_item_color
            // layer is a GradientDrawable.
            GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable) imageview.getBackground()).findDrawableByLayerId(R.id.grid_item_color);
            bgShape.setColor(themeColor);
        // Holds only the grid view of the last tile built; each call overwrites it.
        layout=row.findViewById(R.id.grid);

        imageview.setImageResource(imageId1[i]);
        textview.setText(titileGrid1[i]);
            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
            myAnim.setInterpolator(interpolator);
            imageview.startAnimation(myAnim);

        return row;
    }
}
