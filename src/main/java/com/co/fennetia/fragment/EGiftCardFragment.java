/*
 * Shows one category of gift cards as a list and opens a detail fragment for the card the user
 * taps. In onCreateView the hosting activity's intent supplies the category index
 * ("currentPosition") and title. A switch on that index picks a pair of name and image arrays for
 * HardCodeAdapter. The same index later picks the image array that the item click handler reads.
 * The view also applies the theme colour saved in SharedPreferences. It starts NEWBALANCETASK into
 * the balance TextView when a network is active, and otherwise opens ErrorActivity. Each tap
 * replaces R.id.egiftcard with an AccessoriesFragment on the back stack, and the header back
 * button pops it and restores the category title.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.co.fennetia.AsyncTask.NEWBALANCETASK;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.adapter.HardCodeAdapter;

public class EGiftCardFragment extends Fragment  {

    View view;
    /**
     * List that shows the cards of the chosen category; its adapter is chosen in onCreateView from
     * position1.
     */
    ListView androidGridView;
    /**
     * title is the category heading from the intent, and the back button puts it back after a card
     * title has replaced it.
     */
    String title, adptype;
    public ImageButton imageButton;
    public TextView title_text;
    /**
     * Callback reference, cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    RelativeLayout relativeLayout;
    ListView listView;
    HardCodeAdapter hardCodeAdapter;
    /**
     * position1 holds the category index read from the intent; both the adapter switch and the
     * click handler branch on it.
     */
    int position1, position2 , CurrentPosition;
    ProgressDialog progressDialog;

    /**
     * Names, codes and images are matched by index inside HardCodeAdapter. These arrays differ in
     * length, 7 names, 6 codes and 7 images, so order matters when editing them.
     */
    String [] E_Gift_String= { "Fastrack Gift Card","World Of Titan Gift Card" ,"Titan Eye+ E-Gift (Instant Voucher)","Woohoo E-Gift (E-01) ",
            "Nykaa E-Gift (Instant Voucher)",
           "Helios Gift Card","Hidesign E-Gift (Instant Voucher)"};
    /**
     * Six codes that every category passes to HardCodeAdapter, whatever the length of its name
     * array.
     */
    String [] E_gift_code_String= {"AD","DD","RD","SD","TD","VD"};
    /**
     * Category 0 images; the click handler reads E_gift_ImageId[position], so entry n must belong
     * to the name at index n of E_Gift_String.
     */
    int[] E_gift_ImageId={ R.drawable.fasttrack,
            R.drawable.titan,
            R.drawable.titaneye,
            R.drawable.productseg,
            R.drawable.nykaa,
            R.drawable.helios,
            R.drawable.hidesign
           };


    /**
     * Category 1 names, matched by index with Electronic_ImageId.
     */
    String [] Electronic_string= { "Woohoo Birthday E-Gift (B-01)","Woohoo Anniversary E-Gift (A-02)" ,"Woohoo Best Wishes E-Gift (BW-01)","Amazon.In E-Gift (Instant Voucher)"};


    int[] Electronic_ImageId={ R.drawable.woohoo_birthday_egift_b,
            R.drawable.woohoo_anniversary_egift_a,
           R.drawable.woohoo_best_wishes_egift_bw,
            R.drawable.amazon

           };

    /**
     * Category 2 names, matched by index with Rastaurant_E_GiftImage.
     */
    String [] Restaurant_E_Gift= { "Sss Restaurant","DD Restaurant" ,"CLB Restaurant"};
    int[] Rastaurant_E_GiftImage={ R.drawable.restaurant_gift_card,
            R.drawable.restaurant_gift_card1,
            R.drawable.restaurant_gift_card2 ,

           };
    /**
     * Category 3 names, matched by index with Travel_E_GiftImage.
     */
    String [] Travel_E_Gift= { "Happy Travels","RK Travels" ,"CLB Travels"};
    int[] Travel_E_GiftImage={ R.drawable.travel_gift,
            R.drawable.travel_gift1,
            R.drawable.travel_gift2,

    };
    /**
     * Category 4 names, matched by index with Health_E_GiftImage.
     */
    String [] Health_E_Gift= { "Happy Health","RK Health"};
    int[] Health_E_GiftImage={ R.drawable.healthbeauty_gift,
            R.drawable.healthbeauty_gift1
            };
    /**
     * Category 5 names, matched by index with Apparel_E_GiftImage.
     */
    String [] Apparel_E_Gift= { "Happy Apparel","RK Apparel"};
    int[] Apparel_E_GiftImage={ R.drawable.apparel_gift,
            R.drawable.apparel_gift1

    };
    /**
     * Category 6 names, matched by index with Entertainment_E_GiftImage.
     */
    String [] Entertainment_E_Gift= { "Allen entertainment","Killer entertainment"};
    int[] Entertainment_E_GiftImage={ R.drawable.entertainment_gift,
            R.drawable.entertainment_gift1

    };
    /**
     * Category 7 names, matched by index with Sport_E_GiftImage.
     */
    String [] Sport_E_Gift= { "Amazone Sports ","flipcart Sport Gift"};
    int[] Sport_E_GiftImage={ R.drawable.sport_gift,
            R.drawable.allensolly

    };

    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay.
     */
    public EGiftCardFragment() {
    }

    /**
     * Builds the whole screen: it wires the header, starts the balance fetch, picks the category
     * adapter and registers the click handler that pushes the detail fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_egift_card, container, false);
        androidGridView = (ListView) view.findViewById(R.id.list_e_gift);
        title_text =(TextView)view.findViewById(R.id.action_bar_title);
        // Points MainActivity's static balance field at this layout's TextView, and the same view
        // is then handed to the balance task.
        MainActivity.tvBalance1= (TextView) view.findViewById(R.id.tvBalance);
        imageButton=(ImageButton)view.findViewById(R.id.action_bar_back);
        imageButton.setImageResource(R.drawable.ic_launcher_back_white);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.Action_bar_layout);
        // Stores the preferences in ChangColorFragment's static field, so that class reads the
        // same "MyPrefs" file this screen uses.
        ChangColorFragment.colorPreferences= getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor =ChangColorFragment.colorPreferences.getInt("Name",0);
        // A stored value of 0 counts as no saved colour, so it falls back to #0080ff; a saved
        // colour of exactly 0 therefore also shows as blue.
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        relativeLayout.setBackgroundColor(themeColor);
        // Without an active network the balance task is skipped and ErrorActivity is started, but
        // the list below is still built.
        if (isNetworkAvailable()) {
            NEWBALANCETASK  BalanceTask = new NEWBALANCETASK(getActivity(),progressDialog,MainActivity.tvBalance1);
            BalanceTask.execute();
        } else {
            startActivity(new Intent(getContext(),ErrorActivity.class));
        }
        // The header button pops the back stack through the activity and then undoes what an item
        // tap changed: the card name goes back to the category title and the cross icon goes back
        // to the arrow.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                title_text.setText(title);
                imageButton.setImageResource(R.drawable.ic_launcher_back_white);
            }
        });
        // One Bundle is created per view, and every tap rewrites its Name and Image keys before it
        // is attached to the new fragment.
        final Bundle bundle = new Bundle();
        title= getActivity().getIntent().getStringExtra("title");
        adptype = getActivity().getIntent().getStringExtra("GridName");
        // Bundle.getInt returns 0 when the key is absent, so a missing "currentPosition" shows
        // category 0.
        position1 = getActivity().getIntent().getExtras().getInt("currentPosition");
        title_text.setText(title);
        // Indices 0 to 7 each choose a name array and image array; any other value leaves the list
        // without an adapter, so no rows appear.
        switch (position1) {
            case 0:
                hardCodeAdapter = new
                        HardCodeAdapter(getContext(), E_Gift_String,E_gift_code_String, E_gift_ImageId);
                androidGridView.setAdapter(hardCodeAdapter);

                break;

            case 1:
                hardCodeAdapter = new
                        HardCodeAdapter(getContext(), Electronic_string,E_gift_code_String, Electronic_ImageId);
                androidGridView.setAdapter(hardCodeAdapter);
                break;

            case 2:
                hardCodeAdapter = new
                        HardCodeAdapter(getContext(), Restaurant_E_Gift,E_gift_code_String, Rastaurant_E_GiftImage);
                androidGridView.setAdapter(hardCodeAdapter);
                break;
            case 3:
                hardCodeAdapter = new
                        HardCodeAdapter(getContext(), Travel_E_Gift,E_gift_code_String, Travel_E_GiftImage);
                androidGridView.setAdapter(hardCodeAdapter);
                break;

            case 4:
                hardCodeAdapter = new
                        HardCodeAdapter(getContext(), Health_E_Gift,E_gift_code_String, Health_E_GiftImage);
                androidGridView.setAdapter(hardCodeAdapter);
                break;
            case 5:
                hardCodeAdapter = new
                        HardCodeAdapter(getContext(), Apparel_E_Gift,E_gift_code_String, Apparel_E_GiftImage);
                androidGridView.setAdapter(hardCodeAdapter);
                break;
            case 6:
                hardCodeAdapter = new
                        HardCodeAdapter(getContext(), Entertainment_E_Gift,E_gift_code_String, Entertainment_E_GiftImage);
                androidGridView.setAdapter(hardCodeAdapter);
                break;
            case 7:
                hardCodeAdapter = new
                        HardCodeAdapter(getContext(), Sport_E_Gift,E_gift_code_String, Sport_E_GiftImage);
                androidGridView.setAdapter(hardCodeAdapter);
                break;

        }

        // On a tap the header shows the item's text with a cross icon. The AccessoriesFragment
        // then gets that text and the matching drawable id.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The text comes from the adapter's item at the tapped position, not from the
                // arrays here.
                String selectedItem = parent.getItemAtPosition(position).toString();
                title_text.setText(selectedItem);
                imageButton.setImageResource(R.drawable.ic_launcher_cross_white);
                // Each branch differs only in the image array, chosen by the same category index
                // as the adapter. For example, the third row of category 2 reads
                // Rastaurant_E_GiftImage[2], which is restaurant_gift_card2.
                if (position1 == 0) {
                    final int image = E_gift_ImageId[position];
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", selectedItem);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    // The replace is added to the back stack, so onBackPressed from the header
                    // button brings back this list instead of leaving the activity.
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                else if (position1 == 1) {
                    final int image = Electronic_ImageId[position];
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", selectedItem);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                else if (position1 == 2) {
                    final int image = Rastaurant_E_GiftImage[position];
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", selectedItem);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }

                else if (position1 == 3) {
                    final int image = Travel_E_GiftImage[position];
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", selectedItem);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }

                else if (position1 == 4) {
                    final int image = Health_E_GiftImage[position];
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", selectedItem);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                else if (position1 == 5) {
                    final int image = Apparel_E_GiftImage[position];
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", selectedItem);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }


                else if (position1 == 6) {
                    final int image = Entertainment_E_GiftImage[position];
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", selectedItem);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }


                else if (position1 == 7) {
                    final int image = Sport_E_GiftImage[position];
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    AccessoriesFragment accessoriesFragment = new AccessoriesFragment();
                    bundle.putString("Name", selectedItem);
                    bundle.putInt("Image", image);
                    accessoriesFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.egiftcard, accessoriesFragment, "accessoriesFragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }

            }
        });


        // The same inflated view is kept in the view field.
        return view;
    }


    /**
     * Drops the listener reference once the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Contract a host may implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Reports true whenever the system has an active network entry. getActiveNetworkInfo returns
     * null when there is no default network, and that gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null ? true : false;
    }


}
