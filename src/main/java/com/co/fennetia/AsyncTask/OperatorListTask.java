package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.co.fennetia.helper.DatabaseHelper;
import com.co.fennetia.utils.CommonUtils;

import java.util.List;

/**
 * Loads the operator list into the local database (once) and from there into the shared operator
 * spinner arrays CommonUtils.all_spinnername / all_spinnercode, whose slot 0 the report screens
 * overwrite with their "all operators" entry. The names and codes are the ones the recharge and
 * bill screens send (PrepaidFragment, Recharge_Bill_Fragment).
 */
public class OperatorListTask extends AsyncTask<String, Void, String> {
    Context context;
    ProgressDialog progressDialog;
    DatabaseHelper db;

    /**
     * Paired with CODES by index. Both hold 26 entries and must keep the same length and order,
     * e.g. "Dish TV" goes with "DD".
     */
    static final String[] NAMES = {"Airtel", "Bsnl", "Docomo", "Idea", "Telenor", "Vodafone", "Mtnl", "JIO",
            "Airtel Postpaid", "Idea Postpaid", "Vodafone Postpaid", "Bsnl Postpaid", "Tata Docomo Postpaid", "Tata Indicom PostPaid", "Tikona ISP Postpaid",
            "Airtel Digital TV", "Dish TV", "Big TV", "Sun Direct", "Tata Sky", "Videocon D2H",
            "Bsnl LandLine", "MTNL Delhi Landline", "Airtel LandLine", "Reliance LandLine", "Tata Docomo LandLine"};
    /**
     * Indexed with NAMES' length in doInBackground, so a shorter array would throw.
     */
    static final String[] CODES = {"A", "B", "T", "I", "U", "V", "MT", "JIO",
            "PA", "PI", "PV", "PB", "PT", "PTI", "TP",
            "AD", "DD", "RD", "SD", "TD", "VD",
            "LBS", "LMT", "LA", "LR", "LT"};

    public OperatorListTask(Context context, ProgressDialog progressDialog, DatabaseHelper db) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.db = db;
    }

    /** Fills the spinner arrays from the database; operator_status tells whether it held any. */
    public void load_oprator() {
        List<String[]> operators = db.getOperators();
        // One extra slot for the placeholder at index 0. With the 26 seeded rows, each array has
        // 27 entries.
        String[] names = new String[operators.size() + 1];
        String[] codes = new String[operators.size() + 1];
        names[0] = "Select Operator";
        codes[0] = "";
        for (int i = 0; i < operators.size(); i++) {
            names[i + 1] = operators.get(i)[0];
            codes[i + 1] = operators.get(i)[1];
        }
        CommonUtils.all_spinnername = names;
        CommonUtils.all_spinnercode = codes;
        // False when the table is empty. The arrays then hold only the placeholder.
        CommonUtils.operator_status = !operators.isEmpty();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Seeds only an empty table, so rerunning adds no duplicates. Later changes to NAMES/CODES
        // never reach a database that is already seeded.
        if (db.getOperators().isEmpty()) {
            for (int i = 0; i < NAMES.length; i++) {
                db.insertOperator(NAMES[i], CODES[i]);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Runs after seeding on the UI thread, so the shared arrays include the rows just
        // inserted.
        load_oprator();
    }
}
