/*
 * Binds each BeneficiaryHolder to a card row showing name, account, IFSC, bank and a verified
 * flag. Each bind gives the card and its delete image one shared click listener. That listener
 * forwards the card, the row's current adapter position and the tapped view to the MyClickListener
 * the screen set, so the receiver tells a delete from an open by the view. The last bound row's
 * layout is also kept for getParentLayout.
 */
package com.co.fennetia.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.model.BeneficiaryHolder;

import java.util.ArrayList;

/**
 * Beneficiary cards of the money-transfer list. A tap on a card or on its delete control
 * (R.id.checkbox) is handed to the listener with the card, the row and the view tapped.
 */
public class BeneficiaryListAdapter extends RecyclerView.Adapter<BeneficiaryListAdapter.ViewHolder> {

    FragmentActivity activity;
    ArrayList<BeneficiaryHolder> beneficiaryList;
    MyClickListener myClickListener;
    LinearLayout parentLayout;

    /**
     * Implemented by the screen; clicked is either the card itself or the delete image.
     */
    public interface MyClickListener {
        void oncardClicked(CardView card, int position, View clicked);
    }

    public BeneficiaryListAdapter(FragmentActivity activity, ArrayList<BeneficiaryHolder> beneficiaryList) {
        this.activity = activity;
        this.beneficiaryList = beneficiaryList;
    }

    /**
     * Read at click time, so setting it after the rows are bound still takes effect.
     */
    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    // The layout of the last card bound, null before the list is drawn.
    public LinearLayout getParentLayout() {
        return parentLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.beneficiary_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BeneficiaryHolder beneficiary = beneficiaryList.get(position);
        holder.name.setText(beneficiary.beneficiaryName);
        holder.account.setText(beneficiary.accountNo);
        holder.ifsc.setText(beneficiary.ifscCode);
        holder.bank.setText(beneficiary.bankName);
        // An empty status means the beneficiary is not verified yet.
        holder.status.setText(beneficiary.active.equalsIgnoreCase("") ? "Not Verified" : "Verified");
        // With recycling, this is whichever row RecyclerView bound most recently, not necessarily
        // the top or a selected one.
        parentLayout = holder.parent;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myClickListener != null) {
                    // getAdapterPosition, rather than the bind-time position, keeps the index
                    // right after inserts or removals; it is NO_POSITION (-1) while the row is
                    // being removed.
                    myClickListener.oncardClicked(holder.card, holder.getAdapterPosition(), v);
                }
            }
        };
        holder.card.setOnClickListener(listener);
        holder.delete.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return beneficiaryList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        LinearLayout parent;
        TextView name, account, ifsc, bank, status;
        ImageView delete;

        ViewHolder(View view) {
            super(view);
            // The row layout's root must be a CardView, or this cast throws.
            card = (CardView) view;
            parent = (LinearLayout) view.findViewById(R.id.beneficiary_parent);
            name = (TextView) view.findViewById(R.id.beneficiary_name);
            account = (TextView) view.findViewById(R.id.beneficiary_account);
            ifsc = (TextView) view.findViewById(R.id.beneficiary_ifsc);
            bank = (TextView) view.findViewById(R.id.beneficiary_bank);
            status = (TextView) view.findViewById(R.id.beneficiary_status);
            delete = (ImageView) view.findViewById(R.id.checkbox);
        }
    }
}
