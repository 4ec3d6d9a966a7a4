package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;

/**
 * A video of a section feed: its thumbnail, the url of the file to play and its length.
 */
public class GBVideo extends GBItem {

    private String mThumbnail;
    private String mVideoUrl;
    private int mLength;

    public GBVideo(JsonNode node) {
        super(node);
        mThumbnail = node.path("thumbnail").textValue();
        mVideoUrl = node.path("videourl").textValue();
        // Read from "duration". A numeric string such as "95" also parses to 95, while a missing
        // or non-numeric value gives 0.
        mLength = node.path("duration").asInt(0);
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    /**
     * The url of the video file, for VideoPlayerActivity's "player_url"; null when the feed gives none.
     */
    public String getVideoUrl() {
        return mVideoUrl;
    }

    /**
     * The length in seconds, 0 when unknown.
     */
    public int getLength() {
        return mLength;
    }

    /**
     * The length as shown on a cell, e.g. "01:35".
     */
    public String getDuration() {
        return Utils.secondsToTimer(mLength);
    }
}
