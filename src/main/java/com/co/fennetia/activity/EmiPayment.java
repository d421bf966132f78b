/*
 * Takes the user through picking an EMI bank and plan in two asynchronous steps. onCreate reads
 * the amount and device extras and asks PaymentInitialization for the EMI bank list, which
 * AcquirerBanksHandler puts into the spinner. Picking a bank in onItemSelected either shows that
 * bank's minimum amount or requests its plans, which EmiOptionsHandler puts into the list. Tapping
 * a plan in onItemClick forwards the plan, amount and device extras to PaymentTransactionActivity
 * and closes this screen.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;

import java.util.ArrayList;

/**
 * Pays an amount through EMI mode. This activity shows the available EMI banks and their EMI plans.
 * The user can select the desired EMI plan and pay the amount.
 */

public class EmiPayment extends Activity implements OnItemSelectedListener,PaymentTransactionConstants,OnItemClickListener
{
    private int deviceCommMode;
    private String deviceMACAddress;
    /**
     * These keys read the incoming extras and also name the same extras passed on in onItemClick,
     * so the device settings flow through unchanged.
     */
    private static String MAC_ADDRESS="macAddress";
    private static String DEVICE_COMMUNICATION_MODE="transactionmode";

    private Spinner EmispinnerSelectProvider;
    private PaymentInitialization initialization;
    private ListView emilist;
    LinearLayout emititle;
    private String amount;
    private TextView txtBankMinimum;

    @SuppressLint("HandlerLeak")
    private final Handler handler= new AcquirerBanksHandler();

    @SuppressLint("HandlerLeak")
    private final Handler seectedbankhandler= new EmiOptionsHandler();

    private ArrayList<AcquirerEmiDetailsVO> acquirerBanksList;



    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view,int position, long id)
    {
        AcquirerEmiDetailsVO selectedBankDetails = (AcquirerEmiDetailsVO)adapterView.getItemAtPosition(position);

        // An acquirer id of 0 only reveals the plan views and requests no plans.
        if(selectedBankDetails.getAcquirerId() == 0){
            emilist.setVisibility(View.VISIBLE);
            emititle.setVisibility(View.VISIBLE);
            txtBankMinimum.setVisibility(View.VISIBLE);

        }
        else if((Double.parseDouble(amount)<acquirerBanksList.get(position).getMinBankAmount()))
        {
            txtBankMinimum.setVisibility(View.VISIBLE);
            txtBankMinimum.setText("Minimum amount for " + acquirerBanksList.get(position).getAcquirerName() + " is "
                    + ServerUtils1.getRupeeAmount(acquirerBanksList.get(position).getMinBankAmount()));
            emititle.setVisibility(View.GONE);
            emilist.setVisibility(View.GONE);


        }
        else
        {
            txtBankMinimum.setVisibility(View.VISIBLE);
            emilist.setVisibility(View.VISIBLE);
            emititle.setVisibility(View.VISIBLE);
            // Plans are requested for this amount and bank, and the reply arrives later in
            // EmiOptionsHandler.
            initialization.getSelectedBankEMITenureList(seectedbankhandler, amount,selectedBankDetails);

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_payment);

        // Defaults to 0 when the extra is absent. Here the value is only forwarded.
        deviceCommMode = getIntent().getIntExtra(DEVICE_COMMUNICATION_MODE, 0);

         emititle = (LinearLayout)findViewById(R.id.emititle);
        deviceMACAddress=getIntent().getStringExtra(MAC_ADDRESS);

        emilist=(ListView)findViewById(R.id.emi_listplans);

        initialization = new PaymentInitialization(getApplicationContext());

        initialization.getEMIBankList(handler);
        EmispinnerSelectProvider = (Spinner) findViewById(R.id.emi_banks_spinner);
        EmispinnerSelectProvider.setOnItemSelectedListener(this);
        amount=getIntent().getStringExtra("amount");

        txtBankMinimum = (TextView)findViewById(R.id.txtBankMinimum);
    }





    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long row) {

        AcquirerEmiDetailsVO selectedEMI = (AcquirerEmiDetailsVO) adapterView.getItemAtPosition(position);

        Intent i=new Intent(this, PaymentTransactionActivity.class);
        i.putExtra(MAC_ADDRESS,deviceMACAddress);
        i.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
        i.putExtra("vo", selectedEMI);
        i.putExtra("paymentType", "EMI");
        i.putExtra("paymentcode", "emilist");
        i.putExtra("amount", amount);

        startActivity(i);

        // Finishing removes this screen, so Back from the transaction does not return to plan
        // selection.
        finish();
    }


    /*Handler to get the list of all EMI banks to which user can connect and make the payment*/
    class AcquirerBanksHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {

            // SUCCESS carries a result list in msg.obj and FAIL an error whose text is shown.
            if(msg.what==SUCCESS)
            {
                acquirerBanksList = new ArrayList<AcquirerEmiDetailsVO>();
                acquirerBanksList = (ArrayList<AcquirerEmiDetailsVO>)msg.obj;
                // The spinner is given this same list, so onItemSelected can use a spinner
                // position as an index into acquirerBanksList.
                EmispinnerSelectProvider.setAdapter(new AcquirerBanksListAdapter(EmiPayment.this, R.layout.custom_spinner, acquirerBanksList));
            }

            if(msg.what==FAIL)
            {
                Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*Handler to get the list of EMI plans that user can make payment*/
    class EmiOptionsHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {


            if(msg.what==SUCCESS)

            {

                emilist.setAdapter(new EmiListAdapter(EmiPayment.this, R.layout.emi_options, msg.obj));
                // The item listener is attached only once plans arrive, so onItemClick sees only
                // plan rows.
                emilist.setOnItemClickListener(EmiPayment.this);
            }

            if(msg.what==FAIL)
            {
                Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
            }

        }

    }


}
