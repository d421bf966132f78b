/*
 * A plain bean with no logic, read and written as JSON through its getters and setters; BaseVO
 * adds the user, token and merchant fields.
 */
package com.raltevan.sdk.vo;

/**
 * An EMI acquirer bank (id, name, minimum amount) and, in a tenure list, one of its EMI plans
 * for the amount asked.
 */
public class AcquirerEmiDetailsVO extends BaseVO {

    /**
     * The primitive fields stay 0 when a reply leaves them out, so a missing acquirer id, rate or
     * amount reads as 0.
     */
    private int acquirerId;
    private String acquirerName;
    private double minBankAmount;
    /**
     * This amount is kept as text, unlike the other amounts, which are doubles.
     */
    private String amount;
    private int tenure;
    private double interestRate;
    private double emiAmount;
    private double totalAmount;

    public int getAcquirerId() {
        return acquirerId;
    }

    public void setAcquirerId(int acquirerId) {
        this.acquirerId = acquirerId;
    }

    public String getAcquirerName() {
        return acquirerName;
    }

    public void setAcquirerName(String acquirerName) {
        this.acquirerName = acquirerName;
    }

    public double getMinBankAmount() {
        return minBankAmount;
    }

    public void setMinBankAmount(double minBankAmount) {
        this.minBankAmount = minBankAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getTenure() {
        return tenure;
    }

    public void setTenure(int tenure) {
        this.tenure = tenure;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public double getEmiAmount() {
        return emiAmount;
    }

    public void setEmiAmount(double emiAmount) {
        this.emiAmount = emiAmount;
    }

    /**
     * Nothing here derives totalAmount from emiAmount and tenure; each value is stored as set.
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
