/*
 * Stores an Aadhaar number, an indicator and a national bank identification number as text; with
 * no getters, only classes in com.co.fennetia.model can read them.
 */
package com.co.fennetia.model;

public class CardnumberORUID {
    String adhaarNumber;
    String  indicatorforUID;
    String  nationalBankIdentificationNumber;

    public CardnumberORUID(String adhaarNumber, String indicatorforUID, String nationalBankIdentificationNumber) {
        this.adhaarNumber = adhaarNumber;
        this.indicatorforUID = indicatorforUID;
        this.nationalBankIdentificationNumber = nationalBankIdentificationNumber;
    }
}
