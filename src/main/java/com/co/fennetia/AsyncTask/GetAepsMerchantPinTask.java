/*
 * Fetches the AEPS merchant ID and PIN with an authorized POST in the background. On the UI thread
 * it then stores the ID, and an MD5 hex digest of the PIN, into static fields of
 * RdserviceActivity. doInBackground returns the raw response body, or null if any exception
 * occurs. onPostExecute uses that value to pick one outcome: store the values, show a failure
 * dialog, or show a connectivity toast.
 */
package com.co.fennetia.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.co.fennetia.R;
import com.co.fennetia.activity.RdserviceActivity;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAepsMerchantPinTask extends AsyncTask<String, Void, String> {


    Context context;
    String merchant_pin_number, final_mpin;
    String merchantuserName;

    public GetAepsMerchantPinTask(RdserviceActivity rdserviceActivity, String mpin, String mid) {
        this.context = rdserviceActivity;
        this.merchant_pin_number = mpin;
        this.merchantuserName = mid;
    }


    @Override
    protected String doInBackground(String... strings) {
        String result = null;
        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConnection = null;
        try
        {
            // The POST sends no body; the request carries only an Authorization header whose value
            // is CommonUtils.type, a space, then CommonUtils.access_token.
            URL url = new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP + ServerUtils.getAepsPinUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            // getInputStream throws when the connection or the response fails, which jumps to the
            // catch and leaves result null.
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            // The lines are joined without their line breaks, which JSON parsing does not need.
            result = sb.toString();

            // Read the stream once more; the characters are discarded
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // A null result means the request or read failed; onPostExecute treats null as a
        // connectivity problem.
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            try {
                JSONObject obj = new JSONObject(s);
                // getString throws JSONException if RESULT is absent; the catch below swallows it
                // and nothing is shown.
                String Result = obj.getString("RESULT");

                // Only "0" and "1" are handled; any other RESULT leaves the activity fields
                // unchanged and shows nothing.
                if (Result.equalsIgnoreCase("0")) {
                    JSONObject jsonObject = obj.getJSONObject("ADDINFO");
                    String m_id = jsonObject.getString("MID");
                    String m_pin = jsonObject.getString("PIN");


                    RdserviceActivity.merchant_user_name = m_id;

                    // Only the digest of the PIN reaches the activity field, never the PIN as
                    // received.
                    RdserviceActivity.merchant_pin_number = MD5(m_pin);

                } else if (Result.equalsIgnoreCase("1")) {
                    CommonUtils.showFaliedDialog(context,"You Are Not Register \n For AEPS");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, R.string.checkInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hashes the platform-default-charset bytes of mpin with MD5 and also keeps the hex string in
     * final_mpin; if MD5 is unavailable it returns whatever final_mpin already held, null on a
     * first call.
     */
    private String MD5(String mpin) {

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // Signum 1 reads the 16 digest bytes as a non-negative number, so a digest whose first
            // bit is set never prints with a minus sign.
            BigInteger md5Data = new BigInteger(1, md.digest(mpin.getBytes()));
            // BigInteger drops leading zero bytes, so a digest starting 0x0A prints only 31 hex
            // digits; %032X pads it back to 32 with a leading 0, in uppercase.
            final_mpin = String.format("%032X", md5Data);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return final_mpin;
    }
}
