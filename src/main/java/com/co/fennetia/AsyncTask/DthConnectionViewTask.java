/*
 * Fetches the DTH connection price list in the background and parses the Dish TV entry on the UI
 * thread. onPreExecute shows the progress dialog built in the constructor. doInBackground sends an
 * authorized request and returns the whole response body as one string. onPostExecute dismisses
 * the dialog, then either parses that string as a JSON array or shows a connectivity toast when it
 * is null. The parsed prices and specifications land in the public fields and are also copied into
 * a DthConnectionViewModel.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.activity.MyCustomProgressDialog;
import com.co.fennetia.model.DthConnectionViewModel;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DthConnectionViewTask extends AsyncTask<String, Void, String> {
    Context context;
    TextView tvName, tvAddress, tvMobile, tvJoinDate;
    TextView tvfirmname, tvpin, tvemail, tvdistrict, tvstate, tvpan, tvaadhar, tvgst;
    int y;
    ProgressDialog progressDialog;
    Activity activity;
    /**
     * operator and type are set from every array entry, so they end up holding the last entry's
     * values. The price and specification fields change only for entries whose operator is Dish
     * TV.
     */
    public String operator, realprice_sd, realprice_hd, realprice_hdplus, discountedprice_sd, discountedprice_hd, discountedprice_hdplus, specification_sd, specification_hd, specification_hdplus, type;

    public String Pin, Email, district, state, pan, aadhar, gst;


    public DthConnectionViewTask(Context context) {
        this.context = context;
        this.tvName=tvName;
        this.tvAddress=tvAddress;
        this.tvMobile=tvMobile;
        this.tvJoinDate=tvJoinDate;
        this.tvfirmname=tvfirmname;
        this.tvpin=tvpin;
        this.tvemail=tvemail;
        this.tvdistrict=tvdistrict;
        this.tvstate=tvstate;
        this.tvpan=tvpan;
        this.tvaadhar=tvaadhar;
        this.tvgst=tvgst;
        this.activity=activity;
        this.y=y;

        // The dialog is created here so that it exists before onPreExecute shows it and before
        // either onPostExecute branch dismisses it.
        progressDialog = MyCustomProgressDialog.ctor(context);

    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            // No request method is set, so HttpURLConnection sends a GET. The Authorization header
            // joins the token type and access token from CommonUtils with one space: type T and
            // token K give "T K".
            url = new URL(ServerUtils.AXY0012 + ServerUtils.DTHConnectionVIewUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine;
            // Lines are appended without their line breaks, so a body sent as the two lines "[{"
            // and "}]" becomes "[{}]". JSON parsing is unaffected.
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();
            // Reads the connection's stream again to its end and discards each character. Because
            // result is already set, an exception thrown here is caught and the body read above is
            // still returned by the final return.
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached only after an exception. result is still null when the failure came before the
        // body was fully read, and onPostExecute treats that as no connection.
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println("sekfjnjsef-"+result);
        if (result != null) {
            progressDialog.dismiss();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    operator = object.getString("Operator");

                    type = object.getString("SD");
                    // Only entries whose Operator equals "Dish TV", in any letter case, are parsed
                    // further. Any other entry only updates operator and type.
                    if (operator.equalsIgnoreCase("Dish TV")) {

                        JSONObject sd = object.getJSONObject("SD");
                        realprice_sd = sd.getString("RealPrice");
                        discountedprice_sd = sd.getString("DiscountedPrice");
                        JSONArray specification_array = sd.getJSONArray("Specification");
                        // Each pass overwrites specification_sd, so for values ["A", "B"] it keeps
                        // "B". An empty array leaves the previous value, which is null on first
                        // use; the HD and HD Plus loops below work the same way.
                        for (int k = 0; k < specification_array.length(); k++) {
                            JSONObject specification_object = specification_array.getJSONObject(k);
                            specification_sd = specification_object.getString("SpecificationVal");
                        }
                        JSONObject hd = object.getJSONObject("HD");
                        realprice_hd = hd.getString("RealPrice");
                        discountedprice_hd = hd.getString("DiscountedPrice");
                        JSONArray specification_array_hd = hd.getJSONArray("Specification");
                        for (int k = 0; k < specification_array_hd.length(); k++) {
                            JSONObject specification_object_hd = specification_array_hd.getJSONObject(k);
                            specification_hd = specification_object_hd.getString("SpecificationVal");
                        }
                        JSONObject hdPlus = object.getJSONObject("HDPlus");
                        realprice_hdplus = hdPlus.getString("RealPrice");
                        discountedprice_hdplus = hdPlus.getString("DiscountedPrice");
                        JSONArray specification_array_hdplus = hdPlus.getJSONArray("Specification");
                        for (int k = 0; k < specification_array_hdplus.length(); k++) {
                            JSONObject specification_object_hdplus = specification_array_hdplus.getJSONObject(k);
                            specification_hdplus = specification_object_hdplus.getString("SpecificationVal");
                        }

                        // The model receives the three real and discounted price pairs but none of
                        // the specification texts.
                        DthConnectionViewModel model = new DthConnectionViewModel();
                        model.setRealPrice_sd(realprice_sd);
                        model.setDiscountedPrice_sd(discountedprice_sd);
                        model.setRealPrice_hd(realprice_hd);
                        model.setDiscountedPrice_hd(discountedprice_hd);
                        model.setRealPrice_hdplus(realprice_hdplus);
                        model.setDiscountedPrice_hdplus(discountedprice_hdplus);
                    }

                }
            } catch (JSONException e) {
                // A missing key or a wrong value type stops parsing at that point. Fields already
                // set keep their new values, and the dialog was already dismissed above.
                e.printStackTrace();
            }
        }
        else
        {
            // A null result means doInBackground failed before reading the body, so the user is
            // asked to check the connection.
            progressDialog.dismiss();
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }

    }

    public void getvalue() {

    }
}
