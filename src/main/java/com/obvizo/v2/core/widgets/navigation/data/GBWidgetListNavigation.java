package com.obvizo.v2.core.widgets.navigation.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.links.GBLinkNavigation;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * An item of a navigation widget: one navigation link, with what its cell shows.
 */
public class GBWidgetListNavigation extends GBWidgetItem {

    private final GBLinkNavigation mGbLinkNavigation;

    public GBWidgetListNavigation(String widgetId, int index, int count, boolean underNavbar, JsonNode settingsItem) {
        super(widgetId, index, count, underNavbar);
        // The link is built once, from the item's settings node, when the item is made.
        mGbLinkNavigation = new GBLinkNavigation(settingsItem);
    }

    public GBLinkNavigation getGbLinkNavigation() {
        return mGbLinkNavigation;
    }
}
