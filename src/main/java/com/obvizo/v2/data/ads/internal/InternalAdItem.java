package com.obvizo.v2.data.ads.internal;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's campaign on its own ads network: its id (from settings) and, per kind of ad ("banner", "splash",
 * "homeBanner", "homeRectangle", each a list of ads in the campaign's JSON), the lists of the ads' image urls, link urls
 * (a tracking link, or the external link) and internal links, an ad at the same index in the three; "" where an ad has
 * none.
 */
public class InternalAdItem {

    private static final String[] KINDS = {"banner", "splash", "homeBanner", "homeRectangle"};
    private static final String[] FIELDS = {"imageurl", "linkurl", "internalurl"};

    private final String mCampaignId;
    private HashMap<String, ArrayList<String>> mUrls = new HashMap<>();

    public InternalAdItem(String campaignId) {
        mCampaignId = campaignId;
    }

    public String getCampaignId() {
        return mCampaignId;
    }

    /**
     * Empties the campaign; the lists handed out before are left as they were.
     */
    public void resetCampain() {
        mUrls = new HashMap<>();
    }

    public void completeAdItemWithJson(JsonNode campaign) {
        for (String kind : KINDS) {
            // path never gives null: a kind missing from the JSON iterates as empty and adds
            // nothing. Entries are appended to any already there, so two calls without
            // resetCampain double the lists.
            for (JsonNode ad : campaign.path(kind)) {
                for (String field : FIELDS) {
                    // Every ad adds one entry to each of its kind's three lists, "" where a field
                    // is missing, so the lists stay the same length. Two banners, the second
                    // without internalurl, give an internalurl list of [url, ""].
                    urls(kind, field).add(ad.path(field).asText(""));
                }
            }
        }
    }

    private ArrayList<String> urls(String kind, String field) {
        // For example "banner.imageurl".
        String key = kind + "." + field;
        // A list is created on first use, so a getter never returns null, even before any JSON.
        if (!mUrls.containsKey(key)) {
            mUrls.put(key, new ArrayList<String>());
        }
        return mUrls.get(key);
    }

    public ArrayList<String> getBannerImageUrl() {
        return urls("banner", "imageurl");
    }

    public ArrayList<String> getBannerLinkUrl() {
        return urls("banner", "linkurl");
    }

    public ArrayList<String> getBannerInternalUrl() {
        return urls("banner", "internalurl");
    }

    public ArrayList<String> getSplashImageUrl() {
        return urls("splash", "imageurl");
    }

    public ArrayList<String> getSplashLinkUrl() {
        return urls("splash", "linkurl");
    }

    public ArrayList<String> getSplashInternalUrl() {
        return urls("splash", "internalurl");
    }

    public ArrayList<String> getHomeBannerImageUrl() {
        return urls("homeBanner", "imageurl");
    }

    public ArrayList<String> getHomeBannerLinkUrl() {
        return urls("homeBanner", "linkurl");
    }

    public ArrayList<String> getHomeBannerInternalUrl() {
        return urls("homeBanner", "internalurl");
    }

    public ArrayList<String> getHomeRectangleImageUrl() {
        return urls("homeRectangle", "imageurl");
    }

    public ArrayList<String> getHomeRectangleLinkUrl() {
        return urls("homeRectangle", "linkurl");
    }

    public ArrayList<String> getHomeRectangleInternalUrl() {
        return urls("homeRectangle", "internalurl");
    }
}
