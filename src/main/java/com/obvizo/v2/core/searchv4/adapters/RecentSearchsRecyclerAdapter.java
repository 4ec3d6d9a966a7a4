/*
 * Turns the section's list of recent keywords into one RecentSearchRecyclerIndicator per keyword,
 * in list order, so the first keyword is the top row.
 */
package com.obvizo.v2.core.searchv4.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.searchv4.indicators.RecentSearchRecyclerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the recent-search list: one per keyword.
 */
public class RecentSearchsRecyclerAdapter extends GBBaseRecyclerAdapter {

    public RecentSearchsRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    protected List<GBRecyclerViewIndicator> createIndicators(List<?> listData) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object keyword : listData) {
            // The cast means every element of listData must be a String; any other type throws
            // ClassCastException here.
            indicators.add(new RecentSearchRecyclerIndicator((String) keyword));
        }
        return indicators;
    }
}
