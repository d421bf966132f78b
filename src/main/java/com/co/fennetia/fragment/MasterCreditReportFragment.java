package com.co.fennetia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.co.fennetia.AsyncTask.CreditReportTask;
import com.co.fennetia.R;

/**
 * The master's credit report between two dates (CreditReportUrl, through CreditReportTask): the
 * admin and master credit totals and one expandable row per credit entry. CreditReportTask writes
 * the totals into CreditReportFragment's static text views and reads its op_status, so this screen
 * points them at its own views before each run.
 */
public class MasterCreditReportFragment extends DateRangeFragment {
    ExpandableListView listView;
    TextView adminCredit_amount, distributerCredit_amount;

    public MasterCreditReportFragment() {
        // The error view's id is set in the constructor, so it is in place before onCreateView
        // calls setUpReport.
        errorView = R.id.historyerror_view3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_credit_report, container, false);
        listView = (ExpandableListView) view.findViewById(R.id.credit_report_list);
        adminCredit_amount = (TextView) view.findViewById(R.id.admin_credit_amount);
        distributerCredit_amount = (TextView) view.findViewById(R.id.master_credit_amount);
        return setUpReport(view);
    }

    @Override
    void report(String date_from, String date_to) {
        // These static fields must point at this screen's views before the task starts. Otherwise
        // the totals land in views left there by another screen.
        CreditReportFragment.adminCredit_amount = adminCredit_amount;
        CreditReportFragment.distributerCredit_amount = distributerCredit_amount;
        // Kept equal to the "ALL" passed to the task below, because the task also reads this
        // static field.
        CreditReportFragment.op_status = "ALL";
        new CreditReportTask(getActivity(), progressDialog, date_from, date_to, "ALL", null, listView, historyError).execute();
    }
}
