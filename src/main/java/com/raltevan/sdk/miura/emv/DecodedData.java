package com.raltevan.sdk.miura.emv;

/**
 * One decoded entry: the raw hex, its readable text and the nesting level it was found at.
 */
public class DecodedData {

    private final String rawData;
    private final String decodedData;
    private final int level;

    public DecodedData(String rawData, String decodedData, int level) {
        this.rawData = rawData;
        this.decodedData = decodedData;
        this.level = level;
    }

    @Override
    public String toString() {
        // Level 2, raw "0102" and text "0102" give "2: 0102 = 0102".
        return level + ": " + rawData + " = " + decodedData;
    }
}
