package com.raltevan.sdk.vo;

/**
 * Remote key injection request: the reader asking the host for its key; the reply fills
 * keyData and ksn.
 */
public class RkiVO extends BaseVO {

    /**
     * The same class is sent and read back, so a request goes out with null keyData and ksn.
     */
    private String deviceSerialNo;
    private String keyData;
    private String ksn;

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public String getKeyData() {
        return keyData;
    }

    public void setKeyData(String keyData) {
        this.keyData = keyData;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }
}
