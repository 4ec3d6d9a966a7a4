package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A place of a maps section: its thumbnail.
 */
public class GBMaps extends GBItem {

    private String mThumbnail;

    public GBMaps(JsonNode node) {
        super(node);
        // textValue() is null when "thumbnail" is missing or not a string; path() never returns
        // null, so a node without the key is fine.
        mThumbnail = node.path("thumbnail").textValue();
    }

    public String getThumbnail() {
        return mThumbnail;
    }
}
