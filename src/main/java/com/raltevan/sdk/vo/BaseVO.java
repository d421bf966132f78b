package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * Fields every host request carries: who sends it (user id and token) and for which merchant.
 */
public class BaseVO implements Serializable {

    /**
     * Every subclass inherits these three. Jackson writes them together with the subclass's own
     * fields.
     */
    private String userId;
    private String token;
    private String merchantId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
