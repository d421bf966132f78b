/*
 * Holds an operator name and code, exposed both as public fields and through getters and setters,
 * and logs both values at debug level when constructed; the setters change the fields without
 * logging.
 */
package com.co.fennetia.adapter;

import android.util.Log;

public class StatusModel1 {

    public String operatoeName2;
    public String operatorCode2;




    public StatusModel1(String operatoeName ,String operatorCode ) {
        this.operatoeName2 = operatoeName;
        this.operatorCode2 = operatorCode;
        Log.d("DSE",operatoeName2);
        Log.d("DSE1",operatorCode2);

    }

    public String getOperatoeName2() {
        return operatoeName2;
    }

    public void setOperatoeName2(String operatoeName2) {
        this.operatoeName2 = operatoeName2;
    }

    public String getOperatorCode2() {
        return operatorCode2;
    }

    public void setOperatorCode2(String operatorCode2) {
        this.operatorCode2 = operatorCode2;
    }
}
