package com.raltevan.sdk.auth;

import android.content.Context;
import android.os.Handler;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;

/**
 * The SDK's licence: a merchant is activated once the activation server grants a licence for its
 * merchant and partner keys.
 */
public class AccountValidator implements PaymentTransactionConstants {

    private final SharedPreferenceDataUtil preferenceDataUtil;

    public AccountValidator(Context context) {
        preferenceDataUtil = new SharedPreferenceDataUtil(context);
    }

    /**
     * Judged only by a stored licence; the server is not asked again.
     */
    public boolean isAccountActivated() {
        return preferenceDataUtil.getLicence() != null;
    }

    /** Asks the activation server for a licence; answers SUCCESS, or FAIL with the reason. */
    public void accountActivation(final Handler handler, final String merchantKey, final String partnerKey) {
        // Runs off the calling thread; SUCCESS carries no obj.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String licence = ActivationServer.activate(merchantKey, partnerKey);
                if (licence != null) {
                    // Stored before SUCCESS is sent, so isAccountActivated is already true when
                    // the Handler hears of it.
                    preferenceDataUtil.saveActivation(licence, merchantKey);
                    handler.obtainMessage(SUCCESS).sendToTarget();
                } else {
                    handler.obtainMessage(FAIL, ActivationServer.getRefusal()).sendToTarget();
                }
            }
        }).start();
    }
}
