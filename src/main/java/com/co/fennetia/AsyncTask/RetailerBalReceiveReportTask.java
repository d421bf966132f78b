/*
 * An AsyncTask whose constructor keeps none of its arguments and whose background step returns
 * null without doing any work, so running it only yields a null result.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;

public class RetailerBalReceiveReportTask extends AsyncTask<String, Void, String> {
    public RetailerBalReceiveReportTask(FragmentActivity activity, ProgressDialog progressDialog, String date_from, TextInputLayout date_from_layoutline) {
    }

    @Override
    protected String doInBackground(String... strings) {
        return null;
    }

}
