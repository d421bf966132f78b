/*
 * Shows a list of acquirer EMI details as a spinner-style selector. The closed view shows only the
 * acquirer name, while drop-down rows also show a "Min" rupee amount. Both view methods reuse the
 * recycled view and cache its two TextViews in a ViewHolder tag. Each row's data is read by
 * position from the list given to the constructor.
 */
package com.co.fennetia.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.co.fennetia.R;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;

import java.util.ArrayList;

public class AcquirerBanksListAdapter extends ArrayAdapter<AcquirerEmiDetailsVO> {
	private Activity activity;
	private int textViewResourceId;
	/**
	 * Rows are read by position from this list, so it must have the same contents and order as the
	 * list passed to super.
	 */
	private ArrayList<AcquirerEmiDetailsVO> list;

	public AcquirerBanksListAdapter(Activity activity, int layoutResID,
			ArrayList<AcquirerEmiDetailsVO> list) {
		super(activity, layoutResID, list);
		this.activity = activity;
		this.textViewResourceId = layoutResID;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;
		if (vi == null) {
			// Because the parent passed is null, the row's root layout params are not resolved
			// against the spinner, and the attach flag has no effect.
			vi = activity.getLayoutInflater().inflate(textViewResourceId, null, true);
            holder = new ViewHolder();
            holder.txtBankNames = (TextView) vi.findViewById(R.id.txtBankName);
            holder.txtMinBankAmount = (TextView) vi.findViewById(R.id.txtMinAmount);
            // The holder is stored as the tag so that recycled views skip findViewById and take
            // the holder from getTag instead.
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
		holder.txtBankNames.setText(
				ServerUtils1.chckStringNull(list.get(position).getAcquirerName()));
		// The closed view only makes the amount field visible; it never sets its text.
		holder.txtMinBankAmount.setVisibility(View.VISIBLE);
        
		return vi;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;
		if (vi == null) {
			vi = activity.getLayoutInflater().inflate(textViewResourceId, null, true);
            holder = new ViewHolder();
            holder.txtBankNames = (TextView) vi.findViewById(R.id.txtBankName);
            holder.txtMinBankAmount = (TextView) vi.findViewById(R.id.txtMinAmount);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
		
		AcquirerEmiDetailsVO vo = list.get(position);

		// Row 0 gets its name set but no amount text here, so it shows whatever text the view
		// already held.
		if (position == 0) {
			holder.txtBankNames.setText(ServerUtils1.chckStringNull(vo.getAcquirerName()));
			holder.txtMinBankAmount.setVisibility(View.VISIBLE);
		} else {
			holder.txtMinBankAmount.setVisibility(View.VISIBLE);
			holder.txtBankNames.setText(ServerUtils1.chckStringNull(vo.getAcquirerName()));
			// The label is "Min " followed by whatever getRupeeAmount returns for the minimum bank
			// amount.
			holder.txtMinBankAmount.setText("Min " + ServerUtils1.getRupeeAmount(vo.getMinBankAmount()));

		}

		return vi;
	}

	static class ViewHolder {
		TextView txtBankNames, txtMinBankAmount;
	}

}
