package com.obvizo.v2.core.data.models.content;

import android.net.Uri;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * An article of a section feed: its image, summary, HTML content, web page and comments.
 */
public class GBArticle extends GBItem {

    private String mThumbnail;
    private String mSummary;
    private String mContent;
    private String mUrl;
    private boolean mCommentsEnabled;
    private String mCommentsUrl;
    private int mNbComments;
    private Uri mAppURI;

    public GBArticle(JsonNode node) {
        super(node);
        // Null when the article has no thumbnail, while the text fields below default to "".
        mThumbnail = node.path("thumbnail").textValue();
        mSummary = node.path("summary").asText("");
        mContent = node.path("content").asText("");
        mUrl = node.path("url").asText("");
        // Off unless the feed says otherwise.
        mCommentsEnabled = node.path("commentsenabled").asBoolean(false);
        mCommentsUrl = node.path("commentsurl").textValue();
        mNbComments = node.path("nbcomments").asInt(0);
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public String getSummary() {
        return mSummary;
    }

    /**
     * The article's body, HTML.
     */
    public String getContent() {
        return mContent;
    }

    /**
     * The article's web page.
     */
    public String getUrl() {
        return mUrl;
    }

    public boolean isCommentsEnabled() {
        return mCommentsEnabled;
    }

    public String getCommentsUrl() {
        return mCommentsUrl;
    }

    public int getNbComments() {
        return mNbComments;
    }

    /**
     * The app's own link to the article in that section, for app indexing.
     */
    public void setAppURI(String sectionId) {
        mAppURI = Uri.parse(GBLinksManager.INTERNAL_SCHEME + "section=" + sectionId + "&item=" + getId());
    }

    public Uri getAppURI() {
        return mAppURI;
    }
}
