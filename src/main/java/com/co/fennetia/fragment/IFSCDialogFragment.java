package com.co.fennetia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.co.fennetia.AsyncTask.New_MasterIfscTask;
import com.co.fennetia.R;
import com.co.fennetia.adapter.New_IfscAdapter;
import com.co.fennetia.adapter.StatusModel1;

/**
 * Lists the banks and IFSC codes found for an account number (New_MasterIfscTask). Picking a row
 * fills the IFSC and bank name of the add-recipient form that opened it, keeps the chosen IFSC in
 * ifscOrignal (sent with a DMT2 add) and closes the dialog.
 */
@SuppressLint("ValidFragment")
public class IFSCDialogFragment extends DialogFragment implements SearchView.OnQueryTextListener {

    public static String ifscOrignal;
    String accountNo;
    ListView ifscList;

    public IFSCDialogFragment() {
    }

    /** The account number is kept in the arguments, so a re-created dialog still has it. */
    @SuppressLint("ValidFragment")
    public IFSCDialogFragment(String accountNo) {
        Bundle args = new Bundle();
        args.putString("accountNo", accountNo);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ifsc, container, false);
        accountNo = getArguments().getString("accountNo");
        getDialog().setTitle("Select IFSC");
        SearchView searchView = (SearchView) view.findViewById(R.id.ifsc_frag);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search Here");
        searchView.setOnQueryTextListener(this);
        ifscList = (ListView) view.findViewById(R.id.ifsc_list);
        ifscList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatusModel1 tempobj = (StatusModel1) parent.getAdapter().getItem(position);
                ifscOrignal = tempobj.operatorCode2;
                ImpsAddRecipientFragment parentFrag = (ImpsAddRecipientFragment) getParentFragment();
                parentFrag.ifsc_edt.setText(tempobj.operatorCode2);
                parentFrag.bank_name_edt.setText(tempobj.operatoeName2);
                dismiss();
            }
        });
        new New_MasterIfscTask(getActivity(), null, null, ifscList, accountNo).execute();
        return view;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return onQueryTextChange(s);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        if (ifscList.getAdapter() != null) {
            ((New_IfscAdapter) ifscList.getAdapter()).getFilter().filter(s);
        }
        return true;
    }
}
