package com.raltevan.sdk.enums;

/**
 * Failures of a call to the payment host; toString() gives the text that is reported.
 */
public enum ErrorCodeEnum {
    URL_IS_INVALID("Invalid host address"),
    SERVER_CONNECTION_TIMEOUT_EXCEPTION("Connection to the server timed out"),
    CLIENT_PROTOCOL_EXCEPTION("Protocol error while talking to the server"),
    INTERRUPTED_IO_EXCEPTION("Connection to the server was interrupted"),
    SERVICE_IO_EXCEPTION("Could not reach the server, please check your network connection"),
    SERVICE_UNKNOWN_EXCEPTION("Unknown error while talking to the server");

    private final String message;

    ErrorCodeEnum(String message) {
        this.message = message;
    }

    /**
     * Overridden so concatenation and getMessage show the user text, not the constant name.
     */
    @Override
    public String toString() {
        return message;
    }
}
