package com.raltevan.sdk.miura.emv;

import com.raltevan.sdk.miura.emv.tlv.Tag;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of known tags; registering a tag again replaces its earlier information.
 */
public class TagMetaData {

    /**
     * Keyed by Tag, which compares bytes, so separately parsed equal tags share one entry.
     */
    private final Map<Tag, TagInfo> tags = new HashMap<Tag, TagInfo>();

    public void put(Tag tag, TagInfo info) {
        tags.put(tag, info);
    }
}
