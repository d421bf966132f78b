/*
 * A mutable, serializable record of one card transaction. startTransaction fills it from the
 * reader before authorisation: amounts, card fields, EMV data, KSN, reader serial and time. A void
 * sets only rrn, and initiateTransactionDetails adds the signature later. Each String field starts
 * null, transactionType 0 and pinVerifiedFlag false until set. Nothing validates the fields or
 * links them to each other.
 */
package com.raltevan.sdk.miura.request;

import java.io.Serializable;

/**
 * What the card reader read for one transaction, as sent to the payment host for authorisation.
 */
public class HostRequest implements Serializable {

    /**
     * The caller's code, passed straight through from initiateTransaction. This class gives it no
     * meaning.
     */
    private int transactionType;
    private String amount;
    private String cashbackAmount;
    private String cardType;
    /**
     * Stays null unless the sale came through initiateEMITransactionWithPaymentOptionCode. A
     * non-null value moves a sale without EMI details to the EMI sale path.
     */
    private String paymentOptionCode;
    private String maskedPan;
    private String cardHolderName;
    private String expiryDate;
    private String cardBrand;
    private String emvData;
    private String ksn;
    private String deviceSerialNo;
    /**
     * Formatted with ResponseManager.dateFormat as yyyy-MM-dd HH:mm:ss in device local time, taken
     * right after the card is read.
     */
    private String transactionTime;
    private String isFallbackTransaction;
    /**
     * The reader's PIN result. When it is false, the flow reports that a signature is required
     * instead.
     */
    private boolean pinVerifiedFlag;
    /**
     * Uppercase hex of the signature bytes, two characters per byte; for example {0x1F, 0xA0}
     * becomes "1FA0". It stays null when no signature bytes are given.
     */
    private String signature;
    /**
     * The only HostRequest field a void request sets. It names the approved transaction to void.
     */
    private String rrn;

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCashbackAmount() {
        return cashbackAmount;
    }

    public void setCashbackAmount(String cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getPaymentOptionCode() {
        return paymentOptionCode;
    }

    public void setPaymentOptionCode(String paymentOptionCode) {
        this.paymentOptionCode = paymentOptionCode;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public String getEmvData() {
        return emvData;
    }

    public void setEmvData(String emvData) {
        this.emvData = emvData;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getIsFallbackTransaction() {
        return isFallbackTransaction;
    }

    public void setIsFallbackTransaction(String isFallbackTransaction) {
        this.isFallbackTransaction = isFallbackTransaction;
    }

    public boolean isPinVerifiedFlag() {
        return pinVerifiedFlag;
    }

    public void setPinVerifiedFlag(boolean pinVerifiedFlag) {
        this.pinVerifiedFlag = pinVerifiedFlag;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }
}
