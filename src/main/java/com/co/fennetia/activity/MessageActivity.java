/*
 * Shows the text passed in the starting Intent's "message" extra; tapping that text opens
 * LoginActivity and finishes this screen. The dialog cancel and dismiss callbacks are empty.
 */
package com.co.fennetia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.co.fennetia.R;

public class MessageActivity extends AppCompatActivity implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    Button cancelbtn, gotoAppbtn;
    TextView messagetxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        messagetxt = (TextView) findViewById(R.id.message);
        // getStringExtra gives null when the extra is absent, and setText then shows an empty
        // view.
        String message = getIntent().getStringExtra("message");
        messagetxt.setText(message);
        messagetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MessageActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
