/*
 * Builds the bill-payment screen for one service category chosen by the launching activity. On
 * view creation it tints the action bar from a saved theme color, then starts a balance fetch, or
 * opens ErrorActivity when no network is reported. It reads the intent extras title, GridName and
 * currentPosition. currentPosition either swaps a dedicated fragment into the R.id.blank container
 * or fills the list from one of five sets of parallel operator arrays. Tapping a row swaps in the
 * matching payment fragment, with the operator's name, code and image as arguments, and pushes it
 * on the back stack; the title text and the back/cross icon follow that navigation.
 */
package com.co.fennetia.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.co.fennetia.AsyncTask.NEWBALANCETASK;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.adapter.HardCodeAdapter;

import java.util.ArrayList;

/**
 * Implements BackPress, so the host can send back-key handling here through onBackPressed and
 * onKeyDown below.
 */
public class Recharge_Bill_Fragment extends Fragment implements  BackPress {

    View view;
    ProgressDialog progressDialog;
    ListView androidGridView;
    SearchView searchView;
    ArrayList<String> list;
    /**
     * title holds the category title from the intent and is the text the title bar returns to
     * after leaving an operator screen; position1 holds the category number that selects which
     * arrays and screens are used.
     */
    String title, current_position, adptype;
    int position1, CurrentPosition;
    /**
     * title_text shows either the category title or the name of the tapped operator.
     */
    public TextView title_text,tvBalance1;
    public ImageButton imageButton;
    ArrayAdapter<String> adapter;
    ListView listView;
    RelativeLayout relativeLayout;
    HardCodeAdapter hardCodeAdapter;

    /**
     * Each category's names, codes and image resources form parallel arrays: entry i of all three
     * describes the same operator. The item-click handler reads codes and images by row position,
     * so any add, remove or reorder must be made in all three at once. The DTH set has six entries
     * in each array.
     */
    String[] dthString = {
            "Airtel Digital TV",  "Dish TV","Big TV",
            "Sun Direct","Tata Sky","Videocon D2H"
    };
    String[] dthcodeString = {
            "AD","DD","RD",
            "SD","TD","VD"
    };

    int[] dthImageId = {
            R.drawable.airtel, R.drawable.dish, R.drawable.big_tv,
            R.drawable.sun_tv, R.drawable.tata_sky, R.drawable.videodth
    };

    /**
     * The trailing comma after the last name adds no element, so all three landline arrays hold
     * five entries.
     */
    String[] landlineString = {
            "Bsnl    LandLine",  "MTNL Delhi Landline","Airtel LandLine",
            "Reliance LandLine","Tata Docomo LandLine",
    };
    String[] landlinecodeString = {
            "LBS","LMT","LA",
            "LR","LT"
    };

    int[] landlineImageId = {
            R.drawable.bsnl, R.drawable.mtnl_delhi, R.drawable.airtel,
            R.drawable.reliance, R.drawable.docomo
    };

    /**
     * This array and the two electricity arrays below each hold forty-four entries, and they must
     * stay aligned index by index.
     */
    String[] electricityString = {
            "BSES Rajdhani","BSES Yamuna","Tata Power",
            "Reliance Energy","North Bihar","South Bihar","BEST","Ajmer Vidyut","BESCOM","CESC","CSEB","Jaipur Vidyut","Jodhpur Vidyut",
            "Madhya Kshetra","MSEDC","NPCL","Paschim Kshetra","Southern Power AP","Southern Power TA","Torrent Power","APDCL - ASSAM",
            "APEPDCL - ANDHRA PRADESH","APSPDCL - ANDHRA PRADESH","BESL - BHARATPUR","BkESL - BIKANER","CSPDCL - CHHATTISGARH","Daman and Diu Electricity",
            "DGVCL - GUJARAT","India Power - WEST BENGAL","JUSCO - JAMSHEDPUR","KEDL - KOTA","MEPDCL - MEGHALAYA","MGVCL - GUJARAT",
            "Muzaffarpur Vidyut Vitran","NESCO - ODISHA","PGVCL - GUJARAT","SNDL Power - NAGPUR","SOUTHCO - ODISHA","Tata Power - MUMBAI",
            "TPADL - AJMER","TSECL - TRIPURA","UGVCL - GUJARAT","UPCL - UTTARAKHAND","UPPCL - UTTAR PRADESH"
    };
    String[] electricitycodeString = {
            "EBR","EBY","ETPD",
            "ERE","ENB","ESB","EBT","EAV","EBB","ECW","ECC","EJV","EJO",
            "EMK","EMM","ENP","EPK","ESP","ESPT","ETP","AAE",
            "AEE","ASE","BPE","BKE","CCE","DDE",
            "DGE","IPE","JUE","KRE","MEE","MGE",
            "MBE","NOE","PGE","SNE","SOE","TME",
            "AJE","TTE","UGE","UKE","UPE"
    };

    int[] electricityImageId = {
            R.drawable.bses_rajdhani_power_limited, R.drawable.bses_yamuna_power_limited, R.drawable.tata_power_ddl,
            R.drawable.reliance_energy, R.drawable.north_bihar, R.drawable.south_bihar, R.drawable.brihan_mumbai_electric_supply_and_transport_undertaking
            , R.drawable.ajmer_vidyut_vitran_nigam_limited, R.drawable.bangalore_electricity_supply_company, R.drawable.cesc,
            R.drawable.cseb, R.drawable.jaipur, R.drawable.jodhpur_vidyut_vitran_nigam_limited
            , R.drawable.madhya_pradesh_madhya_kshetra_vidyut_vitaran_company_limited_bhopal, R.drawable.msede_limited, R.drawable.noida,
            R.drawable.madhya_pradesh_paschim_kshetra_vidyut_vitaran, R.drawable.south_ap, R.drawable.south_ta
            , R.drawable.torrent_power, R.drawable.apdcl_assam, R.drawable.apepdcl_andhrapradesh, R.drawable.apspdcl_andhrapradesh, R.drawable.besl_bharatpur,
            R.drawable.bkesl_bikaner, R.drawable.cspdcl_chattisgarh, R.drawable.daman_and_diu_electricity
            , R.drawable.dgvcl_gujarat, R.drawable.india_power_west_bengal, R.drawable.jusco_jamshedpur, R.drawable.kedl_kota,
            R.drawable.mepdcl_meghalaya, R.drawable.mgvcl_gujarat, R.drawable.muzaffarpur_vidyut_vitran, R.drawable.nesco_odisha
            , R.drawable.pgvcl_gujarat, R.drawable.sndl_power_nagpur, R.drawable.southco_odisha, R.drawable.tata_power_mumbai,
            R.drawable.tpadl_ajmer, R.drawable.tsecl_tripura, R.drawable.ugvcl_gujarat, R.drawable.upcl_uttarakhand, R.drawable.uppcl_uttar_pradesh
    };

    /**
     * Three insurance entries per array, in the same order across names, codes and images.
     */
    String[] insuranceString = {
            "ICICI Prudential Insurance","Tata AIA Insurance","Tata AIG General Insurance"
    };
    String[] insurancecodeString = {
            "IIC","ITA","TAI"
    };

    int[] insuranceImageId = {
            R.drawable.icici_prudential_life_insurance_ltd, R.drawable.tata_aia_life_nsurance_company, R.drawable.tata_aig_general_insurance
    };

    /**
     * Eight gas entries per array, aligned by index with the gas codes and images below.
     */
    String[] gasString = {
            "Mahanagar Gas","Adani Gas","Gujarat Gas","Indraprastha Gas","Haryana City Gas","Sabarmati Gas","Siti Energy - Uttar Pradesh","Tripura Natural Gas"
    };
    String[] gascodeString = {
            "GMN","GA","GG","GI","HCG","SGG","SUG","TNG"
    };

    int[] gasImageId = {
            R.drawable.mahanagar_gas_limited, R.drawable.adani_gas, R.drawable.gujarat_gas_company_limited, R.drawable.indraprasth_gas,
            R.drawable.haryana_city_gas,R.drawable.sabarmati_gas,R.drawable.siti_energy_uttar_pradesh,R.drawable.tripura_natural_gas
    };

    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout holds the list, the custom action bar and the R.id.blank container that child
        // fragments replace.
        view = inflater.inflate(R.layout.fragment_blank2, container, false);

        androidGridView = (ListView) view.findViewById(R.id.gridView_op);
        title_text = (TextView) view.findViewById(R.id.action_bar_title);
        // Stores this screen's balance view in a static field of MainActivity, so the balance task
        // below and any other reader of that field write into this view; it is overwritten each
        // time this view is created.
        MainActivity.tvBalance1 = (TextView) view.findViewById(R.id.tvBalance);
        imageButton = (ImageButton) view.findViewById(R.id.action_bar_back);
        imageButton.setImageResource(R.drawable.ic_launcher_back_white);
        relativeLayout = (RelativeLayout)view.findViewById(R.id.Action_bar_layout);
        // Shares the preferences handle through ChangColorFragment's static field; the theme color
        // is read from key Name of the MyPrefs file.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        // 0 means no color was saved, so the fixed blue fallback is used. A saved color whose int
        // value is exactly 0 also takes this fallback.
        if(themeColor == 0)
        {
            themeColor = Color.parseColor("#0080ff");
        }
        relativeLayout.setBackgroundColor(themeColor);

        // The balance is fetched only when a network is reported. Otherwise ErrorActivity is
        // started, and the rest of this method still builds the screen.
        if(isNetworkAvailable()) {
            NEWBALANCETASK BalanceTask = new NEWBALANCETASK(getActivity(), progressDialog,MainActivity.tvBalance1);
            BalanceTask.execute();
        }
        else {
            Intent intent = new Intent(getContext(),ErrorActivity.class);
            startActivity(intent);
        }

        // Back arrow: hands the press to the activity, which can pop an operator screen added to
        // the back stack. It then restores the category title and the back icon that a row tap
        // replaced with a cross. title is read at click time, so it already holds the value
        // assigned below.
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getActivity().onBackPressed();
                title_text.setText(title);
                imageButton.setImageResource(R.drawable.ic_launcher_back_white);
            }
        });

        // One Bundle is made per view and shared by every row tap; each tap overwrites its Name,
        // Opcode and Image keys before attaching it to the new fragment.
        final Bundle bundle = new Bundle();
        title = getActivity().getIntent().getStringExtra("title");
        adptype = getActivity().getIntent().getStringExtra("GridName");
        // getExtras() is read directly, so the launching intent must carry extras; a missing
        // currentPosition reads as 0, which picks the prepaid screen.
        position1 = getActivity().getIntent().getExtras().getInt("currentPosition");
        title_text.setText(title);

        // Cases 0, 6 and 7 replace the R.id.blank container with a dedicated fragment without
        // adding it to the back stack. Cases 1 to 5 fill the list from the matching array set. Any
        // other value leaves the list without an adapter.
        switch (position1) {
            case 0:
                FragmentManager prepaidManager = getFragmentManager();
                FragmentTransaction prepaidTranscation = prepaidManager.beginTransaction();
                PrepaidFragment prepaidFragment = new PrepaidFragment();
                prepaidTranscation.replace(R.id.blank, prepaidFragment, "prepaidFragment");
                // A re-created screen (a rotation) gets its prepaid screen back from the fragment
                // manager, with any dialog it had open.
                if (savedInstanceState == null)
                    prepaidTranscation.commit();
                break;
            case 1:
                hardCodeAdapter = new HardCodeAdapter(getContext(), dthString, dthcodeString, dthImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;
            case 2:
                hardCodeAdapter = new HardCodeAdapter(getContext(), landlineString, landlinecodeString, landlineImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;
            case 3:
                hardCodeAdapter = new HardCodeAdapter(getContext(), electricityString, electricitycodeString, electricityImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;
            case 4:
                hardCodeAdapter = new HardCodeAdapter(getContext(), insuranceString,insurancecodeString,insuranceImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;
            case 5:
                hardCodeAdapter = new HardCodeAdapter(getContext(), gasString,gascodeString,gasImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;
            case 6:
                FragmentManager waterbillManager = getFragmentManager();
                FragmentTransaction waterbillTranscation = waterbillManager.beginTransaction();
                Water_Bill_Fragment water_bill_fragment = new Water_Bill_Fragment();
                waterbillTranscation.replace(R.id.blank, water_bill_fragment, "water_bill_fragment");
                waterbillTranscation.commit();
                break;
            case 7:
                FragmentManager brodbandManager = getFragmentManager();
                FragmentTransaction broadbandTranscation = brodbandManager.beginTransaction();
                Broad_Band_Fragment broad_band_fragment = new Broad_Band_Fragment();
                broadbandTranscation.replace(R.id.blank, broad_band_fragment, "broad_band_fragment");
                broadbandTranscation.commit();
                break;
        }

        // Row taps open a screen only for categories 1 to 5; for any other position1 the title and
        // icon still change, but no fragment is pushed.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The title shows the adapter's item for this row converted to text, so what
                // appears depends on what HardCodeAdapter returns for that position.
                String Name = adapterView.getItemAtPosition(position).toString();
                title_text.setText(Name);
                imageButton.setImageResource(R.drawable.ic_launcher_cross_white);

                // position indexes the same category's code and image arrays. For example, in the
                // electricity category (position1 3), tapping the third row reads
                // electricitycodeString[2] and electricityImageId[2].
                if(position1 == 1) {

                    String opcode = dthcodeString[position];
                    int imageid = dthImageId[position];

                    //Start the Dth Fragment
                    FragmentManager dthManager = getFragmentManager();
                    FragmentTransaction dthTranscation = dthManager.beginTransaction();
                    DTHFragment dthFragment = new DTHFragment();
                    bundle.putString("Name", Name);
                    bundle.putString("Opcode", opcode);
                    bundle.putInt("Image", imageid);
                    dthFragment.setArguments(bundle);
                    // addToBackStack lets the back arrow or key return from the DTH screen to this
                    // list.
                    dthTranscation.replace(R.id.blank, dthFragment, "dthFragment").addToBackStack(null);
                    dthTranscation.commit();
                }
                else if(position1==2) {

                    String opcode = landlinecodeString[position];
                    int imageid = landlineImageId[position];

                    //Start the LandLine Fragment
                    FragmentManager landlineManager = getFragmentManager();
                    FragmentTransaction landlineTranscation = landlineManager.beginTransaction();
                    LandLineFragment landLineFragment = new LandLineFragment();
                    bundle.putString("Name", Name);
                    bundle.putString("Opcode", opcode);
                    bundle.putInt("Image", imageid);
                    landLineFragment.setArguments(bundle);
                    // Pushed on the back stack like the DTH screen, so going back shows the
                    // landline list again.
                    landlineTranscation.replace(R.id.blank, landLineFragment, "landLineFragment").addToBackStack(null);
                    landlineTranscation.commit();
                }
                else if(position1==3) {
                    String opcode = electricitycodeString[position];
                    int imageid = electricityImageId[position];

                    //Start the Electricity Fragment
                    FragmentManager electricityManager = getFragmentManager();
                    FragmentTransaction electricityTranscation = electricityManager.beginTransaction();
                    ElectricityFragment electricityFragment = new ElectricityFragment();
                    bundle.putString("Name", Name);
                    bundle.putString("Opcode", opcode);
                    bundle.putInt("Image", imageid);
                    electricityFragment.setArguments(bundle);
                    // The electricity screen receives the same three argument keys as the other
                    // operator screens.
                    electricityTranscation.replace(R.id.blank, electricityFragment, "electricityFragment").addToBackStack(null);
                    electricityTranscation.commit();
                }
                else if(position1==4) {
                    String opcode = insurancecodeString[position];
                    int imageid = insuranceImageId[position];

                    //Start the Insurance Fragment
                    FragmentManager insuranceManager = getFragmentManager();
                    FragmentTransaction insuranceTranscation = insuranceManager.beginTransaction();
                    InsuranceFragment insuranceFragment = new InsuranceFragment();
                    bundle.putString("Name", Name);
                    bundle.putString("Opcode", opcode);
                    bundle.putInt("Image", imageid);
                    insuranceFragment.setArguments(bundle);
                    insuranceTranscation.replace(R.id.blank, insuranceFragment, "insuranceFragment").addToBackStack(null);
                    insuranceTranscation.commit();

                }
                else if(position1==5) {
                    String opcode = gascodeString[position];
                    int imageid = gasImageId[position];

                    //Start the Gas Fragment
                    FragmentManager gasManager = getFragmentManager();
                    FragmentTransaction gasTranscation = gasManager.beginTransaction();
                    GasFragment gasFragment = new GasFragment();
                    bundle.putString("Name", Name);
                    bundle.putString("Opcode", opcode);
                    bundle.putInt("Image", imageid);
                    gasFragment.setArguments(bundle);
                    // The tag here is "Gas Fragment", unlike the other tags, so any lookup by tag
                    // must use that exact string.
                    gasTranscation.replace(R.id.blank, gasFragment, "Gas Fragment").addToBackStack(null);
                    gasTranscation.commit();

                }

            }
        });
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener reference once the fragment leaves its activity.
        mListener = null;
    }


    @Override
    public void onBackPressed() {
        // Key code 0 is not KEYCODE_BACK, so onKeyDown takes its default branch and returns false;
        // the press is then passed on to the activity.
        onKeyDown(0, 0);
        getActivity().onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, int event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                title_text.setText(title);
                imageButton.setImageResource(R.drawable.ic_launcher_back_white);
                return true; //consume the keypress
            default:
                return false; //keypress not consumed
        }
    }

    /**
     * Callback that takes a single Uri for the host activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Treats the device as online whenever ConnectivityManager reports any active network. A null
     * result is the only offline case, and the connection state is not checked further.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
