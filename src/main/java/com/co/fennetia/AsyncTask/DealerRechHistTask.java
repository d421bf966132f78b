/*
 * Overrides only doInBackground, with a GET built from the dealer id in CommonUtils.POUND3047A2,
 * the inherited fields date_From, date_to, opcode and retailerId, and this class's own status. The
 * reply string, or null on any failure, goes to the inherited onPostExecute. The request carries
 * the session's Authorization header.
 */
package com.co.fennetia.AsyncTask;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.app.ProgressDialog;
import android.widget.ExpandableListView;

import com.co.fennetia.adapter.DealerExpandableListAdapter;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import tr.xip.errorview.ErrorView;

/**
 * The dealer's recharge history (DealerRechHistUrl), filtered by operator, status and retailer.
 * The reply has the shape MasterRechargeHistoryTask reads, so its dialog and its expandable list
 * are reused; only the request differs.
 */
public class DealerRechHistTask extends MasterRechargeHistoryTask {
    /**
     * This value is sent as the status parameter, not the "ALL" handed to the superclass
     * constructor.
     */
    String status;

    public DealerRechHistTask(FragmentActivity context, ProgressDialog progressDialog, String date_from, String date_to, String opcode, String status, String retailerId, DealerExpandableListAdapter adapter, ExpandableListView listView, FragmentActivity activity, ErrorView historyError, SwipeRefreshLayout swipeRefreshLayout) {
        super(context, progressDialog, date_from, date_to, opcode, "ALL", retailerId, adapter, listView, activity, historyError, swipeRefreshLayout);
        this.status = status;
    }

    @Override
    protected String doInBackground(String... argv) {
        HttpURLConnection urlConnection = null;
        String str = null;
        StringBuffer sb = new StringBuffer();
        try {
            // With status Success and retailerId 12, the query ends
            // &status=Success&OperatorName=<opcode>&retailerid=12. Every value is inserted as
            // given, without URL encoding.
            URL url = new URL(ServerUtils.RootUrl + ServerUtils.DealerRechHistUrl + "dlmid=" + CommonUtils.POUND3047A2 + "&fromdate=" + date_From + "&todate=" + date_to
                    + "&status=" + status + "&OperatorName=" + opcode + "&retailerid=" + retailerId);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            String inputLine;
            while ((inputLine = bufferedReader.readLine()) != null) {
                sb.append(inputLine);
            }
            str = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }
        return str;
    }
}
