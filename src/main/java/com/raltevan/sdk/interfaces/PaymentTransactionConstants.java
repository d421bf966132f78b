package com.raltevan.sdk.interfaces;

/**
 * The Handler codes (Message.what) with which the SDK answers, and what Message.obj then holds.
 */
public interface PaymentTransactionConstants {

    /** Sale, Cash @ POS, Pre Auth or cash back approved; obj is the TransactionVO. */
    int TRANSACTION_APPROVED = 1001;
    /** Declined by the host; obj is the TransactionVO. */
    int TRANSACTION_DECLINED = 1002;
    /** EMI transaction approved; obj is the TransactionVO. */
    int EMI_TRANSACTION_APPROVED = 1003;
    /** EMI transaction declined; obj is the TransactionVO. */
    int EMI_TRANSACTION_DECLINED = 1004;
    /** A message of the card reader to show; obj is the text. */
    int DEVICE_MESSAGE = 1008;
    /** A request succeeded; obj is its result (HostResponse, list, or nothing for activation). */
    int SUCCESS = 1018;
    /** A request failed; obj is the error text. */
    int FAIL = 1019;
    /** The card holder's PIN step; obj is the text. */
    int PIN_ENTRY = 1021;
    /** The host authorisation step; obj is the text. */
    int TRANSACTION_STATUS_MESSAGE = 1023;
    /** The transaction could not be done; obj is the error text. */
    int TRANSACTION_ERROR = -1;
    /** A progress step (reader connected, transaction started); obj is the text. */
    int TRANSACTION_PROGRESS = -2;
}
