/*
 * Immutable description of a tag: its short and long names, the Decoder for its value and a
 * PrimitiveDecoder. Decoders.PRIMITIVE reads the PrimitiveDecoder through a DecodeSession to
 * format primitive values.
 */
package com.raltevan.sdk.miura.emv;

import com.raltevan.sdk.miura.emv.decoders.PrimitiveDecoder;

/**
 * What is known about one tag: its names, the decoder of its value and, for primitive values,
 * how to turn the bytes into text.
 */
public class TagInfo {

    private final String shortName;
    private final String longName;
    private final Decoder decoder;
    private final PrimitiveDecoder primitiveDecoder;

    public TagInfo(String shortName, String longName, Decoder decoder, PrimitiveDecoder primitiveDecoder) {
        this.shortName = shortName;
        this.longName = longName;
        this.decoder = decoder;
        this.primitiveDecoder = primitiveDecoder;
    }

    public PrimitiveDecoder getPrimitiveDecoder() {
        return primitiveDecoder;
    }

    @Override
    public String toString() {
        // A null long name prints the short name alone. Otherwise both appear, so names A and
        // Alpha print as A (Alpha).
        return longName == null ? shortName : shortName + " (" + longName + ")";
    }
}
