/*
 * A plain holder for one report row, with a list of detail lines. Every value is a String kept
 * exactly as a setter gave it. Nothing is parsed, checked or derived, and there is no constructor,
 * so any field that was never set reads back as null. Screens fill a row through the setters they
 * need, read it back through the getters, and add lines to children for the expanded view.
 */
package com.co.fennetia.model;

import java.util.ArrayList;
import java.util.List;

/** One row of a report: its header values, and the detail lines shown when it is expanded. */
public class GroupReport {
    /**
     * Created with the row and never replaced, so callers add, remove or clear lines directly
     * through this reference. It starts empty, keeps lines in the order they were added, and
     * accepts duplicates and nulls.
     */
    public final List<String> children = new ArrayList<String>();
    /**
     * Amounts and balances are kept as text. Values such as "1,500.00" or an empty string pass
     * through unchanged, so a caller doing arithmetic must parse them itself and handle null.
     */
    private String amount;
    private String balance;
    private String balance_type;
    /**
     * Credit and debit are separate fields with no link between them. Setting one neither clears
     * nor adjusts the other.
     */
    private String credit;
    private String customerNo;
    /**
     * No date format is enforced, so any ordering by this field is plain string order, not
     * calendar order.
     */
    private String date;
    private String debit;
    private String email;
    private String farmName;
    private String id;
    private String name;
    private String particular;
    /**
     * The remain values, oldCreditPay and newRemain are independent text fields. Nothing here
     * computes one from another, so each new value must be set explicitly.
     */
    private String remain_pos;
    private String remain_pre;
    private String requestId;
    private String state;
    private String newRemain;
    private String oldCreditPay;
    private String oldRemain;
    private String receiveFrom;
    /**
     * Status is free text, and no set of allowed values is checked.
     */
    private String status;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance_type() {
        return balance_type;
    }

    public void setBalance_type(String balance_type) {
        this.balance_type = balance_type;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFarmName() {
        return farmName;
    }

    public void setFarmName(String farmName) {
        this.farmName = farmName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    public String getRemain_pos() {
        return remain_pos;
    }

    public void setRemain_pos(String remain_pos) {
        this.remain_pos = remain_pos;
    }

    public String getRemain_pre() {
        return remain_pre;
    }

    public void setRemain_pre(String remain_pre) {
        this.remain_pre = remain_pre;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNewRemain() {
        return newRemain;
    }

    public void setNewRemain(String newRemain) {
        this.newRemain = newRemain;
    }

    public String getOldCreditPay() {
        return oldCreditPay;
    }

    public void setOldCreditPay(String oldCreditPay) {
        this.oldCreditPay = oldCreditPay;
    }

    public String getOldRemain() {
        return oldRemain;
    }

    public void setOldRemain(String oldRemain) {
        this.oldRemain = oldRemain;
    }

    public String getReceiveFrom() {
        return receiveFrom;
    }

    public void setReceiveFrom(String receiveFrom) {
        this.receiveFrom = receiveFrom;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The credit report's amount, balance type and credit value (CreditReportTask, CreditReportAdapter). */
    private String bal, operatorType, creditValue;

    /**
     * bal is separate from amount and balance. setBal leaves both untouched, and they leave bal
     * untouched.
     */
    public String getBal() {
        return bal;
    }

    public void setBal(String bal) {
        this.bal = bal;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public String getCreditValue() {
        return creditValue;
    }

    public void setCreditValue(String creditValue) {
        this.creditValue = creditValue;
    }
}
