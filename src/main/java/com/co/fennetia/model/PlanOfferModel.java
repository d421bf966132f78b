package com.co.fennetia.model;

/** A plan or offer: its amount and name. */
public class PlanOfferModel {
    private final String amount;
    private final String planName;

    /**
     * The amount stays the string given; nothing is parsed or checked.
     */
    public PlanOfferModel(String amount, String planName) {
        this.amount = amount;
        this.planName = planName;
    }

    public String getAmount() {
        return amount;
    }

    public String getPlanName() {
        return planName;
    }
}
