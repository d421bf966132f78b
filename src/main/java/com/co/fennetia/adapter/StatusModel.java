/*
 * Holds one operator's status, name and code in public fields. The constructor takes them in that
 * order, which differs from the field order, and logs each value at debug level under its own tag.
 */
package com.co.fennetia.adapter;

import android.util.Log;

public class StatusModel{

    public String operatoeName2;
    public String operatorCode2;
    public String operatorStatus2;



    public StatusModel(String operatorStatus,String operatoeName ,String operatorCode ) {
        this.operatorStatus2=operatorStatus;
        this.operatoeName2 = operatoeName;
        this.operatorCode2 = operatorCode;
        Log.d("DSE",operatoeName2);
        Log.d("DSE1",operatorCode2);
        Log.d("DSE2",operatorStatus2);

    }

}
