package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A gift of a loyalty section's feed, or one that the user redeemed (its date is then when it was redeemed): its icon,
 * its landscape image (null for none) and its description.
 */
public class GBGift extends GBItem {

    private String mThumbnail;
    private String mImage;
    private String mDescription;

    public GBGift(JsonNode node) {
        super(node);
        mThumbnail = node.path("thumbnail").textValue();
        // Null when the gift has no landscape image, so callers need a fallback.
        mImage = node.path("image").textValue();
        // "" when missing, never null.
        mDescription = node.path("description").asText("");
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public String getImage() {
        return mImage;
    }

    public String getDescription() {
        return mDescription;
    }
}
