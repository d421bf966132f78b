/*
 * The contract for turning a tag's value string into DecodedData entries, with validate and
 * getMaxLength for checking the input beforehand.
 */
package com.raltevan.sdk.miura.emv;

import com.raltevan.sdk.miura.emv.decoders.DecodeSession;

import java.util.List;

/**
 * A decoder that takes a String with data and returns the decoded data as a list of entries.
 *
 */
public interface Decoder {

    /**
     * Decodes the string into entries; level and session are passed through by the caller, and
     * what they mean is up to each implementation.
     */
    public List< DecodedData > decode( String data, int level, DecodeSession session );

    /**
     * Checks the string before decoding and returns a String describing the result.
     */
    public String validate( String data );

    /**
     * The longest data an implementation accepts. Decoders.PRIMITIVE returns Integer.MAX_VALUE.
     */
    public int getMaxLength();

}
