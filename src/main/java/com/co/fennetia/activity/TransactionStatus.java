/*
 * Looks up the status of earlier payments by transaction id, by merchant reference number, or by
 * both. The button listener checks the two fields and passes them to
 * PaymentInitialization.getTransactionStatus, with the handler field as the callback. The handler
 * then writes one text block per returned payment into the result view, or shows the error text on
 * FAIL.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.PaymentDetailsVO;

import java.util.ArrayList;
import java.util.Iterator;

public class TransactionStatus extends Activity implements PaymentTransactionConstants
{

	private Button status;
	private TextView result;
	private EditText trxnId,refNo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_status);
		status=(Button)findViewById(R.id.status);
		trxnId=(EditText)findViewById(R.id.trxnid);
		refNo=(EditText)findViewById(R.id.refno);
		result=(TextView)findViewById(R.id.result);
		status.setOnClickListener(new StatusClickListener());
	}

	/**
	 * Validates the input and starts the status lookup when the status button is tapped.
	 */
	class StatusClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			String trxnID = trxnId.getText().toString();
			String merchantRefNo =refNo.getText().toString();
			// The prompt shows only when both the transaction id and the reference number are
			// empty; either one alone is enough for a lookup.
			if((trxnID == null || trxnID.isEmpty()) && (merchantRefNo == null || merchantRefNo.isEmpty()))
			{
				Toast.makeText(TransactionStatus.this, "Enter Transaction id", Toast.LENGTH_SHORT).show();
			}
			else
			{
				try
				{
					PaymentInitialization initMISC = new PaymentInitialization(getApplicationContext());
					// When the id field is empty, 0 is passed as the id along with the reference
					// number.
					long trx_id = 0;
					if(!trxnID.isEmpty())
						trx_id =Long.parseLong(trxnID);
					initMISC.getTransactionStatus(handler,trx_id, merchantRefNo);
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
					Toast.makeText(TransactionStatus.this, "Enter numeric transaction id", Toast.LENGTH_SHORT).show();
				}
				catch (RuntimeException e)
				{
					// Other SDK runtime errors are only printed, and no message reaches the
					// handler.
					e.printStackTrace();
				}
			}
		}

	}
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler()
	{
		// Runs on the main looper, so it can write to the result view directly.
		@Override
		public void handleMessage(final Message msg)
		{
			if (msg.what == SUCCESS)
			{
				// On SUCCESS, msg.obj is the list of matching payments. The empty list created first
				// is replaced immediately by that list.
				ArrayList<PaymentDetailsVO> arrayList = new ArrayList<PaymentDetailsVO>();
				arrayList = (ArrayList<PaymentDetailsVO>) msg.obj;

				String data = "";
				int record = 1;
				Iterator<PaymentDetailsVO> it = arrayList.iterator();
				while(it.hasNext())
				{
					PaymentDetailsVO paymentVO = it.next();
					if(paymentVO != null) {
						data += "RECORD : " + record + "\n"
								+ "Merchant Reference No : " + paymentVO.getTransactionVO().getMerchantRefInvoiceNo() + "\n"
								+ "Transaction Status : " + paymentVO.getTransactionVO().getStatus() + "\n"
								+ "Transaction Approved : " + paymentVO.getTransactionVO().isApproved() + "\n"
								+ "RRN : " + paymentVO.getHostResponse().getRRN() + "\n";
					}
					// The counter also advances for null entries, so numbering follows list
					// position: the list [A, null, B] prints RECORD 1 and RECORD 3.
					record++;
				}
				Log.d("list",arrayList.toString());

				// The movement method lets a long list of records scroll inside the TextView.
				result.setMovementMethod(new ScrollingMovementMethod());
				result.setText(data);
			}
			if (msg.what == FAIL)
			{
				// On FAIL, msg.obj is the error text, and it replaces any earlier result.
				result.setText("" + (String) msg.obj);

			}
		}
	};
}
