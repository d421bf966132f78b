/*
 * Fetches a list of slider image paths from the server on a background thread and shows up to
 * three of them in the ImageViews the caller passes in. doInBackground returns the raw response
 * body, or null if anything fails. onPostExecute runs on the UI thread, parses that body and hands
 * each path, prefixed with ServerUtils.ImageHostUrl, to Picasso. The ProgressDialog passed in is
 * stored but never shown or dismissed here.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ImageView;

import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSliderTask extends AsyncTask<String, Void, String> {
    ProgressDialog progressDialog;
    FragmentActivity activity;
    ImageView slide1,slide2,slide3;
    public ImageSliderTask (FragmentActivity activity, ProgressDialog progressDialog,ImageView slide1,ImageView slide2,ImageView slide3)
    {
        this.activity=activity;
        this.progressDialog=progressDialog;
        this.slide1=slide1;
        this.slide2=slide2;
        this.slide3=slide3;

    }

    @Override
    protected String doInBackground(String... strings) {
        String result=null;
        StringBuilder sb = new StringBuilder();
        HttpURLConnection urlConnection =null;
        try {
            // The URL is two ServerUtils constants joined, with no query parameters. The
            // Authorization header is the token type and access token from CommonUtils, joined by
            // a space: type "X" and token "abc" give "X abc".
            URL url=new URL(ServerUtils.WGEEEXXXOOOTFFFTPPP+ServerUtils.ImageSliderUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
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
        if (result != null) {
            try {
                // The body must be an object holding an "ImagePath" array of strings. If a key is
                // missing, the JSONException is logged, and images already loaded for earlier
                // indexes stay shown.
                JSONObject resultobj = new JSONObject(result);
                JSONArray jsonArray = resultobj.getJSONArray("ImagePath");
                for(int i=0;i<jsonArray.length();i++){
                    String slide1=jsonArray.getString(i);
                    Log.d("path",ServerUtils.ImageHostUrl+slide1);
                    // Indexes 0, 1 and 2 go to slide1, slide2 and slide3. Later entries are only
                    // logged. With fewer than three paths, the remaining views keep whatever they
                    // showed before.
                    if(i==0){
                        Picasso.with(activity).load(ServerUtils.ImageHostUrl+slide1).into(this.slide1);

                    }
                    else if(i== 1){

                        Picasso.with(activity).load(ServerUtils.ImageHostUrl+slide1).into(this.slide2);

                    }
                    else  if(i== 2){
                        Picasso.with(activity).load(ServerUtils.ImageHostUrl+slide1).into(this.slide3);

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
