/*
 * Holds one row of a grouped transaction report as twenty-six String fields. The constructor fills
 * them in one go, and getters and setters read or replace them one at a time. Every value,
 * including amounts, balances, GST figures and the request time, stays as text, so callers must
 * parse before any arithmetic or date handling. Neither the constructor nor any setter checks its
 * input, so null or empty strings are stored as given. Fields have package access, so code in
 * com.co.fennetia.model can also reach them without the accessors.
 */
package com.co.fennetia.model;

public class AepsGroupReport {
    /**
     * The first six fields identify the transaction and the people on it: the merchant transaction
     * id, the Aadhaar value, and the retailer's name and contact details.
     */
    String merchantTxnId;
    String accountHolderAadhar;
    String retailerName;
    String email;
    String frmname;
    String mobile;
    /**
     * Bank, amount, time, status and type of the transaction, each kept exactly as received.
     */
    String bankId;
    String amount;
    String reqesttime;
    String status;
    String bankName;
    String transactionType;
    /**
     * rem_remain_pre and rem_remain_post hold the values before and after the entry, with
     * rem_income, rem_gst, cr and total beside them; nothing here enforces any relation among
     * them.
     */
    String rem_income;
    String rem_gst;
    String rem_remain_pre;
    String cr;
    String rem_remain_post;
    String total;
    /**
     * Dealer and master each get an opening value, an income and a closing value, stored
     * independently, with nothing here checking that they add up.
     */
    String openBalDealer;
    String dealer_income;
    String closeBalDealer;
    String openBalMaster;
    String md_income;
    String closeBalMaster;
    /**
     * mdGst and dlmGst hold GST figures as text and match the last two constructor parameters.
     */
    String mdGst;
    String dlmGst;

    /**
     * Parameters map one-to-one onto fields in declaration order, and all are Strings. Swapping
     * two arguments still compiles and silently fills the wrong fields, so callers must keep this
     * exact order; for example, amount is the eighth argument and status the tenth.
     */
    public AepsGroupReport(String merchantTxnId, String accountHolderAadhar, String retailerName, String email, String frmname, String mobile, String bankId, String amount, String reqesttime, String status, String bankName, String transactionType, String rem_income, String rem_gst, String rem_remain_pre, String cr, String rem_remain_post, String total, String openBalDealer, String dealer_income, String closeBalDealer, String openBalMaster, String md_income, String closeBalMaster, String mdGst, String dlmGst) {
        this.merchantTxnId = merchantTxnId;
        this.accountHolderAadhar = accountHolderAadhar;
        this.retailerName = retailerName;
        this.email = email;
        this.frmname = frmname;
        this.mobile = mobile;
        this.bankId = bankId;
        this.amount = amount;
        this.reqesttime = reqesttime;
        this.status = status;
        this.bankName = bankName;
        this.transactionType = transactionType;
        this.rem_income = rem_income;
        this.rem_gst = rem_gst;
        this.rem_remain_pre = rem_remain_pre;
        this.cr = cr;
        this.rem_remain_post = rem_remain_post;
        this.total = total;
        this.openBalDealer = openBalDealer;
        this.dealer_income = dealer_income;
        this.closeBalDealer = closeBalDealer;
        this.openBalMaster = openBalMaster;
        this.md_income = md_income;
        this.closeBalMaster = closeBalMaster;
        this.mdGst = mdGst;
        this.dlmGst = dlmGst;
    }

    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public void setMerchantTxnId(String merchantTxnId) {
        this.merchantTxnId = merchantTxnId;
    }

    /**
     * Returns the Aadhaar value exactly as stored, without any masking.
     */
    public String getAccountHolderAadhar() {
        return accountHolderAadhar;
    }

    public void setAccountHolderAadhar(String accountHolderAadhar) {
        this.accountHolderAadhar = accountHolderAadhar;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFrmname() {
        return frmname;
    }

    public void setFrmname(String frmname) {
        this.frmname = frmname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Returns the amount as text; callers must parse it before summing or comparing.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Returns the request time as the raw string given to the constructor or setter; no date
     * parsing happens here.
     */
    public String getReqesttime() {
        return reqesttime;
    }

    public void setReqesttime(String reqesttime) {
        this.reqesttime = reqesttime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getRem_income() {
        return rem_income;
    }

    public void setRem_income(String rem_income) {
        this.rem_income = rem_income;
    }

    public String getRem_gst() {
        return rem_gst;
    }

    public void setRem_gst(String rem_gst) {
        this.rem_gst = rem_gst;
    }

    public String getRem_remain_pre() {
        return rem_remain_pre;
    }

    public void setRem_remain_pre(String rem_remain_pre) {
        this.rem_remain_pre = rem_remain_pre;
    }

    public String getCr() {
        return cr;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public String getRem_remain_post() {
        return rem_remain_post;
    }

    public void setRem_remain_post(String rem_remain_post) {
        this.rem_remain_post = rem_remain_post;
    }

    /**
     * total is not computed from other fields; this returns whatever was last stored.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOpenBalDealer() {
        return openBalDealer;
    }

    public void setOpenBalDealer(String openBalDealer) {
        this.openBalDealer = openBalDealer;
    }

    public String getDealer_income() {
        return dealer_income;
    }

    public void setDealer_income(String dealer_income) {
        this.dealer_income = dealer_income;
    }

    public String getCloseBalDealer() {
        return closeBalDealer;
    }

    public void setCloseBalDealer(String closeBalDealer) {
        this.closeBalDealer = closeBalDealer;
    }

    public String getOpenBalMaster() {
        return openBalMaster;
    }

    public void setOpenBalMaster(String openBalMaster) {
        this.openBalMaster = openBalMaster;
    }

    public String getMd_income() {
        return md_income;
    }

    public void setMd_income(String md_income) {
        this.md_income = md_income;
    }

    public String getCloseBalMaster() {
        return closeBalMaster;
    }

    public void setCloseBalMaster(String closeBalMaster) {
        this.closeBalMaster = closeBalMaster;
    }

    public String getMdGst() {
        return mdGst;
    }

    public void setMdGst(String mdGst) {
        this.mdGst = mdGst;
    }

    public String getDlmGst() {
        return dlmGst;
    }

    public void setDlmGst(String dlmGst) {
        this.dlmGst = dlmGst;
    }
}
