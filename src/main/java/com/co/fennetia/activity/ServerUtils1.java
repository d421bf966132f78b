package com.co.fennetia.activity;

import java.util.Locale;

/**
 * Amount helpers of the mPOS screens.
 */
public class ServerUtils1 {

    /** The amount typed, or 0 when it is empty or not a number. */
    public static double convertStringToDouble(String amount) {
        // Only a NumberFormatException falls back to 0, so "abc" and "" give 0, but a null amount
        // throws from trim.
        try {
            return Double.parseDouble(amount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The amount with two decimals, as the SDK takes it: "150" gives "150.00". */
    public static String getAmountFormat(String amount) {
        // Locale.US keeps the decimal point a dot whatever the device locale; "1.5" gives "1.50"
        // and text that is not a number gives "0.00".
        return String.format(Locale.US, "%.2f", convertStringToDouble(amount));
    }

    /** EMI needs an amount greater than 11. */
    public static boolean checkAmount(String amount) {
        // The limit is exclusive: "11" fails, "11.01" passes, and text that is not a number (read
        // as 0) fails.
        return convertStringToDouble(amount) > 11;
    }

    /** A rupee amount for display: 2500 gives "₹ 2,500.00". */
    public static String getRupeeAmount(double amount) {
        // The comma flag groups the digits by the en-IN locale's rules.
        return String.format(new Locale("en", "IN"), "\u20B9 %,.2f", amount);
    }

    /** Text for a view: a null value shows as empty. */
    public static String chckStringNull(String value) {
        return value == null ? "" : value;
    }
}
