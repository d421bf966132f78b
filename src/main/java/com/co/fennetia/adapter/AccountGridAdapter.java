/*
 * Supplies a grid with one cell per image resource, pairing each image with the label at the same
 * index and starting a bounce animation on the image each time a cell view is built. The activity,
 * label array and image array are kept as given and read by getView on every call.
 */
package com.co.fennetia.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.model.MyBounceInterpolator;

public class AccountGridAdapter extends BaseAdapter {

    FragmentActivity activity;
    String[] report;
    int[] imageid;


    public AccountGridAdapter(FragmentActivity activity, String[] report, int[] imageid) {
        this.activity = activity;
        this.report = report;
        this.imageid = imageid;
    }

    @Override
    public int getCount() {
        // The cell count comes from the image array alone, so the label array must hold at least
        // as many entries, or getView throws at the first index it lacks.
        return imageid.length;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater=(LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View gridview = new View(activity);
        gridview = inflater.inflate(R.layout.account_grid_layout,viewGroup,false);

        ImageView imageView = (ImageView)gridview.findViewById(R.id.grid_image);
        TextView textView = (TextView)gridview.findViewById(R.id.grid_text);

        imageView.setImageResource(imageid[i]);
        textView.setText(report[i]);

        // The animation is loaded and started anew for every built cell, so a cell bounces again
        // each time the grid rebuilds it.
        Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);

        // The loaded animation's interpolator is replaced by a MyBounceInterpolator built from 0.2
        // and 20 before the animation starts.
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        imageView.startAnimation(myAnim);

        return gridview;
    }
}
