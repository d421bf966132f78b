/*
 * Lists transactions that can be re-initiated and hands the one the user picks to the transfer
 * screen. On view creation it shows a progress dialog. When a network is reported, it runs
 * LoadListTask with the empty data list, the list view, the OK button, the dialog and the error
 * view; when offline, it opens ErrorActivity instead. A row tap copies that row's account number,
 * amount, transaction id and date into fields and keeps one checkbox ticked. The OK button passes
 * those four values to the fragment tagged PAY and pops the back stack to return to it.
 */
package com.co.fennetia.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.co.fennetia.AsyncTask.LoadListTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.adapter.ReinitiateListAdapter;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.model.ReinitializeDataHolder;
import com.co.fennetia.utils.CommonUtils;

import java.util.ArrayList;

import tr.xip.errorview.ErrorView;

public class ReinitiateFragment extends Fragment {

    Button btn_ok;
    CheckBox checkbox;
    /**
     * These four values are set by the most recent row tap and read by the OK button.
     */
    String reinitiateAccountNo,reinitiateAmount,transcationid,redate;
    SweetAlertDialog myProgressDialog;
    VolleySingleton volleySingleton;
    RequestQueue requestQueue;
    ListView listView;
    ReinitiateListAdapter reinitiateListAdapter;
    ArrayList<ReinitializeDataHolder> reinitializeDataList;
    ErrorView errorView;
    View previousView;
    /**
     * Holds the currently ticked checkbox view; after each row tap it contains at most one entry.
     */
    ArrayList<View> positionList;
    ReinitializeDataHolder dataHolder;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public ReinitiateFragment() {
    }

    /**
     * Packs the two strings into the arguments Bundle under param1 and param2, which onCreate
     * reads back; a fragment made with the plain constructor keeps both fields null.
     */
    public static ReinitiateFragment newInstance(String param1, String param2) {
        ReinitiateFragment fragment = new ReinitiateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reinitiate, container, false);

        errorView = (ErrorView) view.findViewById(R.id.reinitiate_error_view);
        btn_ok = (Button)view.findViewById(R.id.btn_ok);
        listView = (ListView)view.findViewById(R.id.reinitiateListview);

        volleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        requestQueue = volleySingleton.getRequestQueue();

        // Created empty here and given to LoadListTask below; row taps read items back through the
        // list's adapter rather than from this field.
        reinitializeDataList = new ArrayList<ReinitializeDataHolder>();
        positionList = new ArrayList<View>();
        // The dialog is shown before the network check and is passed to LoadListTask. On the
        // offline branch it is dismissed before ErrorActivity opens.
        myProgressDialog = CommonUtils.getProgressDialog(getActivity(),"Fetching your information");
        myProgressDialog.show();

        if(isNetworkAvailable()) {
            LoadListTask loadListTask = new LoadListTask(getContext(), reinitializeDataList, reinitiateListAdapter, btn_ok, myProgressDialog, listView, errorView);
            loadListTask.execute();
        }
        else {
            myProgressDialog.dismiss();
            Intent intent = new Intent(getContext(),ErrorActivity.class);
            startActivity(intent);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                // Reads the tapped row from the list's adapter.
                dataHolder = (ReinitializeDataHolder) parent.getItemAtPosition(position);
                reinitiateAccountNo = dataHolder.reinitiateAccountNo;
                reinitiateAmount = dataHolder.reinitiateAmount;
                transcationid = dataHolder.transactionid;
                redate = dataHolder.date;

                // only one row stays checked: uncheck the previously selected one
                if(positionList.size()!=0 &&positionList.contains(checkbox))
                {
                    int index = positionList.indexOf(checkbox);
                    ((CheckBox) positionList.get(index)).setChecked(false);
                    positionList.remove(index);
                }

                // checkBox1 is looked up inside the tapped row's view, so the tick is placed on
                // the view of that row.
                checkbox = (CheckBox) view.findViewById(R.id.checkBox1);
                checkbox.setChecked(true);
                previousView = checkbox;
                positionList.add(checkbox);
                Log.d("BUNDLE",reinitiateAccountNo+" "+reinitiateAmount+" "+transcationid);
            }
        });


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Depends on an ImpsTransferFragment tagged PAY being in the same fragment
                // manager; popping the back stack then returns the user to it. If no row was
                // tapped, the four values passed are still null.
                ImpsTransferFragment fragment = (ImpsTransferFragment) getFragmentManager().findFragmentByTag("PAY");
                fragment.setValue(reinitiateAccountNo,reinitiateAmount,transcationid,redate);
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    public void onButtonPressed(Uri uri) {
        // The Uri is forwarded only while a listener is set; onDetach clears it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Only a null active network counts as offline; the connection state is not checked further.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
