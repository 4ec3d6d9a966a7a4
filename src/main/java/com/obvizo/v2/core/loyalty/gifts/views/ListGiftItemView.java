/*
 * Builds one row of the loyalty gifts list. The row inflates its layout on construction, and
 * initUI later binds its child views and styles them from a ListGiftItemUIParameters.
 * generateParameters fills that object from one section's rewards settings: fonts, list background
 * color and opacity, icon color, and separator type and color. Callers set titles, icons and
 * overlays through the getters once initUI has run, because the view references are only assigned
 * there.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ListGiftItemView extends RelativeLayout {

    private static final String TAG = ListGiftItemView.class.getSimpleName();

    /**
     * These references stay null until initUI runs, so every getter returns null before that call.
     */
    private ViewGroup viewBackgroundContainer;
    private ViewGroup viewOverlayContainer;
    private GBTextView viewTvTitle;
    private GBTextView viewTvSubTitle;
    private ImageView viewIvLeftIcon;
    private ImageView viewIvBottomDivider;
    private ImageView viewIvBackgroundLandscape;

    public ListGiftItemView(Context context) {
        super(context);
        inflateLayout();
    }

    public ListGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ListGiftItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    private void inflateLayout() {
        // Passing this as the root attaches the layout's children directly to this RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.loyalty_gift_list_item, this);
        // The minimum height comes from a dimension resource, so even rows with short content keep
        // the list's standard row height.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.loyalty_gifts_list_height_list_item));
    }

    /**
     * Call this after construction and before any getter is used. It both caches the children and
     * applies the styling, so a second call finds the same views again and restyles them.
     */
    public void initUI(ListGiftItemUIParameters uiParameters) {
        viewBackgroundContainer = (ViewGroup) findViewById(R.id.frameLoyaltyGiftsListItemBackgroundContainer);
        viewOverlayContainer = (ViewGroup) findViewById(R.id.frameLoyaltyGiftsListItemOverlayContainer);
        viewTvTitle = (GBTextView) findViewById(R.id.tvLoyaltyGiftsListItemTitle);
        viewTvSubTitle = (GBTextView) findViewById(R.id.tvLoyaltyGiftsListItemSubTitle);
        viewIvLeftIcon = (ImageView) findViewById(R.id.ivLoyaltyGiftsListItemLeftIcon);
        viewIvBottomDivider = (ImageView) findViewById(R.id.ivLoyaltyGiftsListItemBottomDivider);
        viewIvBackgroundLandscape = (ImageView) findViewById(R.id.ivLoyaltyGiftsListItemBackgroundLandscape);

        viewTvTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTvSubTitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        viewBackgroundContainer.setBackgroundColor(uiParameters.mCellBackgroundColor);
        // The opacity is set on the background container, so only that container and its children
        // fade, not the row view as a whole.
        viewBackgroundContainer.setAlpha(uiParameters.mCellBackgroundopacity);

        // UiUtils builds the divider drawable from the configured separator type and color, and it
        // becomes the bottom divider's image.
        Drawable drawable = UiUtils.getListSeparator(getContext(), uiParameters.mSeparatorType, uiParameters.mSeparatorColor);
        viewIvBottomDivider.setImageDrawable(drawable);
    }

    public ViewGroup getViewBackgroundContainer() {
        return viewBackgroundContainer;
    }

    public ViewGroup getViewOverlayContainer() {
        return viewOverlayContainer;
    }

    public ImageView getViewIvLeftIcon() {
        return viewIvLeftIcon;
    }

    public ImageView getViewIvBottomDivider() {
        return viewIvBottomDivider;
    }

    public ImageView getViewIvBackgroundLandscape() {
        return viewIvBackgroundLandscape;
    }

    public GBTextView getViewTvTitle() {
        return viewTvTitle;
    }

    public GBTextView getViewTvSubTitle() {
        return viewTvSubTitle;
    }


    /**
     * Holds the style values for gift rows. Any field that generateParameters does not set keeps
     * the base class value or the Java default.
     */
    public static class ListGiftItemUIParameters extends CommonListCellBaseUIParameters {
        public int miconColor;
        public float mCellBackgroundopacity;
        public SettingsConstants.SeparatorType mSeparatorType;
        public int mSeparatorColor;

        @Override
        public ListGiftItemUIParameters generateParameters(String sectionId) {
            // The base call runs first, so the fonts and background color assigned below replace
            // anything it set in those fields.
            super.generateParameters(sectionId);
            mTitleFont = Settings.getGbsettingsSectionsRewardsTitlefont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsRewardsSubtitlefont(sectionId);

            // Unlike the font and background lookups, the icon color and the separator values are
            // keyed by the mSectionId field, not by the sectionId argument.
            miconColor = Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsRewardsListbackgroundcolor(sectionId);
            mCellBackgroundopacity = Settings.getGbsettingsSectionsRewardsListbackgroundopacity(sectionId);

            mSeparatorType = Settings.getGbsettingsSectionsRewardsSeparatortype(mSectionId);
            mSeparatorColor = Settings.getGbsettingsSectionsRewardsSeparatorcolor(mSectionId);

            return this;
        }
    }

}
