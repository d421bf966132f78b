/*
 * An immutable mobile plan. The constructor stores price, detail, talk time and validity in that
 * argument order, and each getter returns one unchanged. Nothing is parsed or checked, so nulls
 * pass through.
 */
package com.co.fennetia.model;

/** One mobile plan: price, description, talk time and validity. */
public class PlanDetailModel {
    private final String price;
    private final String detail;
    private final String talktime;
    private final String validity;

    public PlanDetailModel(String price, String detail, String talktime, String validity) {
        this.price = price;
        this.detail = detail;
        this.talktime = talktime;
        this.validity = validity;
    }

    public String getPrice() {
        return price;
    }

    public String getDetail() {
        return detail;
    }

    public String getTalktime() {
        return talktime;
    }

    public String getValidity() {
        return validity;
    }
}
