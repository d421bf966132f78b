/*
 * Builds a home dashboard screen. It inflates a layout and tints two strips with a saved theme
 * colour. It starts background tasks, handing them the slider images, the balance and credit text
 * views and the news strip. It then wires four icon grids and two buttons to activities or tasks.
 * It sets static fields on MainActivity and ChangColorFragment that other classes can read. Most
 * actions that need the network call isNetworkAvailable first and open ErrorActivity when it
 * returns false.
 */
package com.co.fennetia.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.co.fennetia.AsyncTask.ActivationTask;
import com.co.fennetia.AsyncTask.AepsActivationTask;
import com.co.fennetia.AsyncTask.CheckMoneyStatusTask;
import com.co.fennetia.AsyncTask.ImageSliderTask;
import com.co.fennetia.AsyncTask.NEWBALANCETASK;
import com.co.fennetia.AsyncTask.NewsMarqueeTask;
import com.co.fennetia.AsyncTask.ProfileStatusTask;
import com.co.fennetia.AsyncTask.RetailerTotalCreditReportTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.AcceseriesActivity;
import com.co.fennetia.activity.Action_Bar_Activity;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.adapter.CustomGrid;
import com.co.fennetia.adapter.CustomGrid1;
import com.co.fennetia.adapter.CustomGrid3;
import com.co.fennetia.adapter.CustomGrid4;
import com.co.fennetia.adapter.DealerExpandableListAdapter;

/**
 * Fragment hosting the dashboard; all of its widgets and listeners are set up in onCreateView, so
 * it does nothing useful until that method runs.
 */
public class Swipe extends Fragment {
    /**
     * Bundle keys shared by newInstance (which writes them) and onCreate (which reads them back),
     * so both must keep the same strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Animation slide_in_right,slide_out_left;
    ViewFlipper viewFlipper;
    ImageView prepaid, postpaid, dth, landline, electricity, insurance, gas;
    CardView cardView;
    Dialog dialog;
    /**
     * Grid position of the last tapped tile; the grid listeners assign it just before launching an
     * activity, and the same number is sent as the "currentPosition" extra.
     */
    int currentPosition;
    TabLayout tabLayout;
    TextView total_credit,tvnews;
    TableRow searchTableRow;
    ImageView slide1, slide2, slide3, money_transfer;
    ImageView ivhistory, ivSearch;
    Button completeKyc, moneyTransfer;

    LinearLayout relativeLayout, tv_news, linearLayout1;
    GridView gridView, gridView1, gridView2;
    ActionBar actionBar;
    DealerExpandableListAdapter adapter1;
    private int PICK_CONTACT_REQUEST = 1;
    private String mParam1;
    private String mParam2;

    ProgressDialog progressDialog;

    /**
     * Icons for the first grid; each index must line up with the same index in titleGrid and with
     * the matching case in the gridView click switch (for example, index 1 is the DTH icon, title
     * "DTH" and case 1).
     */
    int[] imageId = {R.drawable.ic_launcher_mobile, R.drawable.ic_launcher_dth, R.drawable.ic_launcher_landline, R.drawable.ic_launcher_electricity,
            R.drawable.ic_launcher_insurence, R.drawable.ic_launcher_gas, R.drawable.ic_launcher_water, R.drawable.ic_launcher_broadband};

    String[] titleGrid = {"MOBILE", "DTH", "LAND LINE", "ELECTRICITY", "INSURANCE", "GAS", "WATER", "BROADBAND"};

    /**
     * Icons for the second grid, parallel to titleGrid1; positions 0, 1 and 3 have handlers in the
     * gridView1 listener.
     */
    int[] imageId1 = {R.drawable.ic_launcher_mpos, R.drawable.ic_launcher_aeps, R.drawable.ic_launcher_pan,R.drawable.ic_launcher_nmoney};

    String[] titleGrid1 = {"MPOS", "AePS", "PanCard","IMPS"};

    /**
     * Icons for the third grid, parallel to titleGrid2; this grid receives an adapter but no click
     * listener here.
     */
    int[] imageId2 = {R.drawable.ic_launcher_flight, R.drawable.ic_launcher_bus, R.drawable.ic_launcher_hotle, R.drawable.ic_launcher_gift_packeg};

    String[] titleGrid2 = {"Flight", "Bus", "Hotel", "Package"};


    /**
     * Icons for the fourth grid, parallel to titleGrid3; the gridView3 switch maps each index to a
     * gift-card title, for example index 2 "Restaurants" to "Restaurant Gift Card".
     */
    int[] imageId3 = {R.drawable.ic_launcher_gift_accessories, R.drawable.ic_launcher_gift_electronics, R.drawable.ic_launcher_gift_seating,
            R.drawable.ic_launcher_gift_travel,  R.drawable.ic_launcher_health_beauti,R.drawable.ic_launcher_apparel, R.drawable.ic_launcher_entertainment
            ,R.drawable.ic_launcher_sports};

    String[] titleGrid3 = {"Accessories", "Electronics", "Restaurants", "Travel","Health&Beauty",  "Apparel", "Entertainment","Sports"};


    /**
     * Callback to the host; onButtonPressed forwards only when it is non-null, and onDetach clears
     * it so that the detached activity is not called.
     */
    private OnFragmentInteractionListener mListener;
    Context context;

    public Swipe() {
        // Required empty public constructor
    }

    /**
     * Factory that stores both strings in the argument Bundle rather than in fields; Android keeps
     * fragment arguments when it recreates the fragment, so onCreate can restore mParam1 and
     * mParam2 later.
     */
    public static Swipe newInstance(String param1, String param2) {
        Swipe fragment = new Swipe();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the values written by newInstance; when the fragment was built with the bare
     * constructor, getArguments() is null and both params stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Builds the whole screen. It inflates the layout, applies the theme colour, starts the data
     * tasks, attaches the grid adapters, sets the flipper animations and registers every click
     * listener. The returned view is what the fragment shows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates with the activity's inflater, not the one passed in, so the activity's context
        // and theme style the views.
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing true would add it twice.
        View view = inflater1.inflate(R.layout.fragment_swipe, container, false);
        getActivity().overridePendingTransition(R.anim.enter_from_right,
                R.anim.exit_to_right);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.flip_view);

        // Publishes this layout's balance TextView through a static field on MainActivity, and the
        // same widget is handed to NEWBALANCETASK below, so the balance text is written into this
        // screen.
        MainActivity.tvBalance1=(TextView)view.findViewById(R.id.tvBalance1);


        // Stores the preferences object in ChangColorFragment's static field, so both classes read
        // and write the same "MyPrefs" file.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);

        // getInt returns the default 0 when no colour has been saved under "Name".
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name",0);
        // A stored or default value of 0 falls back to #0080ff. On a fresh install getInt yields
        // 0, so both strips become that blue; a saved value of 0 is treated the same way.
        if (themeColor == 0) {
            themeColor=Color.parseColor("#0080ff");
        }
        total_credit = (TextView) view.findViewById(R.id.total_credit);
        relativeLayout = (LinearLayout) view.findViewById(R.id.ivSearch1);
        linearLayout1=(LinearLayout)view.findViewById(R.id.cdlay1);
        linearLayout1.setBackgroundColor(themeColor);
        tv_news=(LinearLayout) view.findViewById(R.id.tvvNews);
        tv_news.setBackgroundColor(themeColor);
        completeKyc = (Button) view.findViewById(R.id.complete_kyc);
        moneyTransfer = (Button) view.findViewById(R.id.money_transfer);
        tvnews= (TextView) view.findViewById(R.id.tvNews);

        slide1 = (ImageView) view.findViewById(R.id.slide1);

        slide2 = (ImageView) view.findViewById(R.id.slide2);
        slide3 = (ImageView) view.findViewById(R.id.slide3);


        // The slider task starts without a network check, unlike the tasks below.
        ImageSliderTask imageSliderTask=new ImageSliderTask(getActivity(),progressDialog,slide1,slide2,slide3);
        imageSliderTask.execute();

        // The balance and news tasks run only when a network is reported; otherwise ErrorActivity
        // opens. The profile and credit checks further down are separate, so each can start
        // ErrorActivity on its own.
        if (isNetworkAvailable()) {

            NEWBALANCETASK BalanceTask = new NEWBALANCETASK(getActivity(), progressDialog,MainActivity.tvBalance1);
            BalanceTask.execute();
            NewsMarqueeTask newsMarqueeTask=new NewsMarqueeTask(getContext(),tvnews,progressDialog,tv_news);
            newsMarqueeTask.execute();
        } else {
            startActivity(new Intent(getContext(), ErrorActivity.class));
        }

        progressDialog = new ProgressDialog(getActivity());


        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        GridView gridView1 = (GridView) view.findViewById(R.id.gridview1);
        GridView gridView2 = (GridView) view.findViewById(R.id.gridview2);
        GridView gridView3=(GridView)view.findViewById(R.id.gridview3);

        // Each grid gets its own adapter class with its parallel icon and title arrays; the grid's
        // click position is the index into those arrays.
        CustomGrid customGrid = new CustomGrid(getActivity(), imageId, titleGrid);
        gridView.setAdapter(customGrid);

        CustomGrid1 customGrid1 = new CustomGrid1(getActivity(), imageId1, titleGrid1);
        gridView1.setAdapter(customGrid1);

        CustomGrid3 customGrid3 = new CustomGrid3(getActivity(), imageId2, titleGrid2);
        gridView2.setAdapter(customGrid3);

        CustomGrid4 customGrid4 = new CustomGrid4(getActivity(), imageId3, titleGrid3);
        gridView3.setAdapter(customGrid4);


        // ProfileStatusTask is built with no arguments, so it is given nothing from this fragment.
        if (isNetworkAvailable()) {
            ProfileStatusTask profileStatusTask = new ProfileStatusTask();
            profileStatusTask.execute();
    } else {
        startActivity(new Intent(getContext(), ErrorActivity.class));
    }

        // Fills the total_credit TextView; it needs total_credit to be looked up first, which
        // happens near the top of this method.
        if (isNetworkAvailable()) {
            RetailerTotalCreditReportTask retailerTotalCreditReportTask=new RetailerTotalCreditReportTask(getActivity(),progressDialog,total_credit);
            retailerTotalCreditReportTask.execute();
        }else {
            startActivity(new Intent(getContext(),ErrorActivity.class));
        }



        // The ViewFlipper uses these for every flip: the incoming child slides in from the right
        // while the outgoing one slides out to the left.
        slide_in_right = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
        slide_out_left = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_out_left);
        viewFlipper.setInAnimation(slide_in_right);
        viewFlipper.setOutAnimation(slide_out_left);


        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Captured here because the click listeners below run later and pass this context to
        // CheckMoneyStatusTask.
        context = getActivity();

        // Runs the same CheckMoneyStatusTask as the "IMPS" tile (position 3) of the second grid,
        // so both entry points behave alike.
        moneyTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()){
                    CheckMoneyStatusTask checkMoneyStatusTask=new CheckMoneyStatusTask(context,progressDialog);
                    checkMoneyStatusTask.execute();
                }else {
                    startActivity(new Intent(getContext(),ErrorActivity.class));
                }




            }
        });
        // Restarts MainActivity with extra "kyc" set to "my_kyc"; any change to that key or value
        // must match the code that reads this extra.
        completeKyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), MainActivity.class);
                String kyc="my_kyc";
                intent.putExtra("kyc",kyc);
                getActivity().startActivity(intent);
            }
        });


        // Bill-pay grid: every position opens Action_Bar_Activity with "currentPosition" equal to
        // the tapped index and a "title" extra; only position 0 also sends "GridName".
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                FragmentManager fm = Swipe.this.getFragmentManager();

                fm.beginTransaction().setCustomAnimations(R.anim.enter_from_left, 0);

                Bundle bundle = new Bundle();


                // Positions follow titleGrid order, 0 MOBILE through 7 BROADBAND; a tap on an
                // index with no case does nothing.
                switch (position) {
                    // Mobile gets its own title "Mobile Recharge" and GridName "Bill Pay"; for
                    // example, tapping MOBILE sends currentPosition 0 with both strings.
                    case 0:

                        if (isNetworkAvailable()) {
                            currentPosition = position;

                            Intent intent = new Intent(getActivity(), Action_Bar_Activity.class);
                            String title = "Mobile Recharge";
                            String gridName="Bill Pay";


                            intent.putExtra("currentPosition", position);
                            intent.putExtra("GridName", gridName);
                            intent.putExtra("title", title);
                            getActivity().startActivity(intent);



                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }
                        break;
                    // Cases 1 to 5 (DTH, land line, electricity, insurance, gas) differ only in
                    // the position they send; all use the title "Select Operator", so the
                    // receiving activity must tell them apart by currentPosition.
                    case 1:
                        if (isNetworkAvailable()){

                            currentPosition=position;
                            Intent intent=new Intent(getActivity(),Action_Bar_Activity.class);
                            intent.putExtra("currentPosition",position);
                            String title="Select Operator";
                            intent.putExtra("title",title);
                            getActivity().startActivity(intent);
                        }else {
                            startActivity(new Intent(getContext(),ErrorActivity.class));
                        }



                        break;

                    case 2:
                        if (isNetworkAvailable()) {

                            currentPosition = position;
                            Intent intent = new Intent(getActivity(), Action_Bar_Activity.class);
                            intent.putExtra("currentPosition", position);
                            String title = "Select Operator";
                            intent.putExtra("title", title);
                            getActivity().startActivity(intent);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }
                        break;

                    case 3:
                        if (isNetworkAvailable()) {
                            currentPosition = position;
                            Intent intent = new Intent(getActivity(), Action_Bar_Activity.class);

                            intent.putExtra("currentPosition", position);
                            String title = "Select Operator";
                            intent.putExtra("title", title);
                            getActivity().startActivity(intent);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }


                        break;
                    case 4:
                        if (isNetworkAvailable()) {
                            currentPosition = position;
                            Intent intent = new Intent(getActivity(), Action_Bar_Activity.class);
                            intent.putExtra("currentPosition", position);
                            String title = "Select Operator";
                            intent.putExtra("title", title);
                            getActivity().startActivity(intent);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }


                        break;
                    case 5:
                        if (isNetworkAvailable()) {
                            currentPosition = position;
                            Intent intent = new Intent(getActivity(), Action_Bar_Activity.class);
                            intent.putExtra("currentPosition", position);
                            String title = "Select Operator";
                            intent.putExtra("title", title);
                            getActivity().startActivity(intent);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }


                        break;
                    // Water and broadband (cases 6 and 7) send their own titles instead of "Select
                    // Operator".
                    case 6:
                        if (isNetworkAvailable()) {
                            currentPosition = position;
                            Intent intent = new Intent(getActivity(), Action_Bar_Activity.class);
                            intent.putExtra("currentPosition", position);
                            String title = "Water Bill";
                            intent.putExtra("title", title);
                            getActivity().startActivity(intent);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }


                        break;
                    case 7:
                        if (isNetworkAvailable()) {
                            currentPosition = position;
                            Intent intent = new Intent(getActivity(), Action_Bar_Activity.class);
                            intent.putExtra("currentPosition", position);
                            String title = "BroadBand Bill";
                            intent.putExtra("title", title);
                            getActivity().startActivity(intent);

                        } else {
                            startActivity(new Intent(getContext(), ErrorActivity.class));
                        }


                        break;
                }
            }
        });


        // Services grid: positions follow titleGrid1 (0 MPOS, 1 AePS, 2 PanCard, 3 IMPS); there is
        // no case for position 2, so tapping PanCard does nothing.
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // This outer check wraps the switch; when it fails the tap does nothing and
                // ErrorActivity is not opened. The inner checks open ErrorActivity only if a
                // second check fails.
                if (isNetworkAvailable()) {
                    currentPosition = position;
                    switch (position) {
                        // MPOS starts ActivationTask with the activity and the shared
                        // progressDialog.
                        case 0:
                            if (isNetworkAvailable()) {
                                 ActivationTask activationTask= new ActivationTask(getActivity(),progressDialog);
                                 activationTask.execute();
                            }else {
                                startActivity(new Intent(getContext(),ErrorActivity.class));
                            }

                            break;
                        case 1:

                            if (isNetworkAvailable()) {
                                AepsActivationTask aepsActivationTask = new AepsActivationTask(getActivity(),
                                        progressDialog);
                                aepsActivationTask.execute();
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                            break;



                        // IMPS starts the same CheckMoneyStatusTask as the money-transfer button,
                        // using the context field captured earlier in onCreateView.
                        case 3:

                            if (isNetworkAvailable()) {
                                CheckMoneyStatusTask checkMoneyStatusTask = new CheckMoneyStatusTask(context, progressDialog);
                                checkMoneyStatusTask.execute();
                            } else {
                                startActivity(new Intent(getContext(), ErrorActivity.class));
                            }
                            break;
                    }
                }
            }

        });
// Gift-card grid: each position opens AcceseriesActivity with "currentPosition", GridName "E_Gift"
// and a title taken from the case; for example, tapping index 5 sends "Apparel Gift Card".
gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow titleGrid3 order, 0 Accessories to 7 Sports.
        switch (position){
            // Only this case uses a lowercase, non-"Gift Card" title, "accessories"; any code that
            // matches on the title must allow for it.
            case 0:
                if (isNetworkAvailable()){
                    currentPosition=position;
                    Intent intent=new Intent(getActivity(),AcceseriesActivity.class);
                    intent.putExtra("currentPosition",position);
                    String title="accessories";
                    String gridName="E_Gift";
                    intent.putExtra("title",title);
                    intent.putExtra("GridName",gridName);
                    getActivity().startActivity(intent);


                }else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }

                break;

            // From here on each online branch ends with its own break, so the break after the else
            // is reached only when offline.
            case 1:

                if (isNetworkAvailable()){
                    currentPosition=position;
                    Intent intent=new Intent(getActivity(),AcceseriesActivity.class);
                    intent.putExtra("currentPosition",position);
                    String title="Electronic Gift Card";
                    String gridName="E_Gift";
                    intent.putExtra("title",title);
                    intent.putExtra("GridName",gridName);
                    getActivity().startActivity(intent);
                    break;

                }else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
                break;

            case 2:
                if (isNetworkAvailable()){
                    currentPosition=position;
                    Intent intent=new Intent(getActivity(),AcceseriesActivity.class);
                    intent.putExtra("currentPosition",position);
                    String title="Restaurant Gift Card";
                    String gridName="E_Gift";
                    intent.putExtra("title",title);
                    intent.putExtra("GridName",gridName);
                    getActivity().startActivity(intent);
                    break;

                }else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
                break;

            case 3:

                if (isNetworkAvailable()){
                    currentPosition=position;
                    Intent intent=new Intent(getActivity(),AcceseriesActivity.class);
                    intent.putExtra("currentPosition",position);
                    String title="Travels Gift Card";
                    String gridName="E_Gift";
                    intent.putExtra("title",title);
                    intent.putExtra("GridName",gridName);
                    getActivity().startActivity(intent);
                    break;

                }else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
                break;
            case 4:

                if (isNetworkAvailable()){
                    currentPosition=position;
                    Intent intent=new Intent(getActivity(),AcceseriesActivity.class);
                    intent.putExtra("currentPosition",position);
                    String title="Health&Beauty Gift Card";
                    String gridName="E_Gift";
                    intent.putExtra("title",title);
                    intent.putExtra("GridName",gridName);
                    getActivity().startActivity(intent);
                    break;

                }else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
                break;
            case 5:

                if (isNetworkAvailable()){
                    currentPosition=position;
                    Intent intent=new Intent(getActivity(),AcceseriesActivity.class);
                    intent.putExtra("currentPosition",position);
                    String title="Apparel Gift Card";
                    String gridName="E_Gift";
                    intent.putExtra("title",title);
                    intent.putExtra("GridName",gridName);
                    getActivity().startActivity(intent);
                    break;

                }else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
                break;
            case 6:

                if (isNetworkAvailable()){
                    currentPosition=position;
                    Intent intent=new Intent(getActivity(),AcceseriesActivity.class);
                    intent.putExtra("currentPosition",position);
                    String title="Entertainment Gift Card";
                    String gridName="E_Gift";
                    intent.putExtra("title",title);
                    intent.putExtra("GridName",gridName);
                    getActivity().startActivity(intent);
                    break;

                }else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
                break;
            case 7:

                if (isNetworkAvailable()){
                    currentPosition=position;
                    Intent intent=new Intent(getActivity(),AcceseriesActivity.class);
                    intent.putExtra("currentPosition",position);
                    String title="Sports Gift Card";
                    String gridName="E_Gift";
                    intent.putExtra("title",title);
                    intent.putExtra("GridName",gridName);
                    getActivity().startActivity(intent);
                    break;

                }else {
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
                break;

        }
    }
});


        return view;
    }
    /**
     * Forwards the Uri to the host through mListener; when no listener is set the call is dropped
     * silently.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Clearing the listener keeps onButtonPressed from calling into an activity the fragment has
     * left.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Contract that the host must implement to receive Uris from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Asks ConnectivityManager for the active network. It is called again at each tap rather than
     * cached, so every action sees the current state. It uses getActivity(), so it must run while
     * the fragment is attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever any active network is reported, whatever its connection state; false only
        // when there is none, for example in airplane mode.
        return activeNetworkInfo != null;
    }

}
