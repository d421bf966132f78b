/*
 * Lists slab assignment rows from StatusModel entries, showing a name, a slab code and an
 * activation status for each. getView uses the view holder pattern: a new row is inflated once,
 * and its three text views are cached in a MyviewHolder that is set as the row's tag. Recycled
 * rows reuse those cached views. The status text is colored dark green when activated and red when
 * deactivated.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.co.fennetia.R;

import java.util.ArrayList;

public class MasterSlabAssignDetailsAdapter extends BaseAdapter {
    Context context;
    ArrayList<StatusModel> statusModels;
    StatusModel model;
    String operatorName;
    String operatorStatus;

    public MasterSlabAssignDetailsAdapter(Context context, ArrayList<StatusModel> statusModels) {
        this.context = context;
        this.statusModels = statusModels;
    }

    @Override
    public int getCount() {
        return statusModels.size();
    }

    @Override
    public Object getItem(int position) {
        return statusModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        MyviewHolder myviewHolder;
        if (view == null) {
            myviewHolder = new MyviewHolder();
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.master_slab_assign_details_single, parent, false);
            myviewHolder.dealerid = (TextView) view.findViewById(R.id.txt_slab_dealerid);
            myviewHolder.slabName = (TextView) view.findViewById(R.id.txt_slabName);
            myviewHolder.slabStatus = (TextView) view.findViewById(R.id.txt_slab_status);
            view.setTag(myviewHolder);
        } else {
            // A recycled row carries the holder that was tagged when it was inflated, so its views
            // are not looked up again.
            myviewHolder = (MasterSlabAssignDetailsAdapter.MyviewHolder) view.getTag();
        }

        StatusModel tempHolder = statusModels.get(position);
        String name = tempHolder.operatoeName2;
        String status = tempHolder.operatorStatus2;
        String slabname = tempHolder.operatorCode2;
        // The operator name goes into the dealer id view, and operatorCode2 goes into the slab
        // name view.
        myviewHolder.dealerid.setText(name);
        myviewHolder.slabName.setText(slabname);
        // Matching ignores case, so "ACTIVATED" also counts. A status that is neither value leaves
        // the status view untouched, so a recycled row keeps the previous row's status text and
        // color.
        if(status.equalsIgnoreCase("Activated")){
            myviewHolder.slabStatus.setText(status);
            myviewHolder.slabStatus.setTextColor(Color.parseColor("#1B5E20"));
        }else if(status.equalsIgnoreCase("Deactivated")){
            myviewHolder.slabStatus.setTextColor(Color.RED);
            myviewHolder.slabStatus.setText(status);
        }


        return view;
    }

    /**
     * Caches a row's three text views so that getView does not call findViewById for recycled
     * rows.
     */
    private class MyviewHolder {
        public TextView dealerid, slabName, slabStatus;
    }
}
