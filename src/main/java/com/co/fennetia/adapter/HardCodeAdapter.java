/*
 * Builds grid cells from parallel arrays, each cell showing a label in the saved theme colour and
 * an image that plays a bounce animation. getCount follows the label array alone, so the image
 * array needs an entry for every label index, or getView throws ArrayIndexOutOfBoundsException.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class HardCodeAdapter extends BaseAdapter {
    private Context mContext;
    private final String[] gridViewString;
    private final int[] gridViewImageId;
    private final String[] gridViewCode;

    public HardCodeAdapter(Context context, String[] gridViewString, String[] gridViewCode, int[] gridViewImageId) {
        mContext = context;
        this.gridViewImageId = gridViewImageId;
        this.gridViewCode = gridViewCode;
        this.gridViewString = gridViewString;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int i) {
        return gridViewString[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View gridViewAndroid;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh cell is inflated on every call and convertView is ignored, so scrolling creates
        // new views and replays the bounce each time a cell is rebuilt.
        gridViewAndroid = layoutInflater.inflate(R.layout.custom_op_grid_view, viewGroup, false);
        TextView textViewAndroid = (TextView) gridViewAndroid.findViewById(R.id.grid_text);
        ImageView imageViewAndroid = (ImageView) gridViewAndroid.findViewById(R.id.grid_image);
        // Stores the preferences in the static field shared with ChangColorFragment, then reads
        // the saved colour under key Name. A value of 0 means nothing was saved, and the label
        // falls back to a fixed blue.
        ChangColorFragment.colorPreferences = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        textViewAndroid.setText(gridViewString[i]);
        textViewAndroid.setTextColor(themeColor);
        imageViewAndroid.setImageResource(gridViewImageId[i]);
        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20.0);
        // The interpolator is attached before startAnimation so the bounce timing applies from the
        // first frame.
        myAnim.setInterpolator(interpolator);
        imageViewAndroid.startAnimation(myAnim);
        return gridViewAndroid;
    }

}
