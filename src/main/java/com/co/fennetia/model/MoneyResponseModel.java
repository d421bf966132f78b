/*
 * An immutable result of one money transfer. The constructor stores amount, status and bank
 * reference as given, and each getter returns one of them unchanged.
 */
package com.co.fennetia.model;

import android.content.Context;

/** The result of a money transfer: amount, status and the bank's reference. */
public class MoneyResponseModel {
    private final String amount;
    private final String status;
    private final String bankRefId;

    public MoneyResponseModel(Context context, String amount, String status, String bankRefId) {
        this.amount = amount;
        this.status = status;
        this.bankRefId = bankRefId;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getBank_ref_id() {
        return bankRefId;
    }
}
