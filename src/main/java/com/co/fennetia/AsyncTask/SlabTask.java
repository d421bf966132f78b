package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Fills the slab spinner of the create-dealer form with the master's slab names; DealerSlabListTask
 * does the loading and keeps the names in slab_list.
 */
public class SlabTask extends DealerSlabListTask {

    /**
     * This behaves exactly as DealerSlabListTask. The caller's slab_list array is handed to it
     * unchanged.
     */
    public SlabTask(Context context, ProgressDialog progressDialog, String[] slab_list, ArrayAdapter<String> slabList, Spinner spinner) {
        super(context, progressDialog, slab_list, slabList, spinner);
    }
}
