package com.co.fennetia.fragment;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

/** Holds the theme-colour preferences ("MyPrefs", int "Name") that every screen colours itself from. */
public class ChangColorFragment extends Fragment {
    /**
     * Static, so the last screen to assign it replaces it for all screens.
     */
    public static SharedPreferences colorPreferences;
}
