package com.raltevan.sdk.miura.emv.decoders;

/**
 * Turns the hex value of a primitive tag into text.
 */
public interface PrimitiveDecoder {

    /** Keeps the value as hex. */
    PrimitiveDecoder HEX = new PrimitiveDecoder() {
        @Override
        public String decode(String hexString) {
            // Identity: "9F16" comes back as "9F16".
            return hexString;
        }
    };

    String decode(String hexString);
}
