package com.co.fennetia.fragment;

import com.co.fennetia.R;

/**
 * Water bill. Recharge_Bill_Fragment opens it with no arguments, so the board is picked here from
 * a spinner; the screen is Broad_Band_Fragment's with the water boards' lists and labels.
 */
public class Water_Bill_Fragment extends Broad_Band_Fragment {

    public Water_Bill_Fragment() {
        // Position 0 is the "Select Operator" placeholder with an empty code. The name, code and
        // image arrays are parallel by position.
        operatorString = new String[]{"Select Operator", "Delhi Jal Board", "Bangalore Water Supply (BWSSB)",
                "Hyderabad Metro Water (HMWSSB)", "Municipal Corporation of Gurugram", "Uttarakhand Jal Sansthan"};
        operatorcodeString = new String[]{"", "WDJ", "WBW", "WHM", "WMG", "WUJ"};
        operatorImageId = new int[]{R.drawable.ic_launcher_down_arrow, R.drawable.delhi_jal_board, R.drawable.bwssb,
                R.drawable.hmwssb, R.drawable.mc_gurugram, R.drawable.uttarakhand_jal_sansthan};
        // These are assigned in the constructor, so they are in place before any lifecycle method
        // of Broad_Band_Fragment runs.
        layout = R.layout.fragment_water_bill;
        numberHint = "Consumer Number";
        numberError = "Please enter your consumer number";
        numberLabel = "Consumer NO";
    }
}
