package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

/**
 * A tweet: the account's picture beside its name, the infos line, the text and the tweet's picture, if any. It is
 * the Twitter lists' row and the tweet detail.
 */
public class TwitterListTweetCell extends CommonCell2 {

    private RoundedImageView mAvatar;
    private GBTextView mAuthor;
    private GBTextView mInfos;
    private GBTextView mText;
    private ImageView mImage;

    public TwitterListTweetCell(Context context) {
        super(context);
        // Attaches into the base cell's mContent, so the tweet's views sit inside the common cell
        // frame and the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.twitter_tweet_cell, mContent, true);
        mAvatar = (RoundedImageView) findViewById(R.id.tweet_avatar);
        mAuthor = (GBTextView) findViewById(R.id.tweet_author);
        mInfos = (GBTextView) findViewById(R.id.tweet_infos);
        mText = (GBTextView) findViewById(R.id.tweet_text);
        mImage = (ImageView) findViewById(R.id.tweet_image);
    }

    public void initUI(TwitterListTweetUIParameters uiParameters) {
        // The base parameters and the common padding come first; only the fonts and the picture
        // rounding are this cell's own.
        super.initUI(uiParameters);
        addCommonPadding();
        mAvatar.setImageRadius(uiParameters.mProfileRadius);
        mAuthor.setGBSettingsFont(uiParameters.mTitleFont);
        mInfos.setGBSettingsFont(uiParameters.mSubtitleFont);
        mText.setGBSettingsFont(uiParameters.mTextFont);
    }

    /**
     * Shows a tweet; its picture only when it has one.
     */
    public void refresh(String author, String infos, String text, String avatarUrl, String imageUrl) {
        mAuthor.setText(author);
        mInfos.setText(infos);
        mText.setText(text);
        DataManager.instance().loadItemImage(avatarUrl, mAvatar, null);
        // Visibility is set on every refresh, not only when there is a picture, so a tweet without
        // one never keeps the state left by the tweet shown before it.
        mImage.setVisibility(Utils.isStringValid(imageUrl) ? View.VISIBLE : View.GONE);
        DataManager.instance().loadItemImage(imageUrl, mImage, null);
    }

    /**
     * The section's fonts (title for the name, subtitle for the infos, text for the tweet) and its picture rounding.
     */
    public static class TwitterListTweetUIParameters extends CommonListCellBaseUIParameters {
        public GBSettingsFont mTextFont;
        public float mProfileRadius;

        @Override
        public TwitterListTweetUIParameters generateParameters(String sectionId) {
            // The base class fills the title and subtitle fonts for the section. This returns
            // itself, so creation and generation can be chained.
            super.generateParameters(sectionId);
            mTextFont = Settings.getGbsettingsSectionsTextfont(sectionId);
            mProfileRadius = Settings.getGbsettingsSectionsProfilepicradius(sectionId);
            return this;
        }
    }
}
