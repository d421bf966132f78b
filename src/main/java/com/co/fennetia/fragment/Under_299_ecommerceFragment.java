/*
 * Shows a fixed list of four products and, when any row is tapped, opens a full-screen detail
 * dialog. onCreateView inflates the layout, builds the adapter from the two in-class arrays and
 * wires the row click. The dialog reads two prices from its own layout, shows the percentage off,
 * and increments the count field on each add-to-cart click. That field is shared by every dialog
 * this fragment opens. A host can receive URIs through OnFragmentInteractionListener while one is
 * set.
 */
package com.co.fennetia.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.adapter.UnderPriceEcommerceAdapter;

public class Under_299_ecommerceFragment extends Fragment {

    View view;

    ListView listView;

    UnderPriceEcommerceAdapter underPriceEcommerceAdapter;

    private OnFragmentInteractionListener mListener;

/**
 * Product titles for the list rows; they are handed to the adapter together with UnderImageid, and
 * both arrays hold four entries.
 */
String UnderNameString[]={
        "Sayee Multicolor Full hat umbrella Umbrella Umbrella",
        "Sayee Multicolor Full hat umbrella Umbrella Umbrella",
        "Sayee Multicolor Full hat umbrella Umbrella Umbrella",
        "Sayee Multicolor Full hat umbrella Umbrella Umbrella",

};

    /**
     * Drawable ids for the rows, passed alongside UnderNameString; every entry points to the same
     * image.
     */
    int UnderImageid[] = {

            R.drawable.umb4,
            R.drawable.umb4,
            R.drawable.umb4,
            R.drawable.umb4,
    };
    public Under_299_ecommerceFragment() {
        // Required empty public constructor
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view= inflater.inflate(R.layout.fragment_under_299_ecommerce,container,false);

        listView=(ListView)view.findViewById(R.id.under_ecomerce);

        underPriceEcommerceAdapter=new UnderPriceEcommerceAdapter(getActivity(),UnderNameString,UnderImageid);

        listView.setAdapter(underPriceEcommerceAdapter);


        // The handler never reads position, so every row opens the same dialog with the same
        // layout content.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final Dialog dialog = new Dialog(getActivity(),
                        android.R.style.Theme_Light_NoTitleBar);
                dialog.setTitle("Recharge Detail");
                // requestWindowFeature must run before setContentView on the next line; Android
                // throws if a window feature is requested after content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.ecommerce_product_full_detail);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                // These offsets apply on top of the RIGHT|CENTER_VERTICAL gravity set above and
                // take effect only once written back through setAttributes.
                wmlp.x = 10;   //x position
                wmlp.y = 20;
                dialog.getWindow().setAttributes(wmlp);

                ImageView imageView=(ImageView)dialog.findViewById(R.id.imagerd);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });


                final TextView cart_item=(TextView)dialog.findViewById(R.id.cart_item);

                Button add_to_cart=(Button)dialog.findViewById(R.id.add_to_cart);

                add_to_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // count is a fragment field, so the total keeps growing across dialogs:
                      // adding twice in one dialog and once in the next shows 3.
                      count++;
                        cart_item.setText(String.valueOf(count));

                    }
                });

                TextView discount_price=(TextView)dialog.findViewById(R.id.discount_price);

                TextView actule_price=(TextView)dialog.findViewById(R.id.actule_price);


                TextView off=(TextView)dialog.findViewById(R.id.off);


                // Both price views must hold plain whole numbers in the layout, or Integer.valueOf
                // throws NumberFormatException; the actual price must also be non-zero for the
                // division below.
                int offprice=Integer.valueOf(discount_price.getText().toString());

                int prise=Integer.valueOf(actule_price.getText().toString());

                // Integer division truncates: with an actual price of 299 and a discount price of
                // 249, (50 * 100) / 299 gives 16 rather than 16.7.
                int  p=((prise-offprice)*100)/(prise);

                off.setText(String.valueOf(p));


                dialog.show();

            }
        });

        return view;
    }


    /**
     * Starts at 0 when the fragment is created and is only ever incremented, never reset.
     */
    int count=0;





    /**
     * Forwards the URI only when a listener is set; with none it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops onButtonPressed from calling into an activity after the
        // fragment has left it.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
