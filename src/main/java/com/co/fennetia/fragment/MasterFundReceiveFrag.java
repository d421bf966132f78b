/*
 * DateRangeFragment calls report with the chosen dates; this screen only supplies its layout, the
 * id of its error view and the list that FundReceiveTask fills.
 */
package com.co.fennetia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.co.fennetia.AsyncTask.FundReceiveTask;
import com.co.fennetia.R;

/**
 * The master's balance-receive report between two dates: FundReceiveTask, master branch
 * (MasterBalanceReceiveReportUrl), fills the expandable list. Default range: today to tomorrow.
 */
public class MasterFundReceiveFrag extends DateRangeFragment {
    ExpandableListView listFundReceive;

    public MasterFundReceiveFrag() {
        // Set in the constructor so the id is in place before onCreateView runs.
        errorView = R.id.historyerror_view2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_fund_receive, container, false);
        listFundReceive = (ExpandableListView) view.findViewById(R.id.list_fund_receive);
        return setUpReport(view);
    }

    @Override
    void report(String date_from, String date_to) {
        // A new task is built on every call, since each AsyncTask instance can run only once.
        new FundReceiveTask(getActivity(), date_from, date_to, null, listFundReceive, getActivity(), historyError).execute();
    }
}
