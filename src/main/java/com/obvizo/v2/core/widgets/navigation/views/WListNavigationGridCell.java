/*
 * Builds a square image cell for a navigation grid. Each constructor inflates the grid cell layout
 * into mContent, and findViews caches the square background image, the overlay and the text views.
 * initUI styles them from a WListNavigationGridUIParameters, which generateWidgetParameters fills
 * from WidgetsSettings for one parent item id. Unlike WListNavigationVisualCell, this cell turns
 * square sizing on and leaves the image height to WRAP_CONTENT.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationGridCell extends WidgetCommonCell {

    private static final String TAG = WListNavigationGridCell.class.getSimpleName();

    private SquareImageView viewImageBackground;         // Background du container
    private ViewGroup viewContainerOverlay;        // Overlay du background
    private GBTextView viewTextTitle;              // Title du container
    private GBTextView viewTextDescription;        // Description du container
    private GBTextView viewTextButton;    // Texte du bouton contenu dans le container


    public WListNavigationGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation targets mContent, so findViews can only resolve the ids after one of these
        // constructors has run.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_cell, mContent, true);
    }

    public WListNavigationGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_cell, mContent, true);
    }

    public WListNavigationGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_cell, mContent, true);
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
        // A parameter object of any other subclass fails this cast, so callers must generate a
        // WListNavigationGridUIParameters for this cell.
        WListNavigationGridUIParameters cellUIParameters = (WListNavigationGridUIParameters) uiParameters;

        viewTextTitle.setGBSettingsFont(cellUIParameters.mTitleFont);
        viewTextDescription.setGBSettingsFont(cellUIParameters.mSubtitleFont);

        viewTextButton.setTextColor(cellUIParameters.mActionButtonColor);
        // The gradient wins when enabled. Only otherwise is the flat button color, already
        // combined with its opacity setting, drawn with 20 dp converted to pixels.
        if (cellUIParameters.mActionButtonBackgroundGradient.isEnabled())
            viewTextButton.setBackground(cellUIParameters.mActionButtonBackgroundGradient.generateDrawable(80));
        else {
            Drawable bgActionButton = UiUtils.createRectangleBackground(
                    cellUIParameters.mActionButtonBackgroundColor,
                    UiUtils.convertDpToPixel(20, getContext()));
            viewTextButton.setBackground(bgActionButton);
        }

        // Effect image overlay
        UiUtils.generateEffectImageOverlay(cellUIParameters.mEffectImage, viewContainerOverlay, false,cellUIParameters.mOverlayOpacity);

        // Force height as wrap_content
        getViewImageBackground().setSquareSizeEnabled(true);
        // Square sizing is switched on, and the height is then reset to WRAP_CONTENT. The cast
        // needs the image's parent to be a RelativeLayout. setLayoutParams is required because
        // editing the fetched params alone does not request a new layout.
        RelativeLayout.LayoutParams lpFrame = (RelativeLayout.LayoutParams) getViewImageBackground().getLayoutParams();
        lpFrame.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        getViewImageBackground().setLayoutParams(lpFrame);

        invalidate();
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
     * Button colors, gradient, overlay and spacing settings for one grid cell. mSpacingEnabled and
     * mOverlayOpacity start at true and 0.5 only until generateWidgetParameters replaces them.
     */
    public static class WListNavigationGridUIParameters extends WidgetCommonBaseUIParameters {

        public int mActionButtonColor;                                 // Couleur du texte du bouton
        public int mActionButtonBackgroundColor;                       // Couleur du fond du bouton
        public GBSettingsGradient mActionButtonBackgroundGradient;    // Gradient du fond du bouton
        public int mEffectImage;
        public boolean mSpacingEnabled = true;
        public float mOverlayOpacity = 0.5f;

        @Override
        public WListNavigationGridUIParameters generateWidgetParameters(String parentSectionId, String widgetParentItemId) {
            // The base fields are filled first, then each widget field is read for the same parent
            // item id. Returning this lets the call be chained.
            super.generateWidgetParameters(parentSectionId, widgetParentItemId);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetParentItemId);
            mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetParentItemId), WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetParentItemId));
            mActionButtonBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(widgetParentItemId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetParentItemId);
            mSpacingEnabled = WidgetsSettings.getGbsettingsWidgetsSpacingenabled(widgetParentItemId);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetParentItemId);
            return this;
        }
    }
}
