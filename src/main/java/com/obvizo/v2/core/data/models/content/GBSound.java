package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A sound of a section feed: its thumbnail and the url of the file to play.
 */
public class GBSound extends GBItem {

    private String mThumbnail;
    private String mSoundUrl;

    public GBSound(JsonNode node) {
        super(node);
        // Either url is null when its key is missing or not a string.
        mThumbnail = node.path("thumbnail").textValue();
        mSoundUrl = node.path("soundurl").textValue();
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public String getSoundUrl() {
        return mSoundUrl;
    }
}
