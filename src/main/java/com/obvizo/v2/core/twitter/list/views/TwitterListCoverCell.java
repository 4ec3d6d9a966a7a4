/*
 * The shared header view of the Twitter lists, inflated from one layout into itself. Both
 * constructors bind its child views in init, so the fields are set before a subclass calls
 * initProfile. initProfile fills the picture, name and counts and builds the Follow button, whose
 * tap opens Twitter's follow page for the account. setText applies text and style, keeping the
 * layout's typeface and size when none is given.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * The header of a Twitter list, laid over the list's top: the account's picture, name and counts, and a Follow
 * button that opens the account's follow page on Twitter. The banner and photo covers fill it.
 */
public abstract class TwitterListCoverCell extends FrameLayout {

    /**
     * The two %s slots take the screen name and the user id, in that order, each URL-encoded.
     */
    private static final String FOLLOW_URL = "https://twitter.com/intent/follow?screen_name=%s&user_id=%s";

    protected ImageView mCoverImage;
    protected RoundedImageView mAvatar;
    protected GBTextView mName;
    protected GBTextView mBio;
    protected GBTextView mInfos;
    protected GBButton mFollow;
    private View mTopViewSpacing;

    public TwitterListCoverCell(Context context) {
        super(context);
        // Both constructors run init, so the child views exist however the cell is created.
        init();
    }

    public TwitterListCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so findViewById below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.twitter_cover_cell, this, true);
        mCoverImage = (ImageView) findViewById(R.id.twitter_cover_image);
        mAvatar = (RoundedImageView) findViewById(R.id.twitter_cover_avatar);
        mName = (GBTextView) findViewById(R.id.twitter_cover_name);
        mBio = (GBTextView) findViewById(R.id.twitter_cover_bio);
        mInfos = (GBTextView) findViewById(R.id.twitter_cover_infos);
        mFollow = (GBButton) findViewById(R.id.twitter_cover_follow);
        mTopViewSpacing = findViewById(R.id.twitter_cover_top_spacing);
    }

    /**
     * The space over the content, under a transparent navbar.
     */
    public View getTopViewSpacing() {
        return mTopViewSpacing;
    }

    /**
     * Shows the account: without its profile (null counts, no screen name) the texts are empty and there is no
     * Follow button. The button has the "following" colours while pressed.
     */
    protected void initProfile(final Activity activity, String largeThumbnailUrl, float profileCornerRadius, String fullName,
                               int usernameColor, Typeface usernameTf, int usernameSize, Integer nbTweets, Integer nbFollowers,
                               Integer nbFollowing, int infosColor, Typeface infosTf, int infosSize, int followBorderColor,
                               int followBgColor, int followTextColor, int followingBgColor, int followingTextColor,
                               final String screenName, final String userId) {
        // The radius is set before the image loads, so the picture is drawn rounded from the
        // start.
        mAvatar.setImageRadius(profileCornerRadius);
        DataManager.instance().loadItemImage(largeThumbnailUrl, mAvatar, null);
        setText(mName, fullName, usernameColor, usernameTf, usernameSize);
        // Each placeholder is replaced by its count, so a template of "{TWEETS} tweets" with 42
        // tweets reads "42 tweets".
        String infos = nbTweets == null ? null : Languages.getTwitterInfos().replace("{TWEETS}", String.valueOf(nbTweets))
                .replace("{FOLLOWERS}", String.valueOf(nbFollowers)).replace("{FOLLOWING}", String.valueOf(nbFollowing));
        setText(mInfos, infos, infosColor, infosTf, infosSize);

        // The button's visibility follows the screen name; an empty or invalid screen name hides
        // it.
        mFollow.setVisibility(Utils.isStringValid(screenName) ? VISIBLE : GONE);
        mFollow.setText(Languages.getTwitterFollow());
        // The first state set that matches wins, so the pressed entry comes first and the empty
        // set is the fallback for every other state.
        mFollow.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {followingTextColor, followTextColor}));
        StateListDrawable background = new StateListDrawable();
        // Both backgrounds keep the same border colour; only the fill changes when pressed,
        // matching the text colours above.
        background.addState(new int[] {android.R.attr.state_pressed}, UiUtils.createRoundedBackground(getContext(), followingBgColor, followBorderColor, true));
        background.addState(new int[] {}, UiUtils.createRoundedBackground(getContext(), followBgColor, followBorderColor, true));
        mFollow.setBackground(background);
        mFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screen name and user id are URL-encoded so characters such as spaces or
                // ampersands cannot break the query.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(FOLLOW_URL, Uri.encode(screenName), Uri.encode(userId)))));
            }
        });
    }

    /**
     * The colour is always applied; typeface and size only override the layout's values when
     * given.
     */
    protected static void setText(GBTextView view, String text, int color, Typeface typeface, int size) {
        view.setText(text);
        view.setTextColor(color);
        // A null typeface keeps the typeface already on the view.
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        // A size of zero or less keeps the current size; a positive size is taken in scaled
        // pixels, so 14 gives 14sp.
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
