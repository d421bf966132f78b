/*
 * Holds a real and a discounted price for each of three tiers, sd, hd and hdplus, all as text.
 * There is no constructor, so every field starts as null until its setter runs. A caller can also
 * assign the public field directly, which bypasses the setter.
 */
package com.co.fennetia.model;

public class DthConnectionViewModel {

    /**
     * Each tier pairs a real price with a discounted one; nothing here checks that the discount is
     * lower or that either value parses as a number.
     */
    public String realPrice_sd;
    public String DiscountedPrice_sd;

    public String realPrice_hd;
    public String DiscountedPrice_hd;

    public String realPrice_hdplus;
    public String DiscountedPrice_hdplus;

    public void setRealPrice_sd(String realPrice_sd) {
        this.realPrice_sd = realPrice_sd;
    }

    public String getRealPrice_sd() {
        return realPrice_sd;
    }

    /**
     * No this. is needed because the field starts with an upper-case D and so differs from the
     * parameter name.
     */
    public void setDiscountedPrice_sd(String discountedPrice_sd) {
        DiscountedPrice_sd = discountedPrice_sd;
    }

    public String getDiscountedPrice_sd() {
        return DiscountedPrice_sd;
    }

    public void setRealPrice_hd(String realPrice_hd) {
        this.realPrice_hd = realPrice_hd;
    }

    public String getRealPrice_hd() {
        return realPrice_hd;
    }

    public void setDiscountedPrice_hd(String discountedPrice_hd) {
        DiscountedPrice_hd = discountedPrice_hd;
    }

    public String getDiscountedPrice_hd() {
        return DiscountedPrice_hd;
    }

    public void setRealPrice_hdplus(String realPrice_hdplus) {
        this.realPrice_hdplus = realPrice_hdplus;
    }

    public String getRealPrice_hdplus() {
        return realPrice_hdplus;
    }

    public void setDiscountedPrice_hdplus(String discountedPrice_hdplus) {
        DiscountedPrice_hdplus = discountedPrice_hdplus;
    }

    public String getDiscountedPrice_hdplus() {
        return DiscountedPrice_hdplus;
    }
}
