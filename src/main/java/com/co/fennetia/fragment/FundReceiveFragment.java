package com.co.fennetia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.co.fennetia.AsyncTask.FundReceiveTask;
import com.co.fennetia.R;
import com.co.fennetia.adapter.FundReceiveExpandableListAdapter;

/**
 * Fund receive history: the balance received between two dates (today to tomorrow at first),
 * loaded by FundReceiveTask for the signed-in role (retailer, dealer or master).
 */
public class FundReceiveFragment extends DateRangeFragment {

    ExpandableListView listView;
    FundReceiveExpandableListAdapter adapter;

    public FundReceiveFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_receive, container, false);
        // listView has to be found before setUpReport runs, because setUpReport can start the
        // first report at once.
        listView = (ExpandableListView) view.findViewById(R.id.fund_receive_list);
        return setUpReport(view);
    }

    @Override
    void report(String date_from, String date_to) {
        // Every search starts a new FundReceiveTask. The task gets the dates as strings, and it
        // gets historyError so it can use this screen's error view.
        new FundReceiveTask(getActivity(), date_from, date_to, adapter, listView, getActivity(), historyError).execute();
    }
}
