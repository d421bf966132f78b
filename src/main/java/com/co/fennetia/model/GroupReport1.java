/*
 * Holds one row of a grouped transaction report as fifteen String fields. The constructor sets
 * them together, and getters and setters then read or change them one at a time. Amounts,
 * commission, balances and the time all stay as text, so callers must parse them before comparing
 * or summing, and nothing here checks for null or empty values.
 */
package com.co.fennetia.model;

public class GroupReport1 {
    /**
     * check is a String rather than a boolean, so whatever it marks must be compared as text.
     */
    String check;
    String transaction_id;
    String  op_name;
    String re_amount;
    String mob_name;
    String commision;
    String date_time;
    String status1;
    String mode;
    /**
     * remainPre, remain_amount and remainPost are separate strings, with nothing keeping them
     * consistent with debitamount or re_amount.
     */
    String remain_amount;
    String operatorid;
    String remainPost;
    String debitamount;
    String responsediff;
    String remainPre;

    /**
     * Parameters are assigned to fields in the order they are listed, so an argument in the wrong
     * slot compiles and silently lands in the wrong field; for example, the tenth argument becomes
     * remain_amount and the last becomes remainPre.
     */
    public GroupReport1(String check, String transaction_id, String op_name, String re_amount, String mob_name, String commision, String date_time, String status1, String mode, String remain_amount, String operatorid, String remainPost, String debitamount, String responsediff, String remainPre) {
        this.check = check;
        this.transaction_id = transaction_id;
        this.op_name = op_name;
        this.re_amount = re_amount;
        this.mob_name = mob_name;
        this.commision = commision;
        this.date_time = date_time;
        this.status1 = status1;
        this.mode = mode;
        this.remain_amount = remain_amount;
        this.operatorid = operatorid;
        this.remainPost = remainPost;
        this.debitamount = debitamount;
        this.responsediff = responsediff;
        this.remainPre = remainPre;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getOp_name() {
        return op_name;
    }

    public void setOp_name(String op_name) {
        this.op_name = op_name;
    }

    public String getRe_amount() {
        return re_amount;
    }

    public void setRe_amount(String re_amount) {
        this.re_amount = re_amount;
    }

    public String getMob_name() {
        return mob_name;
    }

    public void setMob_name(String mob_name) {
        this.mob_name = mob_name;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    /**
     * Returns the status text as stored; the field is named status1, and its accessors follow that
     * name.
     */
    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRemain_amount() {
        return remain_amount;
    }

    public void setRemain_amount(String remain_amount) {
        this.remain_amount = remain_amount;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getRemainPost() {
        return remainPost;
    }

    public void setRemainPost(String remainPost) {
        this.remainPost = remainPost;
    }

    public String getDebitamount() {
        return debitamount;
    }

    public void setDebitamount(String debitamount) {
        this.debitamount = debitamount;
    }

    /**
     * responsediff is returned exactly as passed in; no value is derived here.
     */
    public String getResponsediff() {
        return responsediff;
    }

    public void setResponsediff(String responsediff) {
        this.responsediff = responsediff;
    }

    public String getRemainPre() {
        return remainPre;
    }

    public void setRemainPre(String remainPre) {
        this.remainPre = remainPre;
    }
}
