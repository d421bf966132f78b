/*
 * Runs a merchant balance inquiry as an HTTP POST off the UI thread and shows the server's JSON
 * reply as a message. The constructor stores the request JSON, a timestamp string, the device
 * address, the IMEI and a session id in fields. doInBackground reads those fields to build the
 * request headers, posts a fixed request body, and returns the parsed reply as a string.
 * onPostExecute then runs on the main thread with that string and displays it. The varargs passed
 * to execute are never read.
 */
package com.co.fennetia.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.co.fennetia.helper.EncrptionMethodV2;
import com.co.fennetia.helper.HashGenerator;
import com.co.fennetia.utils.CommonUtils;
import com.google.gson.JsonObject;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AepsBlanceTask extends AsyncTask<String, Void, String> {
    /**
     * Holds the caller's date as text; it is sent unchanged as the trnTimestamp header.
     */
    String date2;
    Context context;
    ACProgressFlower progressFlower;
    /**
     * Only the text of this object is used, as the input to the hash header; it is not posted
     * itself.
     */
    JsonObject requestJson;
    EncrptionMethodV2 encrptionMethodV2 = new EncrptionMethodV2();
    long time;
    /**
     * These three values are copied straight into the deviceMac, deviceIMEI and JSESSIONID
     * headers.
     */
    String address, imei, sessionId;

    /**
     * The date argument must be non-null, because toString is called on it here.
     */
    public AepsBlanceTask(Context context, ACProgressFlower progressFlower, JsonObject requestJson, String date, String address, String imei, String sessionId) {
        this.context = context;
        this.progressFlower = progressFlower;
        this.requestJson = requestJson;
        this.date2 = date.toString();
        this.address = address;
        this.imei = imei;
        this.sessionId = sessionId;
    }

    @Override
    protected String doInBackground(String... strings) {
        // A fresh client is built on every run, so no connection or cookie state carries over
        // between tasks.
        HttpClient httpclient = new DefaultHttpClient();
        String url = "https://fingpayap.tapits.in/fpaepsservice/api/balanceInquiry/merchant/getBalance";
        HttpPost httpPost = new HttpPost(url);
        // Starts as an empty array, so if key generation throws below, zero bytes go on to be
        // encrypted rather than a null reference.
        byte[] skey = new byte[0];
        try {
            skey = EncrptionMethodV2.generateSessionKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        // The request body is this fixed constant, not anything built from requestJson or the
        // other fields.
        String dataToSubmit = "AbwwcVOHl+uTWXVMAQgBjY29lVlmVDZ7h2zPryeLh/HqJAHAkv5eL4/z6syiiMZ1pdoZXTYTLBLZRHr2+RP6TR6krMYwLQb5+v2uFn+0GH6Qq/XMl8vJ3gL3rKlI33jKISXUN5Z/hkqM5SMXzrQM4jqR2dvT3CfFLREixoF9LZzmEf43G6yZjo7NIVxdpTj27DoX1jkXJAGhtqb7cs2rkWtt5kVfnml/8Qw0iOobcKLFAv2JDbftAUNrtDWg1rKcVdgmsMTVpmjHbghi4YiZ6wP1Yo3xaZ33hiISm5zWLbY4wdq/WNgpUUDzcfPmtmKpm2N0TfVG4w76qew3VUK3njlGXoA+jy07I+lDGVG8+jGoAlbbirv+M58qGlAmFQ76jsF29B0lqJZCJtgLP401JKqlLDGnHLCCIDLCc9kLOivwqUnwxwChUs/sbeLCO+HfjI6Z4QhcwxunWjmz4syPSswEW5FlTmZqBQwIRrLY0wxVPOZsQJwM9cVPyONylZLpEFm2iLem+WWEXeGiNt5qHcwgQsEDyPafuZXuUnCjxOPfxNu5sf3E0yyKbeG65lHM91jYc0Ux7/agvTdDHUXpu5Rw0Xfj0F3V9flBBcevq786na6buq1/P+O4f4tHe2kP/67f3Hltqb280xxFBPktqLfJenw1s4VvpadMQ+Hhu1RHugmPzhf7FpeASC/Icee9FHUkx887kXpWrMfpmJB4Mf1DhEhbR24Q+lhDl+yTiB94PItX9VOR1MUI6sVIO9Ymz7MMUZO372VPXzrEOCfrEi11ssisHWCPlg+pxqZji3dvxR/db782hTK6qCwGat6nMxXG6XIGjTmYkMQd2zouz7F/EWtuIzKH/j20VTFGEabBF+x4AsHyhEq2ZUZNUiZkYNaqnhcFHmvkIKWeYfrgaSKeQyZYVH2sL7+x9x57N69dWZ3RPSCjrME/2wDmSzTBusDu5vCQ7mEUTAjimSsfE/HC0tPOGU35jQB4jRMwugn1bd5Xu5uQbIkBgfpCMcRKOaOE+L8K+4okjC216VEz4f3E4V3BF6J+qG2UKDik6i4XXrbEFpnjZnRx1JQ+dm/eTl7aQAZ+Ubc8gUqacfq6Fzn/peaVR2foqdQkOXjr6oJzZBn27KljqdkA9v6MBIRUndulhYC6QHUeoWYijWlhJfHkIT8rB8EqJlq2/4XlayKTs3n7F+60mki5ONOz9anFtYpY1THcV6hJ5tdPVZH4PcsUK/QuVSsh8UKNUY374LEpxT+s98HdyKKU0ouZj53nwn4r8C/YGqds196yvGuhe5Pq3Mte66nAHAdONsWCvnkgrWfj5HbAIYeyIvYd0XR7g6JjnItSLd0St+XZLeFYF3UTJqTaDsO+jjB18IBAj6QufV4jhLjn2QqDSTc95RENHcX5ym7ofmCVisBeK/l6+VmqWTprOcmRncp26xiapQEFdBSoAK6pSvrwNdR3LXNEZ9BMEqXev+mx3STQeqAUqxXfiC/3/raWZButGkxLnRXL9NoZZYv6Pebev4M74zZDcCPktlb2GSzga2Qe8xlKWIYhebRrhP7roWe00qNkZ5G/2DSMmknNud6J0TNNMFfeYW2IOd9NDJ+o4vd2D9Ts9LYe0pZ7E4a9lWLXSRYyqf928sR4QoxGrZz4kx1l9691yhstKMdr43DvhRlqSCmN7w9nnzV6gKi3Wh2LRs/1YbysomIDLAJT7L/q/b8PodblVYzQEb/8SRYDP1+d83lyw2V/RnnhNU9IenLSzIFxDYLGy+iDYaYiCwNYqfjK747ITDlvMZe1t2QT4OvFqoqy2VzpqhlbHAHT3VEQLibtaoB8XAt1LYpErizxsnHgMMKe7oyIz32M5gy9NbTwix2msLec4hUx2B/+bnauCGQyUhmwgxCuJJCrEwTAd70iQHVHprzWBFZQMjvwCFSLkn0NkAY+I4V6FUq+fuxy6PxDFnGRw97LQmK5ehan6W2UJKVKh7u7VpWBv3rAM6SQreMt69AF3DIYTOVIZMNGS3MGrgiQcTr4qqwM1TpSdXpvB5pqc1yQyYyTwMHIkIyMhfR15O9b4w4StMm3WA0CYmXB0JsgqNORH9xO9r078E0wxllYdfi3iA7q0hoWTiE/EuOnIx+B+RQJnc5zXlwypPWAoX+bhL6lviSpgh5dC6E5lPJrod8VTe1kxD+CWPrLt41a6vHHz48u2KxEXebKu3lvYxSicbBzTTRyM9rcZ4sKdQS78rFUnAyk35uFjtzYR3XL4WTYFL31d6jFI9pVdJ9wXwVOc85hxvktjK/x5llBoF4LevthVqE42pSwt94t3gVM7w/zYSHfaaJ6mO8ePenRLJr+W++zNF82U4AvdY+RG1xRTjshSOSywi8duPoJBmxEIpA/zXJWYBFHFgH588IPa95UF3zfnHxrI4hjW+qfo3uw49NEnVyuPttyY7+8mC8JgMCWwS4lZ542UTa8L3t+Ui3ZkA51nUFWjFwNDjeZg+AOsEGJbQmLrD8Bbzx14Uo9kXmz2+eXCae+UaP0vTwe7QdThD7UQ1OY1pA0hLe+kC+ik90wu70CaUb2Un3nYVwL9radvI4LAYY0pOHAa9Do0hzwb4d2gs1TyKl+eg0VPxxDNXuT9xJVmHcry4Ld2oEl5RfaqXVqT+51VNO0J1Womr2icbBzTTRyM9rcZ4sKdQS7DNnifKobMlQH6jvwO9oLSJOqAdnXZfJKqs6DrgMwl0FWX8zl+1caREuV8aIU93oEKCIs5v4MxAr/Wv3XlmdiRa1VZJSfb6xRlwHdJZsO3xXmCma0LAkk2TPkY4PngGF1VDfWehEqX9vmOMDyDJKhfs0LUb81ozZ+czlEFWG9PxKgoE1gFGWueZPxivcAI+gH9cDE2XDmILf/YMLx/gEYZ/yPz8HlCq7EeGDdGPU7oRckggYMbfKNQdIyNfvU/pEurUe3ieMFak4pPIjvaRUG4VfUXtM6Q7evk3wqqFf4Mxovh1/jcd02HLNpGTbiBDG7m0zl73O/1s8jCIKO3R+W36Wr2Yvo6ZqqOZTCctNsg7nC0DO3bkb3zIU7NFjkFq3h+RbY+6yi1s/2LvG8itzPzgIdkUEZIL+vDbfq/Sa/G2n7cVV7G+U1ooqo0V7RxObfJIPmIuNly4OdG1oqCb+WuDtFvnGIBpNt3s4ycvV2z5nfpd48CSl09xW9Q6K4yJ01Olo7sX/66+6UzM4+X00rxAXdfgMTaoK1v+49JmQrGyUyDKUeCy40zv4b49zhaa9tsbhJesYCj6b6uxmx4x0ANAIrdDoUt1cNvu0Qxu3iIdOMUq22WKFd8bwR0vd/CT1ZaHCPlxGMY5RYkLjwoDzzwZrH6GncA5LrKrbllnJEhbQKZszLo9pNn2ZVfALD4JQTX1UZ3QHcQUPVOyiWd0kv4zqgaHn43z10tiQzbXRxr0bcxdjZkR0+5vc2w1pKQlyOqavXfyHKj6WxVLbFSng0RyyOkpKWO9laJrnT0vhathzv0JPotQ3bOh9kWo/8dVL3YsQrOddW5hab9sW1bSKMqu9twJGxxwIwyGRqzoEEnvs2LQwP1b14kKSrU8PkwrSgLtQCmf4nSx3IyNWjcFPKh4zREGXMm1zmgdbGSjEDH9n2iXMZu/9xcFWfTyOmtoMhi8U2JaS3QP74mhpwQx82TwOJA9J7H/7Cnzf5w5D3ljudY7Zc6JRIC9Xwh0ZdhWCOlDKHcvPSzh+RafTF+ZGLP8k2+neYOtJsx0MVrl7v8GzWBZ1JKuvvER5ExQoTGnbvAqUz2+o7cotcEj+trrRDJW9KhnT6M4dAbeA6sbYFh1S3K1nVw+LbTRonFgJ1sRB1D7pm1zAGhCGF+XJ9NcQHrOAPuaYDV/VdLwcAh6bWl14a0uglfVKrY/t3aw2/cPcWks54Z4ndknGT8LjQl+3NeGWjTr8qg/mTUCyJ2EIzjZAskIbpoSsa5VghW3aFU5Mvh2QoBhug7sTXHIjFcaO7HKi9G43PMhtlDWn/4AL0roMFvKy/rggPUAlolvvMTAWuAww3CSj/4a3KtQ52vfFckcbFVHRW8lyCAhPTUbWBS7icySx/Ce+Hn5450d8CVZFFqsm2q8gEfV+VDqBOIIL6Jd8AM9Fb/7cXacYacZ9BRRA6kRYX/BUk83Sgoh8XLiL69rPU0ir5YqGqhAzwztz02e/1NRIeLVglo6wlIiiQwM0tuFJCl6ziDA4szrOiITQ43vUJqqXsTlaKWYvIz71F3gc83cYK4kStBHtOCQrIohdJ2feOVnWXX0cAJ9qL01dAMdnCyStVexX49WBzum/f0q0d4ryBKLxeAXlF5MNBb0LlIA6BMChwcbpnc5LQ1bVRmP8Se6AlQ0Bq6ZZgEyJdSCwDXukyexsqqsW3X1bTyiDQ1+fwb2WLXzKLJRSJaRfvH7EbwXRWXrEsLXEXtQAcm85fjz5hyal7Nzn4ywHsuQHqyTI4nfTjFNhRXhgqof+WGIelSsgnf5UoLJr5IvcyVTpFcdTIkYO9BYii9oQ1HpvXWukmHjZ6lYWzfD2GU41tArVmvSsPIjhSjFyRagjxHs8Q1nN88pxjYICLWtXgPyAXHoWCWe8/lCGbK5I3hGvGTAvh7JJP04y17rII85MY1ZnTvCRLmKrJszHYnGBVLCeM/RlSFpBvaZfBJ2A/oNThPoffHg3wgst15K0rbNj57QJJE5ncmXebDt2Xls5077SpbfJPMCHA+o3fibJkKtHYIMpgIlyJCBxQj7Zndn95z2AEC8Xez7qBjICR3enYuMnyV2znPQW+6zHNJsX/uiBw3C0xIQ7oc9b8XVhpxQVCPIcRPbiJbFS6bb1oFV6LoOa3oC5R09b6VPN6DUw801NGC/wXl3gojFOB8EsgxfZUKJIMNb5ndt03WbLoQGGZYtP8VrGAmB52KSJ/qnr0jbl0mlL6mtQDXhHSLwMeeSb157heiXzVTd95EKzmwRCYrL16SUjCFIEp9eZoF/9GeTDQEMBzgZwZBY9WaNuc9eeNZA==";
        JSONObject json = null;
        try {
            // The "UTF8" charset name is checked here; an unknown name would throw
            // UnsupportedEncodingException and skip the request entirely.
            StringEntity se = new StringEntity(dataToSubmit, "UTF8");
            httpPost.setEntity(se);
            httpPost.addHeader("trnTimestamp", date2);
            HashGenerator hashGenerator = new HashGenerator();
            // The hash header covers requestJson's text, not the posted body. NO_WRAP keeps line
            // breaks out of the header value.
            String hash = new String(Base64.encode(hashGenerator.generateSha256Hash(requestJson.toString().getBytes()), Base64.NO_WRAP));
            httpPost.addHeader("hash", hash);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
            String strDate = simpleDateFormat.format(new Date());
            System.out.println("date : " + strDate);
            // The session key bytes and the context are handed to
            // EncrptionMethodV2.encryptUsingPublicKey, and the returned string becomes the eskey
            // header.
            String eSkey = EncrptionMethodV2.encryptUsingPublicKey(skey, context);
            httpPost.addHeader("eskey", eSkey);
            httpPost.addHeader("deviceMac", address);
            httpPost.addHeader("deviceIMEI", imei);
            // setHeader replaces any Content-type already present, so the request is labelled
            // application/json instead of the entity's default plain-text type.
            httpPost.setHeader("Content-type", "application/json");
            httpPost.addHeader("JSESSIONID", sessionId);
            httpPost.addHeader("apkVersion", "1.0");
            httpPost.addHeader("superMerchantId", "lkl");
            httpPost.addHeader("token", "lkl");
            // execute blocks until the server answers, which is why this runs in doInBackground
            // rather than on the UI thread.
            HttpResponse httpResponse = httpclient.execute(httpPost);
            // The whole response body is read as one string. If it is not a JSON object, the
            // JSONException leaves json null.
            String jsonResponse = EntityUtils.toString(httpResponse.getEntity());
            json = new JSONObject(jsonResponse);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When any step above fails, json is still null and String.valueOf turns it into the
        // four-character text "null" rather than a null reference.
        return String.valueOf(json);
    }

    /**
     * Formats the instant in the default calendar's time zone with minute precision and a 12-hour
     * clock plus AM/PM marker, then parses it back. For example, 10:15:42 PM becomes 10:15:00 PM
     * on the same day.
     */
    private Date getDate(long milliSeconds) {
        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();

        String format = "dd/MM/yyyy hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(tz);

        // Round-trips the timestamp through the format, dropping seconds
        String localTime = sdf.format(new Date(milliSeconds));
        // This is the fallback value: if parsing fails, the current time is returned instead of
        // the rounded one.
        Date dateObj = new Date();
        try {
            dateObj = sdf.parse(localTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateObj;
    }

    @Override
    protected void onPostExecute(String result) {
        JSONObject json = null;
        try {
            // A failed request arrives as "null". That text is not a JSON object, so the
            // constructor throws, the catch swallows it, and no message is shown.
            json = new JSONObject(result);
            // Reserialises the parsed object, so the user sees the compact JSON text of the reply
            // rather than the raw body.
            CommonUtils.showMessage(context, String.valueOf(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
