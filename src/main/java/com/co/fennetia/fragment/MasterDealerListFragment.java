/*
 * Fetches the master's dealers and lists each one as Name over UserID in a two-line system row.
 * onCreateView starts MasterDealerListTask on every view creation. The task GETs the list with the
 * master id and the stored Authorization header off the main thread, and onPostExecute builds the
 * rows. The ErrorView shows when the reply has no dealers or the request failed.
 */
package com.co.fennetia.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

/**
 * The master's home content: the list of the master's dealers (name and user id), loaded from
 * MasterDelaerListUrl each time the view is created.
 */
public class MasterDealerListFragment extends Fragment {
    ListView listView;
    /**
     * Shown for an empty list or a failed request, and hidden once at least one dealer arrives.
     */
    ErrorView errorView;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_dealer_list, container, false);
        listView = (ListView) view.findViewById(R.id.dealer_list);
        errorView = (ErrorView) view.findViewById(R.id.dealerlist_error_view);
        progressDialog = new ProgressDialog(getActivity());
        // Starts without a network check, so a missing network shows up as a null result and the
        // toast.
        new MasterDealerListTask().execute();
        return view;
    }

    class MasterDealerListTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            // Not cancellable, so the dialog stays up until the reply is handled.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            StringBuffer sb = new StringBuffer();
            HttpURLConnection urlConnection = null;
            try {
                // The master id is appended as masterid after the list path.
                URL url = new URL(ServerUtils.BaseUrl + ServerUtils.MasterDelaerListUrl + "&masterid=" + CommonUtils.POUND3047A2);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
                InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String inputLine;
                while ((inputLine = br.readLine()) != null) {
                    // Lines are joined without separators before the JSON parse.
                    sb.append(inputLine);
                }
                result = sb.toString();
            } catch (Exception e) {
                // Any exception, including an HTTP error status raised when the stream is opened,
                // leaves result null.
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
            // The dialog is dismissed first, and then results for a detached fragment are dropped.
            if (getActivity() == null) {
                return;
            }
            if (result != null) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        // The keys match the from array given to SimpleAdapter, which maps Name to
                        // text1 and UserID to text2.
                        HashMap<String, String> row = new HashMap<String, String>();
                        row.put("Name", jo.getString("Name"));
                        row.put("UserID", jo.getString("UserID"));
                        rows.add(row);
                    }
                    // For example, a reply of [] gives no rows, so the error view shows above an
                    // empty adapter.
                    errorView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                            new String[]{"Name", "UserID"}, new int[]{android.R.id.text1, android.R.id.text2}));
                } catch (JSONException e) {
                    // A parse failure leaves both the list and the error view as they were.
                    e.printStackTrace();
                }
            } else {
                errorView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
