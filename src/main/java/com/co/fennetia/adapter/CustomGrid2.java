/*
 * Adapts two parallel arrays into grid tiles of icon and caption, one per image id, without any
 * animation. getView inflates custom_grid and takes the theme color from "MyPrefs", also assigning
 * ChangColorFragment's static preferences field. It colors the caption and the icon's background
 * layer, then sets the image and title for position i.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.fragment.ChangColorFragment;

public class CustomGrid2 extends BaseAdapter {
    Context context;
    View layout;
    String[] titileGrid2;
    int[] imageId2;
    public CustomGrid2(Context c,int[] imageID,String[] mobList){
        context=c;
        imageId2=imageID;
        titileGrid2=mobList;
    }
    @Override
    public int getCount() {
        // Sized by imageId2; titileGrid2 is read at the same index and must be no shorter.
        return imageId2.length;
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
        row=layoutInflater.inflate(R.layout.custom_grid,viewGroup,false);
        ImageView imageView=(ImageView)row.findViewById(R.id.grid_image);
        TextView textView=(TextView)row.findViewById(R.id.grid_text);
        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing key returns 0, which selects the default blue; an unset value and a saved 0
        // look the same.
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        textView.setTextColor(themeColor);
        // The icon must carry a LayerDrawable background with a GradientDrawable layer whose id is
        // grid_item_color.
        GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable) imageView.getBackground()).findDrawableByLayerId(R.id.grid_item_color);
        bgShape.setColor(themeColor);
        layout=row.findViewById(R.id.grid);
        imageView.setImageResource(imageId2[i]);
        textView.setText(titileGrid2[i]);

        return row;
    }
}
