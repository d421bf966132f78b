/*
 * Backs a grid of product tiles from two parallel arrays, one drawable resource id and one name
 * per tile. getView inflates underpricelayoutecommerce for each cell and strikes through the
 * real_price_under text, whose content comes from the layout itself. The tile count comes from the
 * image array. getItem and getItemId return the position.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.co.fennetia.R;

public class UnderPriceEcommerceAdapter extends BaseAdapter {

    String []undernameString;
    int[] underimageid;
    Context context;
    public UnderPriceEcommerceAdapter(FragmentActivity activity, String[] underNameString, int[] underImageid)
    {
        this.context=activity;
        this.undernameString=underNameString;
        this.underimageid=underImageid;
    }
    @Override
    public int getCount() {
        // The name array is indexed by the same position, so it must be at least as long as the
        // image array.
        return underimageid.length;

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
        View gridview= View.inflate(context, R.layout.underpricelayoutecommerce,null);
        ImageView imageView=(ImageView) gridview.findViewById(R.id.um_underimage);
        TextView textView=(TextView) gridview.findViewById(R.id.um_underString);
        TextView real_price_under=(TextView) gridview.findViewById(R.id.real_price_under);
        // OR-ing the flag keeps the paint flags the view already has and adds strike-through on
        // top.
        real_price_under.setPaintFlags(real_price_under.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        imageView.setImageResource(underimageid[i]);
        textView.setText(undernameString[i]);
        return gridview;
    }
}
