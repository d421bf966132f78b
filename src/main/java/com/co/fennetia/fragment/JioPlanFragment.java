package com.co.fennetia.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.co.fennetia.AsyncTask.JioPlanTask;
import com.co.fennetia.R;
import com.co.fennetia.adapter.JioPlanAdapter;
import com.co.fennetia.model.PlanOfferModel;

import tr.xip.errorview.ErrorView;

/**
 * "Best offer" dialog of the mobile recharge screen. It is shown in the child fragment manager of
 * PrepaidFragment, runs JioPlanTask for the number and operator typed there, and a tapped offer
 * puts its amount into the recharge amount field, as a picked plan does, and closes the dialog.
 */
public class JioPlanFragment extends DialogFragment {

    /**
     * "pre" when opened from the prepaid screen (PrepaidFragment is then the parent fragment).
     */
    String fragmentType;
    ListView listView;
    ErrorView errorView;
    ProgressBar progressBar;
    ImageButton closeButton;
    ProgressDialog progressDialog;
    JioPlanAdapter jioPlanAdapter;
    /**
     * The number and operator the offers are for, kept across a re-creation of the dialog (the
     * prepaid screen has not restored its own yet when this one's view is made again).
     */
    String mobile, operatorName;

    public JioPlanFragment() {
    }

    public JioPlanFragment(String fragmentType) {
        this.fragmentType = fragmentType;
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
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jio_plan, container, false);
        listView = (ListView) view.findViewById(R.id.jioplanlist);
        errorView = (ErrorView) view.findViewById(R.id.bestOffer_error_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_cyclic);
        closeButton = (ImageButton) view.findViewById(R.id.button_close);
        errorView.setVisibility(View.GONE);

        final PrepaidFragment prepaidFragment = (PrepaidFragment) getParentFragment();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait......");
        if (savedInstanceState == null) {
            mobile = prepaidFragment.edtMobile.getText().toString().trim();
            operatorName = prepaidFragment.OperatorName;
        } else {
            mobile = savedInstanceState.getString("mobile");
            operatorName = savedInstanceState.getString("operatorName");
        }
        JioPlanTask jioPlanTask = new JioPlanTask(getActivity(), progressDialog, jioPlanAdapter, listView,
                mobile, operatorName, errorView, progressBar);
        jioPlanTask.execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PlanOfferModel offer = (PlanOfferModel) adapterView.getItemAtPosition(i);
                prepaidFragment.edtAmount.setText(offer.getAmount());
                dismiss();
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mobile", mobile);
        outState.putString("operatorName", operatorName);
    }
}
