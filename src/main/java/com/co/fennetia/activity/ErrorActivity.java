/*
 * Shows an error screen whose exit button closes it when a network is present and otherwise
 * reopens it, and whose second button opens the Offline activity.
 */
package com.co.fennetia.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.co.fennetia.R;

public class ErrorActivity extends AppCompatActivity {
    Button exit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        exit=(Button)findViewById(R.id.errorPage_exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    finish();
                } else {
                    // Without a network, this instance finishes and a new ErrorActivity starts, so
                    // the user stays on the error screen until a network appears.
                    finish();
                    Intent intent = new Intent(ErrorActivity.this, ErrorActivity.class);
                    startActivity(intent);
                }
            }
        });
        // without a network, recharges go by SMS: the offline hub
        Button offline = (Button) findViewById(R.id.errorPage_offline);
        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ErrorActivity.this, Offline.class));
            }
        });
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A non-null active network counts as available, and its connected state is not checked.
        return activeNetworkInfo != null;
    }
}
