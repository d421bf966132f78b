/*
 * Fetches recharge offers for an operator name and mobile number and lists them as PlanOfferModel
 * rows in the given ListView. onPreExecute shows the progress dialog. doInBackground POSTs to
 * ServerUtils.BestOfferPlanUrl and returns the body, or null on any failure. onPostExecute hides
 * the dialog and the progress bar. It then sets a new JioPlanAdapter on the list for a null
 * result, a "SUCCESS" status or a "Failed" status, but not after a JSON error or for any other
 * status. An AsyncTask instance runs only once, so planOfferModels starts empty on each run.
 */
package com.co.fennetia.AsyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.adapter.JioPlanAdapter;
import com.co.fennetia.adapter.StatusModel2;
import com.co.fennetia.model.GroupReport;
import com.co.fennetia.model.PlanOfferModel;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.xip.errorview.ErrorView;

public class JioPlanTask extends AsyncTask<String, Void, String> {
                                    /**
                                     * After a successful run, amount and planName hold the price
                                     * and offer of the last row parsed.
                                     */
                                    public String amount,planName,discriptoin,retailerId,id;
                                    ProgressDialog progressDialog;
                                    ErrorView errorView;
                                    String number,Opname;
                                    JioPlanAdapter adapter;
                                    Context context;SparseArray<GroupReport> groups = new SparseArray<GroupReport>();
                                    public ArrayList operatorCode = new ArrayList();
                                    ArrayList<PlanOfferModel> planOfferModels=new ArrayList<>();
                                    Activity activity;
                                    ProgressBar progressBar;ListView listView;
                                    public JioPlanTask(Context context,ProgressDialog progressDialog,JioPlanAdapter adapter,ListView listView,String number,String Opname,ErrorView errorView,ProgressBar progressBar) {
                                   // Field initializers run before the constructor body, so this
                                   // always logs a size of 0.
                                   Log.d("RETAILER123", String.valueOf(operatorCode.size()));
                                    this.context=context;
                                    this.progressDialog=progressDialog;
                                    this.adapter=adapter;
                                    this.listView=listView;
                                    this.number=number;
                                    // Only spaces are escaped here, so "Op Name" becomes
                                    // "Op%20Name" and other special characters pass through
                                    // unencoded. A null Opname throws here, in the constructor.
                                    this.Opname=Opname.replace(" ","%20");
                                    this.errorView=errorView;
                                    this.progressBar=progressBar;
                                }
                                    @Override
                                    protected void onPreExecute() {
                                    // progressDialog must be non-null; it is dismissed
                                    // unconditionally in onPostExecute.
                                    progressDialog.show();


                                }

                                    @Override
                                    protected String doInBackground(String... args) {
                                    String result=null;
                                    StringBuilder sb = new StringBuilder();
                                    HttpURLConnection urlConnection =null;
                                    try {
                                    // The query text is appended straight to BestOfferPlanUrl with
                                    // no separator added here. The number goes through
                                    // String.valueOf, so a null number is sent as "null".
                                    URL url=new URL(ServerUtils.BestOfferPlanUrl+"optname="+Opname+"&mobileno="+URLEncoder.encode(String.valueOf(number), "UTF-8"));
                                    urlConnection = (HttpURLConnection) url.openConnection();
                                    urlConnection.setRequestMethod("POST");
                                    urlConnection.setRequestProperty("Authorization", CommonUtils.type+" "+CommonUtils.access_token);
                                    InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                                    String inputLine = "";
                                    while ((inputLine = br.readLine()) != null) {
                                    sb.append(inputLine);
                                }
                                    result = sb.toString();
                                    InputStream in = urlConnection.getInputStream();
                                    InputStreamReader isw = new InputStreamReader(in);
                                    int data = isw.read();
                                    while (data != -1) {
                                    data = isw.read();
                                }

                                }catch (Exception e){
                                    // An HTTP error status or I/O failure is only logged, and the
                                    // null result leads onPostExecute to its else branch.
                                    e.printStackTrace();
                                }finally {
                                    if(urlConnection !=null){
                                    urlConnection.disconnect();
                                }
                                }
                                    return result;

                                }
                                    @Override
                                    protected void onPostExecute(String result){
                                    // The dialog and the progress bar are hidden before the result
                                    // is checked, so they close on every outcome.
                                    progressDialog.dismiss();
                                    progressBar.setVisibility(View.GONE);
                                    if (result != null) {
                                    try {
                                    JSONObject resultobj = new JSONObject(result);
                                    String status = resultobj.getString("status");
                                    // "SUCCESS" expects Response to be an array of objects with
                                    // "price" and "offer". "Failed" expects Response to be a
                                    // message string. Any other status changes nothing beyond the
                                    // hidden progress UI.
                                    if (status.equalsIgnoreCase("SUCCESS")) {
                                    JSONArray jsonArray=resultobj.getJSONArray("Response");

                                    for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    amount = jsonObject.getString("price");
                                    planName = jsonObject.getString("offer");
                                    planOfferModels.add(new PlanOfferModel(amount,planName));

                                }

                                    // The adapter built here replaces the one given to the
                                    // constructor. notifyDataSetChanged runs before setAdapter,
                                    // and the ListView draws from the adapter's data once
                                    // setAdapter is called.
                                    adapter = new JioPlanAdapter(context,planOfferModels);
                                    adapter.notifyDataSetChanged();
                                    listView.setAdapter(adapter);

                                } else if (status.equalsIgnoreCase("Failed")) {
                                    // The error view is only ever shown here; a later success in
                                    // another task does not hide it.
                                    if(errorView.getVisibility() == View.GONE){
                                    errorView.setVisibility(View.VISIBLE);
                                }
                                    String res = resultobj.getString("Response");
                                    CommonUtils.showFaliedDialog(context,res);

                                    // planOfferModels is still empty in this branch, so setting
                                    // this adapter clears any rows the list showed before.
                                    adapter=new JioPlanAdapter(context,planOfferModels);
                                    adapter.notifyDataSetChanged();
                                    listView.setAdapter(adapter);

                                }
                                } catch (JSONException e) {
                                    // A JSON error leaves the ListView's old adapter and rows in
                                    // place, and shows no message.
                                    e.printStackTrace();
                                }
                                } else {
                                    // A null result also sets an empty adapter, which clears the
                                    // list, before showing the connection toast.
                                    adapter = new JioPlanAdapter(context,planOfferModels);
                                    adapter.notifyDataSetChanged();
                                    listView.setAdapter(adapter);
                                    Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
                                }
                                }
                                }
