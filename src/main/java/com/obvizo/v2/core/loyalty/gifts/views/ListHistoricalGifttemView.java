/*
 * Builds one row of the loyalty gift history list in the same pattern as the gift list row. The
 * constructor inflates the layout, initUI binds and styles the children, and a
 * ListHistoricalGiftItemUIParameters supplies the style. Those parameters come from one section's
 * rewards-history settings: fonts, icon tint, divider type and color, and list background color
 * and opacity. The getters expose the bound views so the caller can fill in text and images after
 * initUI.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.content.Context;
import android.graphics.PorterDuff;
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

public class ListHistoricalGifttemView extends RelativeLayout {

    private static final String TAG = ListHistoricalGifttemView.class.getSimpleName();

    /**
     * All of these stay null until initUI assigns them, so the getters return null if called
     * earlier.
     */
    private ViewGroup viewBackgroundContainer;
    private ImageView viewIvLeftIcon;
    private ImageView viewIvBottomDivider;
    private GBTextView viewTvTitle;
    private GBTextView viewTvSubTitle;

    public ListHistoricalGifttemView(Context context) {
        super(context);
        inflateLayout();
    }

    public ListHistoricalGifttemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ListHistoricalGifttemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    private void inflateLayout() {
        // Setting the minimum height before inflating is harmless, since the value is only read
        // when the view is measured.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.loyalty_historical_gifts_list_item_height));
        LayoutInflater.from(getContext()).inflate(R.layout.loyalty_historical_gift_list_item, this);
    }

    public void initUI(ListHistoricalGiftItemUIParameters uiParameters) {
        viewBackgroundContainer = (ViewGroup) findViewById(R.id.frameLoyaltyHistoricalGiftBackgroundContainer);
        viewIvLeftIcon = (ImageView) findViewById(R.id.ivLoyaltyHistoricalGiftItemIcon);
        viewIvBottomDivider = (ImageView) findViewById(R.id.ivLoyaltyHistoricalGiftBottomSeparator);
        viewTvTitle = (GBTextView) findViewById(R.id.tvLoyaltyHistoricalGiftItemTitle);
        viewTvSubTitle = (GBTextView) findViewById(R.id.tvLoyaltyHistoricalGiftItemSubTitle);

        // Color and opacity go on the background container, so only it and its children fade, not
        // the whole row.
        viewBackgroundContainer.setBackgroundColor(uiParameters.mCellBackgroundColor);
        viewBackgroundContainer.setAlpha(uiParameters.mCellBackgroundopacity);

        viewTvTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTvSubTitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        // MULTIPLY scales each color channel of the icon by the tint. A white channel of 255 with
        // a tint channel of 128 ends up at 128, so white areas take exactly the tint color and
        // black areas stay black.
        viewIvLeftIcon.setColorFilter(uiParameters.mIconColor, PorterDuff.Mode.MULTIPLY);

        // mDividerType and mDividerColor are inherited from the base parameters class, unlike the
        // gift row, which declares its own separator fields.
        Drawable drawable = UiUtils.getListSeparator(getContext(), uiParameters.mDividerType, uiParameters.mDividerColor);
        viewIvBottomDivider.setImageDrawable(drawable);
    }

    public ViewGroup getViewBackgroundContainer() {
        return viewBackgroundContainer;
    }

    public ImageView getViewIvLeftIcon() {
        return viewIvLeftIcon;
    }

    public ImageView getViewIvBottomDivider() {
        return viewIvBottomDivider;
    }

    public GBTextView getViewTvTitle() {
        return viewTvTitle;
    }

    public GBTextView getViewTvSubTitle() {
        return viewTvSubTitle;
    }

    /**
     * Holds the style values for history rows. It adds only an icon color and a background opacity
     * to the base parameter fields.
     */
    public static class ListHistoricalGiftItemUIParameters extends CommonListCellBaseUIParameters {
        public int mIconColor;
        public float mCellBackgroundopacity;

        @Override
        public ListHistoricalGiftItemUIParameters generateParameters(String sectionId) {
            // The base call runs first, so the values assigned below replace any it set. All of
            // them are keyed by the mSectionId field, not the sectionId argument.
            super.generateParameters(sectionId);
            mTitleFont = Settings.getGbsettingsSectionsRewardsHistoryTitlefont(mSectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsRewardsHistorySubtitlefont(mSectionId);

            mIconColor = Settings.getGbsettingsSectionsRewardsHistoryIconcolor(mSectionId);
            mDividerType = Settings.getGbsettingsSectionsRewardsHistorySeparatortype(mSectionId);
            mDividerColor = Settings.getGbsettingsSectionsRewardsHistorySeparatorcolor(mSectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsRewardsHistoryListbackgroundcolor(mSectionId);
            mCellBackgroundopacity = Settings.getGbsettingsSectionsRewardsHistoryListbackgroundopacity(mSectionId);

            return this;
        }
    }
}
