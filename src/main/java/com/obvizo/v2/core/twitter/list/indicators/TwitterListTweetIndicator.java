/*
 * Adapts one tweet to the indicator-based recycler lists. getUIParameters builds the section's
 * tweet styling, getViewCell makes a bare TwitterListTweetCell, initCell applies the styling, and
 * refreshCell writes the tweet's texts and images into it and decides its divider.
 */
package com.obvizo.v2.core.twitter.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBTweet;
import com.obvizo.v2.core.twitter.list.views.TwitterListTweetCell;

/**
 * Binds one tweet into a row of a Twitter list.
 */
public class TwitterListTweetIndicator extends GBRecyclerViewIndicator<TwitterListTweetCell, GBTweet, TwitterListTweetCell.TwitterListTweetUIParameters> {

    public TwitterListTweetIndicator(GBTweet tweet) {
        super(tweet);
    }

    @Override
    public TwitterListTweetCell getViewCell(Context context, ViewGroup parent) {
        return new TwitterListTweetCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<TwitterListTweetCell> holder, TwitterListTweetCell.TwitterListTweetUIParameters uiParameters) {
        holder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<TwitterListTweetCell> holder, GBBaseRecyclerAdapter adapter, TwitterListTweetCell.TwitterListTweetUIParameters uiParameters, int position, int columnPosition) {
        GBTweet tweet = getObjectData();
        // The tweet's title is passed in the text slot, and its infos line is built by the tweet
        // for the section id.
        holder.getView().refresh(tweet.getAuthor(), tweet.formatSubtitle(uiParameters.mSectionId), tweet.getTitle(), tweet.getAvatar(), tweet.getImage());
        // Only the last row hides its divider: with 5 items, positions 0 to 3 show it and position
        // 4, equal to 5 - 1, does not.
        holder.getView().showDivider(position != adapter.getGBItemsCount() - 1);
    }

    @Override
    public TwitterListTweetCell.TwitterListTweetUIParameters getUIParameters(String sectionId) {
        return new TwitterListTweetCell.TwitterListTweetUIParameters().generateParameters(sectionId);
    }
}
