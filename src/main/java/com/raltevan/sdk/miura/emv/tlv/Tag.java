package com.raltevan.sdk.miura.emv.tlv;

import java.util.Arrays;

/**
 * An EMV (BER-TLV) tag, such as 9F16; equal tags have equal bytes, so a tag can key a map.
 */
public class Tag {

    private final byte[] bytes;

    /**
     * The array is kept as passed; equals and hashCode rely on it not changing afterwards.
     */
    private Tag(byte[] bytes) {
        this.bytes = bytes;
    }

    public static Tag fromHex(String hex) {
        return new Tag(ISOUtil.hex2byte(hex));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tag && Arrays.equals(bytes, ((Tag) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Upper-case, two digits per byte, so fromHex("9f16").toString() is "9F16".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
