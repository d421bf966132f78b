package com.raltevan.sdk.interfaces;

/**
 * How the card reader is reached: the mode handed to the SDK with the reader's address (the MAC
 * address over Bluetooth, the device name over USB).
 */
public interface DeviceCommunicationMode {

    /**
     * Passed as deviceCommMode; it decides how the address is read.
     */
    int USB_COMMUNICATION = 0;
    int BLUETOOTH_COMMUNICATION = 1;
}
