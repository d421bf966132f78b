package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

/**
 * The balance refresh as the recharge, money and home screens call it: BalanceTask (the role's
 * remaining balance into the given TextView) with its arguments in their order.
 */
public class NEWBALANCETASK extends BalanceTask {

    public NEWBALANCETASK(Context context, ProgressDialog progressDialog, TextView tvBalance) {
        // Passes the arguments through in the order BalanceTask's constructor takes them, with the
        // TextView before the dialog.
        super(context, tvBalance, progressDialog);
    }
}
