/*
 * Lists IFSC entries loaded by New_MasterIfscTask and copies the tapped entry's code into an
 * EditText handed in by the creating code. onCreateView wires the list click, starts the load when
 * a network is reported and otherwise opens ErrorActivity. It then configures the search view,
 * whose submit applies ListView text filtering.
 */
package com.co.fennetia.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.co.fennetia.AsyncTask.New_MasterIfscTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.New_IfscAdapter;
import com.co.fennetia.adapter.StatusModel1;

/**
 * The constructor takes the target EditText, which the fragment lint check flags, hence the
 * suppression; the class implements both the framework and support SearchView listeners, whose
 * methods share signatures, so one pair of methods serves either, though only the support view is
 * attached.
 */
@SuppressLint("ValidFragment")
public class IFSCFragment extends android.support.v4.app.Fragment implements SearchView.OnQueryTextListener, android.support.v7.widget.SearchView.OnQueryTextListener {

    private OnFragmentInteractionListener mListener;

    android.support.v7.widget.SearchView msearchView;
    ImpsAddRecipientFragment parentFrag;
    New_MasterIfscTask new_masterIfscTask;
    New_IfscAdapter new_ifscAdapter;

    @SuppressLint("ValidFragment")
    public IFSCFragment(EditText ifsc_edt) {
        this.ifsc_edt = ifsc_edt;
    }

    View view;
    ListView ifscList;
    EditText ifsc_edt;
    ProgressDialog progressDialog;

    String newText;
    String accNo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ifsc, container, false);
        msearchView = (android.support.v7.widget.SearchView) view.findViewById(R.id.ifsc_frag);

        ifscList = (ListView) view.findViewById(R.id.ifsc_list);

        // The cast expects nesting inside an ImpsAddRecipientFragment: a top-level fragment gives
        // null, while any other parent type throws ClassCastException.
        parentFrag = (ImpsAddRecipientFragment) getParentFragment();


        ifscList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are StatusModel1 objects, and the tapped row's operatorCode2 replaces
                // whatever the text field held.
                StatusModel1 tempobj = (StatusModel1) parent.getAdapter().getItem(position);

                ifsc_edt.setText(tempobj.operatorCode2);

            }
        });


        if (isNetworkAvailable()) {


            new New_MasterIfscTask(getActivity(), progressDialog, new_ifscAdapter, ifscList, accNo).execute();


        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }


        setupSearchView();
        return view;
    }

    private void setupSearchView() {
        // Keeps the search field expanded and adds a submit button, so filtering happens on submit
        // rather than while typing.
        msearchView.setIconifiedByDefault(false);
        msearchView.setOnQueryTextListener(this);
        msearchView.setSubmitButtonEnabled(true);
        msearchView.setQueryHint("Search Here");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Empty text clears the list filter; otherwise ListView's text filter narrows the rows,
        // and returning true marks the submit as handled so SearchView takes no default action.
        if (TextUtils.isEmpty(newText)) {
            ifscList.clearTextFilter();
        } else {
            ifscList.setFilterText(newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves typing to SearchView's default handling, so the list is not
        // filtered on each keystroke.
        return false;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
