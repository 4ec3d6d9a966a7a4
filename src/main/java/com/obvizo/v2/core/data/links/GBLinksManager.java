package com.obvizo.v2.core.data.links;

import android.net.Uri;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.Settings;

/**
 * Reads the app's internal links, "obvizo://section=<id>" with "&item=<id>" for an item, and opens them.
 */
public class GBLinksManager {

    private static final String TAG = "GBLinksManager";
    public static final String INTERNAL_SCHEME = "obvizo://";

    private static GBLinksManager sInstance;

    public static synchronized GBLinksManager instance() {
        if (sInstance == null) {
            sInstance = new GBLinksManager();
        }
        return sInstance;
    }

    public static String getAppBaseURL() {
        return Settings.getGbsettingsAppbaseurl();
    }

    /**
     * Opens the link when it is internal.
     *
     * @return false when the link is not internal, so that the caller opens it another way
     */
    public boolean processInternalLink(String url, GBLinkContextBundle contextBundle) {
        GBLinkNavigation link = parseInternalLink(url);
        if (link == null) {
            return false;
        }
        GBLog.i(TAG, "Internal link " + url);
        // Opened with false, as the link may come from any context, not only the root browsing
        // activity.
        if (link.getSectionid() == null) {
            // A link without a section, such as obvizo://root, opens the home.
            GBLinkNavigationController.openLinkFirstSection(contextBundle.getContext(), false);
        } else {
            GBLinkNavigationController.openLinkNavigation(contextBundle.getContext(), link, false);
        }
        return true;
    }

    /**
     * The section and item of an internal link, or null when the url is not one.
     */
    public GBLinkNavigation parseInternalLink(String url) {
        // A null url or one of another scheme is not internal.
        if (url == null || !url.startsWith(INTERNAL_SCHEME)) {
            return null;
        }
        // The rest of the link is read as the query of a placeholder http url.
        // "section=12&item=34" gives section "12" and item "34", and a missing parameter gives
        // null.
        Uri query = Uri.parse("http://link/?" + url.substring(INTERNAL_SCHEME.length()));
        return new GBLinkNavigation(query.getQueryParameter("section"), query.getQueryParameter("item"), url);
    }

    /**
     * The type of the section that a link of one of the app's schemes (obvizo:// or the deep-linking one) names, in
     * lower case ("loyalty"), or null.
     */
    public String getSectionTypeUrl(String url) {
        GBLinkNavigation link = parseInternalLink(INTERNAL_SCHEME + url.substring(url.indexOf("://") + 3));
        // The section type's name in lower case; null when the link names no section.
        return link.getSectionid() != null ? Settings.getGbsettingsSectionsType(link.getSectionid()).name().toLowerCase() : null;
    }
}
