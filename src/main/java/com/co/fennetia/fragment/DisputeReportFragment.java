package com.co.fennetia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.co.fennetia.AsyncTask.DisputeListTask;
import com.co.fennetia.R;
import com.co.fennetia.adapter.DisputeListAdapter;

/**
 * Dispute report: the disputes raised between two dates (today to tomorrow at first), loaded by
 * DisputeListTask into an expandable list.
 */
public class DisputeReportFragment extends DateRangeFragment {

    ExpandableListView listView;
    DisputeListAdapter adapter;

    public DisputeReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dispute_report, container, false);
        // This must be assigned before setUpReport, which runs the first search straight away.
        listView = (ExpandableListView) view.findViewById(R.id.dispute_list);
        return setUpReport(view);
    }

    @Override
    void report(String date_from, String date_to) {
        // No network check is made here, because search() has already done it before calling
        // report().
        new DisputeListTask(getActivity(), progressDialog, date_from, date_to, null, adapter, listView,
                getActivity(), historyError).execute();
    }
}
