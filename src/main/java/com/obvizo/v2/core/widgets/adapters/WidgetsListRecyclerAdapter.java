/*
 * Turns the section's list data, which are widget ids, into the rows of the widgets list. For each
 * id it reads the widget's type and items from WidgetsSettings. It wraps each item in a
 * GBWidgetListNavigation that records the item's index, the item count and whether it lies under
 * the navbar. It then adds rows by type: one per item for the three list kinds, and a single row
 * for an ads widget or for a carousel's whole item list. getSpanSize later gives the grid kind's
 * rows half the span.
 */
package com.obvizo.v2.core.widgets.adapters;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.ads.GBWidgetAdsIndicator;
import com.obvizo.v2.core.widgets.common.indicators.WidgetCarouselIndicator;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetBannerNavigationCarouselIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationGridIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationVisualIconIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationVisualIndicator;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a widgets section: each widget (its id in the list data) by its kind, a carousel as one row of slides,
 * a list as one cell per item, the grid's in two columns, an ads widget as one row with its ad.
 */
public class WidgetsListRecyclerAdapter extends GBBaseRecyclerAdapter {

    public WidgetsListRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    protected List<GBRecyclerViewIndicator> createIndicators(List<?> listData) {
        // Rows follow the order of the list data, and within a widget the order of its items.
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object data : listData) {
            // Each entry must be a String widget id, as WidgetsListFragment.loadData supplies;
            // anything else throws ClassCastException.
            String widgetId = (String) data;
            // UNKNOWN when the type is missing or matches no constant; it then falls through every
            // branch below and adds no row.
            SettingsConstants.WidgetType type = WidgetsSettings.getGbsettingsWidgetsType(widgetId);
            boolean carousel = type == SettingsConstants.WidgetType.NAVIGATION_CAROUSEL_BIG || type == SettingsConstants.WidgetType.NAVIGATION_CAROUSEL_SMALL;
            // Only the first widget can lie under a transparent navbar: all the slides of a carousel, a list's first item.
            boolean underNavbar = indicators.isEmpty() && NavbarUtils.isNavbarTransparent(mSectionId);
            // Because underNavbar above tests indicators.isEmpty(), a widget that adds no row (an
            // unknown type, or a list with no items) lets the next widget count as first.
            JsonNode settingsItems = WidgetsSettings.getGbsettingsWidgetsItems(widgetId);
            List<GBWidgetItem> items = new ArrayList<>();
            // A widget without items gives a missing node whose size() is 0, so this loop does not
            // run.
            for (int i = 0; i < settingsItems.size(); i++) {
                // Example: with a transparent navbar and a first list widget of three items, the
                // flags are true, false, false; for a first carousel all three are true.
                items.add(new GBWidgetListNavigation(widgetId, i, settingsItems.size(), underNavbar && (carousel || i == 0), settingsItems.get(i)));
            }
            for (GBWidgetItem item : items) {
                // Only the three list kinds make a row per item; default covers carousels, ads and
                // UNKNOWN, which are handled below or not at all.
                switch (type) {
                    case NAVIGATION_LIST_GRID:
                        indicators.add(new GBWidgetListNavigationGridIndicator(item));
                        break;
                    case NAVIGATION_LIST_VISUAL:
                        indicators.add(new GBWidgetListNavigationVisualIndicator(item));
                        break;
                    case NAVIGATION_LIST_VISUAL_ICON:
                        indicators.add(new GBWidgetListNavigationVisualIconIndicator(item));
                        break;
                    default:
                        break;
                }
            }
            // One row for the ad, whatever items the widget has.
            if (type == SettingsConstants.WidgetType.ADS) {
                indicators.add(new GBWidgetAdsIndicator(WidgetsSettings.getGbsettingsWidgetsAdtype(widgetId)));
            }
            if (carousel) {
                // The whole item list goes into one row, since the switch above added nothing for
                // it, so a carousel takes one adapter position however many slides it has.
                indicators.add(new WidgetCarouselIndicator(items, mSectionId, type == SettingsConstants.WidgetType.NAVIGATION_CAROUSEL_BIG
                        ? GBWidgetBannerNavigationCarouselIndicator.TypeView.BIG_CARROUSSEL : GBWidgetBannerNavigationCarouselIndicator.TypeView.SMALL_CARROUSSEL));
            }
        }
        return indicators;
    }

    /**
     * The grid widget's cells take half a row.
     */
    @Override
    public int getSpanSize(int position) {
        // SPAN_COUNT / 2 is integer division: with 4, each grid cell takes 2, so two fit in a row;
        // an odd count rounds down. Other rows keep the base adapter's span.
        return getIndicator(position) instanceof GBWidgetListNavigationGridIndicator ? SPAN_COUNT / 2 : super.getSpanSize(position);
    }
}
