/*
 * Shows the master's commission per operator in a list. onCreateView applies the saved theme
 * colour and starts MasterCommissionTask at once, with no network check. The task GETs the details
 * with the stored Authorization header and turns each object of the reply's JSON array into a
 * StatusModel row. A failed request shows a connection toast and leaves the list empty.
 */
package com.co.fennetia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.adapter.MasterSlabAssignDetailsAdapter;
import com.co.fennetia.adapter.StatusModel;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The master's commission by operator (MasterCommissionDetailsUrl): operator name, commission and
 * status (Activated/Deactivated), one row each in MasterSlabAssignDetailsAdapter.
 */
public class MasterCommissionFrag extends Fragment {
    ListView listView;
    ImageView back;
    ProgressDialog progressDialog;
    /**
     * The saved theme colour; 0 means none was stored and is replaced by the default blue.
     */
    int themeColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_commission, container, false);
        listView = (ListView) view.findViewById(R.id.commission_list);
        back = (ImageView) view.findViewById(R.id.back);
        progressDialog = new ProgressDialog(getActivity());

        // Assigns ChangColorFragment's shared static preferences field as a side effect before
        // reading from it.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bndl1);
        linearLayout.setBackgroundColor(themeColor);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Runs on every view creation, so returning to this screen fetches the list again.
        new MasterCommissionTask().execute();
        return view;
    }

    class MasterCommissionTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait..");
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            StringBuffer sb = new StringBuffer();
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(ServerUtils.BaseUrl + ServerUtils.MasterCommissionDetailsUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                // No request method is set, so HttpURLConnection sends its default GET.
                urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String inputLine;
                // Lines are joined without separators before the JSON parse.
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
            } catch (Exception e) {
                // Any exception leaves result null, which onPostExecute turns into the connection
                // toast.
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // The dialog is dismissed first, and then late results for a detached fragment are
            // dropped.
            if (getActivity() == null) {
                return;
            }
            if (result != null) {
                try {
                    JSONArray ja = new JSONArray(result);
                    ArrayList<StatusModel> models = new ArrayList<StatusModel>();
                    // An empty array gives an adapter with no rows and no other message.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        // Each row passes Status, Operator_name and Commission to StatusModel in
                        // that argument order.
                        models.add(new StatusModel(jo.getString("Status"), jo.getString("Operator_name"), jo.getString("Commission")));
                    }
                    listView.setAdapter(new MasterSlabAssignDetailsAdapter(getActivity(), models));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
