/*
 * Activates a merchant account through the SDK's AccountValidator when the activate button is
 * clicked. The result comes back asynchronously as a Message to ActivationMessageHandler. On
 * success that handler opens MpossActivity, and on failure it shows a dialog with the message
 * text.
 */
package com.co.fennetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.raltevan.sdk.auth.AccountValidator;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;

public class ActivationActivity extends Activity implements PaymentTransactionConstants{
	
	private Activity activity;
	private Button activation;
	private EditText merchantKey;
	private EditText partnerKey;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, the
	 * main thread. This lets handleMessage start activities and show dialogs.
	 */
	private Handler handler = new ActivationMessageHandler();
	private String partnerAPIKey = "YOUR_PARTNER_API_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation);
		// The activity reference is kept for the inner classes, which need it as the context for
		// the Intent and the failure dialog.
		activity = this;
		
		activation = (Button)findViewById(R.id.active);
		merchantKey = (EditText)findViewById(R.id.merchant_edit);
		partnerKey = (EditText)findViewById(R.id.partner_edit);
		
		activation.setOnClickListener(new ActivateClickListener());
	}
	
	class ActivationMessageHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// 1018: activation succeeded, 1019: activation failed
			if(msg.what == 1018){
				startActivity(new Intent(activity, MpossActivity.class));
			}if(msg.what == 1019){
				// The failure text is expected in msg.obj as a String; any other type would throw
				// a ClassCastException here.
				CommonUtils.showFaliedDialog(activity, (String)msg.obj);
			}
		}
	}
	
	class ActivateClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		
			
			 // The keys sent for activation are these literal values.
			 String mkey="YOUR_MERCHANT_KEY";
			 String pkey= "YOUR_PARTNER_KEY";
			try {
				new AccountValidator(activity.getApplicationContext()).accountActivation(handler, mkey, pkey);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
	

	

}
