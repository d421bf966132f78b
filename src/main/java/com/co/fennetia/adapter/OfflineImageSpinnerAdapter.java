package com.co.fennetia.adapter;

import android.support.v4.app.FragmentActivity;

import com.co.fennetia.R;

/**
 * The offline (SMS) screen's operator spinner: the same logo and name rows as SpinnerAdapter1,
 * whose constructor takes the arrays in another order.
 */
public class OfflineImageSpinnerAdapter extends SpinnerAdapter1 {

    public OfflineImageSpinnerAdapter(FragmentActivity activity, String[] labels, String[] codes, int[] images) {
        // Codes and images are swapped into SpinnerAdapter1's order. The layout is always
        // spinner_value_layout, which must hold spinner_image and spinner_text.
        super(activity, R.layout.spinner_value_layout, labels, images, codes);
    }
}
