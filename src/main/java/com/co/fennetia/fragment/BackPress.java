package com.co.fennetia.fragment;

/** A screen that handles the back key itself. */
public interface BackPress {
    void onBackPressed();

    /**
     * The event arrives as an int, not a KeyEvent.
     */
    boolean onKeyDown(int keyCode, int event);
}
