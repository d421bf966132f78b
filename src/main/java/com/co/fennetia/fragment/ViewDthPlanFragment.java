package com.co.fennetia.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.co.fennetia.AsyncTask.PlanCheckTask;
import com.co.fennetia.AsyncTask.PlanDetailTask;
import com.co.fennetia.R;
import com.co.fennetia.adapter.BestPlanAdapter;
import com.co.fennetia.adapter.SpinnerAdapter1;

/**
 * DTH plans dialog of the new-connection catalogue: pick a DTH operator, see its plan categories
 * (PlanCheckTask, type "dth"), tap one to list its plans (PlanDetailTask, type "dth"). Tapping a
 * plan puts its price into the price field and closes the dialog, as in the mobile plan dialog.
 */
public class ViewDthPlanFragment extends DialogFragment {

    /**
     * The DTH operators as Recharge_Bill_Fragment lists them; parallel arrays by spinner position.
     */
    final String[] dthString = {"Airtel Digital TV", "Dish TV", "Big TV", "Sun Direct", "Tata Sky", "Videocon D2H"};
    /**
     * Position i of the spinner indexes dthString, dthcodeString and dthImageId together, so all
     * three must keep the same length and order.
     */
    final String[] dthcodeString = {"AD", "DD", "RD", "SD", "TD", "VD"};
    final int[] dthImageId = {R.drawable.airtel, R.drawable.dish, R.drawable.big_tv,
            R.drawable.sun_tv, R.drawable.tata_sky, R.drawable.videodth};

    Spinner spinner;
    ListView listView;
    EditText edtPlanPrice;
    ImageButton closeButton;
    ProgressDialog progressDialog;
    String OperatorName, PlanName;

    public ViewDthPlanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MY_DIALOG);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // The window size is set here because the dialog window exists by onStart. getDialog()
            // is null when the fragment is shown embedded rather than as a dialog.
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_dth_plan, container, false);
        spinner = (Spinner) view.findViewById(R.id.dth_op_spinner);
        listView = (ListView) view.findViewById(R.id.dthplanlist);
        edtPlanPrice = (EditText) view.findViewById(R.id.edtPlanPrice);
        closeButton = (ImageButton) view.findViewById(R.id.button_close);
        // The price field is disabled, so it is filled only by picking a plan, not by typing.
        edtPlanPrice.setEnabled(false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait......");

        SpinnerAdapter1 adapter = new SpinnerAdapter1(getActivity(), R.layout.spinner_value_layout, dthString, dthImageId, dthcodeString);
        adapter.setDropDownViewResource(R.layout.spinner_value_layout);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A Spinner reports its initial selection once the adapter is set, so the first
                // operator's categories load as soon as the dialog opens.
                OperatorName = dthString[i];
                progressDialog.show();
                new PlanCheckTask(getActivity(), progressDialog, OperatorName, listView, null, "dth").execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Category rows come from BestPlanAdapter's static list; the plan rows that replace them
        // handle their own taps (PlanDetailAdapter).
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // OperatorName is kept from the last spinner selection, so the details are fetched
                // for the operator currently chosen.
                PlanName = BestPlanAdapter.planOfferModels.get(i).getPlanName();
                new PlanDetailTask(getActivity(), progressDialog, PlanName, OperatorName,
                        edtPlanPrice, listView, null, getDialog(), "dth").execute();
                progressDialog.show();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
