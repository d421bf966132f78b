/*
 * Builds spinner rows that pair an image resource with a text label, both taken from arrays by
 * position. The closed spinner and its drop-down list share one row builder, which reuses a
 * recycled row when it is given one. The row count comes from the names array handed to the
 * superclass, so the images array must be at least as long.
 */
package com.co.fennetia.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.co.fennetia.R;

/**
 * Operator spinner adapter: each row shows the operator's logo and name from parallel arrays
 * indexed by position. getItem gives the name, so getItemAtPosition(i).toString() reads it.
 */
public class SpinnerAdapter1 extends ArrayAdapter<String> {

    FragmentActivity activity;
    int layoutResId;
    /**
     * Handed to the superclass as well, so its length sets how many rows the spinner has.
     */
    String[] names;
    /**
     * Drawable resource ids, paired with names by index; a shorter array throws
     * ArrayIndexOutOfBoundsException for the rows it lacks.
     */
    int[] images;
    String[] codes;

    public SpinnerAdapter1(FragmentActivity activity, int layoutResId, String[] names, int[] images, String[] codes) {
        super(activity, layoutResId, names);
        this.activity = activity;
        this.layoutResId = layoutResId;
        this.names = names;
        this.images = images;
        this.codes = codes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent);
    }

    /**
     * Inflates only when there is no recycled row, then always rebinds both views; position 2, for
     * example, shows images[2] beside names[2].
     */
    private View getRow(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Passing false lets the spinner attach the row itself, while the parent still
            // supplies the layout parameters.
            row = activity.getLayoutInflater().inflate(layoutResId, parent, false);
        }
        ImageView image = (ImageView) row.findViewById(R.id.spinner_image);
        TextView text = (TextView) row.findViewById(R.id.spinner_text);
        image.setImageResource(images[position]);
        text.setText(names[position]);
        return row;
    }
}
