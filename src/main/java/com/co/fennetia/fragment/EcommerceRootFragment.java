/*
 * Container fragment that swaps an Ecommerce_Fragment into R.id.ecomm_root each time its view is
 * created, then returns its own inflated layout. FragmentTransaction.commit is scheduled on the
 * main thread and not run at once, so the replace takes effect after this layout has been
 * returned.
 */
package com.co.fennetia.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.co.fennetia.R;

public class EcommerceRootFragment extends Fragment{

    View view;
    ImageView imageButton;
    private OnFragmentInteractionListener mListener;
    int position1;
    TextView title_text;
    TextView tvBalance1;
    ListView androidGridView;
    String title;

    /**
     * A public no-argument constructor lets Android re-create the fragment.
     */
    public EcommerceRootFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new Ecommerce_Fragment is created and committed on every onCreateView, including when
        // the view is rebuilt.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Ecommerce_Fragment ecommerce_fragment = new Ecommerce_Fragment();
        fragmentTransaction.replace(R.id.ecomm_root, ecommerce_fragment, "ss");
        fragmentTransaction.commit();
        return inflater.inflate(R.layout.fragment_ecommerce_root, container, false);
    }


    /**
     * Clears the listener reference when the fragment detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
