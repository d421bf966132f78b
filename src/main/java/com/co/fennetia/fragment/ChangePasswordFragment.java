/*
 * Checks the three password fields in order and, once all pass and a network is present, starts
 * ChangePasswordTask with the old and new values and empties the form. Only the first failing
 * field shows an error; the task runs in the background and the form is cleared without waiting
 * for its answer.
 */
package com.co.fennetia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.co.fennetia.AsyncTask.ChangePasswordTask;
import com.co.fennetia.R;
import com.co.fennetia.activity.ErrorActivity;

/**
 * Change password for the dealer and master drawers: the old password and the new one twice, sent
 * through ChangePasswordTask, which shows the server's answer.
 */
public class ChangePasswordFragment extends Fragment {
    EditText edtOldPass, edtNewPass, edtConfirmPass;
    TextInputLayout tilOldPass, tilNewPass, tilConfirmPass;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // The saved theme colour, or the default when 0 means nothing was saved, colours only the
        // button here.
        ChangColorFragment.colorPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int themeColor = ChangColorFragment.colorPreferences.getInt("Name", 0);
        if (themeColor == 0) {
            themeColor = Color.parseColor("#0080ff");
        }
        edtOldPass = (EditText) view.findViewById(R.id.edtOldPass);
        edtNewPass = (EditText) view.findViewById(R.id.edtNewPass);
        edtConfirmPass = (EditText) view.findViewById(R.id.edtConfirmPass);
        tilOldPass = (TextInputLayout) view.findViewById(R.id.old_pass_Wraper);
        tilNewPass = (TextInputLayout) view.findViewById(R.id.new_pass_Wraper);
        tilConfirmPass = (TextInputLayout) view.findViewById(R.id.confirm_pass_Wraper);
        tilOldPass.setHint("Old Password");
        tilNewPass.setHint("New Password");
        tilConfirmPass.setHint("Confirm Password");
        Button btnChange = (Button) view.findViewById(R.id.btnChangePass);
        btnChange.setBackgroundColor(themeColor);

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPass = edtOldPass.getText().toString();
                String newPass = edtNewPass.getText().toString();
                String confirmPass = edtConfirmPass.getText().toString();
                // Errors from the previous tap are switched off first, so only the check that
                // fails this time shows one.
                tilOldPass.setErrorEnabled(false);
                tilNewPass.setErrorEnabled(false);
                tilConfirmPass.setErrorEnabled(false);
                // Values are not trimmed: a password of spaces passes the empty checks and is
                // compared and sent as typed.
                if (oldPass.equals("")) {
                    tilOldPass.setError("Please Enter Old Password");
                } else if (newPass.equals("")) {
                    tilNewPass.setError("Please Enter New Password");
                } else if (!newPass.equals(confirmPass)) {
                    tilConfirmPass.setError("Password does not match");
                } else if (isNetworkAvailable()) {
                    // execute returns at once, so the fields below are cleared before the server
                    // replies; the task was given oldPass and newPass as strings, which clearing
                    // does not change.
                    new ChangePasswordTask(getActivity(), oldPass, newPass, null).execute();
                    edtOldPass.setText("");
                    edtNewPass.setText("");
                    edtConfirmPass.setText("");
                } else {
                    // With no active network nothing is sent and the typed values stay for another
                    // try.
                    startActivity(new Intent(getContext(), ErrorActivity.class));
                }
            }
        });
        return view;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that an active network exists.
        return networkInfo != null;
    }
}
