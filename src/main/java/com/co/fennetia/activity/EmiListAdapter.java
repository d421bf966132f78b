package com.co.fennetia.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.co.fennetia.R;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;

import java.util.ArrayList;

/**
 * EMI plan rows: the bank row of AcquirerBanksListAdapter, with the plan (tenure, interest, monthly
 * amount and total) in its second line. It takes the SDK's plan list as it arrives in the message.
 */
public class EmiListAdapter extends AcquirerBanksListAdapter {

    @SuppressWarnings("unchecked")
    public EmiListAdapter(Activity activity, int layoutResID, Object list) {
        // The cast checks only that the object is an ArrayList. Its elements are first checked
        // when getView reads them as AcquirerEmiDetailsVO.
        super(activity, layoutResID, (ArrayList<AcquirerEmiDetailsVO>) list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        AcquirerEmiDetailsVO plan = getItem(position);
        ((TextView) row.findViewById(R.id.txtMinAmount)).setText(plan.getTenure() + " months @ " + plan.getInterestRate()
                + "% : " + ServerUtils1.getRupeeAmount(plan.getEmiAmount()) + "/month, total "
                + ServerUtils1.getRupeeAmount(plan.getTotalAmount()));
        return row;
    }
}
