/*
 * FundTransferFragment drives the transfer screen. The constructor sets its layout, spinner id and
 * empty-choice message before the view is made. loadPayees fills the dealer spinner, payeeId turns
 * a spinner position into a dealer id, and transferUrl builds the request.
 */
package com.co.fennetia.fragment;

import android.widget.ArrayAdapter;

import com.co.fennetia.AsyncTask.FundTransferDealerListTask;
import com.co.fennetia.R;
import com.co.fennetia.utils.ServerUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Master transfers balance to one of the master's dealers: dealer spinner (FundTransferDealerListTask),
 * amount and balance type (Cash or Credit), sent to MasterFundTransferUrl (FundTransferFragment's screen).
 */
public class MasterFundTransferFrag extends FundTransferFragment {
    ArrayAdapter<String> dealerid;
    public static String[] dealer_id;

    public MasterFundTransferFrag() {
        layout = R.layout.fragment_master_fund_transfer;
        payeeSpinner = R.id.spDealer;
        selectPayee = "Please Select Dealer.";
    }

    @Override
    void loadPayees() {
        new FundTransferDealerListTask(getActivity(), progressDialog, dealer_id, dealerid, spPayee).execute();
    }

    @Override
    String payeeId(int position) {
        // Entries are read as "id:rest", and the trimmed text before the first colon is the id,
        // e.g. "D12 : Name" gives "D12"; the spinner order must match this static array.
        return FundTransferDealerListTask.dealer_id[position].split(":")[0].trim();
    }

    @Override
    String transferUrl(String dealer, String amount, String type) throws UnsupportedEncodingException {
        // Each value is URL-encoded as UTF-8, so spaces or '&' in it cannot split the query;
        // UnsupportedEncodingException is passed up to the caller.
        return ServerUtils.BaseUrl + ServerUtils.MasterFundTransferUrl + "dealerid=" + URLEncoder.encode(dealer, "UTF-8")
                + "&amount=" + URLEncoder.encode(amount, "UTF-8") + "&bal_type=" + URLEncoder.encode(type, "UTF-8");
    }
}
