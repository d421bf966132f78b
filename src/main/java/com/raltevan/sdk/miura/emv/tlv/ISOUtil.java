package com.raltevan.sdk.miura.emv.tlv;

/**
 * Hex helpers for reader and host data.
 */
public class ISOUtil {

    /** "0A1B" gives {0x0A, 0x1B}; an empty string gives an empty array. */
    public static byte[] hex2byte(String hex) {
        // An odd length drops the last digit: "0A1" gives {0x0A}. A non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
