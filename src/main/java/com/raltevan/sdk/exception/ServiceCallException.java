package com.raltevan.sdk.exception;

/**
 * Raised when a call to the payment host cannot be made or answered; the message is the text shown
 * to the user (usually an ErrorCodeEnum text).
 */
public class ServiceCallException extends Exception {

    /**
     * The message is shown as is, so it must read well to a user.
     */
    public ServiceCallException(String message) {
        super(message);
    }
}
