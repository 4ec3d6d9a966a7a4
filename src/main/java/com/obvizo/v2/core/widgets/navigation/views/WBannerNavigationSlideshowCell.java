/*
 * Builds one slide of a navigation slideshow that is as wide as the screen. Each constructor
 * inflates the slide layout into the inherited mContent container. findViews then caches the
 * background image, the overlay and three text views, and initUI styles them from a
 * WBannerNavigationSlideshowUIParameters. generateWidgetParameters must fill that object from
 * WidgetsSettings before initUI receives it. initUnderNavbarMode and initStandardMode differ only
 * in the overlay's top padding.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WBannerNavigationSlideshowCell extends WidgetUnderNavbarCommonCell {

    private ImageView viewImageBackground;         // Background du container
    private ViewGroup viewContainerOverlay;        // Overlay du background
    private GBTextView viewTextTitle;              // Title du container
    private GBTextView viewTextDescription;        // Description du container
    private GBTextView viewTextButton;    // Texte du bouton contenu dans le container


    public WBannerNavigationSlideshowCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout goes into the inner mContent container, not the cell itself. Each of the
        // three constructors repeats this same inflation.
        LayoutInflater.from(context).inflate(R.layout.widget_banner_navigation_slideshow_layout, mContent, true);
    }

    public WBannerNavigationSlideshowCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_navigation_slideshow_layout, mContent, true);
    }

    public WBannerNavigationSlideshowCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_navigation_slideshow_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        // findViewById only finds these children once a constructor has inflated the layout. Each
        // cast needs the view with that id to be of the stated type.
        viewImageBackground = (ImageView) findViewById(R.id.ivWListNavigationCellBackgroundImage);
        viewContainerOverlay = (ViewGroup) findViewById(R.id.layoutWListNavigationCellOverlay);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWListNavigationCellTitle);
        viewTextDescription = (GBTextView) findViewById(R.id.tvWListNavigationCellDescription);
        viewTextButton = (GBTextView) findViewById(R.id.tvWListNavigationCellButton);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // initUI accepts only this cell's own parameter type, because any other
        // WidgetCommonBaseUIParameters subclass fails this cast with ClassCastException.
        WBannerNavigationSlideshowUIParameters cellUIParameters = (WBannerNavigationSlideshowUIParameters) uiParameters;

        // mContent is forced to the full screen width, whatever its parent would measure. The cast
        // needs mContent's layout params to be FrameLayout params.
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpFrameContainerParams);
        invalidate();

        viewTextTitle.setGBSettingsFont(cellUIParameters.mTitleFont);
        viewTextDescription.setGBSettingsFont(cellUIParameters.mSubtitleFont);

        viewTextButton.setTextColor(cellUIParameters.mActionButtonColor);
        // An enabled gradient takes precedence, and mActionButtonBackgroundColor is then ignored.
        // Otherwise that color, which already carries its opacity setting, is drawn with 20 dp
        // converted to pixels for the screen density.
        if (cellUIParameters.mActionButtonBackgroundGradient.isEnabled())
            viewTextButton.setBackground(cellUIParameters.mActionButtonBackgroundGradient.generateDrawable(80));
        else {
            Drawable bgActionButton = UiUtils.createRectangleBackground(
                    cellUIParameters.mActionButtonBackgroundColor,
                    UiUtils.convertDpToPixel(20, getContext()));
            viewTextButton.setBackground(bgActionButton);
        }

        // Effect image overlay
        UiUtils.generateEffectImageOverlay(cellUIParameters.mEffectImage, viewContainerOverlay, false, cellUIParameters.mOverlayOpacity);
    }

    @Override
    public void initUnderNavbarMode() {
        // The top padding adds the collapsed navbar height for this section to the common padding.
        // For example, a 16 px padding and a 56 px navbar give 72 px at the top and 16 px on the
        // other three sides.
        int commonPadding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        viewContainerOverlay.setPadding(commonPadding, NavbarUtils.getCollapsedNavbarHeight(mSectionId) + commonPadding, commonPadding, commonPadding);
    }

    @Override
    public void initStandardMode() {
        int commonPadding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        // Equal padding on all four sides, which also clears the extra top space that
        // initUnderNavbarMode may have set.
        viewContainerOverlay.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);

    }

    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public ViewGroup getViewContainerOverlay() {
        return viewContainerOverlay;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextDescription() {
        return viewTextDescription;
    }

    public GBTextView getViewTextButton() {
        return viewTextButton;
    }

    /**
     * Returns the inner container that holds the inflated layout and that initUI widens to the
     * screen.
     */
    public ViewGroup getViewContent() {
        return mContent;
    }

    /**
     * Button colors, gradient and overlay settings for one banner slide. The field defaults hold
     * only until generateWidgetParameters overwrites them.
     */
    public static class WBannerNavigationSlideshowUIParameters extends WidgetCommonBaseUIParameters {

        public int mActionButtonColor;                                 // Couleur du texte du bouton
        public int mActionButtonBackgroundColor;                       // Couleur du fond du bouton
        public GBSettingsGradient mActionButtonBackgroundGradient;    // Gradient du fond du bouton
        public int mEffectImage;
        public float mOverlayOpacity = 0.5f;

        @Override
        public WBannerNavigationSlideshowUIParameters generateWidgetParameters(String parentSectionId, String widgetParentItemId) {
            // The base call runs first so that the shared fields, such as the fonts initUI reads,
            // are filled. The method returns this so a caller can chain it.
            super.generateWidgetParameters(parentSectionId, widgetParentItemId);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetParentItemId);
            mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetParentItemId), WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetParentItemId));
            mActionButtonBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(widgetParentItemId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetParentItemId);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetParentItemId);
            return this;
        }
    }
}
