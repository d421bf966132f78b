/*
 * Lets the user enter an amount and a reference number, pick a paired card reader, and start a
 * payment screen for the chosen transaction type. onCreate colours the screen from a stored
 * preference, binds the views, registers the USB receivers and attaches the click listeners.
 * onStart fetches the Bluetooth adapter field, and onResume checks account activation before
 * rebuilding the device spinner from bonded devices. Selecting spinner position 0 resolves the
 * reader's address and mode, and shows the Sale and Cash @ POS buttons. The click listeners read
 * the shared deviceCommMode, deviceMACAddress and selectedUSBDevice fields and pack them with the
 * amount into an Intent for the next screen.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.co.fennetia.R;
import com.co.fennetia.utils.CommonUtils;
import com.raltevan.sdk.auth.AccountValidator;
import com.raltevan.sdk.interfaces.DeviceCommunicationMode;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;

import java.util.ArrayList;
import java.util.Set;

public class MpossActivity extends Activity implements PaymentTransactionConstants, DeviceCommunicationMode {

    /**
     * Custom broadcast action used both to build mPermissionIntent and as the filter for
     * mUsbReceiver, so the two must stay identical for a permission reply to reach that receiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.co.fennetia.USB_PERMISSION";
    /**
     * Name of the private preferences file read in onCreate, whose "Name" key holds the stored
     * primary colour as an int.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Request code sent with every enable-Bluetooth prompt: in onStart, in the spinner listener
     * and in the USB detach handler.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    RelativeLayout relativeLayout;
    ImageView imageView;
    ImageView imageView1;
    TextView txtbluetooth;
    private RadioGroup radioCommGroup; //device communication group
    private RadioButton rdoUSB;
    AppCompatRadioButton rdoBlueTooth;
    private String deviceName;
    private Spinner pairedSpinnerSelectProvider;
    private ImageButton sale;
    private ImageButton cash_at_pos;
    private Button preauth;
    private Button rki;
    private Button trxnstatus;
    private Button cashback;
    private Button getDeviceStatus;
    private ArrayList<String> list;
    /**
     * Starts at Java's int default of 0 and is set to BLUETOOTH_COMMUNICATION only by the spinner
     * listener; every listener compares it to decide which address to send under MAC_ADDRESS.
     */
    private int deviceCommMode;
    /**
     * Bluetooth address of the bonded device whose name matches the selected spinner entry; it
     * stays null until such a match is found.
     */
    private String deviceMACAddress;
    /**
     * DEVICE_COMMUNICATION_MODE and MAC_ADDRESS are the extra keys the click listeners use when
     * building intents for the next screen.
     */
    private static String DEVICE_COMMUNICATION_MODE = "transactionmode";
    private static String MAC_ADDRESS = "macAddress";
    private Button emi;
    private Button emi2;
    /**
     * Last position chosen in the spinner; onItemSelected reads it back to fetch the selected
     * entry's name.
     */
    private int devicePosition;
    private PendingIntent mPermissionIntent;
    private UsbManager mUsbManager;
    /**
     * Sent under MAC_ADDRESS instead of the Bluetooth address whenever deviceCommMode is not
     * BLUETOOTH_COMMUNICATION.
     */
    private String selectedUSBDevice;

    EditText amount;
    EditText referanceno;
    /**
     * Bonded set captured by getBlueToothSpinnerList and searched again by the spinner listener to
     * map a name back to an address, so the list must be built before a selection is handled.
     */
    private Set<BluetoothDevice> pairedDevices;
    /**
     * Assigned in onStart, not in onCreate, because onCreate declares a local variable with the
     * same name; the field is therefore filled before onResume, the spinner callbacks and the USB
     * receivers read it.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private String device_MAC_Add;


    Context context;
    int primaryColor;
    int statusBarColor;
    int gradientColor;

    /**
     * Static and public, so every instance shares one handle and other classes can reach it; each
     * onCreate reassigns it.
     */
    public static SharedPreferences colorPreferences;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mposs);

        colorPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        primaryColor = colorPreferences.getInt("Name", 0);
        // The derived shades are plain int addition on the packed ARGB value, so they mostly shift
        // the blue byte: 0xFF112233 gives 0xFF112251 here and 0xFF11226F next, and a blue byte
        // above 225 carries into green.
        statusBarColor = primaryColor + 30;
        gradientColor = statusBarColor + 30;

        // A stored value of 0, which is also the default when the key is missing, selects the
        // fixed blue palette in place of the derived shades.
        if (primaryColor == 0) {

            primaryColor = Color.parseColor("#0080ff");
            statusBarColor = Color.parseColor("#00bfff");
            gradientColor = Color.parseColor("#00ffbf");

        }

        getDeviceStatus = (Button) findViewById(R.id.getDeviceStatus);
        sale = (ImageButton) findViewById(R.id.sale);
        cash_at_pos = (ImageButton) findViewById(R.id.cash_at_pos);

        preauth = (Button) findViewById(R.id.preauth);
        cashback = (Button) findViewById(R.id.cashback);

        // The backgrounds are cast to GradientDrawable, so the layout must give these buttons
        // shape drawables; any other drawable type throws ClassCastException here.
        GradientDrawable bgShape1 = (GradientDrawable) cash_at_pos.getBackground();
        bgShape1.setColor(primaryColor);

        GradientDrawable bgShape2 = (GradientDrawable) sale.getBackground();
        bgShape2.setColor(primaryColor);

        amount = (EditText) findViewById(R.id.amount);
        referanceno = (EditText) findViewById(R.id.referanceno);

        imageView = (ImageView) findViewById(R.id.radioBluetooth);
        imageView1 = (ImageView) findViewById(R.id.imagedropstatus);
        txtbluetooth = (TextView) findViewById(R.id.statusblue);

        Window window = this.getWindow();
        // Clearing the translucent flag and turning on system-bar background drawing are both
        // needed before setStatusBarColor takes effect; that call needs API 21, which the NewApi
        // suppression on onCreate covers.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);

        relativeLayout = (RelativeLayout) findViewById(R.id.ll11);
        relativeLayout.setBackgroundColor(primaryColor);

        // Used only to set the initial indicator: a null adapter means there is no Bluetooth
        // hardware, so the off icon is shown and the status text keeps its layout value.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {

            imageView.setImageResource(R.drawable.blueetoothoff);

        } else {

            if (!mBluetoothAdapter.isEnabled()) {

                imageView.setImageResource(R.drawable.blueetoothoff);
                txtbluetooth.setText("Not Connected");
                txtbluetooth.setTextColor(Color.parseColor("#FF4081"));


            } else {


                imageView.setImageResource(R.drawable.blueetoothgreen);
                txtbluetooth.setText("Connected");
                txtbluetooth.setTextColor(Color.parseColor("#42A655"));
            }

        }


        emi = (Button) findViewById(R.id.emi);
        emi2 = (Button) findViewById(R.id.emi2);
        rki = (Button) findViewById(R.id.rki);
        trxnstatus = (Button) findViewById(R.id.trxn_status);

        pairedSpinnerSelectProvider = (Spinner) findViewById(R.id.paired_provider);


        mUsbManager = (UsbManager) getSystemService("USB");


        // Registers the attach, detach and permission receivers once per create; onDestroy
        // unregisters both receiver objects, which keeps registration paired with the activity's
        // lifetime.
        initUSBReceiver();



        // Each listener class below builds its own intent from the shared device fields and the
        // current text of the amount field.
        preauth.setOnClickListener(new PreAuthClickListener());
        cashback.setOnClickListener(new CashbackClickListener());
        getDeviceStatus.setOnClickListener(new DeviceStatusClickListener());
        sale.setOnClickListener(new SaleClickListener());
        emi.setOnClickListener(new EmiClickListener());
        emi2.setOnClickListener(new EmiWithCodeClickListener());
        rki.setOnClickListener(new RkiClickListener());


        ImageView back = (ImageView) findViewById(R.id.back);

        ImageView slide1 = (ImageView) findViewById(R.id.slide1);
        ImageView slide2 = (ImageView) findViewById(R.id.slide2);
        ImageView slide3 = (ImageView) findViewById(R.id.slide3);
        ImageView slide4 = (ImageView) findViewById(R.id.slide4);
        ImageView slide5 = (ImageView) findViewById(R.id.slide5);


        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flip_view);

        context = this;
        Animation in = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);

        Animation out = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);

        // Finishing returns the user to the previous activity in the task, with no result set.
        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }
        });


        primaryColor = Color.parseColor("#0080ff");
        statusBarColor = Color.parseColor("#FF4081");

        trxnstatus.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {


                // Opens the transaction status screen with no extras, so it does not depend on the
                // selected device.
                startActivity(new Intent(MpossActivity.this, TransactionStatus.class));


            }
        });


        cash_at_pos.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {

                // The amount must parse to at most 1000 for Cash @ POS to proceed; any larger
                // value shows the limit dialog, and an empty field reaches the empty-amount
                // branch below when its parse is within the limit.
                if(ServerUtils1.convertStringToDouble(amount.getText().toString())<=1000) {


                            // The empty check uses the raw text length, so a field holding only
                            // spaces passes it.
                            if (amount.getText().toString().length() > 0) {
                                double amountdouble = ServerUtils1.convertStringToDouble(amount.getText().toString());
                                Intent intent = new Intent(MpossActivity.this, PaymentTransactionActivity.class);
                                if (deviceCommMode == BLUETOOTH_COMMUNICATION)
                                    intent.putExtra(MAC_ADDRESS, deviceMACAddress);
                                else {
                                    intent.putExtra(MAC_ADDRESS, selectedUSBDevice);
                                }
                                intent.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
                                intent.putExtra("paymentType", "Cash @ POS");
                                // As in the other listeners, the amount extra is the text passed
                                // through ServerUtils1.getAmountFormat, not a number.
                                intent.putExtra("amount", ServerUtils1.getAmountFormat(amount.getText().toString()));
                                startActivity(intent);
                            } else {
                                amount.setError("Please Enter The Amount");
                            }
                } else {

                    // Shown for any parsed amount above 1000; no intent is started on this path.
                    CommonUtils.showFaliedDialog(MpossActivity.this, "Per Transaction limit 1000/- '\n' Daily 2 transaction allow. ");

                }

            }
        });


        // Position 0 is the only selection that enables any action. In the Bluetooth list,
        // position 0 is the first matching paired reader; in the USB list from getUSBSpinnerList,
        // it is the "Select Device" placeholder.
        pairedSpinnerSelectProvider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                  @Override
                                                                  public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                                                                      devicePosition = position;
                                                                      if (position == 0) {


                                                                          // Reads the adapter field filled in onStart, not the
                                                                          // local variable from onCreate.
                                                                          if(MpossActivity.this.mBluetoothAdapter.isEnabled()) {


                                                                              // The spinner holds device names, not addresses, so
                                                                              // the loop below maps the name back to an address
                                                                              // with a case-insensitive comparison; if two bonded
                                                                              // devices share a name, the last one in iteration
                                                                              // order wins.
                                                                              device_MAC_Add = (String) pairedSpinnerSelectProvider.getItemAtPosition(devicePosition);

                                                                              for (BluetoothDevice device : pairedDevices) {
                                                                                  if (device.getName().equalsIgnoreCase(device_MAC_Add)) {
                                                                                      deviceMACAddress = device.getAddress();
                                                                                  }

                                                                                  // This assignment runs on each loop pass whether or
                                                                                  // not the name matched, so any non-empty bonded set
                                                                                  // sets the mode to Bluetooth, while deviceMACAddress
                                                                                  // keeps its earlier value when nothing matches.
                                                                                  deviceCommMode = BLUETOOTH_COMMUNICATION;
                                                                              }

                                                                          }

                                                                          else{

                                                                              // With Bluetooth off, the system enable prompt is
                                                                              // shown and the mode and address are left as they
                                                                              // were; the buttons below are still made visible.
                                                                              Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                                                              startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                                                                          }


                                                                          // For position 0, only Sale and Cash @ POS become
                                                                          // visible, and every other action button stays
                                                                          // invisible.
                                                                          getDeviceStatus.setVisibility(View.INVISIBLE);
                                                                          sale.setVisibility(View.VISIBLE);
                                                                          emi.setVisibility(View.INVISIBLE);
                                                                          cashback.setVisibility(View.INVISIBLE);
                                                                          preauth.setVisibility(View.INVISIBLE);
                                                                          emi2.setVisibility(View.INVISIBLE);
                                                                          cash_at_pos.setVisibility(View.VISIBLE);


                                                                      } else {

                                                                          // Any other position hides all seven action buttons,
                                                                          // including Sale and Cash @ POS.
                                                                          getDeviceStatus.setVisibility(View.INVISIBLE);
                                                                          sale.setVisibility(View.INVISIBLE);
                                                                          emi.setVisibility(View.INVISIBLE);
                                                                          emi2.setVisibility(View.INVISIBLE);
                                                                          cashback.setVisibility(View.INVISIBLE);
                                                                          preauth.setVisibility(View.INVISIBLE);
                                                                          cash_at_pos.setVisibility(View.INVISIBLE);



                                                                      }
                                                                  }

                                                                  @Override
                                                                  public void onNothingSelected(AdapterView<?> arg0) {
                                                                  }
                                                              }

        );

    }


    @Override
    protected void onStart() {
        // onStart runs before each onResume, so the adapter field is refreshed before
        // getBlueToothSpinnerList reads it.
        super.onStart();

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // With no Bluetooth hardware, this toast appears on every start and the field stays null.
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(this, "Bluetooth is not supported in this device", Toast.LENGTH_LONG).show();

        } else {
            if (!mBluetoothAdapter.isEnabled()) {

                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The prompt is raised on each start while Bluetooth is off; when the system
                // dialog closes, this activity resumes and onResume rebuilds the list.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

            }
        }


    }


    @SuppressLint("RestrictedApi")
    @Override
    protected void onResume() {


        // Activation gates the device list: when the account is not activated, ActivationActivity
        // is started and the indicator and spinner are left untouched.
        AccountValidator accountValidator = new AccountValidator(getApplicationContext());
        if (!accountValidator.isAccountActivated()) {
            this.startActivity(new Intent(this, ActivationActivity.class));
        } else {

            // The indicator is reset to Not Connected first, and getBlueToothSpinnerList switches
            // it to Connected only when at least one bonded device exists.
            imageView.setImageResource(R.drawable.blueetoothoff);
            txtbluetooth.setText("Not Connected");
            txtbluetooth.setTextColor(Color.parseColor("#FF4081"));
            getBlueToothSpinnerList();

        }






        // super.onResume is called after the account check and list rebuild rather than first.
        super.onResume();
    }

    private void initUSBReceiver() {
        // Attach and detach are sent to the same receiver, which tells them apart by action.
        IntentFilter attachedDevicefilter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        registerReceiver(mUSBAttachDeattachReceiver, attachedDevicefilter);

        IntentFilter detachedDeviceFilter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUSBAttachDeattachReceiver, detachedDeviceFilter);

        mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
        // Permission replies go to a separate receiver, filtered on the same custom action used to
        // build mPermissionIntent.
        registerReceiver(mUsbReceiver, new IntentFilter(ACTION_USB_PERMISSION));
    }

    @SuppressLint("RestrictedApi")
    private void getBlueToothSpinnerList() {
        // A new list is made on every call, but an adapter is set only when a device matches, so
        // with no match the spinner keeps showing its previous entries.
        list = new ArrayList<>();

        // Without an adapter the method stops after replacing the list, leaving the spinner and
        // indicator as they were.
        if (mBluetoothAdapter == null) return;
        pairedDevices = mBluetoothAdapter.getBondedDevices();

        for (BluetoothDevice device : pairedDevices) {
            // Connected is shown as soon as any bonded device is found, whether or not it is a
            // reader; it reflects pairing, not a live link.
            imageView.setImageResource(R.drawable.blueetoothgreen);
            txtbluetooth.setText("Connected");
            txtbluetooth.setTextColor(Color.parseColor("#42A655"));
            deviceName = device.getName();

            // Only names starting with "C-ME30S" or "MPOS" are listed: bonded devices named
            // "MPOS1234" and "Headset" give the list ["MPOS1234"].
            if (deviceName.startsWith("C-ME30S") || deviceName.startsWith("MPOS")) {
                imageView1.setVisibility(View.VISIBLE);

                list.add(deviceName);
                // A new adapter is set after each match, so the last one set holds every matching
                // name collected so far.
                pairedSpinnerSelectProvider.setAdapter(new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, list));

            }

        }
    }

    private void getUSBSpinnerList() {
        // Device names come from the SDK's PaymentInitialization, and a "Select Device"
        // placeholder is put ahead of them at position 0; a null or empty result shows a toast and
        // leaves the spinner unchanged.
        ArrayList<String> deviceList = new PaymentInitialization(this).getUSBDeviceList();
        if (deviceList != null && deviceList.size() > 0) {
            list = new ArrayList<>();
            list.add("Select Device");
            list.addAll(deviceList);
            pairedSpinnerSelectProvider.setAdapter(new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, list));
        } else {
            Toast.makeText(this,"No device found",Toast.LENGTH_SHORT).show();
        }
    }

    BroadcastReceiver mUSBAttachDeattachReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On detach with a device extra, the radios (when present) switch back to Bluetooth,
            // and the list is rebuilt or the enable prompt is shown; a detach without the extra
            // does nothing.
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null) {

                    // rdoUSB and rdoBlueTooth are never assigned (the layout has no radio buttons),
                    // so they are skipped while null.
                    if (rdoUSB != null) rdoUSB.setChecked(false);
                    if (rdoBlueTooth != null) rdoBlueTooth.setChecked(true);
                    // Uses the adapter field filled in onStart.
                    if(mBluetoothAdapter.isEnabled()) {
                        getBlueToothSpinnerList();
                    } else{
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    }

                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {

                // On attach, the radios (when present) switch to USB before the permission step
                // runs.
                if (rdoUSB != null) rdoUSB.setChecked(true);
                if (rdoBlueTooth != null) rdoBlueTooth.setChecked(false);
                getUSBPermission();
            }
        }
    };

    private void getUSBPermission() {
    }

    /**
     * Handles replies to ACTION_USB_PERMISSION: a denial falls back to the Bluetooth list, a grant
     * with a device extra loads the USB list, and a grant without one does nothing.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locks on the receiver object itself, since this inside the anonymous class
                // refers to the receiver.
                synchronized (this) {
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // The granted flag defaults to false, so a reply without it is handled as a
                    // denial.
                    if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        rdoUSB.setChecked(false);
                        rdoBlueTooth.setChecked(true);
                        getBlueToothSpinnerList();
                    } else {
                        if (device != null) {
                            getUSBSpinnerList();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();


    }


    /**
     * One unregisterReceiver call removes every filter registered for that receiver, so the attach
     * and detach registrations both end with the single call below.
     */
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUSBAttachDeattachReceiver);
        unregisterReceiver(mUsbReceiver);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }


    /**
     * Reloads the Bluetooth spinner list only when the checked id is R.id.radioBluetooth and
     * rdoBlueTooth reports checked; any other id is ignored.
     */
    class RadioCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            if (id == R.id.radioBluetooth) {
                if (rdoBlueTooth.isChecked()) {
                    getBlueToothSpinnerList();

                }
            }

        }
    }

    /**
     * Starts a Pre Auth transaction with no check on the amount field, unlike Sale, so whatever
     * getAmountFormat returns for the current text is sent.
     */
    class PreAuthClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(MpossActivity.this, PaymentTransactionActivity.class);
            // Bluetooth mode sends the Bluetooth MAC; any other mode sends the selected USB device name
            // under the same key.
            if (deviceCommMode == BLUETOOTH_COMMUNICATION)
                intent.putExtra(MAC_ADDRESS, deviceMACAddress);
            else {
                intent.putExtra(MAC_ADDRESS, selectedUSBDevice);
            }
            intent.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
            intent.putExtra("paymentType", "Pre Auth");
            intent.putExtra("amount", ServerUtils1.getAmountFormat(amount.getText().toString()));
            startActivity(intent);
        }
    }

    /**
     * Sends the reference number along with the amount, and performs no amount check before
     * starting the transaction.
     */
    class CashbackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {


            Intent intent = new Intent(MpossActivity.this, PaymentTransactionActivity.class);
            if (deviceCommMode == BLUETOOTH_COMMUNICATION)
                intent.putExtra(MAC_ADDRESS, deviceMACAddress);
            else {
                intent.putExtra(MAC_ADDRESS, selectedUSBDevice);
            }
            intent.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
            intent.putExtra("paymentType", "Sale with cash back");
            intent.putExtra("amount", ServerUtils1.getAmountFormat(amount.getText().toString()));
            intent.putExtra("referanceno", referanceno.getText().toString());
            startActivity(intent);
        }
    }

    /**
     * Sends no amount extra: the device status request carries only the device, the mode, the
     * fixed "devicestatus" type and the reference number.
     */
    class DeviceStatusClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(MpossActivity.this, PaymentTransactionActivity.class);
            if (deviceCommMode == BLUETOOTH_COMMUNICATION)
                intent.putExtra(MAC_ADDRESS, deviceMACAddress);
            else {
                intent.putExtra(MAC_ADDRESS, selectedUSBDevice);
            }
            intent.putExtra("paymentType", "devicestatus");
            intent.putExtra("referanceno", referanceno.getText().toString());
            intent.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);

            startActivity(intent);
        }
    }

    /**
     * Rejects only an empty field; unlike Cash @ POS, it applies no upper limit.
     */
    class SaleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (amount.getText().toString().length() > 0) {


                Intent intent = new Intent(MpossActivity.this, PaymentTransactionActivity.class);
                if (deviceCommMode == BLUETOOTH_COMMUNICATION)
                    intent.putExtra(MAC_ADDRESS, deviceMACAddress);
                else {
                    intent.putExtra(MAC_ADDRESS, selectedUSBDevice);
                }
                intent.putExtra("paymentType", "Sale");
                intent.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
                intent.putExtra("amount", ServerUtils1.getAmountFormat(amount.getText().toString()));

                startActivity(intent);
            } else {
                amount.setError("Please Enter The Amount");
            }
        }
    }

    /**
     * Applies two gates: a non-empty field, then ServerUtils1.checkAmount. Any amount that
     * checkAmount rejects gets the minimum-amount error, and the EmiPayment intent carries no
     * paymentType extra.
     */
    class EmiClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {


            if (amount.getText().toString().length() > 0) {


                boolean flag = ServerUtils1.checkAmount(amount.getText().toString());
                if (flag) {
                    Intent intent = new Intent(MpossActivity.this, EmiPayment.class);
                    if (deviceCommMode == BLUETOOTH_COMMUNICATION)
                        intent.putExtra(MAC_ADDRESS, deviceMACAddress);
                    else {
                        intent.putExtra(MAC_ADDRESS, selectedUSBDevice);
                    }
                    intent.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
                    intent.putExtra("amount", ServerUtils1.getAmountFormat(amount.getText().toString()));
                    intent.putExtra("referanceno", referanceno.getText().toString());
                    startActivity(intent);
                } else {
                    amount.setError("Amount should be greater than 11/-");
                }
            } else {
                amount.setError("Please Enter The Amount");
            }
        }
    }

    /**
     * Same gates and extras as the EMI listener, but it opens EmipaymentwithCode.
     */
    class EmiWithCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (amount.getText().toString().length() > 0) {

                boolean flag = ServerUtils1.checkAmount(amount.getText().toString());
                if (flag) {
                    Intent intent = new Intent(MpossActivity.this, EmipaymentwithCode.class);
                    if (deviceCommMode == BLUETOOTH_COMMUNICATION)
                        intent.putExtra(MAC_ADDRESS, deviceMACAddress);
                    else {
                        intent.putExtra(MAC_ADDRESS, selectedUSBDevice);
                    }
                    intent.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
                    intent.putExtra("amount", ServerUtils1.getAmountFormat(amount.getText().toString()));
                    intent.putExtra("referanceno", referanceno.getText().toString());
                    startActivity(intent);
                } else {
                    amount.setError("Amount should be greater than 11/-");
                }
            } else {
                amount.setError("Please Enter The Amount");
            }
        }
    }


    /**
     * Always sends the Bluetooth address and no mode extra, even when USB is the selected mode;
     * the address is null if no device has been resolved.
     */
    class RkiClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(MpossActivity.this, RKIProcessActivity.class);
            intent.putExtra(MAC_ADDRESS, deviceMACAddress);
            startActivity(intent);
        }
    }
}
