package com.co.fennetia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Income report of the signed-in user (any role) between two dates: one line per service with the
 * business done and the income earned on it.
 */
public class IncomeFragment extends DateRangeReportFragment {

    ListView listView;

    public IncomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income, container, false);
        listView = (ListView) view.findViewById(R.id.income_list);
        return setUpReport(view);
    }

    /**
     * GET IncomeUrl for the user and role; the reply is an array of per-service income rows.
     */
    @Override
    String reportUrl(String date_from, String date_to) {
        // The dates go into the URL without encoding, so they must already be in a URL-safe form.
        return ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.IncomeUrl + "userid=" + CommonUtils.POUND3047A2
                + "&role=" + CommonUtils.role + "&txt_frm_date=" + date_from + "&txt_to_date=" + date_to;
    }

    @Override
    int showReport(String response) throws JSONException {
        // The reply must be a JSON array. An object or plain text throws JSONException to the
        // caller.
        JSONArray array = new JSONArray(response);
        String[] rows = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // A row missing "Service", "Amount" or "Income" throws, and the whole report is
            // dropped, not just that row.
            rows[i] = "Service : " + object.getString("Service")
                    + "\nAmount : " + object.getString("Amount")
                    + "\nIncome : " + object.getString("Income");
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // The row count goes back to DateRangeReportFragment. An empty array gives 0.
        return array.length();
    }
}
