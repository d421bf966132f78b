/*
 * Fetches a news message for the current user's role over HTTP on a background thread. It shows
 * the message as a scrolling single-line marquee in a TextView, or hides the enclosing layout when
 * the message is blank. doInBackground picks the endpoint from CommonUtils.role and sends the
 * shared token type and access token from CommonUtils in the Authorization header. It returns the
 * body as one string, or null when anything throws. onPostExecute then runs on the UI thread,
 * dismisses the optional progress dialog and parses the body as JSON with a "Message" field.
 */
package com.co.fennetia.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsMarqueeTask extends AsyncTask<String, Void, String> {

    Context context;
    ProgressDialog progressDialog;

    LinearLayout tv_news;

    public String news;
    TextView tvNews;

    /**
     * The TextView passed as tvBalance is the one that receives the news text; tv_news is the
     * container that is hidden when there is nothing to show.
     */
    public NewsMarqueeTask(Context context, TextView tvBalance, ProgressDialog progressDialog, LinearLayout tv_news) {

        this.context = context;

        this.tvNews = tvBalance;

        this.progressDialog = progressDialog;
        this.tv_news = tv_news;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {

        String response1 = null;
        StringBuffer sb = new StringBuffer();

        HttpURLConnection urlConnection = null;
        URL url = null;
        try {
            // The news endpoint depends on the logged-in user's role
            if (CommonUtils.role.equalsIgnoreCase("Dealer")) {
                url = new URL(ServerUtils.AXY0012 + ServerUtils.DealerNewsMarqueeUrl);
            } else if (CommonUtils.role.equalsIgnoreCase("Retailer")) {
                url = new URL(ServerUtils.AXY0012 + ServerUtils.NewsMarqueeUrl);
            }
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            // readLine strips line breaks, so a multi-line body is joined into one string before
            // JSON parsing.
            while ((inputLine = br.readLine()) != null)
                sb.append(inputLine);
            response1 = sb.toString();
            InputStream in1 = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in1);
            int data = isw.read();
            while (data != -1) {
                data = isw.read();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Runs whether or not the read succeeded and releases the connection; the returned
            // value stays null on any failure.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return response1;
    }

    @Override
    protected void onPostExecute(String response) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when "Message" is absent, which skips all view
                // changes and leaves the layout as it was.
                news = (jsonObject.getString("Message"));
                // A body of {"Message":"Hello"} takes this branch; "", " " and the literal text
                // "null" (compared ignoring case) fall through to hiding the layout.
                if (!news.equalsIgnoreCase("") && !news.equalsIgnoreCase("null") && !news.equalsIgnoreCase(" ")) {
                    tvNews.setText(news);
                    // The marquee only scrolls on a single-line, selected TextView, and a repeat
                    // limit of -1 makes it loop without end.
                    tvNews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tvNews.setSingleLine(true);
                    tvNews.setMarqueeRepeatLimit(-1);
                    tvNews.setSelected(true);

                } else if (!news.equalsIgnoreCase("null") && !news.equalsIgnoreCase("")) {

                    tv_news.setVisibility(View.GONE);

                } else {
                    tv_news.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
