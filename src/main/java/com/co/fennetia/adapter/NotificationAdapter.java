/*
 * Lists stored notifications, greys those already read, and lets the user open one in a
 * full-screen dialog or delete it. Each bind rebuilds the display text and an id string for every
 * notification, then cuts the id back out of that string to address the record in the database
 * held by MainActivity.myNotificationDataBase. Opening a notification writes it back as read and
 * refreshes the rows. Deleting one removes it, sets MainActivity.notification_count to the
 * remaining count, and then either shows the empty-state errorView or starts MainActivity with a
 * notification-screen extra.
 */
package com.co.fennetia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.activity.MyNotificationDataBase;
import com.co.fennetia.activity.Notification;
import com.co.fennetia.fragment.ChangColorFragment;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

public class NotificationAdapter extends BaseAdapter
{
    Context context;
    List<Notification> notifications;
    public static MyNotificationDataBase myNotificationDataBase;
    ListView listView;
    ErrorView errorView;
    NotificationAdapter notificationAdapter;

    public NotificationAdapter(FragmentActivity context,List<Notification> notifications,ListView listView,ErrorView errorView,NotificationAdapter notificationAdapter)
    {
        this.context=context;
        this.notifications=notifications;
        this.listView=listView;
        this.errorView=errorView;
        this.notificationAdapter=notificationAdapter;
    }

    @Override
    public int getCount()
    {
        return notifications.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the position, not the Notification.
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup)
    {
        // Shows the empty-state view whenever a bind happens while the list is empty.
        if (notifications.size()==0)
        {
            errorView.setVisibility(View.VISIBLE);
        }
        // A row is inflated only when no recycled view is passed in; everything below is rebound
        // on every call.
        if (view==null)
        {
            LayoutInflater layoutInflater=LayoutInflater.from(context);
            view=layoutInflater.inflate( R.layout.all_notification_list,viewGroup,false);
        }

        final TextView message11=(TextView) view.findViewById(R.id.Message_n11);
        final ImageView delete=(ImageView) view.findViewById(R.id.Message_delete);
        final ArrayList<String> message = new ArrayList<>();
        final ArrayList<String> id = new ArrayList<>();
        // Both lists are built for all notifications on every bind, so index i in them matches
        // notifications.get(i); the work for each row grows with the size of the list.
        for (Notification notification:notifications)
        {
            String id1=notification.getId();
            String message1=notification.getMessage();
            String ids="Message_id: "+id1+"\n"
                    +"Message:"+message1+"\n";
            String messagevalue="SkMoney\n"
                    +"Message:"+message1+"\n";
            message.add(messagevalue);
            id.add(ids);
        }
        message11.setText(message.get(i));

        // Read rows are grey and unread rows black; both branches set the color because a recycled
        // row keeps the previous row's color.
        if (notifications.get(i).isRead())
            {
                message11.setTextColor(Color.parseColor("#7c7c7c"));
            } else {
                message11.setTextColor(Color.parseColor("#000000"));
            }

            // Tapping the row body opens the dialog and marks the notification read; the listener
            // captures i, message and id from this bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                // A new dialog is created on each tap, and requestWindowFeature comes before
                // setContentView as Android requires.
                final Dialog dialog = new Dialog(context,android.R.style.Theme_Light_NoTitleBar);
                dialog.setTitle("Recharge Detail");
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.notification_message_full_view);

                final LinearLayout layout=(LinearLayout) dialog.findViewById(R.id.hh0);

                ChangColorFragment.colorPreferences=context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // The "Name" int is 0 when unset, and no fallback is applied here, so the hh0
                // background is then fully transparent.
                int primaryColor=ChangColorFragment.colorPreferences.getInt("Name",0);
                layout.setBackgroundColor(primaryColor);

                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

                WindowManager.LayoutParams wmlp=dialog.getWindow().getAttributes();
                wmlp.x=10;
                wmlp.y=20;
                dialog.getWindow().setAttributes(wmlp);

                final ImageView imageView=(ImageView) dialog.findViewById(R.id.imagerd);
                final TextView Message=(TextView) dialog.findViewById(R.id.noti_full_view);
                final TextView delete=(TextView) dialog.findViewById(R.id.delete_notification);

                Message.setText(message.get(i));

                // the stored id sits between the "Message_id: " prefix and the message text
                Notification notification=new Notification();
                // Index 12 is just past the 12-character "Message_id: " prefix, and the end index
                // 47 takes 35 characters, so the result equals the id only when the id is exactly
                // 35 characters long.
                String dd=id.get(i).substring(12,47);
                notification.setId(dd);
                notification.setMessage(notifications.get(i).getMessage()); notification.setRead(true);

                // The record is rewritten with the same id and message and with read set to true,
                // and this row is greyed at once without waiting for the rebind.
                MainActivity.myNotificationDataBase.myDataBaseObject().updateUser(notification);
                message11.setTextColor(Color.parseColor("#7c7c7c"));
                List<Notification> notifications = MainActivity.myNotificationDataBase.myDataBaseObject().getNotification();
                // Sets the flag on the adapter's notifications list so the rebind keeps it grey.
                NotificationAdapter.this.notifications.get(i).setRead(true);
                List<Notification> notifications1 = MainActivity.myNotificationDataBase.myDataBaseObject().getNotification();

                // Rebinding makes getView pick up the read flag for every visible row.
                notifyDataSetChanged();
                delete.setOnClickListener(new View.OnClickListener()
                {
                @Override
                public void onClick(View v)
                {
                    Notification notification=new Notification();
                    String dd=id.get(i).substring(12,47);
                    notification.setId(dd);

                    // Deletes by id alone, then queries again so the count badge in MainActivity
                    // shows the remaining total.
                    MainActivity.myNotificationDataBase.myDataBaseObject().deleteUser(notification);
                    List<Notification> notifications = MainActivity.myNotificationDataBase.myDataBaseObject().getNotification();
                    int noti = notifications.size();
                    MainActivity.notification_count.setText(String.valueOf(noti));

                    // If nothing is left, the adapter takes the empty result, shows the error view
                    // and closes the dialog. Otherwise it starts MainActivity with the extra
                    // "notification" set to "n_fragment" instead of updating the list in place.
                    if (notifications.size() ==0)
                    {
                        errorView.setVisibility(View.VISIBLE);
                        NotificationAdapter.this.notifications=notifications;
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                    else
                    {
                        Intent intent=new Intent(context,MainActivity.class);
                        String notificationfrag="n_fragment";
                        intent.putExtra("notification", notificationfrag);
                        context.startActivity(intent);
                    }
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

         }
        });

        // Follows the same delete path as the dialog's delete button, but from the row's own
        // delete icon, and there is no dialog to dismiss.
        delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Notification notification=new Notification();
                String dd=id.get(i).substring(12,47);
                notification.setId(dd);

                MainActivity.myNotificationDataBase.myDataBaseObject().deleteUser(notification);
                List<Notification> notifications = MainActivity.myNotificationDataBase.myDataBaseObject().getNotification();
                int noti = notifications.size();
                MainActivity.notification_count.setText(String.valueOf(noti));

                if (notifications.size() ==0)
                {
                    errorView.setVisibility(View.VISIBLE);
                    NotificationAdapter.this.notifications=notifications;
                    notifyDataSetChanged();
                }
                else
                {
                    Intent intent=new Intent(context,MainActivity.class);
                    String notificationfrag="n_fragment";
                    intent.putExtra("notification", notificationfrag);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }
}
