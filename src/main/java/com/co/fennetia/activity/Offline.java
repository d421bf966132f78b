/*
 * Shows an offline menu in which the prepaid, postpaid and DTH entries each swap a matching
 * fragment into the activity's root container and push that change onto the back stack. The
 * balance entry asks for SMS permission and opens an SMS composer with a fixed address and body.
 * The home button and a back press share the same exit dialog: its yes button finishes the
 * activity, and its no button only closes the dialog. onBackPressed checks which fragment fills
 * the container to choose between popping one fragment and offering to exit.
 */
package com.co.fennetia.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.fragment.OffDthFragment;
import com.co.fennetia.fragment.OffPostpaidFragment;
import com.co.fennetia.fragment.OffPrepaidFragment;

public class Offline extends AppCompatActivity {
    View prepaid,postpad,dth,balance;
    TextView textView;
    Button go_home;
    View landline;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);

        prepaid=findViewById(R.id.txt_off_prepaid);
        postpad=findViewById(R.id.txt_off_postpaid);
        dth=findViewById(R.id.txt_off_dth);
        balance=findViewById(R.id.txt_off_check_balance);
        textView = (TextView)findViewById(R.id.txt_header);
        go_home = (Button)findViewById(R.id.txt_off_home);
        // Builds a fresh title-less dialog from the app_exit layout on every tap; the transparent
        // window background lets the layout's own shape show instead of the default dialog frame.
        go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Offline.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.app_exit);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Button btnYes = (Button) dialog.findViewById(R.id.btn_sound_on);
                Button btnNo = (Button) dialog.findViewById(R.id.btn_sound_off);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finish() only schedules the activity's teardown, so the dismiss call
                        // right after still runs and the dialog window does not outlive the
                        // activity.
                        finish();
                        dialog.dismiss();
                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        prepaid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OffPrepaidFragment offPrepaidFragment= new OffPrepaidFragment();

                FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                // Replacing into R.id.activity_offline, the root container, covers the menu;
                // adding the change to the back stack with no name lets a single popBackStack in
                // onBackPressed bring the menu back.
                fragmentTransaction.replace(R.id.activity_offline,offPrepaidFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        postpad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OffPostpaidFragment offPostpaidFragment = new OffPostpaidFragment();
                FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.activity_offline,offPostpaidFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        dth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OffDthFragment offDthFragment = new OffDthFragment();
                FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.activity_offline,offDthFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 identifies this permission request; the call returns at once, so
                // the SMS screen below opens without waiting for the user's answer.
                ActivityCompat.requestPermissions(Offline.this,
                        new String[]{Manifest.permission.SEND_SMS},
                        1);
                // ACTION_VIEW with the mms-sms directory type opens the device's messaging app on
                // a new message, with the given address and "CB" as the prefilled body; the user
                // still has to press send.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address", "+910000000000");
                sendIntent.putExtra("sms_body" ,"CB");
                startActivity(sendIntent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only these three fragments are checked. When one of them fills the container, popping
        // one back-stack entry returns to the menu; any other state, including the bare menu, gets
        // the same exit confirmation as the home button.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_offline) instanceof OffPrepaidFragment
                || getSupportFragmentManager().findFragmentById(R.id.activity_offline) instanceof OffPostpaidFragment
                || getSupportFragmentManager().findFragmentById(R.id.activity_offline) instanceof OffDthFragment
               ) {
            getSupportFragmentManager().popBackStack();

        } else {
            final Dialog dialog = new Dialog(Offline.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.app_exit);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Button btnYes = (Button) dialog.findViewById(R.id.btn_sound_on);
            Button btnNo = (Button) dialog.findViewById(R.id.btn_sound_off);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dialog.dismiss();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }
}
