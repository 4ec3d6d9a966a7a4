/*
 * The banner header of a Twitter list: it sets a plain background colour and passes the account's
 * picture, texts, counts and Follow button colours to the profile setup of TwitterListCoverCell.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;

/**
 * The banner header of a Twitter list: the account on a plain background colour.
 */
public class TwitterListBannerCoverCell extends TwitterListCoverCell {

    public TwitterListBannerCoverCell(Context context) {
        super(context);
    }

    public TwitterListBannerCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initUI(Activity activity, int bannerBgColor, String largeThumbnailUrl, float profileCornerRadius, String fullName,
                       int usernameColor, Typeface usernameTf, int usernameSize, Integer nbTweets, Integer nbFollowers,
                       Integer nbFollowing, int infosColor, Typeface infosTf, int infosSize, int followBorderColor, int followBgColor,
                       int followTextColor, int followingBgColor, int followingTextColor, String screenName, String userId,
                       String sectionId, GBTwitterPageInfos infos) {
        // The colour fills the whole header behind the profile views.
        setBackgroundColor(bannerBgColor);
        // Of the parameters, only the background colour is handled here; the profile arguments are
        // passed on in the same order.
        initProfile(activity, largeThumbnailUrl, profileCornerRadius, fullName, usernameColor, usernameTf, usernameSize, nbTweets,
                nbFollowers, nbFollowing, infosColor, infosTf, infosSize, followBorderColor, followBgColor, followTextColor,
                followingBgColor, followingTextColor, screenName, userId);
    }
}
