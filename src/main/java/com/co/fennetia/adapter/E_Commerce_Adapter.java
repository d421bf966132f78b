/*
 * Fills a grid with one cell per category entry, each cell showing an image from
 * e_commerce_imageid and a label from e_commerce_string at the same index. The cell's price field
 * is drawn struck through.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.co.fennetia.R;

public class E_Commerce_Adapter extends BaseAdapter {
    Context context;
    String[] e_commerce_category;
    String[]  e_commerce_string;
   int[] e_commerce_imageid;

    public E_Commerce_Adapter(Context context, String[] e_commerce_string, int[] e_commerce_imageid, String[] e_commerce_category) {
    this.context=context;
    this.e_commerce_string=e_commerce_string;
    this.e_commerce_imageid=e_commerce_imageid;
    this.e_commerce_category=e_commerce_category;
    }

    @Override
    public int getCount() {

        // The count comes from the category array, but getView indexes the string and image
        // arrays, so both must be at least this long.
        return e_commerce_category.length;
    }

    @Override
    public Object getItem(int position) {


        // getItem returns null and getItemId returns 0 for every position, so no item object or
        // distinct id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call and convertView is not reused.
        convertView=layoutInflater.inflate(R.layout.e_commerce_layout_grid,null,false);
        ImageView imageView=(ImageView) convertView.findViewById(R.id.ecommerce_grid_image);
        TextView textView=(TextView) convertView.findViewById(R.id.ecommerce_grid_text);
        TextView textView2=(TextView)convertView.findViewById(R.id.price_value);
        // ORing in the strike-through flag keeps the view's other paint flags. The price text
        // itself is not set here, so it shows whatever the layout gives it.
        textView2.setPaintFlags(textView2.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        imageView.setImageResource(e_commerce_imageid[position]);
        textView.setText(e_commerce_string[position]);
        return convertView;
    }

}
