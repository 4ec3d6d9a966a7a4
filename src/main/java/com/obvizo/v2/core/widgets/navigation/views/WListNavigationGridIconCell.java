/*
 * Builds an icon cell for a navigation grid. Each constructor inflates the icon cell layout into
 * mContent, and findViews caches the icon, title, subtitle, square container and button views.
 * initUI applies fonts, the button text color, a two-line title limit and a flat button
 * background. The values come from a WNavigationGridIconUIParameters, which
 * generateWidgetParameters fills from WidgetsSettings for one parent item id.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareFrameLayout;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationGridIconCell extends WidgetCommonCell {

    private ImageView viewImageIcon;                // Icon de la cellule
    private GBTextView viewTextTitle;               // Titre de la cellule
    private GBTextView viewTextSubtitle;            // Subtitle de la cellule
    private SquareFrameLayout viewSquareLayoutContainer;
    private GBTextView viewTextButton;

    public WListNavigationGridIconCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout lands in mContent, and findViews looks up its ids there, so it needs this
        // inflation first.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_icon_cell, mContent, true);
    }

    public WListNavigationGridIconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_icon_cell, mContent, true);
    }

    public WListNavigationGridIconCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_icon_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImageIcon = (ImageView) findViewById(R.id.ivWNavigationListIcon);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWNavigationListTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWNavigationListSubtitle);
        viewSquareLayoutContainer = (SquareFrameLayout) findViewById(R.id.frameWNavigationListIconSquareContianer);
        viewTextButton = (GBTextView) findViewById(R.id.tvWListNavigationCellButton);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // The cast makes initUI reject any parameters that are not
        // WNavigationGridIconUIParameters. The fonts are read through the base type because they
        // are inherited fields.
        WNavigationGridIconUIParameters wNavigationIconUIParameters = (WNavigationGridIconUIParameters) uiParameters;
        viewTextTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        viewTextButton.setTextColor(wNavigationIconUIParameters.mActionButtonColor);

        // Titles are capped at two lines in code, which overrides whatever the inflated layout
        // sets.
        viewTextTitle.setMaxLines(2);

        // This cell has no gradient option, so the button always gets the flat color. That color
        // already includes its configured opacity and is drawn with 20 dp converted to pixels for
        // the screen density.
        Drawable bgActionButton = UiUtils.createRectangleBackground(wNavigationIconUIParameters.mActionButtonBackgroundColor, UiUtils.convertDpToPixel(20, getContext()));
        viewTextButton.setBackground(bgActionButton);
    }

    /**
     * Besides the icon and button colors, generateWidgetParameters replaces the inherited
     * mBorderColor with the separator color setting for the same item.
     */
    public static class WNavigationGridIconUIParameters extends WidgetCommonBaseUIParameters {
        public int mIconColor;
        public int mActionButtonColor;
        public int mActionButtonBackgroundColor;

        @Override
        public WNavigationGridIconUIParameters generateWidgetParameters(String parentSectionId, String widgetParentItemId) {
            // The base call fills the shared fields first, and the method returns this for
            // chaining.
            super.generateWidgetParameters(parentSectionId, widgetParentItemId);
            mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(widgetParentItemId);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetParentItemId);
            mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetParentItemId), WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetParentItemId));
            mBorderColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetParentItemId);
            return this;
        }
    }

    public ImageView getViewImageIcon() {
        return viewImageIcon;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public SquareFrameLayout getViewSquareLayoutContainer() {
        return viewSquareLayoutContainer;
    }

    public GBTextView getViewTextButton() {
        return viewTextButton;
    }


}
