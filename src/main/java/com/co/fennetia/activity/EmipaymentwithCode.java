/*
 * Reads the reader MAC address, communication mode, amount and reference number from the starting
 * intent, and shows the amount. On Pay it checks that a code was typed, then forwards every value
 * plus paymentType "EMI" and the code to PaymentTransactionActivity. It finishes after starting
 * the payment, so Back does not return here; the back arrow finishes without paying.
 */
package com.co.fennetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.co.fennetia.R;

/**
 * Pays an amount through EMI with a payment option code (the code of an EMI offer the customer
 * holds): the code goes with the amount and the reader details to the payment screen.
 */
public class EmipaymentwithCode extends Activity {

    /**
     * These keys are used both to read the incoming intent and to write the outgoing one, so this
     * screen and PaymentTransactionActivity must use the same names.
     */
    private static String MAC_ADDRESS = "macAddress";
    private static String DEVICE_COMMUNICATION_MODE = "transactionmode";
    private EditText paymentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emipayment_with_code);
        // Defaults to 0 when the extra is missing.
        final int deviceCommMode = getIntent().getIntExtra(DEVICE_COMMUNICATION_MODE, 0);
        final String deviceMACAddress = getIntent().getStringExtra(MAC_ADDRESS);
        final String amount = getIntent().getStringExtra("amount");
        final String referanceno = getIntent().getStringExtra("referanceno");

        TextView amountText = (TextView) findViewById(R.id.emi_amount);
        // The amount is converted to a double only for display; the original string is what gets
        // forwarded.
        amountText.setText(ServerUtils1.getRupeeAmount(ServerUtils1.convertStringToDouble(amount)));
        paymentCode = (EditText) findViewById(R.id.payment_code);
        Button pay = (Button) findViewById(R.id.pay_emi);
        ImageView back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = paymentCode.getText().toString().trim();
                // The text is trimmed first, so a code of only spaces is rejected like an empty
                // one and the screen stays open.
                if (code.length() == 0) {
                    paymentCode.setError("Please Enter The Payment Code");
                    return;
                }
                Intent intent = new Intent(EmipaymentwithCode.this, PaymentTransactionActivity.class);
                intent.putExtra(MAC_ADDRESS, deviceMACAddress);
                intent.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
                intent.putExtra("paymentType", "EMI");
                intent.putExtra("paymentcode", code);
                intent.putExtra("amount", amount);
                intent.putExtra("referanceno", referanceno);
                startActivity(intent);
                finish();
            }
        });
    }
}
