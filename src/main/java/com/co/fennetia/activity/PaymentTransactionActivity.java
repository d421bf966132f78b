/*
 * Runs one card-reader payment on a single screen. onCreate reads the amount, reference, payment
 * type and reader settings from the launching Intent and themes the screen from a stored color.
 * onStart checks Bluetooth and, if it is off, asks to enable it; onResume then asks the user to
 * confirm the reader is on, and a YES calls deviceConnection, which picks an SDK call by payment
 * type. The SDK reports back through the handler field, which fills progress rows, lists the
 * card's applications, opens TransactionDetails on approval or shows an alert that closes the
 * screen. The shared checkFlag keeps onStart and onResume from repeating the Bluetooth check and
 * the prompt once a connection has been tried.
 */
package com.co.fennetia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.co.fennetia.R;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * Implements PaymentTransactionConstants so the SDK's message codes, such as TRANSACTION_APPROVED
 * and PIN_ENTRY, can be used unqualified in both handlers.
 */
public class PaymentTransactionActivity extends Activity implements PaymentTransactionConstants{

    public static final String TRANSACTION_TYPE = "transactionType";
    /**
     * Name of the SharedPreferences file that holds the theme color; onCreate reads the int stored
     * under the key "Name" from it.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Intent extra keys read in onCreate; a missing communication mode defaults to 0 and a missing
     * MAC address stays null.
     */
    private static String DEVICE_COMMUNICATION_MODE = "transactionmode";
    private static String MAC_ADDRESS = "macAddress";
    ImageView bluetooth;
    TextView txt_bl,txt_tr_in,txt_pin,txt_status;
    ProgressDialog progressDialog;
    AVLoadingIndicatorView avLoadingIndicatorView;
    RelativeLayout relativeLayout;
    /**
     * Request code passed to startActivityForResult in onStart and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_ENABLE_BT = 1;
    /**
     * Created anew by deviceConnection on each attempt; ApplicationSelectionListener reads it to
     * forward the user's EMV application choice, so it must hold the SDK instance that sent the
     * list.
     */
    private PaymentInitialization initialization;
    private String deviceMACAddress;
    /**
     * Communication mode from the launching Intent, passed unchanged to every SDK call that takes
     * one.
     */
    private int deviceCommMode;
    private String paymentType;
    /**
     * Becomes true when deviceConnection runs or either handler receives any message, and is never
     * reset; while it is false, onStart rechecks Bluetooth and onResume prompts for the reader.
     */
    private boolean checkFlag;
    /**
     * True once the adapter was found enabled in onStart or the enable request came back with
     * RESULT_OK; onResume shows the reader prompt only while it is true.
     */
    private boolean bluetoothOnFlag;
    /**
     * The amount goes to the SDK exactly as the Intent gave it; merchantRefNo is replaced in
     * onCreate when it is blank.
     */
    private String merchantRefNo,amount;
    /**
     * Read from the Intent only for EMI payments and passed on only on the "emilist" path.
     */
    private AcquirerEmiDetailsVO emivo;
    private HostResponse response;
    /**
     * Set only when paymentType is EMI; deviceConnection calls equalsIgnoreCase on it on that
     * path, so an EMI launch needs the "paymentcode" extra.
     */
    String paymentoptioncode;
    private String sign = "89504E470D0A1A0A0000000D4948445200000310000000F10802000000D46BC6100000000373424954080808DBE14FE000000EDE49444154789CEDDD4F68DB679EC0E19FC21E3490830229782187CA2430B3EC2136EDC1A173A84C02E33287386420365D689514DA78075AA7031B3B3D64E5043A4E07BAF1069AB885429CC3100766B10B5BAC1C529C438B15E810173658812CB8D082053B10DFB207EF641CF9CFD75664C9F53ECFCDB22CBD760AFDF0BEAFDE3795AC944E2707BB928EAEE4EFFF21D9DFB6CA130000769807A564FE7E727732B937992C2E567D339524C993274F9A312E00809F80542AB5ABD9630000D8EE041300404030010004041300406057924E377B0C0000DB583ABD2B39D8D5EC5100006C6307BB76251D820900606D1D5DBB9217B2CD1E0500C036F6427657F2F343CD1E0500C036F6F3433E25070010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1043B50F176B152A9347B14003B8760829DA6FCB0DC99EBCC1EC80E5D1C924D0075219860A719BA30942449E5C7CAE0D9C1EC81ECC89591668F08E0274F30C18E527E581EBD3AFAF4CBCA8F15934C00CF4F30C18EB234BDB4DCE9B74F376524003B8960829DA36A7A294992FCA97C269369D67800760CC1043BC7D88DB1AA4706CE0E346524003B8C60821DA252A90C7F34BCFC91FCA97CF6C56CB3C603B0930826D82146AE8C547E7C667FB7E925807A114C6C5AE95EA9F348672A953AF69B634317875A0FB4A652A9D603AD2BD7836818D34B005B2A958C3F7E7234DDEC61F053D27AA0B5FCA0BCEAB7B2FBB385F3859E133D0D1E1243178706CF0E2E7F64AA38957B35D7ACF100EC24A95B8B6698D89C4AA5B2562D2549527E50EEEDE935DBD478A39F3EF3E1B8DCE19C5A02A823C1C4E6643299F4EE604A523635D8D88DB1AA8A1DF817BB9700EA4930B169D377A65BF6B5844F5BCAA63D2FEC71A3D9561BFCE099C538D34B00752798D8B4B6836DF38FE6DB5E6ADBC8939FDE68367471A8FC70CDB53C6AB6727AC9D1DE00752798A8D19E3D7B967FD9F14AC73A4B754BD9D49A6D3DF9D649D9545F55D34BD9FDD9EEA3DDCD1A0CC04E2598A88FC2F9C2E3FF793C539A193837F08B7FFCC55A4F1BBD3ADA9A6D3DF69B63C5DBC5460E6FA72ADE2E564D2F15CE179A3518801D4C30514F6D07DB0AE70BF7BFBD3F579EEB797DCDC305C6FF38DE99EBEC3CD259BA576AE4F036A5FCB03C7E6B7CE4CAC8769E121BBAF8CC55BBD9FD59673A006C05C1C496C8BE98BDFEF9F5A56C5A6BA9AEF865B1BDADFDCCEFCE6C932DE1A57BA5B11B637DBFED3BF4CB437B5ED8D39A6D3DD67DACEF9DBED66CEBC89591668F6E15C5DBC5E297CF4CD4995E02D8220EAEA4469D473A97FFDF7A9D6312970EA1BEF4874B8B7F595CF509D9FDD9CB1F5FEEFA55D7960C740DE587E572B95CBC5D9CFD6E76767676F6CFB3EB3FBFFB78F7E827A3994CA631C3DB88AA7F82ECFEECDC7FCD35713C003B55EAD6E2DF357B0CEC7C994CA670BE70E6BD33A39F8D0E7F34FCFD7F7F5FF584F283F26B5DAF751FEF1EFE70788B6EF3A8542A33A599E2EDE2F7DF7F7F7FF6FEDDAFEE6EF615C6FF385E2E9747AF8EB61DDCD0C703B7DACAE9A5FC9BF9660D0660C733C3448D363EC35465F4B3D1C10F06576653922499BD99C2F9425D3E155FBA579ABE3B3D3B3B3B539A99FD6EB6EA56DA9A65F666463E1ED90EFB844EBE7572F4EADF4EF74EEF4ECF3F9ADF561360003B86AB516882FC1BF9F947F3C31F0DAFDCDB54F9B1D2F74E5FFBCBEDCFB319BC52A9741EE96C6F6BEF7BA76FE4DF46EE7E75B7E65AEA78A563E5087B7B7ACFFCEE4CCDC3AB8BF2C3F2F25A4A9264F0ECA05A02D83A8289E6E87FB7FFFEB7F7BB7EBDCABEA5D237A59A378397EE95DA5F6EAF5AABDAA0F4EE74C72B1D03E7066E8EDF9C29CD3C79F264FACEF4C4E4C4CAB0BBF4FB4B9D473A9BB8577DE8C2331F8E4BEF4E3BAC12604B5992A346352FC95599FC6232FF567ED515BACD6E061FB932D2F74EDFC6DFBAE3958EF6B6F66C36DB76B0ADBDAD7DAD199AD2BD52FE54BEF44DF5A457666FA6F7446FFECD7C837735951F965BB3ADCB1F295C28B83C0E60EBA46E2D26C9F8E327B079B9C3CFE4D15471AAE6975A5858E87FBF7FADFF4C73877373E5B9F015BA8F07C75B77BCD2D1F37ACFC0B981A9E254F8822B5F3F7F6ACD2DD5FDEFF7D7FCBBD760E54836FBEB00B029C9F863C1448DEA184C4B664A336BDD4F97D99B295C286CF607D3BBD34BEB6BF5EA89E18F86D76AA6FCA97C5DDE22B4B0B0D0ACB706F87F2B197F6C0F13DB45DBC1B699AF67D6DA0C3E7876B0FDE5F69517AA8CDD18CB1DCEAD5C2F6B7BA9EDFEB7F70BE70BDD47BBEB755441FFBBFD53C5A955CFE11CBD3A7AF2AD93757997F5AD3C4273E0ACC538802D2798D85ED6DF0CDE99EB5CBE19FCE45B277B7B7A577E08AEFFFDFE99AF67B6E248A7DCABB9F947F32B3F3D97FCB599B67427F8D211A0CB1FC99FCA6FD1C955002C2798D876B22F6627FE34313139D1B2AF65E5772FFDFE52F64076ECC658FBCBED551FAD4F9224BD3B3D313931FCE19A6B67CF2F93C94CDF995E585858B942377A75347738B775CD347265A4AA0E4D2F01348660A23E4AF74A2BD7CB9E47D7AFBA66BF9D5D7533F8D26148AB2EC34DDF996ECC152B994CA6FFDDFE99D24CD50A5DE99B52EE70AEBE7F8A252BA797728773A697001A4330511F67DE3BD399EB4CA552AD075A9FE7D8C9E53299CCF087C3EB6C065F2E7F2A5FFCB2D8E04FF8B71D6C9BBE33BDB2993A739D431787D6FAA9DA4C7E31593DBDE428018046114CD459F94139773837F9C564BD5E709DCDE04F152E14AE7D72AD29475DAFDA4C49920C9E1DACEFE196831F0C2EFF32773857DBC15700D4403051A37516832A3F565EEB7AADF348671D57A6D6D90C9E24C9E0D9C1BACFE86C5CDBC1B6EB9F5F5FF978F1CB62F640B62EED387663ACFCA0BCFC11D34B008DE4A46F6A547E583EF4CB43AB9ED0BD5CFE547EE0EC401DB7DAB41E68AD4A87A7B2FBB3F937F33D277A1ABCB367FCD6F8B1EE634992B4EC6B59F50F923B9CBBF6C9B5E71955D56F9D3B9C9BFACFA99A5F0D804D49DD5A144C3C97E2EDE2D23452F176B1FCB0BC6A2E64F666CEBC77E6F4DBA79F7FC9AC78BBD899EB0C9FD67DBCBBF7446FF7D1E0ECEF3A5A0A9AFCA97C4B4BCBD0BFAE3ED755B850A8ED8F307663ACB7A777F923D7C7AEF79CE8A971AC006C92AB51A8A7B9F2DCAA07142DC9EECF5E1FBBFE9CAF1FDE7F52F58E850B85C65C1B727DECFF96E4E6CA736B1D6EB934A489C989CDBE78D59EF7ECFEEC56FC0A00ACC5D528D4DF54716AD5F39396E40EE76AB84465AA38557513CB929BE33707CEC55B79BA8F77DF1CBFB915BFEC72D9FDD9E4AFF7CA2D2C2CACB5DD2AD9D8ED784F4D15AB97DE9EB33B01D82CC1C45659FF436DDDC7BB37580CEBCC2A3D9D68992BCFAD5327CB9FBFA5134E139313D73EBDB6FC91F5DBB170A1B0B0B010BE6C55299A5E02683CC1C4165A5858587FFA67FD62982BCFE54FE5D7FFF1AAE70F9C1B5827509E6ACC84D35303E706D669C79A2D4D6501D000C9F8639BBED95AE587E5BEDFF64DFE47DD8E655AD2F14AC7F49DE955BF357E6B7CF4B3D1F01D2FFFFBE5D36F9FAEEFA8D6527E58EE7DBDF7EE5777EBFBB2B67E033446EAD6A27398D85A4B17C34D15A736725A77A8655FCBE97F3E3D539A59AB969224E93EDA3DF1A78970C2A9F744EF5ADFAABBEC8BD9E93BD36BDD8E57B3F2C3D58F5700A0EE04138D907B3537F3F5CCB54FAFD5BC38D5B2AFE5DAA7D7E61FCD5FFEF8F246EE3FC9BE982D9C2FCC3F9ABF397E73E50EA7FCA97CE38F055FBA1D6F23BBD437C84572000D2398689CFC1BF9F947F39BDDD393DE9D5E4AA5FC1BEB6D695ACBAA134ECD5AC9CA643285F385F5CF5FD888F4EEF4C0B901EB71000D630F134DB0C18D4D2DFB5AF26FE4CFBC77A68EB341E3B7C66FDEBAB9EA4D260D36FAD968DF6FFB16FFB2B8F465E142C16D2700DB9393BE69A6E2ED62EF3FF5AE7A3878FE54FEDA27D71A3FA406AB542A831F0CCE9466F26FE66B9B3F03A0010413CD77E90F97063F187C3AD1B224B337B3F0C342B3860400CBF9941CCDD7FF6EFFFCA3F99ED79FD98E73ECE8B1668D070056124C345F2693B9FEF9F5A9E2D4D256E8AE5F770D7F38DCEC4101C0DF58920300588F253900809860020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008EC4ABE9B6EF6180000B6B1EFA677253F949B3D0A00806DEC87F2AEE4EE64B3470100B08DDD9D4C25E9F493C78F9B3D1000806D2AF5B39FA5922479F2E449B3470200B04DA552299F9203000808260080806002000808260080406A95C7D2E9A4A33B79E9B5E4856CB2BFADE143020068B807A5E48772F2CD4472773C595CACFAE6FF024DC98A7EABBBE7060000000049454E44AE426082";

    /**
     * Counts TRANSACTION_PROGRESS messages already shown; only the first fills the Bluetooth row,
     * and since the count is never reset, every later one overwrites the transaction row.
     */
    int bluetoothMessageCount = 0;
    StringBuilder tempBuffer1 = new StringBuilder();
    StringBuilder tempBuffer2 = new StringBuilder();

    /**
     * Receives the status messages of the payment SDK; the numbers are the SDK's message codes.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void handleMessage(Message msg) {
            // Setting checkFlag here means any SDK message, even a progress one, stops onStart and
            // onResume from re-running the Bluetooth check and reader prompt when the screen comes
            // back.
            checkFlag = true;
            // This check stands outside the else-if chain below. A DEVICE_MESSAGE shows its alert
            // and then falls through that chain without matching any branch.
            if (msg.what == DEVICE_MESSAGE) {
                alertMessage((String)msg.obj);
            }
            // Code 2050 only shows its text as a toast and leaves the screen open.
            if (msg.what == 2050){
                Toast.makeText(PaymentTransactionActivity.this,(String)msg.obj, Toast.LENGTH_LONG).show();
            }
            else if (msg.what == TRANSACTION_APPROVED || msg.what == EMI_TRANSACTION_APPROVED) {
                // The "res" extra always carries the literal "res", beside the TransactionVO and
                // the payment type.
                String res="res";
                Intent intent = new Intent(PaymentTransactionActivity.this, TransactionDetails.class);
                TransactionVO vo = (TransactionVO) msg.obj;
                intent.putExtra("vo", vo);
                intent.putExtra("paymentType",paymentType);
                intent.putExtra("res",res);
                // finish() only marks this screen to close, so startActivity still launches
                // TransactionDetails from it, and Back on the details screen does not return here.
                finish();
                startActivity(intent);
            }
            else if (msg.what == 1032 || msg.what == TRANSACTION_DECLINED || msg.what == EMI_TRANSACTION_DECLINED) {
                // For these codes the message object is cast to TransactionVO, so the SDK must
                // send one; the alert's YES button then closes the screen.
                alertMessage("Transaction Status : "
                        +((TransactionVO) msg.obj).getStatus());
            }
            else if (msg.what == TRANSACTION_ERROR) {
                alertMessage((String)msg.obj);
            }
            else if (msg.what == 1034) {
                // The SDK text and "Pending status" are joined with no space, so "Txn 42" becomes
                // "Txn 42Pending status"; the screen closes right after the toast is queued.
                Toast.makeText(PaymentTransactionActivity.this, (String)msg.obj+"Pending status",
                        1000).show();
                finish();
            }
            else if(msg.what == TRANSACTION_PROGRESS){
                // Example: the first progress text fills txt_bl and reveals the Bluetooth icon; a
                // second and a third both land in txt_tr_in, the third replacing the second.
                if(bluetoothMessageCount == 0){
                    bluetooth.setVisibility(View.VISIBLE);
                    txt_bl.setText((String)msg.obj);
                    bluetoothMessageCount++;
                }else{
                    checkBox.setVisibility(View.VISIBLE);
                    txt_tr_in.setText((String)msg.obj);
                }
            }
            else if(msg.what == PIN_ENTRY){
                // Each step reveals its checkbox and shows the SDK's text beside it; these rows
                // are never hidden again on this screen.
                checkBox1.setVisibility(View.VISIBLE);
                txt_pin.setText((String)msg.obj);
            }
            else if(msg.what == TRANSACTION_STATUS_MESSAGE){
                checkBox2.setVisibility(View.VISIBLE);
                txt_status.setText((String)msg.obj);
            }
            else if(msg.what == 2048)
            {
                // For code 2048 msg.obj is the list of card application names; its order defines
                // the positions later passed back to the SDK.
                ArrayList<String> applicationList = (ArrayList<String>) msg.obj;
                emvList=(ListView)findViewById(R.id.application_list);
                emvList.setVisibility(View.VISIBLE);
                emvList.setAdapter(new ArrayAdapter<String>(PaymentTransactionActivity.this, R.layout.support_simple_spinner_dropdown_item, applicationList));
                // The listener is an inner class of TransactionResultHandler, so a new handler
                // instance is created just to construct it; that instance is not given to the SDK
                // here.
                emvList.setOnItemClickListener(new TransactionResultHandler().new ApplicationSelectionListener());
            }
        }
    };

    CheckBox checkBox,checkBox1,checkBox2;
    /**
     * Null when getDefaultAdapter finds no Bluetooth hardware; onStart then skips the check,
     * bluetoothOnFlag stays false and no reader prompt appears.
     */
    private BluetoothAdapter mBtAdapter;

    /**
     * Static, so the preferences object set by the last created instance is visible to other
     * classes through this field.
     */
    public static SharedPreferences colorPreferences;
    int primaryColor,statusBarColor,accentColor;
    private ListView emvList;

    /**
     * Reads the launch extras and theme color and binds the views; it starts nothing itself,
     * leaving Bluetooth to onStart and the reader prompt to onResume.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_transaction);
        colorPreferences=getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        primaryColor=colorPreferences.getInt("Name",0);
        // The derived shades add 30 to the packed ARGB int, which lands in the blue byte: a stored
        // 0xFF204060 gives 0xFF20407E and then 0xFF20409C, and a blue byte above 225 carries into
        // green.
        statusBarColor=primaryColor+30;
        accentColor=statusBarColor+30;

        // A stored 0, which is also what a missing key returns, means no theme was saved, so fixed
        // blue defaults replace all three colors.
        if (primaryColor==0)
        {
            primaryColor= Color.parseColor("#0080ff");
            statusBarColor=Color.parseColor("#00bfff");
            accentColor=Color.parseColor("#00ffbf");
        }
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, hence the two flag calls before it; it needs API 21,
        // which the NewApi suppression silences.
        Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(statusBarColor);

        TextView textView1=(TextView)findViewById(R.id.progressBarMessage);
        textView1.setTextColor(primaryColor);

        TextView textView=(TextView)findViewById(R.id.progressBarMessage1);
        textView.setTextColor(primaryColor);

        // Missing extras are not checked here: the mode becomes 0, and the MAC address and amount
        // stay null and are passed to the SDK as they are.
        deviceCommMode = getIntent().getIntExtra(DEVICE_COMMUNICATION_MODE, 0);
        deviceMACAddress = getIntent().getStringExtra(MAC_ADDRESS);
        paymentType = getIntent().getStringExtra("paymentType");
        amount=getIntent().getStringExtra("amount");
        merchantRefNo=getIntent().getStringExtra("referanceno");

        checkBox=(CheckBox)findViewById(R.id.checkbox1);

        checkBox1=(CheckBox)findViewById(R.id.checkbox2);

        checkBox2=(CheckBox)findViewById(R.id.checkbox3);


        bluetooth=(ImageView)findViewById(R.id.bltoothimage);


        txt_bl=(TextView)findViewById(R.id.txt_bluetooth);
        txt_tr_in=(TextView)findViewById(R.id.txt_tr_start);

        txt_pin=(TextView)findViewById(R.id.txt_pin);
        txt_status=(TextView)findViewById(R.id.txt_success_m);

        avLoadingIndicatorView=(AVLoadingIndicatorView)findViewById(R.id.avi);
        avLoadingIndicatorView.setIndicatorColor(primaryColor);

        // A null, empty or literal "null" reference in any case is replaced with the current time
        // in milliseconds as decimal text, giving each such transaction a fresh reference.
        if(merchantRefNo==null || merchantRefNo.equalsIgnoreCase("null") || merchantRefNo.equalsIgnoreCase("")){
            merchantRefNo=String.valueOf(System.currentTimeMillis());
        }

        // paymentType must be non-null here, because equalsIgnoreCase is called on it directly.
        // The EMI details and payment option code are read only for "EMI".
        if(paymentType.equalsIgnoreCase("EMI")){
            emivo = (AcquirerEmiDetailsVO) getIntent().getSerializableExtra("vo");
           paymentoptioncode=getIntent().getStringExtra("paymentcode");
        }

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

    }

    /**
     * cancelDiscovery runs before the check because an ongoing discovery scan slows Bluetooth
     * connections.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(!checkFlag){
            if (mBtAdapter!=null){
                mBtAdapter.cancelDiscovery();
                if (mBtAdapter.isEnabled()){
                    bluetoothOnFlag = true;
                }else{
                    bluetoothOnFlag = false;
                    // If Bluetooth is off, the user is asked to enable it. The result arrives as
                    // REQUEST_ENABLE_BT, and bluetoothOnFlag stays false until that request returns
                    // with Bluetooth enabled.
                    Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBTIntent,
                            REQUEST_ENABLE_BT);
                }
            }
        }

    }


    /**
     * onResume runs again after the enable-Bluetooth screen returns and after onActivityResult,
     * which is how a freshly enabled adapter reaches the prompt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!checkFlag){
            // The reader prompt is shown only when Bluetooth was found enabled in onStart, or was
            // turned on through the REQUEST_ENABLE_BT request, and no connection has been tried yet.
            if(bluetoothOnFlag){
                initiateConnection();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal leaves bluetoothOnFlag false; onStart asks again the next time the screen
        // starts while checkFlag is still false.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            bluetoothOnFlag = true;
        }
    }

    /**
     * Asks the user to confirm that the card reader is available and switched on
     * before the transaction is started.
     */
    private void initiateConnection() {
        isDeviceON("Please check whether card reader available and it's ON?");
    }

    /**
     * Starts the transaction matching the selected payment type.
     * @param deviceAddress address of the card reader
     */
    public void deviceConnection(String deviceAddress) {
        // Setting checkFlag first stops later onStart and onResume calls from prompting again,
        // even if the SDK call below throws.
        checkFlag = true;
        // The EMI branch passes the deviceMACAddress field rather than the parameter;
        // RetryConnectionListener passes that same field, so both hold the same address on that
        // route.
        if (paymentType.equalsIgnoreCase("EMI")) {
            // The code "emilist" in any case sends the EMI details object from the Intent; any
            // other code is sent to the SDK as a payment option code instead.
            if (paymentoptioncode.equalsIgnoreCase("emilist")){
                initialization = new PaymentInitialization(PaymentTransactionActivity.this);
                initialization.initiateTransaction(handler, 3,  deviceMACAddress,amount, paymentType, "Credit", "9000000000", 71.000001, 17.000001, merchantRefNo,null,emivo, deviceCommMode);
            }

     else   {

            initialization = new PaymentInitialization(PaymentTransactionActivity.this);
            initialization.initiateEMITransactionWithPaymentOptionCode(handler,3,deviceMACAddress, amount,paymentType,"Credit", "9000000000",71.000001, 17.000001,merchantRefNo, null,paymentoptioncode, deviceCommMode);

        }}

        else {
            // "devicestatus" only asks the SDK whether the reader is available; its replies still
            // arrive at handler like any transaction message.
            if (paymentType.equalsIgnoreCase("devicestatus")) {
                try {
                    initialization = new PaymentInitialization(PaymentTransactionActivity.this);
                    initialization.isQPOSCardReaderAvailable(handler, deviceCommMode, deviceAddress);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } else if (paymentType.equalsIgnoreCase("Sale with cash back")) {

                initialization = new PaymentInitialization(PaymentTransactionActivity.this);
                // This call passes "10.00" where the other calls pass null, and 0.0 in place of
                // the two decimal numbers they pass.
                initialization.initiateTransaction(handler, 3, deviceAddress, amount, paymentType,  null,"9000000000", 0.0, 0.0, merchantRefNo,"10.00", deviceCommMode);
            }else{
                // Any other payment type goes through the generic call; a RuntimeException from
                // the SDK is printed and the screen stays as it is.
                try {

                    initialization = new PaymentInitialization(PaymentTransactionActivity.this);
                      initialization.initiateTransaction(handler,3, deviceAddress, amount,paymentType,null,"9000000000", 71.000001, 17.000001, merchantRefNo,null,deviceCommMode);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * void transaction method.
     * @param rrn
     */
    private void voidTransaction(String rrn) {
        // Uses the application context rather than this activity and reports to the same handler,
        // so a void's outcome follows the same message routes as a payment.
        try {
            PaymentInitialization initialization = new PaymentInitialization(getApplicationContext());
            initialization.initiateVoidTransaction(handler, rrn);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attached to the YES button of every alert from alertMessage, so pressing it closes the
     * screen.
     */
    class FinishOnOkListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    /**
     * Handles status messages from the payment SDK.
     */
    class TransactionResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Unlike handler, this one closes the screen with a toast on 1032, only toasts on 1034
            // without closing, and shows progress text as toasts instead of filling the rows.
            checkFlag = true;
            if (msg.what == DEVICE_MESSAGE) {
                alertMessage((String)msg.obj);
            }
            else if (msg.what == TRANSACTION_APPROVED || msg.what == EMI_TRANSACTION_APPROVED) {
                Intent intent = new Intent(PaymentTransactionActivity.this, TransactionDetails.class);
                TransactionVO vo = (TransactionVO) msg.obj;
                intent.putExtra("vo", vo);
                // The host response's TDR percentage and incentive amount are appended straight
                // after "TRANSACTION APPROVED" with no separators, so getHostResponse() must be
                // non-null for approvals here.
                Toast.makeText(PaymentTransactionActivity.this,"TRANSACTION APPROVED"+vo.getHostResponse().getTdrPercentage()+
                                vo.getHostResponse().getIncentiveAmount(),
                        Toast.LENGTH_LONG).show();
                finish();
                startActivity(intent);

            }

            // This if starts a second chain, so an approval (TRANSACTION_APPROVED or EMI_TRANSACTION_APPROVED) is also checked against
            // these codes. Only one chain can match, because the codes differ.
            if (msg.what == 1033) {
                alertMessage((String)msg.obj);
            }
            else if (msg.what == 1032) {
                Toast.makeText(PaymentTransactionActivity.this, "Transaction Status : "
                        +((TransactionVO) msg.obj).getStatus(), Toast.LENGTH_LONG).show();
                finish();
            }
            else if (msg.what == 1012) {
                // Uses toString rather than a cast, so any object type sent with 1012 is accepted.
                Toast.makeText(PaymentTransactionActivity.this, msg.obj.toString(),
                        Toast.LENGTH_LONG).show();
            }
            else if (msg.what == TRANSACTION_ERROR) {
                alertMessage((String)msg.obj);
            }
            else if (msg.what == 1034) {
                Toast.makeText(PaymentTransactionActivity.this, (String)msg.obj+"Pending status",
                        Toast.LENGTH_LONG).show();
            }
            else if (msg.what == TRANSACTION_PROGRESS) {
                Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
            }
            else if (msg.what == 2048) {
                ArrayList<String> applicationList = (ArrayList<String>) msg.obj;
                emvList=(ListView)findViewById(R.id.application_list);
                emvList.setVisibility(View.VISIBLE);
                emvList.setAdapter(new ArrayAdapter<String>(PaymentTransactionActivity.this, R.layout.support_simple_spinner_dropdown_item, applicationList));
                emvList.setOnItemClickListener (new ApplicationSelectionListener());
            }

        }

        /**
         * Serves as the item-click listener of the application list that either handler builds for
         * code 2048.
         */
        class ApplicationSelectionListener implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps before deviceConnection has created the SDK instance are ignored; otherwise
                // the tapped position is sent as the index into the application list the SDK
                // supplied.
                if(initialization != null){
                    initialization.getQposListener().executeSelectedEMVApplication(position);
                    emvList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }
    }
    /**
     * Builds a non-cancelable dialog whose only button finishes the activity, so Back or an
     * outside tap cannot dismiss it and each alert ends this screen.
     */
    public void alertMessage(String msg){
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            alertDialogBuilder = new AlertDialog.Builder(this);
        }else{
            alertDialogBuilder = new AlertDialog.Builder(this);
        }
        alertDialogBuilder.setTitle("Alert").setMessage(msg).setCancelable(false)
                .setPositiveButton("YES", new FinishOnOkListener()).show();
    }

    /**
     * NO closes the screen and YES calls deviceConnection with the MAC address from the Intent;
     * because the dialog is not cancelable, one of the two must be pressed.
     */
    public void isDeviceON(String msg){
        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            alertDialogBuilder = new AlertDialog.Builder(this);
        }else{
            alertDialogBuilder = new AlertDialog.Builder(this);
        }
        alertDialogBuilder.setTitle("Alert").setMessage(msg).setCancelable(false).setNegativeButton("NO", new DialogFinishListener())
                .setPositiveButton("YES", new RetryConnectionListener()).show();
    }


    /**
     * Used by the NO button of the reader prompt, so declining closes the screen without
     * contacting the reader.
     */
    class DialogFinishListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    /**
     * Used by the YES button of the reader prompt; it starts the SDK call for the chosen payment
     * type with the MAC address read in onCreate.
     */
    class RetryConnectionListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            deviceConnection(deviceMACAddress);
        }
    }
}
