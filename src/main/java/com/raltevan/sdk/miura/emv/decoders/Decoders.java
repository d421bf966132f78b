/*
 * Holds Decoder instances as static constants for shared use. PRIMITIVE turns a value into one
 * entry whose text form comes from the session's tag.
 */
package com.raltevan.sdk.miura.emv.decoders;

import com.raltevan.sdk.miura.emv.DecodedData;
import com.raltevan.sdk.miura.emv.Decoder;

import java.util.Collections;
import java.util.List;

/**
 * The shared decoders.
 */
public class Decoders {

    /**
     * Decodes a primitive value with the PrimitiveDecoder of the tag in the session (hex when
     * there is none) into a single entry.
     */
    public static final Decoder PRIMITIVE = new Decoder() {
        @Override
        public List<DecodedData> decode(String data, int level, DecodeSession session) {
            // Falls back to PrimitiveDecoder.HEX both when there is no session and when the
            // session has no TagInfo.
            PrimitiveDecoder decoder = session != null && session.getTagInfo() != null
                    ? session.getTagInfo().getPrimitiveDecoder() : PrimitiveDecoder.HEX;
            // Returns exactly one entry: the raw data, its decoded text, and the caller's level
            // passed through unchanged.
            return Collections.singletonList(new DecodedData(data, decoder.decode(data), level));
        }

        @Override
        public String validate(String data) {
            // Only whole pairs of hex digits in either case pass, so 0a1B is valid and 0A1 is not.
            // null means valid; any other result is the error text.
            return data.matches("([0-9A-Fa-f]{2})*") ? null : "Value must be hex";
        }

        @Override
        public int getMaxLength() {
            return Integer.MAX_VALUE;
        }
    };
}
