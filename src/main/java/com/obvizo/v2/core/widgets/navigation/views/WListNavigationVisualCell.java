/*
 * Builds a fixed-height image row for a navigation list. Each constructor inflates the visual cell
 * layout into mContent, and findViews caches the background image, the overlay and the text views.
 * initUI styles them from a WListNavigationVisualUIParameters filled from WidgetsSettings. It also
 * turns square sizing off and sets the image height from the
 * widget_list_navigation_visual_cell_height dimension. initUnderNavbarMode and initStandardMode
 * pass that same height to the inherited setupUnderNavbar, differing only in its boolean flag.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WListNavigationVisualCell extends WidgetUnderNavbarCommonCell {

    private static final String TAG = WListNavigationVisualCell.class.getSimpleName();

    private SquareImageView viewImageBackground;         // Background du container
    private ViewGroup viewContainerOverlay;        // Overlay du background
    private GBTextView viewTextTitle;              // Title du container
    private GBTextView viewTextDescription;        // Description du container
    private GBTextView viewTextButton;    // Texte du bouton contenu dans le container


    public WListNavigationVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor inflates the same layout into mContent, which is where findViews
        // expects the ids to be.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_cell, mContent, true);
    }

    public WListNavigationVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_cell, mContent, true);
    }

    public WListNavigationVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImageBackground = (SquareImageView) findViewById(R.id.ivWListNavigationCellBackgroundImage);
        viewContainerOverlay = (ViewGroup) findViewById(R.id.layoutWListNavigationCellOverlay);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWListNavigationCellTitle);
        viewTextDescription = (GBTextView) findViewById(R.id.tvWListNavigationCellDescription);
        viewTextButton = (GBTextView) findViewById(R.id.tvWListNavigationCellButton);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // Only this cell's own parameter type passes the cast. Any other subclass throws
        // ClassCastException before any styling happens.
        WListNavigationVisualUIParameters cellUIParameters = (WListNavigationVisualUIParameters) uiParameters;

        viewTextTitle.setGBSettingsFont(cellUIParameters.mTitleFont);
        viewTextDescription.setGBSettingsFont(cellUIParameters.mSubtitleFont);
        viewTextButton.setTextColor(cellUIParameters.mActionButtonColor);
        // An enabled gradient replaces the flat color entirely. Otherwise the opacity-adjusted
        // color is drawn with 20 dp converted to pixels for the current density.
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

        // Force height as constant value
        getViewImageBackground().setSquareSizeEnabled(false);
        // Square sizing is turned off so the fixed height from the dimension resource takes
        // effect. The cast requires a RelativeLayout parent, and setLayoutParams makes the new
        // height reach layout.
        RelativeLayout.LayoutParams lpFrame = (RelativeLayout.LayoutParams) getViewImageBackground().getLayoutParams();
        lpFrame.height = getResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height);
        getViewImageBackground().setLayoutParams(lpFrame);

        invalidate();
    }

    @Override
    public void initUnderNavbarMode() {
        // The height is the same dimension initUI applies, read through GBApplication's resources.
        // The flag is true here and false in initStandardMode.
        setupUnderNavbar(viewImageBackground, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height), true);
    }

    @Override
    public void initStandardMode() {
        setupUnderNavbar(viewImageBackground, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height), false);
    }

    public SquareImageView getViewImageBackground() {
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
     * Button colors, gradient, overlay and spacing settings for one visual row. The defaults of
     * true and 0.5 hold only until generateWidgetParameters runs.
     */
    public static class WListNavigationVisualUIParameters extends WidgetCommonBaseUIParameters {

        public int mActionButtonColor;                                 // Couleur du texte du bouton
        public int mActionButtonBackgroundColor;                       // Couleur du fond du bouton
        public GBSettingsGradient mActionButtonBackgroundGradient;    // Gradient du fond du bouton
        public int mEffectImage;
        public boolean mSpacingEnabled = true;
        public float mOverlayOpacity = 0.5f;

        @Override
        public WListNavigationVisualUIParameters generateWidgetParameters(String parentSectionId, String widgetParentItemId) {
            // The base fields are filled first so that initUI finds the fonts set, and the method
            // returns this for chaining.
            super.generateWidgetParameters(parentSectionId, widgetParentItemId);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetParentItemId);
            mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetParentItemId), WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetParentItemId));
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetParentItemId);
            mSpacingEnabled = WidgetsSettings.getGbsettingsWidgetsSpacingenabled(widgetParentItemId);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetParentItemId);
            mActionButtonBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(widgetParentItemId);
            return this;
        }
    }
}
