/*
 * Shows an outstanding-balance report in a list and loads it with a task chosen by the role stored
 * in CommonUtils.role. The back icon hands control to the activity's back handling.
 */
package com.co.fennetia.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.co.fennetia.AsyncTask.MasterOutStandingReportTask;
import com.co.fennetia.AsyncTask.OutStandingReportTask;
import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.adapter.OutStandingReportAdapter;

public class OutstandingFragment extends Fragment {

    View view;
    ListView listView;
    ImageView back;
    OutStandingReportAdapter outStandingReportAdapter;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_outstanding, container, false);
        listView = (ListView) view.findViewById(R.id.outstanding_report);
        back = (ImageView) view.findViewById(R.id.back);
        // Created here and passed to the task together with the list view it fills.
        progressDialog = new ProgressDialog(getContext(), 0);
        // A dealer's task loads its retailers' outstanding, a master's its dealers' (this screen has no
        // error view). It is started again each time the view is created.
        if (CommonUtils.role.equalsIgnoreCase("Dealer")) {
            // The comparison ignores case. Any role other than "Dealer", including an unexpected
            // value, takes the master branch. The task is given an empty string as its third
            // argument and a screen title.
            new OutStandingReportTask(getActivity(), listView, "", "Retailer's Outstanding", progressDialog).execute();
        } else {
            new MasterOutStandingReportTask(getActivity(), listView, "", "Distributor's Outstanding", progressDialog, null).execute();
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the activity's back handling, so this fragment does not choose what happens
                // when it is left.
                getActivity().onBackPressed();
            }
        });
return  view;
    }

}
