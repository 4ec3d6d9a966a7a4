package com.obvizo.v2.core.data.links;

import android.content.Context;

/**
 * Where a link is opened from: the context that opens it, the link, and the section it comes from.
 */
public class GBLinkContextBundle {

    private final Context mContext;
    private final String mUrl;
    private final String mSectionId;

    private GBLinkContextBundle(Context context, String url, String sectionId) {
        mContext = context;
        mUrl = url;
        mSectionId = sectionId;
    }

    public static GBLinkContextBundle createSectionContext(Context context, String url, String sectionId) {
        return new GBLinkContextBundle(context, url, sectionId);
    }

    /**
     * A link opened from a view of the app, such as an ad.
     */
    public static GBLinkContextBundle createWebviewContext(Context context, String url, String sectionId) {
        return new GBLinkContextBundle(context, url, sectionId);
    }

    public Context getContext() {
        return mContext;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSectionId() {
        return mSectionId;
    }
}
