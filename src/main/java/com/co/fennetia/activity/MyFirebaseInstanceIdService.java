/*
 * Handles Firebase instance-ID token refreshes: each onTokenRefresh fetches the current token,
 * logs it under the MYTOKEN tag and to standard output, then stores it through the
 * MySharedPreference singleton's saveToken.
 */
package com.co.fennetia.activity;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {

        String recent_Token = FirebaseInstanceId.getInstance().getToken();
        Log.d("MYTOKEN",recent_Token);

        System.out.println("sefesf--"+recent_Token);
        saveToken(recent_Token);

    }

    void saveToken(String recent_Token){

        MySharedPreference mySharedPreference=MySharedPreference.getInstance(getApplicationContext());
        mySharedPreference.saveToken(recent_Token);

    }

}
