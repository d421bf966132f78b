package com.raltevan.sdk.miura.emv.decoders;

import com.raltevan.sdk.miura.emv.TagInfo;

/**
 * State of one decoding run: the information of the tag whose value is being decoded.
 */
public class DecodeSession {

    /**
     * Null until set; Decoders.PRIMITIVE then decodes as hex.
     */
    private TagInfo tagInfo;

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }
}
