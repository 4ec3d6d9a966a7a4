/*
 * Turns a list of tweets into one TwitterListTweetIndicator per tweet, in list order, for the
 * banner Twitter list; the photo list's adapter inherits this.
 */
package com.obvizo.v2.core.twitter.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBTweet;
import com.obvizo.v2.core.twitter.list.indicators.TwitterListTweetIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the banner Twitter list: one tweet each.
 */
public class TwitterListBannerRecyclerAdapter extends GBBaseRecyclerAdapter {

    public TwitterListBannerRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    protected List<GBRecyclerViewIndicator> createIndicators(List<?> listData) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : listData) {
            // The cast means every element of listData must be a GBTweet; any other type throws
            // ClassCastException here.
            indicators.add(new TwitterListTweetIndicator((GBTweet) item));
        }
        return indicators;
    }
}
