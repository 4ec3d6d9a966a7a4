package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A tweet of a Twitter section feed: its text is the item's title, the account's name its author and "@screenname"
 * its subtitle; it adds the account's picture and the tweet's own picture, if any.
 */
public class GBTweet extends GBItem {

    private String mAvatar;
    private String mImage;

    public GBTweet(JsonNode node) {
        super(node);
        // Both keys are read with textValue(), so each is null when missing or not a string, never
        // "".
        mAvatar = node.path("avatar").textValue();
        mImage = node.path("image").textValue();
    }

    public String getAvatar() {
        return mAvatar;
    }

    /**
     * The url of the tweet's picture, null when it has none.
     */
    public String getImage() {
        return mImage;
    }
}
