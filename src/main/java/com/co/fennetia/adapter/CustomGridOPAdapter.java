/*
 * Shows a grid of mobile operators, each tile an operator logo and name. getCount rebuilds the
 * operator list from arrayList through LoadOperatrorModel and also refreshes Opcode. getView then
 * reads GridOperatorModel entries from that list, matches each operator name case-insensitively to
 * a drawable in opList, and fills a recycled or newly inflated row through a view holder. getView
 * depends on localarrayList being filled, so getCount has to run before it, which is the order
 * adapter views call them in.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.model.GridOperatorModel;
import com.co.fennetia.model.LoadOperatrorModel;

import java.util.ArrayList;

public class CustomGridOPAdapter extends BaseAdapter {
    /**
     * Filled only by getCount; holds GridOperatorModel entries indexed by grid position.
     */
    public ArrayList localarrayList = new ArrayList();
    public ArrayList Opcode = new ArrayList();
    String operatorType,operatorName;
    Context context;
    int imageId;
    GridOperatorModel gridOperatorModel;
    ArrayList arrayList;

    /**
     * Leaves context and arrayList null; getView needs the two-argument constructor's context to
     * inflate rows.
     */
    public CustomGridOPAdapter() {

    }

    public CustomGridOPAdapter(Context c, ArrayList result) {
        context = c;
        arrayList = result;
        Log.d("Hi", "Conts.");
    }

    @Override
    public int getCount() {
        // A new LoadOperatrorModel is built on each call, so both lists are recomputed from
        // arrayList every time the grid asks for its size.
        LoadOperatrorModel loadOperatrorModel = new LoadOperatrorModel();
        localarrayList = loadOperatrorModel.getOperatorNames(this, arrayList);
        Opcode = loadOperatrorModel.getOpcodeList();
        return localarrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position serves as both the item and its id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View row = view;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewholder holder = null;
        gridOperatorModel = (GridOperatorModel) localarrayList.get(position);
        // Only a null view is inflated and given a holder; a recycled row supplies its holder from
        // its tag, skipping the findViewById lookups.
        if (row == null) {
            holder = new viewholder();
            Log.d("Size", String.valueOf(arrayList.size()));
            row = layoutInflater.inflate(R.layout.custom_op_grid_view, viewGroup, false);

            holder.imageView = (ImageView) row.findViewById(R.id.grid_image);
            holder.textView = (TextView) row.findViewById(R.id.grid_text);
            row.setTag(holder);
        } else {
            holder = (viewholder) row.getTag();
        }
        operatorName = gridOperatorModel.getOperatorName1();
        Log.d("Joy", operatorName);
        Log.d("Roy", String.valueOf(gridOperatorModel));

        // Matching ignores case, so "airtel" picks opList[1], the airtel logo. A name that matches
        // no branch leaves imageId as the previous call set it, or 0 before any match.
        if (operatorName.equalsIgnoreCase("Aircel")) {
            imageId = opList[0];
        } else if (operatorName.equalsIgnoreCase("Airtel")) {
            imageId = opList[1];
        } else if (operatorName.equalsIgnoreCase("Bsnl")) {
            imageId = opList[2];
        } else if (operatorName.equalsIgnoreCase("Docomo")) {
            imageId = opList[3];
        } else if (operatorName.equalsIgnoreCase("Idea")) {
            imageId = opList[4];
        } else if (operatorName.equalsIgnoreCase("Mts")) {
            imageId = opList[5];
        } else if (operatorName.equalsIgnoreCase("Reliance")) {
            imageId = opList[6];
        } else if (operatorName.equalsIgnoreCase("Telenor")) {
            imageId = opList[7];
        } else if (operatorName.equalsIgnoreCase("Vodafone")) {
            imageId = opList[8];
        } else if (operatorName.equalsIgnoreCase("Mtnl")) {
            imageId = opList[9];
        } else if (operatorName.equalsIgnoreCase("Tata Indicom")) {
            // Normalizes the shown text to this exact casing, so "TATA INDICOM" displays as "Tata
            // Indicom" with opList[10].
            operatorName = "Tata Indicom";
            imageId = opList[10];
        } else if (operatorName.equalsIgnoreCase("Loop")) {
            imageId = opList[11];
        } else if (operatorName.equalsIgnoreCase("Virgin")) {
            imageId = opList[12];
        } else if (operatorName.equalsIgnoreCase("S Tel")) {
            imageId = opList[13];
        } else if (operatorName.equalsIgnoreCase("Videocon")) {
            imageId = opList[14];
        } else if (operatorName.equalsIgnoreCase("Airtel Speed")) {
            imageId = opList[15];
        } else if (operatorName.equalsIgnoreCase("Idea Speed")) {
            imageId = opList[16];
        } else if (operatorName.equalsIgnoreCase("JIO")) {
            // JIO uses index 18 and Vodafone Speed index 17, following opList's order rather than
            // the order of these branches.
            imageId = opList[18];
        }else if (operatorName.equalsIgnoreCase("Vodafone Speed")) {
            operatorName="Voda Speed";
            imageId = opList[17];
        }

        holder.textView.setText(operatorName);
        holder.imageView.setImageResource(imageId);

        return row;
    }

    /**
     * Logo ids for the 19 recognized operators; each index is used by one branch in getView, so
     * reordering this array changes which logo a name gets.
     */
    public static int[] opList = new int[]{
            R.drawable.aircel,
            R.drawable.airtel,
            R.drawable.bsnl,
            R.drawable.docomo,
            R.drawable.idea,
            R.drawable.mts,
            R.drawable.reliance,
            R.drawable.telenor,
            R.drawable.vodafone,
            R.drawable.mtnl,
            R.drawable.indicom,
            R.drawable.loop,
            R.drawable.virgin,
            R.drawable.s_tel,
            R.drawable.videocon_mobile,
            R.drawable.airtel_speed,
            R.drawable.idea_speed,
            R.drawable.vodaspeed,
            R.drawable.jio
    };

    /**
     * Caches a row's image and text views; it is stored as the row's tag.
     */
    class viewholder {
        public ImageView imageView;
        public TextView textView;
    }

}
