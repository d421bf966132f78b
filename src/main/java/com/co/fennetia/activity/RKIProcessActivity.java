/*
 * Runs remote key injection from a screen with a start button. A background task connects to the
 * card reader over Bluetooth at the MAC address from the launching intent. It sends the reader's
 * serial number with the user id and access token to the server, then loads the returned key data
 * and KSN into the reader. The task returns null on success or an error text, which onPostExecute
 * shows in the status view and a dialog.
 */
package com.co.fennetia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;
import com.newland.mtype.CardReader;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.DeviceCommunicationMode;
import com.raltevan.sdk.miura.response.ResponseManager;
import com.raltevan.sdk.service.ServiceInitiation;
import com.raltevan.sdk.vo.RkiVO;

import org.codehaus.jackson.type.TypeReference;

/**
 * Remote key injection: the card reader (over Bluetooth, at the address passed in) gets its
 * encryption key from the payment host and loads it.
 */
public class RKIProcessActivity extends Activity implements DeviceCommunicationMode {

    /**
     * Name of the intent extra that carries the reader's Bluetooth address.
     */
    private static String MAC_ADDRESS = "macAddress";
    private static final String RKI_URL = "api/mPos/Rki";
    private String deviceMACAddress;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rkiprocess);
        // Null when the extra is absent; it is passed unchecked to CardReader.connect.
        deviceMACAddress = getIntent().getStringExtra(MAC_ADDRESS);
        status = (TextView) findViewById(R.id.rki_status);
        Button start = (Button) findViewById(R.id.start_rki);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh task per tap, since an AsyncTask instance can be executed only once.
                new RkiTask().execute();
            }
        });
    }

    /** Returns null when the key was loaded, otherwise why it was not. */
    class RkiTask extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = MyCustomProgressDialog.ctor(RKIProcessActivity.this);
            progressDialog.show();
            status.setText("Loading the key into the card reader...");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // BLUETOOTH_COMMUNICATION comes from the DeviceCommunicationMode interface this
            // activity implements.
            CardReader reader = CardReader.connect(BLUETOOTH_COMMUNICATION, deviceMACAddress);
            // Returning before the try means the finally block, and its disconnect, only runs for
            // a reader that exists.
            if (reader == null) {
                return "Card reader is not connected";
            }
            RkiVO request = new RkiVO();
            request.setUserId(CommonUtils.POUND3047A2);
            request.setToken(CommonUtils.access_token);
            request.setDeviceSerialNo(reader.getSerialNo());
            try {
                // Posts the request to the server base plus RKI_URL and reads the reply into an
                // RkiVO through the Jackson type reference.
                RkiVO key = ResponseManager.read(
                        ServiceInitiation.getDigitalKeyFromServer(RKIProcessActivity.this, ServerUtils.AXY0012 + RKI_URL, request),
                        new TypeReference<RkiVO>() { });
                // A false from injectKey becomes an error text, while true becomes null, the
                // success signal.
                return reader.injectKey(key.getKeyData(), key.getKsn()) ? null : "The card reader refused the key";
            } catch (ServiceCallException e) {
                return e.getMessage();
            } finally {
                // Runs after success, refusal and a service failure alike, so the Bluetooth link
                // is closed before onPostExecute sees the result.
                reader.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String error) {
            // onPostExecute runs on the UI thread, so the dialog and views can be touched here.
            progressDialog.dismiss();
            if (error == null) {
                status.setText("Key loaded");
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(RKIProcessActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                sweetAlertDialog.setTitleText("Success!!");
                sweetAlertDialog.setContentText("The key is loaded into the card reader");
                sweetAlertDialog.show();
            } else {
                status.setText(error);
                CommonUtils.showFaliedDialog(RKIProcessActivity.this, error);
            }
        }
    }
}
