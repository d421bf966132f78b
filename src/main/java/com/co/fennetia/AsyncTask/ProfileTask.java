/*
 * Loads the signed-in user's profile with Volley and writes its fields into the TextViews it was
 * given. The endpoint and id parameter are chosen from CommonUtils.role, and the id comes from
 * CommonUtils.POUND3047A2. doInBackground only builds and enqueues the request; the response is
 * handled later in Volley's listeners on the main thread. A server error whose message reports an
 * unsupported API version opens a dialog that sends the user to the app's store page. Any other
 * parsed server error shows a generic failure dialog.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileTask extends AsyncTask<String, Void, String> {
    /**
     * Set in doInBackground. If the role matches none of Dealer, Retailer or master, it stays
     * null.
     */
    String URL;
    /**
     * Filled from the response inside the listener, so they stay null until it has run and parsed
     * the JSON.
     */
    public String name,mobile,address,joinDate,firmName,Email,Pin,district,state,pan,aadhar,gst;
    TextView tvName,tvAddress,tvMobile,tvJoinDate;
    TextView tvfirmname,tvpin,tvemail,tvdistrict,tvstate,tvpan,tvaadhar,tvgst;

    Dialog dialog;
    Activity activity;
    /**
     * When y is 1, ten fields are shown and tvName and tvJoinDate are not touched. Any other value
     * fills all twelve views.
     */
    int y;
    String ff = null;
    ACProgressFlower progressFlower;
    Context context;
    /**
     * tvName and tvJoinDate are only read when y is not 1. The acProgressFlower argument is
     * replaced in onPreExecute.
     */
    public ProfileTask(Activity activity, Context context, ACProgressFlower acProgressFlower, TextView tvName,
                        TextView tvfirmname, TextView tvMobile, TextView tvpin, TextView tvemail,
                       TextView tvAddress,TextView tvdistrict,TextView tvstate,TextView tvJoinDate,
                       TextView tvpan,TextView tvaadhar,TextView tvgst,int y) {

        this.context = context;
        this.tvName = tvName;
        this.tvAddress = tvAddress;

        this.tvMobile = tvMobile;
        this.tvJoinDate = tvJoinDate;
        this.tvfirmname=tvfirmname;
        this.tvpin = tvpin;
        this.tvemail = tvemail;
        this.tvdistrict = tvdistrict;
        this.tvstate = tvstate;
        this.tvpan = tvpan;
        this.tvaadhar = tvaadhar;
        this.tvgst = tvgst;
        this.activity=activity;
        this.y=y;
        this.progressFlower=acProgressFlower;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This new spinner is built on activity and replaces the one from the constructor, so
        // every later dismiss acts on it.
        progressFlower= new ACProgressFlower.Builder(activity)
                .direction(100)
                .text("Please wait...")
                .build();

            progressFlower.show();

    }
    int responseCode;


    @Override
    protected String doInBackground(String... params) {
        // A fresh RequestQueue is created from context on each execution.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // role must not be null. The roles differ in profile path and id parameter name: dlmid,
        // remid and MDID.
        if (CommonUtils.role.equalsIgnoreCase("Dealer")) {
             URL = ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.DealerProfileUrl + "dlmid=" + CommonUtils.POUND3047A2;
        }else if (CommonUtils.role.equalsIgnoreCase("Retailer")){
             URL = ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.RetailerProfileUrl + "remid=" + CommonUtils.POUND3047A2;
        }else if(CommonUtils.role.equalsIgnoreCase("master")){
              URL = ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.MasterProfileUrl + "MDID=" + CommonUtils.POUND3047A2;

        }
        // Volley runs these listeners on the main thread, which is why they can update TextViews
        // even though the request is set up in doInBackground.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, this.URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("VOLLEY", response);
                        // Both branches dismiss the spinner. The error listener dismisses
                        // it as well.
                        if (response != null) {
                            progressFlower.dismiss();
                            try {
                                // The views are set only after all twelve keys are parsed. A
                                // missing key throws, the catch logs it, and no view changes,
                                // though fields read before that key keep their new values.
                                JSONObject jsonObject = new JSONObject(response);
                                name = jsonObject.getString("Name");
                                mobile = jsonObject.getString("Mobile");
                                address = jsonObject.getString("Address");
                                joinDate = jsonObject.getString("JoinDate");
                                firmName = jsonObject.getString("firmName");
                                Pin = jsonObject.getString("PIN");
                                Email = jsonObject.getString("Email");
                                district = jsonObject.getString("District");
                                state = jsonObject.getString("State");
                                pan = jsonObject.getString("PAN");
                                aadhar = jsonObject.getString("Aadhar");
                                gst = jsonObject.getString("GST");
                                if (y==1){
                                    // A value is replaced by "Not available" when it is blank
                                    // after trimming or is the text "null", which getString yields
                                    // for a JSON null. For example, "  " and "null" both show "Not
                                    // available", while "Pune" shows as is.
                                    tvAddress.setText(!address.trim().isEmpty() && !address.equals("null") ? address : "Not available");
                                    tvMobile.setText(!mobile.trim().isEmpty() && !mobile.equals("null") ? mobile : "Not available");
                                    tvfirmname.setText(!firmName.trim().isEmpty() && !firmName.equals("null") ? firmName : "Not available");
                                    tvpin.setText(!Pin.trim().isEmpty() && !Pin.equals("null") ? Pin : "Not available");
                                    tvemail.setText(!Email.trim().isEmpty() && !Email.equals("null") ? Email : "Not available");
                                    tvdistrict.setText(!district.trim().isEmpty() && !district.equals("null") ? district : "Not available");
                                    tvstate.setText(!state.trim().isEmpty() && !state.equals("null") ? state : "Not available");
                                    tvpan.setText(!pan.trim().isEmpty() && !pan.equals("null") ? pan : "Not available");
                                    tvaadhar.setText(!aadhar.trim().isEmpty() && !aadhar.equals("null") ? aadhar : "Not available");
                                    tvgst.setText(!gst.trim().isEmpty() && !gst.equals("null") ? gst : "Not available");
                                } else {
                                    // The same display rule, applied to all twelve fields
                                    // including name and join date.
                                    tvName.setText(!name.trim().isEmpty() && !name.equals("null") ? name : "Not available");
                                    tvAddress.setText(!address.trim().isEmpty() && !address.equals("null") ? address : "Not available");
                                    tvMobile.setText(!mobile.trim().isEmpty() && !mobile.equals("null") ? mobile : "Not available");
                                    tvJoinDate.setText(!joinDate.trim().isEmpty() && !joinDate.equals("null") ? joinDate : "Not available");
                                    tvfirmname.setText(!firmName.trim().isEmpty() && !firmName.equals("null") ? firmName : "Not available");
                                    tvpin.setText(!Pin.trim().isEmpty() && !Pin.equals("null") ? Pin : "Not available");
                                    tvemail.setText(!Email.trim().isEmpty() && !Email.equals("null") ? Email : "Not available");
                                    tvdistrict.setText(!district.trim().isEmpty() && !district.equals("null") ? district : "Not available");
                                    tvstate.setText(!state.trim().isEmpty() && !state.equals("null") ? state : "Not available");
                                    tvpan.setText(!pan.trim().isEmpty() && !pan.equals("null") ? pan : "Not available");
                                    tvaadhar.setText(!aadhar.trim().isEmpty() && !aadhar.equals("null") ? aadhar : "Not available");
                                    tvgst.setText(!gst.trim().isEmpty() && !gst.equals("null") ? gst : "Not available");

                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        } else {
                            progressFlower.dismiss();
                            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {
                        Log.e("VOLLEY", error.toString());
                        progressFlower.dismiss();
                        NetworkResponse networkResponse = error.networkResponse;
                        // Only a server error that carries a body is examined. Timeouts and other
                        // failures are just logged once the spinner is dismissed.
                        if (error instanceof ServerError && networkResponse != null) {
                            try {
                                // The body is decoded with the charset from the response headers,
                                // falling back to utf-8.
                                String res = new String(networkResponse.data,
                                        HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                                JSONObject obj1 = new JSONObject(res);
                                // The body is expected to hold an "Error" object with "Code" and
                                // "Message". If either is absent, the JSONException is only logged
                                // and the user sees no dialog.
                                JSONObject error1 = obj1.getJSONObject("Error");
                                error1.getString("Code");
                                String meaasage = error1.getString("Message");
                                // A substring match on the message picks the update prompt. Every
                                // other message gets the generic failure dialog.
                                if (meaasage.contains("does not support the API version")) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                    // Not cancelable, so the user has to press OK or Cancel.
                                    dialog.setCancelable(false);
                                    dialog.setTitle("Update Alert");
                                    dialog.setMessage("Please First Update Your app?");
                                    dialog.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity objects
                                                    try {
                                                        // The market: link is tried first. If no app handles
                                                        // it, ActivityNotFoundException falls through to the
                                                        // web store page for the same package.
                                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                    } catch (android.content.ActivityNotFoundException anfe) {
                                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                    }
                                                }
                                            })
                                            .setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                                                // Cancel runs no code of its own beyond the dialog
                                                // closing.
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });
                                    final AlertDialog alert = dialog.create();
                                    alert.show();

                                } else {
                                    CommonUtils.showFaliedDialog(context, "Please Try Again Later??");
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }) {
            @Override

            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headerMap = new HashMap<String, String>();

                // Built when Volley sends the request, from the current CommonUtils.type and
                // access_token, joined by one space.
                headerMap.put("Authorization", CommonUtils.type +" "+CommonUtils.access_token);

                return headerMap;

            }


            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("remid", CommonUtils.POUND3047A2);

                return params;
            }

        };

        // Returns only the string form of the Request that add returns. The profile arrives later
        // through the listeners, separately from this task's completion.
        return String.valueOf(requestQueue.add(stringRequest));


    }

}
