/*
 * Holds the result of a money transfer for display. onCreateView inflates the response layout and
 * keeps the account-number TextView, and Money stores the account, IFSC code, bank, amount and
 * time as strings. Neither method reads what the other sets, so they can be called in either
 * order.
 */
package com.co.fennetia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.co.fennetia.R;

import java.util.ArrayList;

public class MoneyTransferResponseFragment extends Fragment {
    View view;
    String Time, TotalAmount, BankName, AccountNo, IfscCode;
    TextView Accounttxt;
    ArrayList list;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_money_transfer_response, container, false);
        Accounttxt = (TextView) view.findViewById(R.id.acno);

        return view;
    }

    /**
     * Plain setter that copies all five arguments into fields as given, with no parsing or null
     * checks.
     */
    public void Money(String accountno, String ifsccode, String bankName, String totalAmount, String time) {
        this.AccountNo = accountno;
        this.IfscCode = ifsccode;
        this.BankName = bankName;
        this.TotalAmount = totalAmount;
        this.Time = time;
    }

}
