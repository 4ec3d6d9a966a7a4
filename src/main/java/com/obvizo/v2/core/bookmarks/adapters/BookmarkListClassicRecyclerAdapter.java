/*
 * Maps each bookmarked item of the list data to one classic row indicator, keeping the list's
 * order.
 */
package com.obvizo.v2.core.bookmarks.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.bookmarks.indicators.BookmarkListClassicIndicator;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the classic bookmarks list: one BookmarkListClassicIndicator per bookmarked item, in the list's order.
 */
public class BookmarkListClassicRecyclerAdapter extends GBBaseRecyclerAdapter {

    public BookmarkListClassicRecyclerAdapter(Context context, String sectionId) {
        // Uses the base constructor without explicit configs, unlike the article list adapter.
        super(context, sectionId);
    }

    @Override
    protected List<GBRecyclerViewIndicator> createIndicators(List<?> listData) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : listData) {
            // Every item of the list data must be a GBItem; any other type throws
            // ClassCastException.
            indicators.add(new BookmarkListClassicIndicator((GBItem) item));
        }
        return indicators;
    }
}
