/*
 * Bundles four String values passed to its constructor into public, non-final fields, so any code
 * can read or replace them directly.
 */
package com.co.fennetia.model;

public class ReinitializeDataHolder {
    public String reinitiateAccountNo, reinitiateAmount, transactionid, date;

    public ReinitializeDataHolder(String reinitiateAccountNo, String reinitiateAmount, String transactionid, String date) {
        this.reinitiateAccountNo = reinitiateAccountNo;
        this.reinitiateAmount = reinitiateAmount;
        this.transactionid = transactionid;
        this.date = date;
    }
}
