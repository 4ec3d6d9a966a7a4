/*
 * Builds the buttons of an article detail's toolbar from the section's settings. The constructor
 * inflates the layout, and initUI looks up the items container in that layout, so initUI must run
 * after it. initUI makes one pass over the enabled button indexes and turns each button type into
 * one or two UpToolbarItems, all sharing the listener passed in. Only the favourite and comment
 * buttons are kept in fields. The two setters act on those fields and do nothing before initUI or
 * when the section enables neither button.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

/**
 * The article detail's toolbar in the navbar: the buttons that the section enables, in its order (favourite, font
 * size minus and plus, share, comments); their taps go to the listener.
 */
public class ArticleDetailToolbarUp extends AbstractToolbar {

    private static final String TAG = ArticleDetailToolbarUp.class.getSimpleName();

    private ViewGroup mItemsContainer;
    private UpToolbarItem mFavButton;
    private UpToolbarItem mCommentButton;

    public ArticleDetailToolbarUp(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public void initUI(Context context, String sectionId, AbstractToolbar.CommonToolbarListener listener) {
        // mListener must be set before the loop, because addItem hands it to every button it
        // creates; set afterwards, the buttons would get whatever the field held before.
        mListener = listener;
        mItemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);
        // The container's children follow the order of these indexes; if a type appeared twice,
        // mFavButton or mCommentButton would keep the last one.
        for (int buttonIndex : Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId)) {
            String url = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionId, buttonIndex);
            switch (Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, buttonIndex)) {
                case FAVORITE:
                    mFavButton = addItem(context, sectionId, url, CommonToolbarItem.ItemType.FAVORITE);
                    break;
                // One FONTSIZE entry gives two buttons, minus then plus, each with its own icon
                // URL instead of the shared url read above.
                case FONTSIZE:
                    addItem(context, sectionId, Settings.getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(sectionId, buttonIndex), CommonToolbarItem.ItemType.FONT_MINUS);
                    addItem(context, sectionId, Settings.getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(sectionId, buttonIndex), CommonToolbarItem.ItemType.FONT_PLUS);
                    break;
                case SHARE:
                    addItem(context, sectionId, url, CommonToolbarItem.ItemType.SHARE);
                    break;
                case COMMENT:
                    mCommentButton = addItem(context, sectionId, url, CommonToolbarItem.ItemType.COMMENT);
                    break;
                default:
                    // An unhandled type adds no button; it only logs a warning.
                    GBLog.w(TAG, "Toolbar button type not managed");
                    break;
            }
        }
    }

    /**
     * Creates the button with the icon bitmap taken from DataManager by URL, appends it to the
     * container and returns it, so callers can keep the favourite and comment buttons.
     */
    private UpToolbarItem addItem(Context context, String sectionId, String iconUrl, CommonToolbarItem.ItemType type) {
        UpToolbarItem item = new UpToolbarItem(context);
        item.initUI(sectionId, DataManager.instance().getSettingsBitmap(iconUrl), mListener, type);
        mItemsContainer.addView(item);
        return item;
    }

    public void setFavoriteSelected(boolean selected) {
        // Null when the section enables no favourite button or initUI has not run.
        if (mFavButton != null) {
            mFavButton.mImageButton.setSelected(selected);
        }
    }

    /**
     * Shows the comments button, with the count of comments when showCount.
     */
    public void showCommentButton(boolean show, boolean showCount, int nbComments) {
        if (mCommentButton != null) {
            mCommentButton.setVisibility(show ? VISIBLE : GONE);
            // With showCount false the count is set to 0, not nbComments; for example show true,
            // showCount false, nbComments 12 gives a visible button with setCount(0).
            mCommentButton.setCount(showCount ? nbComments : 0);
        }
    }
}
