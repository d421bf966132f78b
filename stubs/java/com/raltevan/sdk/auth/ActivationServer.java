/*
 * Stand-in for the mPOS SDK's activation (licence) server, which can't be had. It refuses every
 * merchant and partner key: no account is ever activated.
 */
package com.raltevan.sdk.auth;

/** The licence server that activates the SDK for a merchant. */
public class ActivationServer {

    /** The licence granted for these keys, or null when the server refuses them (always). */
    public static String activate(String merchantKey, String partnerKey) {
        return null;
    }

    /** Why the keys were refused. */
    public static String getRefusal() {
        return "Activation refused: merchant or partner key not recognised";
    }
}
