/*
 * Nested inside a TransactionVO; unlike the request classes it does not extend BaseVO, so it holds
 * no user, token or merchant fields.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * The customer's mobile number and the place of the transaction.
 */
public class CustomerDetailsVO implements Serializable {

    private String mobileNo;
    /**
     * Coordinates that were never set stay 0.0.
     */
    private double latitude;
    private double longitude;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
