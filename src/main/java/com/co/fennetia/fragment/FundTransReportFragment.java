package com.co.fennetia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.co.fennetia.AsyncTask.DealerFundReceiveTransferReportTask;
import com.co.fennetia.R;

/**
 * The dealer's fund transfers to its retailers between two dates (FundTransreportUrl). The
 * "Total Transfer To Retailer's" branch of DealerFundReceiveTransferReportTask is that report, so
 * it runs here.
 */
public class FundTransReportFragment extends DateRangeFragment {
    /**
     * The task picks its branch by this exact text, apostrophe included. It is passed for both of
     * the task's type arguments.
     */
    static final String TYPE = "Total Transfer To Retailer's";
    ListView listView;

    public FundTransReportFragment() {
        // errorView is set in the constructor so that it already holds this layout's error view id
        // when onCreateView calls setUpReport.
        errorView = R.id.historyerror_view2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_trans_report, container, false);
        listView = (ListView) view.findViewById(R.id.fund_trans_report);
        return setUpReport(view);
    }

    @Override
    void report(String date_From, String date_to) {
        // The progress dialog is shown here, before the task starts, and the same dialog is handed
        // to the task.
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new DealerFundReceiveTransferReportTask(getActivity(), listView, TYPE, TYPE, progressDialog, date_From, date_to, historyError).execute();
    }
}
