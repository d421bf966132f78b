package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * The master's slab names for the slab spinner of the slab-assign screen. DealerSlabListTask does
 * the loading; retailer_id holds the loaded names by spinner position.
 */
public class RetailerSlabListTask extends DealerSlabListTask {
    public static String[] retailer_id;

    public RetailerSlabListTask(FragmentActivity activity, ProgressDialog progressDialog, String[] retailer_id, ArrayAdapter<String> slabList, Spinner spinner) {
        super(activity, progressDialog, retailer_id, slabList, spinner);
        // The array passed in is exposed statically at once, so readers see the caller's array
        // until the load completes.
        RetailerSlabListTask.retailer_id = retailer_id;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // After the parent has loaded slab_list, the static field points at it, so entry i matches
        // spinner position i.
        retailer_id = slab_list;
    }
}
