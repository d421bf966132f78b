/*
 * Shows the outcome of a card payment passed in through the launching Intent and reports it to a
 * server. onCreate reads the "vo" TransactionVO plus the "res" and "paymentType" extras, colours
 * the screen from a stored preference and opens a progress dialog. When "res" matches "res", it
 * asks PaymentInitialization for the transaction details, with the handler field as the callback.
 * On SUCCESS the handler fills the text views, appends the flattened response to MPOSS1.txt and
 * posts it through SendMpoSSResponse, which appends the server reply to MPOSS2.txt and shows a
 * dialog built from its STATUS and MESSAGE fields. The callback that ends the flow dismisses the
 * shared progress dialog.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.co.fennetia.R;
import com.co.fennetia.adapter.VolleySingleton;
import com.co.fennetia.utils.CommonUtils;
import com.co.fennetia.utils.ServerUtils;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing PaymentTransactionConstants lets the handlers compare msg.what against SUCCESS and
 * FAIL without qualifying them.
 */
public class TransactionDetails extends Activity implements PaymentTransactionConstants

{
	private TextView transactionresponse;
	private TextView txt_status;
	private TextView txt_trnid;
	private TextView txt_amount;
	private TextView txt_cardtype;
	private TextView txt_rrn;
	private TextView txt_time;
	private TextView txt_date;
	TextView txt_merchantid;
	TextView txt_card_number;
	TextView txt_invoice_no;
	TextView txt_merchant_address;
	TextView txt_payment_id;
	private Button voidBt;
	EditText void_ref_no;
	LinearLayout mail;
	Button close;
	ImageView back;
	private Button getdetail;
	private TextView text;
	private Button saleCompletion;
	/**
	 * Hex text that ISOUtil.hex2byte converts into the signature argument when the host request
	 * reports no verified PIN.
	 */
	private String sign = "";
	/**
	 * Holds the latest host response from a SUCCESS message, so the mail click listener can read
	 * it at click time.
	 */
	private HostResponse response;
	private String paymentType;
	RelativeLayout relativeLayout;
	LinearLayout linearLayout;
	int primaryColor;
	int statusBarColor;
	public static SharedPreferences colorPreferences;
	public static final String MyPREFERENCES="MyPrefs";
	int accentColor;
	String merchantAddress;
	TextView txt_card_brand;
	ImageView img_mposstrstatus;
	ProgressDialog progressDialog;
	RequestQueue requestQueue;
	String status;
	String message1;
	VolleySingleton volleySingleton;
	String eMailIdStr;
	String mobileNoStr;
	private Button send;
	String ptype;
	View view,view2,view3,view4,view5,view6,view7
			,view8,view9,view10,view11,view12;
	/**
	 * NewApi is suppressed because Window.setStatusBarColor needs API level 21.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_details);


		transactionresponse=(TextView)findViewById(R.id.message_response);
		txt_status=(TextView)findViewById(R.id.message_status);
		txt_amount=(TextView)findViewById(R.id.message_amount);
		txt_rrn=(TextView)findViewById(R.id.message_rrn);
		txt_trnid=(TextView)findViewById(R.id.message_trid);
		txt_cardtype=(TextView)findViewById(R.id.message_cardtype);
		txt_date=(TextView)findViewById(R.id.message_date);
		txt_time=(TextView)findViewById(R.id.message_time);
		txt_merchantid=(TextView)findViewById(R.id.message_merchant_id);
		txt_card_number=(TextView)findViewById(R.id.message_Cardno);
		txt_invoice_no=(TextView)findViewById(R.id.message_invoice_no);
		txt_merchant_address=(TextView)findViewById(R.id.message_merchant_address);
		txt_payment_id=(TextView)findViewById(R.id.message_payment_id);
		img_mposstrstatus=(ImageView)findViewById(R.id.mposs_tr_status);
		mail=(LinearLayout)findViewById(R.id.mail_response);
		close=(Button)findViewById(R.id.close_response);
		back=(ImageView)findViewById(R.id.back);

		volleySingleton = VolleySingleton.getInstance(getApplicationContext());
		requestQueue = volleySingleton.getRequestQueue();
		// The dialog stays open until a FAIL or 1034 message, or the server post, dismisses it.
		progressDialog = new ProgressDialog(this,0);
		progressDialog.setMessage("Please Wait.......");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				finish();
			}
		});
		/**getting payment mode**/
		paymentType = getIntent().getStringExtra("paymentType");


		TransactionVO trVO =(TransactionVO )getIntent().getSerializableExtra("vo");

		/**Get payment type**/
		ptype = trVO.getPaymentType();
		String res = getIntent().getStringExtra("res");

		try
		{
			new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(trVO);
		}
		catch (JsonGenerationException e)
		{
			e.printStackTrace();
		}
		catch (JsonMappingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}


		colorPreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
		// The stored primary colour is read under the key "Name". A value of 0 means nothing is
		// stored.
		primaryColor =colorPreferences.getInt("Name",0);
		// The derived colours add 30 to the whole ARGB int, so the blue byte shifts and can carry
		// into green: 0xFF0080FF + 30 gives 0xFF00811D, and the accent adds another 30.
		statusBarColor=primaryColor+30;
		accentColor=statusBarColor+30;
		if(primaryColor==0){
			primaryColor=Color.parseColor("#0080ff");
			statusBarColor=Color.parseColor("#00bfff");
			accentColor=Color.parseColor("#00ffbf");
		}
		Window window = getWindow();
		// The translucent flag is cleared and the system-bar flag is added so that
		// setStatusBarColor takes effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(statusBarColor);

		relativeLayout=(RelativeLayout)findViewById(R.id.mm);
		linearLayout=(LinearLayout)findViewById(R.id.l21);
		relativeLayout.setBackgroundColor(primaryColor);
		linearLayout.setBackgroundColor(statusBarColor);

		// The cast requires the mail and close views to have GradientDrawable (shape) backgrounds,
		// or it throws ClassCastException.
		GradientDrawable bgShape1 = (GradientDrawable)mail.getBackground();
		bgShape1.setColor(primaryColor);
		

		GradientDrawable bgShape2 = (GradientDrawable)close.getBackground();
		bgShape2.setColor(primaryColor);

		// The "res" extra must be non-null. Details are requested only when it equals "res"
		// regardless of case.
		if(res.equalsIgnoreCase("res"))
		{
			try
			{
				/**Obtaining transaction details**/
				trVO =(TransactionVO )getIntent().getSerializableExtra("vo");
				PaymentInitialization initialization = new PaymentInitialization(this);
				// With a verified PIN no signature bytes are sent; otherwise the sign text is
				// converted from hex and passed along.
				if(trVO.getHostRequest().isPinVerifiedFlag()){
					initialization.initiateTransactionDetails(this.handler,trVO,null);
				}
				else {
					initialization.initiateTransactionDetails(this.handler,trVO,ISOUtil.hex2byte(sign));

				}
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**Handler to show response**/
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler()
	{
		// A Handler built with no arguments binds to the looper of the thread that builds the
		// activity, so these callbacks can update views directly.
		@Override
		public void handleMessage(Message msg)
		{
			// SUCCESS carries a HostResponse, FAIL an error text and 1034 a pending notice. These are
			// the same codes the other handlers check.
			if (msg.what == SUCCESS)
			{
				/**Showing response in string format**/
				response = (HostResponse) msg.obj;
				String Message1 = null;

				try {
					// Newlines are stripped so the whole JSON becomes one line in MPOSS1.txt and
					// in the posted "message" parameter. If serialisation fails, Message1 stays
					// null.
					Message1 =  new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(response).replace("\n","");
				} catch (JsonGenerationException e1) {
					e1.printStackTrace();
				} catch (JsonMappingException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				double amount = response.getAmount();
				long id=response.getTransactionId();
				final String status1=response.getStatus();
				// The brand and type are joined with no space before "Card", so brand "VISA" and
				// type "Credit" give "VISA/CreditCard".
				final String cardtype=response.getCardBrand()+"/"+response.getCardType()+"Card";
				// Twelve masked digits are placed in front of whatever getCardNumber returns.
				final String cardno="**** **** **** "+response.getCardNumber();
				String status=null;
				// Only host status "00" counts as Success and reveals the status image. Any other
				// code shows Failed.
				if(status1.equalsIgnoreCase("00"))
				{
					status ="Success";
					img_mposstrstatus.setVisibility(View.VISIBLE);

				}
				else
				{
					status ="Failed";
				}

				try {
					// The merchant name and address arrive as JSON array text and are shown in
					// re-serialised form, for example ["Shop","Street"]. A parse failure leaves
					// merchantAddress at its previous value.
					JSONArray ae = new JSONArray(response.getMerchantNameAndAddress());
					Log.d("dd",String.valueOf(ae));
					merchantAddress=String.valueOf(ae);
				} catch (JSONException e) {
					e.printStackTrace();
				}


				transactionresponse.setText(response.getCardHolderName());
				txt_status.setText(status);
				txt_amount.setText(String.valueOf(amount));
				txt_trnid.setText(String.valueOf(id));
				txt_cardtype.setText(cardtype);
				txt_rrn.setText(response.getRRN());
				txt_date.setText(response.getDate());
				txt_time.setText(response.getTime());
				txt_merchantid.setText(response.getMerchantId());
				txt_card_number.setText(cardno);
				txt_invoice_no.setText(response.getInvoiceNo());

				txt_merchant_address.setText(merchantAddress);
				txt_payment_id.setText(String.valueOf(response.getPaymentId()));
				// A final copy of the status is kept so the anonymous mail listener can capture
				// it.
				final String statusText=status;

				File filesDir = TransactionDetails.this.getFilesDir();
				File file = new File(filesDir, "MPOSS1.txt");
				if (file.exists() == false) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					// Append mode keeps earlier entries in the app-private file, one response per
					// line.
					BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
					buf.append(Message1);
					buf.newLine();
					buf.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

				// The server post also dismisses the progress dialog on both success and error.
				SendMpoSSResponse(Message1, progressDialog);

				// The listeners are attached only after a SUCCESS, so mail and close do nothing
				// until the details arrive.
				mail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email
						// apps.
						Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
						emailIntent.setData(Uri.parse("mailto:"));
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Transaction Detail");
						// The mail body is built when the button is clicked, from the response
						// field, so it reflects the latest SUCCESS message.
						emailIntent.putExtra(Intent.EXTRA_TEXT, "Transaction Status:"+statusText+"\n"
								+"Invoice No. :"+response.getInvoiceNo()+"\n"
								+"Card Holder Name :"+response.getCardHolderName()+"\n"

								+"Amount :"+response.getAmount()+"\n"
								+"RRN :"+response.getRRN()+"\n"
								+"Transaction Id : "+response.getTransactionId()+"\n"
								+"CardType :"+cardtype+"\n"
								+"Date :"+response.getDate()+"\n"
								+"Time :"+response.getTime()+"\n"
								+"Card Number: "+cardno+"\n"
								+"Payment Id:"+response.getPaymentId()
						);
						startActivity(Intent.createChooser(emailIntent, "Email via..."));

					}
				});
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
			}
			// This check is separate from the SUCCESS branch above, but a message has only one code,
			// so at most one branch runs.
			if (msg.what == FAIL)
			{
				// A FAIL message ends the wait and shows the SDK's error text.
				progressDialog.dismiss();
				Toast.makeText(TransactionDetails.this, (String) msg.obj, Toast.LENGTH_LONG).show();
			}
			else if (msg.what == 1034)
			{
				progressDialog.dismiss();
				// The SDK text is followed directly by "pending details", with no space in
				// between.
				Toast.makeText(TransactionDetails.this, "" + (String) msg.obj + "pending details", Toast.LENGTH_LONG).show();
			}

		}
	};
	/**Handler for void**/
	@SuppressLint("HandlerLeak")
	private final Handler voidHandler = new Handler()
	{
		// Handles void results. SUCCESS shows the response as multi-line pretty JSON under a "Void
		// Data" heading, FAIL shows the error and closes the screen, and 1034 reports a pending
		// void.
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == SUCCESS)
			{
				/**Set void complete**/
				String data = null;
				try {
					HostResponse hs=(HostResponse)msg.obj;
					data =  new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(hs);
				} catch (JsonGenerationException e1) {
					e1.printStackTrace();
				} catch (JsonMappingException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				transactionresponse.setText("Void Data\n" + data);

			}
			if (msg.what == FAIL)
			{
				Toast.makeText(TransactionDetails.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				// Closing after a failed void returns to the previous screen.
				finish();
			}
			else if (msg.what == 1034)
			{
				Toast.makeText(TransactionDetails.this, "" + (String) msg.obj + "pending void", Toast.LENGTH_LONG).show();
			}
		}
	};
	/**handler for completion**/
	@SuppressLint("HandlerLeak")
	private final Handler saleCmpltnHandler = new Handler()
	{
		// Handles sale completion results. SUCCESS only toasts; FAIL shows the error text and
		// closes the screen.
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == SUCCESS)
			{
				Toast.makeText(TransactionDetails.this, "Success", Toast.LENGTH_LONG).show();
			}
			if (msg.what == FAIL)
			{
				Toast.makeText(TransactionDetails.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				finish();



			}
		}
	};

	/**
	 * Posts the flattened host response as "message" together with the paymentType extra as
	 * "transtype". The progress dialog opened in onCreate is dismissed here, on success or on
	 * error, or earlier when the details request reports an error or pending state.
	 */
	private void SendMpoSSResponse(final String message, final ProgressDialog progressDialog) {
		// The endpoint is the ServerUtils.WGEEEXXXOOOTFFFTPPP prefix followed by the trimmed
		// message path.
		String URL= ServerUtils.WGEEEXXXOOOTFFFTPPP+ServerUtils.MpossMachineMessageUrl.trim();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The raw reply is appended to MPOSS2.txt before parsing, so replies that
						// are not JSON are kept too.
						File filesDir = TransactionDetails.this.getFilesDir();
						File file = new File(filesDir, "MPOSS2.txt");
						if (file.exists() == false) {
							try {
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						try {
							BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
							buf.append(response);
							buf.newLine();
							buf.close();

						} catch (IOException e) {
							e.printStackTrace();
						}



						Log.i("VOLLEY", response);
						progressDialog.dismiss();
						JSONObject jsonObject = null;
						// The STATUS and MESSAGE keys must both be present. A parse failure leaves
						// the status and message1 fields unchanged.
						try {
							jsonObject = new JSONObject(response);
							status = jsonObject.getString("STATUS");
							message1 = jsonObject.getString("MESSAGE");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The literal comes first, so a null status falls through to the failure
						// dialog.
						if ("Success".equalsIgnoreCase(status)) {
							SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(TransactionDetails.this, SweetAlertDialog.SUCCESS_TYPE);
							sweetAlertDialog.setTitleText("Success!!");
							sweetAlertDialog.setContentText(message1);

							sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							});
							sweetAlertDialog.show();
						} else {
							CommonUtils.showFaliedDialog(TransactionDetails.this, message1);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				Log.e("VOLLEY", error.toString());
				Toast.makeText(TransactionDetails.this, "Something went wrong: Please check your network connection", Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// The header value joins CommonUtils.type and CommonUtils.access_token with one
				// space.
				headers.put("Authorization", CommonUtils.type + " " + CommonUtils.access_token);
				return headers;
			}


			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("message", message);
				params.put("transtype", paymentType);

				return params;
			}
		};


		// The request runs asynchronously, and Volley delivers both listeners on the main thread.
		requestQueue.add(stringRequest);
	}



}
