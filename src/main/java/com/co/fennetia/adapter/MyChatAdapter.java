/*
 * Shows a chat history in which each entry is a map holding a complaint and a response under the
 * two keys passed to the constructor. Each row shows both texts with their images. When either
 * value is the string "null", that part is hidden, its text and image together. A new row is
 * inflated for every position.
 */
package com.co.fennetia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.co.fennetia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyChatAdapter extends BaseAdapter {

    int startIndex;
    int lastIndex;
    String tagTopic;
    String TAG_Response;
    String complainText;
    String responseText;
    Activity activity;
    LayoutInflater layoutInflater;
    /**
     * Holds the caller's list itself; the empty list created here is replaced in the constructor.
     */
    ArrayList<HashMap<String, String>> chat_history_List1 = new ArrayList<HashMap<String, String>>();

    public MyChatAdapter(Activity activity, ArrayList<HashMap<String, String>> chat_history_list, String tagTopic, String TAG_Response) {

        layoutInflater = LayoutInflater.from(activity);
        chat_history_List1 = chat_history_list;
        this.tagTopic=tagTopic;
        this.TAG_Response=TAG_Response;
    }


    @Override
    public int getCount() {
        return chat_history_List1.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The row is inflated with a null parent and the recycled view is ignored. Each row
        // therefore starts with all views visible, so a GONE set for one entry never carries over
        // to another.
        View convertView = layoutInflater.inflate(R.layout.chat_history, null);
        TextView textResponse = (TextView) convertView.findViewById(R.id.response);
        TextView textComplain = (TextView) convertView.findViewById(R.id.complain);
        ImageView imageView=(ImageView)convertView.findViewById(R.id.a1bg);
        ImageView imageView1=(ImageView)convertView.findViewById(R.id.imageView5);

        HashMap<String, String> mylist = new HashMap<String, String>();
        mylist = chat_history_List1.get(i);

        // Both keys must be present in every map: a missing value is null, and the check below
        // would throw. The results go into fields that each getView call overwrites.
        complainText=mylist.get(tagTopic);
        responseText=mylist.get(TAG_Response);

        // The literal text "null", in any case, marks an absent complaint; the complaint text and
        // the imageView5 image are then hidden.
        if(complainText.equalsIgnoreCase("null")) {
            textComplain.setVisibility(View.GONE);
            imageView1.setVisibility(View.GONE);

        }
        else {
            textComplain.setText(complainText);

        }
        // In the same way, an absent response hides its text and the a1bg image.
        if(responseText.equalsIgnoreCase("null")){
            textResponse.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);


        }

        else {
            textResponse.setText(responseText);
        }

        return convertView;
    }






}
