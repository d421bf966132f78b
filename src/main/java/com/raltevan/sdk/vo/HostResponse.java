/*
 * Stores a reply as received: every field is set through its setter and read through its getter,
 * with no checks or derived values. It is nested in both TransactionVO and PaymentDetailsVO.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * The payment host's answer for one transaction: status ("00" = approved), amounts, card and
 * merchant details shown on the receipt.
 */
public class HostResponse implements Serializable {

    /**
     * The status is a string code, so a check for approval must compare text, not a number.
     */
    private String status;
    private String statusMessage;
    /**
     * The numeric fields are primitives, so a field missing from the reply reads as 0 rather than
     * null.
     */
    private double amount;
    /**
     * transactionId is a long and paymentId a separate string; this class does not relate them.
     */
    private long transactionId;
    private String paymentId;
    /**
     * The field is private, so a Jackson mapper names this property from getRRN and setRRN;
     * Jackson 1.x lowercases the leading capitals, which gives rrn.
     */
    private String RRN;
    private String invoiceNo;
    /**
     * Date and time arrive as two free strings, with no format imposed here.
     */
    private String date;
    private String time;
    private String cardHolderName;
    private String cardNumber;
    private String cardBrand;
    private String cardType;
    /**
     * This class keeps its own merchantId because it does not extend BaseVO; it is separate from
     * the request's merchant id.
     */
    private String merchantId;
    private String merchantNameAndAddress;
    /**
     * Stored as received; nothing here applies it to amount.
     */
    private double tdrPercentage;
    private double incentiveAmount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getRRN() {
        return RRN;
    }

    public void setRRN(String RRN) {
        this.RRN = RRN;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantNameAndAddress() {
        return merchantNameAndAddress;
    }

    public void setMerchantNameAndAddress(String merchantNameAndAddress) {
        this.merchantNameAndAddress = merchantNameAndAddress;
    }

    public double getTdrPercentage() {
        return tdrPercentage;
    }

    public void setTdrPercentage(double tdrPercentage) {
        this.tdrPercentage = tdrPercentage;
    }

    public double getIncentiveAmount() {
        return incentiveAmount;
    }

    public void setIncentiveAmount(double incentiveAmount) {
        this.incentiveAmount = incentiveAmount;
    }
}
