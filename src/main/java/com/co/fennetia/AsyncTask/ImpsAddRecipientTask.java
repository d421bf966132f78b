/*
 * Adds a money-transfer recipient through one of two server endpoints, chosen by
 * CommonUtils.moneyType. On success it starts a SendMobileTask with the sender's mobile number and
 * New_IMPSActivity's beneficiary lists. The constructor stores the recipient details and the
 * dialogs. doInBackground sends a POST whose URL-encoded parameters travel in the query string,
 * and returns the response body or null. onPostExecute, on the UI thread, dismisses the SweetAlert
 * progress dialog and branches on the JSON's RESULT and ADDINFO.statuscode. It stores the new
 * beneficiary id in the static CommonUtils.impsReqId.
 */
package com.co.fennetia.AsyncTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.activity.New_IMPSActivity;
import com.co.fennetia.fragment.IFSCDialogFragment;
import com.co.fennetia.fragment.ImpsAddRecipientFragment;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpsAddRecipientTask extends AsyncTask<String,Void,String>
{
    ProgressDialog progressDialog;
    SweetAlertDialog sweetProgress;
    Context context;
    String accNo,impsReqId,beneficiaryCode,ifscCode,status,
            recipientName,recipientMob,remitterid,userMob,mode;
    Dialog dialog;
    TextView enterOTPTv;
    SweetAlertDialog updatedialog;
    /**
     * The impsReqId and remitterid given here are overwritten in onPostExecute by the ids from the
     * server response. Only remitterid is sent in the request.
     */
    public ImpsAddRecipientTask(Context context,SweetAlertDialog sweetProgress,String impsReqId,String beneficiaryCode
            ,Dialog dialog,TextView enterOTPTv,String recipientName,String accNo,String ifscCode,String recipientMob,
                                String userMob,String remitterid,SweetAlertDialog updatedialog)
    {
        this.context=context;
        this.sweetProgress=sweetProgress;
        this.impsReqId=impsReqId;
        this.beneficiaryCode=beneficiaryCode;
        this.dialog=dialog;
        this.enterOTPTv=enterOTPTv;
        this.recipientName=recipientName;
        this.accNo=accNo;
        this.ifscCode=ifscCode;
        this.recipientMob=recipientMob;
        this.userMob=userMob;
        this.remitterid=remitterid;
        this.updatedialog=updatedialog;

    }
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... args)
    {
        String result=null;
        StringBuffer sb = new StringBuffer();
        InputStream is;
        URL url = null;
        HttpURLConnection urlConnection =null;
        try{
            // Only "dmt1" and "dmt2", in any letter case, build a URL. Any other value leaves url
            // null, so openConnection throws, the catch below logs it, and null is returned. A
            // null moneyType fails the same way.
            if(CommonUtils.moneyType.equalsIgnoreCase("dmt1")){
                // Mobile is always sent empty. Every other value passes through encodeParam, so "A
                // B" is sent as "A+B".
                url=new URL(ServerUtils.IMPSAddRecipient1+"&Name="+encodeParam(recipientName)+"&AccountNo="+encodeParam(accNo)+"&IFSC="+encodeParam(ifscCode)+"&Mobile=&SenderNo="+encodeParam(userMob)+"&remitterid="+encodeParam(remitterid));
            }
            else if (CommonUtils.moneyType.equalsIgnoreCase("dmt2")){
                // The dmt2 request also sends ifscoriginal, read from the static
                // IFSCDialogFragment.ifscOrignal through String.valueOf.
                url=new URL(ServerUtils.IMPSAddRecipient+"&Name="+encodeParam(recipientName)+"&AccountNo="+encodeParam(accNo)+"&IFSC="+encodeParam(ifscCode)+"&Mobile=&SenderNo="+encodeParam(userMob)+"&remitterid="+encodeParam(remitterid)+"&ifscoriginal="+encodeParam(String.valueOf(IFSCDialogFragment.ifscOrignal)));
            }

            urlConnection=(HttpURLConnection)url.openConnection();
            // The method is POST, but every parameter is in the query string and no body is
            // written.
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type+" "+CommonUtils.access_token);
            is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            while((inputLine=br.readLine())!=null)
            {
                sb.append(inputLine);
            }
            result=sb.toString();
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if(urlConnection!=null)
            {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding, so a null field is
     * sent as "null", not as an empty value.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException
    {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }


    @Override
    protected void onPostExecute(String result1)
    {
        System.out.println("sfsef-"+result1);
        if(result1 !=null)
        {
            try
            {
                JSONObject resultobj = new JSONObject(result1);
                String result = resultobj.getString("RESULT");
                // RESULT "1" means failure, and ADDINFO is then read as a plain message string.
                // Any other RESULT expects ADDINFO to be an object carrying statuscode. If it is
                // not, the JSONException branch below runs.
                if(result.equalsIgnoreCase("1")){
                    String message = resultobj.getString("ADDINFO");
                    if(sweetProgress.isShowing()){
                        sweetProgress.dismiss();
                    }
                    CommonUtils.showFaliedDialog(context,message);
                }else
                {
                    // This branch dismisses the dialog without first checking isShowing.
                    sweetProgress.dismiss();
                    JSONObject addInfoObj = resultobj.getJSONObject("ADDINFO");
                    String reqno = addInfoObj.getString("statuscode");

                    // TXN is the success code. It requires data.beneficiary.id and
                    // data.remitter.id, and a missing key falls into the JSONException handler.
                    if(reqno.equalsIgnoreCase("TXN"))
                    {
                        JSONObject jsonObject=addInfoObj.getJSONObject("data");
                        JSONObject jsonObject1=jsonObject.getJSONObject("beneficiary");
                        JSONObject jsonObject2=jsonObject.getJSONObject("remitter");

                        impsReqId=jsonObject1.getString("id");
                        remitterid=jsonObject2.getString("id");

                        CommonUtils.impsReqId=impsReqId;
                        // An empty beneficiary id skips the follow-up task, but the empty value is
                        // still copied into CommonUtils.impsReqId above.
                        if(!impsReqId.equalsIgnoreCase(""))
                        {
                            // Both moneyType branches start the same SendMobileTask. It gets a
                            // new, unattached ImpsAddRecipientFragment, the updatedialog, and the
                            // IFSC code the user entered.
                            if(CommonUtils.moneyType.equalsIgnoreCase("dmt1")){
                                ImpsAddRecipientFragment impsAddRecipientFragment = new ImpsAddRecipientFragment();
                                SendMobileTask sendMobileTask = new SendMobileTask(context,userMob, New_IMPSActivity.beneficiaryList, New_IMPSActivity.beneficiaryCodeList,ifscCode,updatedialog,impsAddRecipientFragment);
                                sendMobileTask.execute();
                            }else {
                                ImpsAddRecipientFragment impsAddRecipientFragment = new ImpsAddRecipientFragment();
                                SendMobileTask sendMobileTask = new SendMobileTask(context,userMob, New_IMPSActivity.beneficiaryList, New_IMPSActivity.beneficiaryCodeList,ifscCode,updatedialog,impsAddRecipientFragment);
                                sendMobileTask.execute();
                            }

                        }
                    }
                    else if(reqno.equalsIgnoreCase("TTP"))
                    {
                        String status = addInfoObj.getString("status");
                        CommonUtils.showFaliedDialog(context,status);
                    }
                    else if(reqno.equalsIgnoreCase("RXN"))
                    {
                        String errorMessage = addInfoObj.getString("status");
                        CommonUtils.showFaliedDialog(context,errorMessage);
                    }
                    else
                    {
                        Toast.makeText(context,"Something went wrong: Please check your network connection",Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                // The body was not valid JSON or lacked an expected key. A second failing
                // getString inside the handled branches also lands here.
                Log.d("VOLLEY CATCH RESPONSE",e.toString());
                e.printStackTrace();
                if(sweetProgress.isShowing()){
                    sweetProgress.dismiss();
                }
                Toast.makeText(context,"Something went wrong: Please check your network connection",Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            // A null result, from any failure in doInBackground, shows the checkInternetMessage
            // toast after closing the progress dialog.
            if(sweetProgress.isShowing()){
                sweetProgress.dismiss();
            }
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

}
