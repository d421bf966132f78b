package com.co.fennetia.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Input checks and keyboard handling shared by the forms. */
public class ValidationChecker {

    /** A mobile number: ten digits, starting with 6 to 9. */
    public boolean isValidNumber(String number) {
        // matches() needs the whole string to match, so a leading +91, a 0 or any space fails.
        // "9876543210" passes and "5876543210" fails.
        return number != null && number.matches("[6-9][0-9]{9}");
    }

    public void HideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
