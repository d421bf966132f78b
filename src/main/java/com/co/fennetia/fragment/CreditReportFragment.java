/*
 * Shows credit history for a date range, filtered by credit type. The base class hands the date
 * range to report, which saves it; changing the type spinner then reloads with the saved dates.
 * Each load starts a CreditReportTask that reads the static op_status and fills the static total
 * views, so these must be set before the task runs.
 */
package com.co.fennetia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.co.fennetia.AsyncTask.CreditReportTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;

/**
 * The dealer's credit history (accounts tile "CREDIT HISTORY"): the credit totals from admin and
 * from master, and the credit entries between two dates of the chosen type, through
 * CreditReportTask, which reads op_status and writes the two totals here.
 */
public class CreditReportFragment extends DateRangeFragment {
    /**
     * Static so that the task can read the current filter; it holds one of the values in
     * type_code, never the display name.
     */
    public static String op_status;
    public static TextView adminCredit_amount, distributerCredit_amount;
    /**
     * Display names, paired by index with type_code, which holds the values sent to the server.
     */
    String[] type_name = new String[]{"ALL", "ADMIN", "MASTER"};
    String[] type_code = new String[]{"ALL", "Admin", "Master"};
    ExpandableListView listView;
    Spinner spType;
    String date_From, date_to;

    public CreditReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_report, container, false);
        adminCredit_amount = (TextView) view.findViewById(R.id.admin_credit_amount);
        distributerCredit_amount = (TextView) view.findViewById(R.id.distributer_credit_amount);
        listView = (ExpandableListView) view.findViewById(R.id.credit_report_list);
        spType = (Spinner) view.findViewById(R.id.sp_credit_type);

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, type_name);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(typeAdapter);
        // Setting "ALL" first means the spinner's initial selection callback for position 0
        // matches and does not trigger a second load.
        op_status = type_code[0];
        // Selecting another type reloads the report (the first load is the one setUpReport runs).
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Reloads only on a real change. For example, picking position 1 gives "Admin",
                // which differs from "ALL", so op_status becomes "Admin" and the report is fetched
                // again.
                if (!type_code[position].equals(op_status)) {
                    op_status = type_code[position];
                    creditReport();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return setUpReport(view);
    }

    @Override
    void report(String date_from, String date_to) {
        // Saved so that a later change of type reloads the same date range.
        date_From = date_from;
        this.date_to = date_to;
        creditReport();
    }

    private void creditReport() {
        // With no network the error screen opens instead, and the list keeps its previous
        // contents.
        if (isNetworkAvailable()) {
            new CreditReportTask(getActivity(), progressDialog, date_From, date_to, op_status, null, listView, historyError).execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
