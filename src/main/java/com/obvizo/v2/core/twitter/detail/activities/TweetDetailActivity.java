/*
 * Shows one tweet full screen using the same TwitterListTweetCell as the Twitter lists. The
 * section id and five text extras of the intent are read in onCreate, the cell is styled from the
 * section's parameters and filled, then put in a scroll view of the section's cell background
 * colour.
 */
package com.obvizo.v2.core.twitter.detail.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.twitter.list.views.TwitterListTweetCell;

/**
 * A tweet of a Twitter section on its own screen, in the section's tweet cell; its extras come from
 * NavigationAndDetailsFactory.createTweetDetailIntent.
 */
public class TweetDetailActivity extends Activity {

    public static final String EXTRA_AUTHOR = "author";
    public static final String EXTRA_INFOS = "infos";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_AVATAR = "avatar";
    public static final String EXTRA_IMAGE = "image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sectionId = getIntent().getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID);
        // The section id selects the styling, so the tweet looks as it did in its section's list.
        TwitterListTweetCell.TwitterListTweetUIParameters uiParameters = new TwitterListTweetCell.TwitterListTweetUIParameters().generateParameters(sectionId);
        TwitterListTweetCell cell = new TwitterListTweetCell(this);
        cell.initUI(uiParameters);
        // The extras go to refresh in the order author, infos, text, avatar, image, the same order
        // the list indicator uses; a missing extra arrives as null.
        cell.refresh(getIntent().getStringExtra(EXTRA_AUTHOR), getIntent().getStringExtra(EXTRA_INFOS), getIntent().getStringExtra(EXTRA_TEXT),
                getIntent().getStringExtra(EXTRA_AVATAR), getIntent().getStringExtra(EXTRA_IMAGE));

        // The scroll view lets a long tweet or a tall image scroll, and its background fills the
        // screen below a short cell.
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(uiParameters.mCellBackgroundColor);
        scrollView.addView(cell);
        setContentView(scrollView);
    }
}
