/*
 * Supplies a grid with one tile per image id, each tile an icon and a caption in the saved theme
 * color. getView inflates custom_grid and loads the color from the "MyPrefs" preferences, storing
 * that object in ChangColorFragment's static field. It then tints the icon's background layer and
 * the caption, sets the image and title for position i, and starts a bounce animation on the icon.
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

public class CustomGrid extends BaseAdapter {
    Context context;
    View layout;
    int[] imageId;
    String[] titileGrid;

    public CustomGrid(Context c, int[] imageID, String[] mobList) {
        context = c;
        this.imageId = imageID;
        this.titileGrid = mobList;
    }

    @Override
    public int getCount() {
        // titileGrid must have at least this many entries, since getView reads both arrays at the
        // same index.
        return imageId.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View row = view;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; the recycled view passed in is not used.
        row = layoutInflater.inflate(R.layout.custom_grid, viewGroup, false);
        final ImageView imageview = (ImageView) row.findViewById(R.id.grid_image);

        ChangColorFragment.colorPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // getInt yields 0 when "Name" was never saved, so 0 means no choice and falls back to
        // opaque blue 0xFF0080FF.
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        // Requires the icon background to be a LayerDrawable with a GradientDrawable layer whose
        // id is grid_item_color, or these casts fail.
        GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable) imageview.getBackground()).findDrawableByLayerId(R.id.grid_item_color);
        bgShape.setColor(themeColor);
        TextView textview = (TextView) row.findViewById(R.id.grid_text);
        textview.setTextColor(themeColor);
        layout = row.findViewById(R.id.grid);
        imageview.setImageResource(imageId[i]);
        textview.setText(titileGrid[i]);
        if (titileGrid[i].equalsIgnoreCase("PREPAID")) {
        } else if (titileGrid[i].equalsIgnoreCase("POSTPAID")) {
        }

        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        imageview.startAnimation(myAnim);

        return row;
    }

}
