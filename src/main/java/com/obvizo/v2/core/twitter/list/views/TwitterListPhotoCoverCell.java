/*
 * Fills the photo variant of a Twitter list header. It paints the cell background, shows the
 * banner in the inherited cover image and shows the bio in its own colour, typeface and size. It
 * then passes the picture, name, counters and follow-button colours to the inherited initProfile.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.v2.core.data.content.DataManager;

/**
 * The photo header of a Twitter list: the account, with its bio, over its banner picture.
 */
public class TwitterListPhotoCoverCell extends TwitterListCoverCell {

    public TwitterListPhotoCoverCell(Context context) {
        super(context);
    }

    public TwitterListPhotoCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the whole header in one call. The bio and banner values are used here, and the profile
     * values are forwarded in order to initProfile.
     */
    public void initUI(Activity activity, String bannerImageUrl, String largeThumbnailUrl, String fullName, int usernameColor,
                       Typeface usernameTf, int usernameSize, String bio, int descColor, Typeface descTf, int descSize,
                       Integer nbTweets, Integer nbFollowers, Integer nbFollowing, int infosColor, Typeface infosTf, int infosSize,
                       int followBorderColor, int followBgColor, int followTextColor, int followingBgColor, int followingTextColor,
                       float profileCornerRadius, int profileBgColor, String screenName, String userId, String sectionId) {
        setBackgroundColor(profileBgColor);
        // Both views are made visible explicitly, so the banner and bio show whatever visibility
        // the inherited views had before.
        mCoverImage.setVisibility(View.VISIBLE);
        // The banner loads through the shared DataManager with null as the last argument, where
        // the user rows pass the section's default bitmap.
        DataManager.instance().loadItemImage(bannerImageUrl, mCoverImage, null);
        mBio.setVisibility(View.VISIBLE);
        // The inherited setText helper applies the description colour, typeface and size together
        // with the text.
        setText(mBio, bio, descColor, descTf, descSize);
        initProfile(activity, largeThumbnailUrl, profileCornerRadius, fullName, usernameColor, usernameTf, usernameSize, nbTweets,
                nbFollowers, nbFollowing, infosColor, infosTf, infosSize, followBorderColor, followBgColor, followTextColor,
                followingBgColor, followingTextColor, screenName, userId);
    }
}
