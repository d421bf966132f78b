package com.co.fennetia.fragment;

import com.co.fennetia.R;

/**
 * Offline postpaid bill payment, the postpaid sibling of OffPrepaidFragment: it builds the SMS
 * "operator code + mobile + amount" to the number in S_no and hands it to the messaging app
 * (OffDthFragment's screen with the postpaid operators).
 */
public class OffPostpaidFragment extends OffDthFragment {

    public OffPostpaidFragment() {
        // Runs after OffDthFragment's field initialisers, so these replace the DTH values before
        // onCreateView. The three arrays must stay parallel.
        SPINNERVALUES = new String[]{"Select Operator", "Airtel Postpaid", "Idea Postpaid", "Vodafone Postpaid", "Bsnl Postpaid", "Tata Docomo Postpaid", "Tata Indicom PostPaid", "Tikona ISP Postpaid"};
        SPINNERCODES = new String[]{"Select Operator", "PA", "PI", "PV", "PB", "PT", "PTI", "TP"};
        operatorImageId = new int[]{R.drawable.op_code_off, R.drawable.airtel, R.drawable.idea, R.drawable.vodafone, R.drawable.bsnl, R.drawable.docomo, R.drawable.indicom, R.drawable.tikona_postpaid};
        layout = R.layout.offline_postpaid;
        numberHint = "Mobile No.";
        numberError = "Please Enter Valid Mobile Number";
        numberLabel = "MOB NO";
    }

    @Override
    boolean validNumber(String number) {
        // Exactly ten digits starting with 7, 8 or 9. "9000000000" passes; a "+91" prefix or a
        // leading 6 fails.
        return number.matches("[7-9][0-9]{9}");
    }
}
