package com.obvizo.v2.core.data.links;

/**
 * An internal navigation target: a section, optionally an item of it, or a plain URL.
 */
public class GBLinkNavigation {

    private String mSectionid;
    private String mItemid;
    private String mUrl;

    public GBLinkNavigation(String sectionId, String itemId, String url) {
        mSectionid = sectionId;
        mItemid = itemId;
        mUrl = url;
    }

    public String getSectionid() {
        return mSectionid;
    }

    public String getItemid() {
        return mItemid;
    }

    public String getUrl() {
        return mUrl;
    }
}
