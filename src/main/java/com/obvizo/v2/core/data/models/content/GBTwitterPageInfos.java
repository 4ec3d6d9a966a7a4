/*
 * Reads an account profile out of a JSON node once, in the constructor, and keeps it in fields
 * that only the getters read; nothing changes it afterwards.
 */
package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The profile of the account of a Twitter section, as its feed gives it in "infos": name, pictures, bio and counts.
 */
public class GBTwitterPageInfos {

    private String mBannerImage;
    private String mLargethumbnail;
    private String mFullName;
    private String mBio;
    private Integer mNbTweets;
    private Integer mNbFollowers;
    private Integer mNbFollowing;
    private String mScreenName;
    private String mUserId;

    public GBTwitterPageInfos(JsonNode node) {
        // The two picture urls use textValue, so a missing or non-text field gives null. The text
        // fields below use asText with an empty default, so they hold "" instead of null.
        mBannerImage = node.path("bannerimage").textValue();
        mLargethumbnail = node.path("largethumbnail").textValue();
        mFullName = node.path("fullname").asText("");
        mBio = node.path("bio").asText("");
        // A missing count becomes 0 through asInt, so these Integer fields are boxed from a
        // primitive and never hold null; a count sent as the text "12" still gives 12.
        mNbTweets = node.path("nbtweets").asInt();
        mNbFollowers = node.path("nbfollowers").asInt();
        mNbFollowing = node.path("nbfollowing").asInt();
        mScreenName = node.path("screenname").asText("");
        mUserId = node.path("userid").asText("");
    }

    public String getBannerImage() {
        return mBannerImage;
    }

    /**
     * The url of the account's picture.
     */
    public String getLargethumbnail() {
        return mLargethumbnail;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getBio() {
        return mBio;
    }

    public Integer getNbTweets() {
        return mNbTweets;
    }

    public Integer getNbFollowers() {
        return mNbFollowers;
    }

    public Integer getNbFollowing() {
        return mNbFollowing;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public String getUserId() {
        return mUserId;
    }
}
