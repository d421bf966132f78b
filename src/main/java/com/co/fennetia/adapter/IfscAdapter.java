/*
 * Shows a filterable list of StatusModel1 rows, each with a name and a code, and reuses row views
 * through a holder kept in the row's tag. The filter from getFilter matches names against the
 * typed text, swaps the adapter's list for the matches, then refreshes the list. The first filter
 * run saves the full list in originalData. Every later run searches that full list, not the subset
 * currently shown.
 */
package com.co.fennetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.co.fennetia.R;

import java.util.ArrayList;

public class IfscAdapter extends BaseAdapter implements Filterable {
    Context context;
    /**
     * The list currently displayed; the filter replaces it with the matches or with originalData.
     */
    ArrayList<StatusModel1> statusModels1;
    /**
     * Rewritten on every getView call with the row being bound; they carry nothing between rows.
     */
    String operatorName, operatorCode;
    StatusModel model;
    /**
     * Null until the first filtering pass, then holds the unfiltered list for the adapter's
     * lifetime.
     */
    private ArrayList<StatusModel1> originalData = null;

    public IfscAdapter(Context context, ArrayList<StatusModel1> statusModels) {
        this.context = context;
        this.statusModels1 = statusModels;

    }

    @Override
    public int getCount() {
        return statusModels1.size();
    }

    @Override
    public Object getItem(int i) {
        return statusModels1.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = view;
        IfscAdapter.MyviewHolder myviewHolder;
        // Only a newly inflated row looks up its TextViews; a recycled row gets them back from the
        // tag set here.
        if (row == null) {
            myviewHolder = new IfscAdapter.MyviewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.ifsc_singlerow, viewGroup, false);
            myviewHolder.textView = (TextView) row.findViewById(R.id.txt_id1);
            myviewHolder.textView1 = (TextView) row.findViewById(R.id.txt_code1);
            row.setTag(myviewHolder);
        } else {
            myviewHolder = (IfscAdapter.MyviewHolder) row.getTag();
        }
        StatusModel1 tempHolder = statusModels1.get(i);
        operatorName = tempHolder.operatoeName2;
        operatorCode = tempHolder.operatorCode2;
        myviewHolder.textView.setText(operatorName);
        myviewHolder.textView1.setText(operatorCode);

        return row;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // When the constraint is null, results.values is null, so the full original list
                // is shown again.
                statusModels1 = results.values != null ? (ArrayList<StatusModel1>) results.values : originalData;
                notifyDataSetChanged();

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                ArrayList<StatusModel1> results = new ArrayList<StatusModel1>();
                // performFiltering runs off the UI thread. This snapshot is what later queries
                // search, so narrowing from "sb" to "sbi" still scans the whole list.
                if (originalData == null)
                    originalData = statusModels1;
                // A null constraint leaves values unset, and publishResults then restores the full
                // list. An empty string matches every name, because contains("") is true.
                if (constraint != null) {
                    if (originalData != null && originalData.size() > 0) {
                        for (final StatusModel1 g : originalData) {
                            // The lowercased name is matched against the lowercased constraint,
                            // so matching ignores case. For example, "SB" matches "sbi".
                            if (g.getOperatoeName2().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                results.add(g);
                            } else if (g.getOperatoeName2().contains(constraint.toString())) {
                                results.add(g);
                            }
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }
        };
        return filter;
    }

    class MyviewHolder {
        public TextView textView, textView1;

        MyviewHolder() {

        }
    }
}
