package com.obvizo.v2.core.data.links;

/**
 * Makes the app's internal links.
 */
public class GBLinkGenerator {

    /**
     * The link "obvizo://section=&lt;id&gt;&amp;item=&lt;id&gt;" to an item of a section.
     */
    public static String generateItemLink(String sectionId, String itemId) {
        // Same form as GBArticle.setAppURI; GBLinksManager.parseInternalLink reads it back.
        return GBLinksManager.INTERNAL_SCHEME + "section=" + sectionId + "&item=" + itemId;
    }
}
