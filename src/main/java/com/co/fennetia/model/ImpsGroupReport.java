/*
 * Holds one report row as 32 String values, set by a single all-argument constructor and exposed
 * through a getter and setter pair per field. Nothing here parses, validates or computes anything:
 * amounts, charges, dates and identifiers are kept exactly as the caller supplied them, so any
 * formatting and arithmetic is left to the code that reads the object. Instances can be changed
 * after construction, because every field has a setter and the fields are package-private.
 */
package com.co.fennetia.model;

public class ImpsGroupReport {
    /**
     * The fields have no access modifier, so classes in com.co.fennetia.model can read or change
     * them directly without going through the setters.
     */
    String transaction_id,bankRefId,senderName,senderMob,beniAccountNo,beniName,beniBankName;
    String beniIfscCode,amount,status,cashBack,total_amount_send,rem_reamin,total_amount_charge;
    String transactionMode,transactionType,date_time,dates;
    String fee,total_a,sharing_p,my_sharing,gst,tds,opning_amount,res_time,re_Mobile,re_email,firmName;
    String customerFeeNetAmount,customerFeeGST,commonTranid;


    /**
     * All 32 parameters are String and are taken by position, in the same order as the field
     * declarations above. Because the types all match, swapping two arguments still compiles and
     * silently stores each value in the wrong field, so callers must keep this exact order. Null
     * and empty strings are stored as given.
     */
    public ImpsGroupReport(String transaction_id, String bankRefId, String senderName, String senderMob, String beniAccountNo, String beniName, String beniBankName, String beniIfscCode, String amount, String status, String cashBack, String total_amount_send, String rem_reamin, String total_amount_charge, String transactionMode, String transactionType, String date_time, String dates, String fee, String total_a, String sharing_p, String my_sharing, String gst, String tds, String opning_amount, String res_time, String re_Mobile, String re_email, String firmName, String customerFeeNetAmount, String customerFeeGST, String commonTranid) {
        this.transaction_id = transaction_id;
        this.bankRefId = bankRefId;
        this.senderName = senderName;
        this.senderMob = senderMob;
        this.beniAccountNo = beniAccountNo;
        this.beniName = beniName;
        this.beniBankName = beniBankName;
        this.beniIfscCode = beniIfscCode;
        this.amount = amount;
        this.status = status;
        this.cashBack = cashBack;
        this.total_amount_send = total_amount_send;
        this.rem_reamin = rem_reamin;
        this.total_amount_charge = total_amount_charge;
        this.transactionMode = transactionMode;
        this.transactionType = transactionType;
        this.date_time = date_time;
        this.dates = dates;
        this.fee = fee;
        this.total_a = total_a;
        this.sharing_p = sharing_p;
        this.my_sharing = my_sharing;
        this.gst = gst;
        this.tds = tds;
        this.opning_amount = opning_amount;
        this.res_time = res_time;
        this.re_Mobile = re_Mobile;
        this.re_email = re_email;
        this.firmName = firmName;
        this.customerFeeNetAmount = customerFeeNetAmount;
        this.customerFeeGST = customerFeeGST;
        this.commonTranid = commonTranid;
    }

    /**
     * Getters return the stored reference unchanged, so a field left null by the constructor comes
     * back as null.
     */
    public String getTransaction_id() {
        return transaction_id;
    }

    /**
     * Setters replace the value with no checks, and an instance shared between callers shows the
     * change to all of them.
     */
    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getBankRefId() {
        return bankRefId;
    }

    public void setBankRefId(String bankRefId) {
        this.bankRefId = bankRefId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderMob() {
        return senderMob;
    }

    public void setSenderMob(String senderMob) {
        this.senderMob = senderMob;
    }

    public String getBeniAccountNo() {
        return beniAccountNo;
    }

    public void setBeniAccountNo(String beniAccountNo) {
        this.beniAccountNo = beniAccountNo;
    }

    public String getBeniName() {
        return beniName;
    }

    public void setBeniName(String beniName) {
        this.beniName = beniName;
    }

    public String getBeniBankName() {
        return beniBankName;
    }

    public void setBeniBankName(String beniBankName) {
        this.beniBankName = beniBankName;
    }

    public String getBeniIfscCode() {
        return beniIfscCode;
    }

    public void setBeniIfscCode(String beniIfscCode) {
        this.beniIfscCode = beniIfscCode;
    }

    /**
     * The amount is text, so any sum or comparison needs parsing first. Double.parseDouble or new
     * BigDecimal throws NumberFormatException on an empty or non-numeric value.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * status is free text rather than an enum, so callers comparing it must match the exact string
     * used when the row was built, including case.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCashBack() {
        return cashBack;
    }

    public void setCashBack(String cashBack) {
        this.cashBack = cashBack;
    }

    /**
     * total_amount_send, rem_reamin and total_amount_charge are stored independently of amount,
     * and no total here is checked against the values it might sum.
     */
    public String getTotal_amount_send() {
        return total_amount_send;
    }

    public void setTotal_amount_send(String total_amount_send) {
        this.total_amount_send = total_amount_send;
    }

    public String getRem_reamin() {
        return rem_reamin;
    }

    public void setRem_reamin(String rem_reamin) {
        this.rem_reamin = rem_reamin;
    }

    public String getTotal_amount_charge() {
        return total_amount_charge;
    }

    public void setTotal_amount_charge(String total_amount_charge) {
        this.total_amount_charge = total_amount_charge;
    }

    public String getTransactionMode() {
        return transactionMode;
    }

    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * date_time and dates are two independent fields, and setting one does not update the other,
     * so they can disagree.
     */
    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTotal_a() {
        return total_a;
    }

    public void setTotal_a(String total_a) {
        this.total_a = total_a;
    }

    public String getSharing_p() {
        return sharing_p;
    }

    public void setSharing_p(String sharing_p) {
        this.sharing_p = sharing_p;
    }

    public String getMy_sharing() {
        return my_sharing;
    }

    public void setMy_sharing(String my_sharing) {
        this.my_sharing = my_sharing;
    }

    /**
     * gst and tds are not computed from fee or amount here, and each holds only what was passed
     * in.
     */
    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getTds() {
        return tds;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }

    public String getOpning_amount() {
        return opning_amount;
    }

    public void setOpning_amount(String opning_amount) {
        this.opning_amount = opning_amount;
    }

    public String getRes_time() {
        return res_time;
    }

    public void setRes_time(String res_time) {
        this.res_time = res_time;
    }

    /**
     * re_Mobile and re_email are plain strings with no format check, so any text, including null,
     * is accepted.
     */
    public String getRe_Mobile() {
        return re_Mobile;
    }

    public void setRe_Mobile(String re_Mobile) {
        this.re_Mobile = re_Mobile;
    }

    public String getRe_email() {
        return re_email;
    }

    public void setRe_email(String re_email) {
        this.re_email = re_email;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    /**
     * customerFeeNetAmount and customerFeeGST are stored apart from fee and gst, and this class
     * keeps no relation between the two pairs.
     */
    public String getCustomerFeeNetAmount() {
        return customerFeeNetAmount;
    }

    public void setCustomerFeeNetAmount(String customerFeeNetAmount) {
        this.customerFeeNetAmount = customerFeeNetAmount;
    }

    public String getCustomerFeeGST() {
        return customerFeeGST;
    }

    public void setCustomerFeeGST(String customerFeeGST) {
        this.customerFeeGST = customerFeeGST;
    }

    /**
     * commonTranid is separate from transaction_id, and the class does not link or compare them,
     * so one can change without the other.
     */
    public String getCommonTranid() {
        return commonTranid;
    }

    public void setCommonTranid(String commonTranid) {
        this.commonTranid = commonTranid;
    }
}
