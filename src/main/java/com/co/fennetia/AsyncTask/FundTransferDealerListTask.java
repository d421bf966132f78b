package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * The master's dealer list for the dealer spinner of the slab-assign and fund-transfer screens.
 * DealerListTask does the loading; its static dealer_id ("UserID: Name", "All" at index 0) is read
 * through this class's name.
 */
public class FundTransferDealerListTask extends DealerListTask {

    public FundTransferDealerListTask(FragmentActivity activity, ProgressDialog progressDialog, String[] dealerid, ArrayAdapter<String> aaDealer, Spinner spDealer) {
        // All loading happens in DealerListTask. Its dealer_id is static, so reading it through
        // this class gives the same array.
        super(activity, progressDialog, dealerid, aaDealer, spDealer);
    }
}
