/*
 * Holds one payee's name, account number, IFSC code, bank name and an active flag kept as a
 * String; all are set by the constructor but stay public and mutable.
 */
package com.co.fennetia.model;

public class BeneficiaryHolder {

    public String beneficiaryName;
    public String accountNo;
    public String ifscCode;
    public String active;
    public String bankName;

    public BeneficiaryHolder(String beneficiaryName, String accountNo, String ifscCode,
                             String active, String bankName) {
        this.beneficiaryName = beneficiaryName;
        this.accountNo = accountNo;
        this.ifscCode = ifscCode;
        this.active = active;
        this.bankName = bankName;
    }
}
