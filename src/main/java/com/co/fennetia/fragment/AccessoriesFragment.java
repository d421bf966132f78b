/*
 * Shows one accessory screen. It inflates fragment_accessories, styles the terms label with a font
 * loaded from the app's assets, and displays the drawable resource id passed in its arguments
 * under "Image". A warning text appears once the gift amount field's focus changes. The fragment
 * must therefore be created with an arguments bundle holding that int. The listener field is
 * cleared on detach.
 */
package com.co.fennetia.fragment;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.co.fennetia.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class AccessoriesFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    TextView term;
    int gift_image_view;
    TextInputLayout textInputLayout;
    EditText giftAmount;
    Typeface typeface;
    TextView warningtext;
    ImageView imageView;
    View view;
    public AccessoriesFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_accessories, container, false);

        term = (TextView) view.findViewById(R.id.terml1);

        // createFromAsset reads the named font file from the APK assets again each time the view
        // is created.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "Quicksand-BoldItalic.otf");

        term.setTypeface(typeface);

        textInputLayout = (TextInputLayout) view.findViewById(R.id.amount_wraper_asse);

        warningtext = (TextView) view.findViewById(R.id.text_right);
        giftAmount = (EditText) view.findViewById(R.id.edit_gift_card_amount);
        giftAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                warningtext.setVisibility(View.VISIBLE);
            }
        });
        Bundle bundle = new Bundle();
        // getArguments returns null when no arguments were set, so this line needs the bundle to
        // exist; if the key is absent, getInt returns 0.
        gift_image_view= getArguments().getInt("Image");
        imageView =(ImageView)view.findViewById(R.id.image_accessories) ;
        imageView.setImageResource(gift_image_view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This is the callback contract a host would implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
