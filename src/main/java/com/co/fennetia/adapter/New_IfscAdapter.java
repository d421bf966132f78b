/*
 * Shows a list of StatusModel1 entries as rows of two text fields, and narrows them with a
 * case-insensitive substring search on getOperatoeName2. getView binds whatever list statusModels1
 * currently holds, using a cached view holder, and getFilter replaces that list with the filtered
 * result. The first filter pass saves the full list in orig, so every later search matches against
 * the full data rather than against the previous result.
 */
package com.co.fennetia.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.co.fennetia.R;

import java.util.ArrayList;

public class New_IfscAdapter extends BaseAdapter implements Filterable
{
    Activity activity;
    ArrayList<StatusModel1>statusModels1;
    /**
     * Hold the name and code of the row bound most recently; getView overwrites them on every
     * call.
     */
    String operatorName,operatorCode;
    /**
     * Full unfiltered list, which stays null until the first filter pass; it is public, so code
     * outside this class can read or replace it.
     */
    public ArrayList<StatusModel1>orig;
    public New_IfscAdapter(Activity activity, ArrayList<StatusModel1>statusModels1)
    {
        this.activity=activity;
        this.statusModels1=statusModels1;
    }

    @Override
    public int getCount()
    {
        return statusModels1.size();
    }

    @Override
    public Object getItem(int i)
    {
        return statusModels1.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        MyviewHolder myviewHolder;
        // The row is inflated and its two TextViews looked up only when no recycled view is passed
        // in; a recycled row already carries its holder as its tag, which saves repeated
        // findViewById calls.
        if (view==null)
        {
            myviewHolder=new MyviewHolder();
            LayoutInflater layoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view=layoutInflater.inflate( R.layout.ifsc_singlerow,viewGroup,false);
            myviewHolder.textView=(TextView)view.findViewById(R.id.txt_id1);
            myviewHolder.textView1=(TextView)view.findViewById(R.id.txt_code1);
            view.setTag(myviewHolder);
        }
        else
        {
            myviewHolder=(MyviewHolder)view.getTag();
        }

            StatusModel1 tempHolder=statusModels1.get(i);
            operatorName=tempHolder.operatoeName2;
            operatorCode=tempHolder.operatorCode2;
            myviewHolder.textView.setText(operatorName);
            myviewHolder.textView1.setText(operatorCode);

        return view;
    }

    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    private class MyviewHolder
    {
        public TextView textView;
        public TextView textView1;
    }

    public Filter getFilter()
    {
        return new Filter()
        {
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Filter calls this on the UI thread after performFiltering finishes, so the list
                // can be swapped and the rows redrawn here.
                statusModels1 = (ArrayList<StatusModel1>) results.values;
                notifyDataSetChanged();
            }

            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults oReturn = new FilterResults();
                ArrayList<StatusModel1> results = new ArrayList<StatusModel1>();
                // keep the unfiltered list so later searches start from the full data
                if (orig == null)
                {
                    orig = statusModels1;
                }
                // With a null constraint, values is the full list so the search is cleared.
                oReturn.values = orig;
                if (constraint != null) {
                    if (orig != null && orig.size() > 0)
                    {
                        for (final StatusModel1 g : orig) {
                            // Lowercasing both sides makes the match case-insensitive: the
                            // constraint "BANK" matches a name "Alpha Bank" because "alpha bank"
                            // contains "bank". An empty constraint matches every entry.
                            if (g.getOperatoeName2().toLowerCase()
                                    .contains(constraint.toString().toLowerCase()))
                                results.add(g);
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }
        };
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }
}
