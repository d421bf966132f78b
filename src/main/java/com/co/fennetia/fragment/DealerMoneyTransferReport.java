package com.co.fennetia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.activity.MyCustomProgressDialog;

/**
 * The dealer's money-transfer report. ImpsHistory already loads the transfers of the signed-in
 * user by role (NewImpsHistoryTask sends role and id), so this is that screen for the dealer.
 */
public class DealerMoneyTransferReport extends ImpsHistory {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ImpsHistory takes its dialog from the retailer's home, which a dealer never opens.
        if (MainActivity.progressDialog == null) {
            // It is created only when missing, so a dialog that already exists stays in use.
            // Because it is static, it outlives this fragment.
            MainActivity.progressDialog = MyCustomProgressDialog.ctor(getActivity());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
