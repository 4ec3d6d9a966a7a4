/*
 * Binds one navigation link into a fixed-height row with an optional icon, title and subtitle.
 * refreshCell hides each text, and the icon, when its content is empty, and it tints monochrome
 * icons with the colour from the UI parameters. The button is always hidden. The cell's own
 * borders are turned off and replaced by a bottom divider that appears only when the item's bottom
 * border is off. The square container is switched off and given a fixed height from a dimension.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridIconCell;

public class GBWidgetListNavigationVisualIconIndicator extends WidgetBaseIndicator {

    public GBWidgetListNavigationVisualIconIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public WListNavigationGridIconCell getViewCell(Context context, ViewGroup parent) {
        return new WListNavigationGridIconCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        final WListNavigationGridIconCell cell = (WListNavigationGridIconCell) gbRecyclerViewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
        WListNavigationGridIconCell cell = (WListNavigationGridIconCell) viewHolder.itemView;
        // Throws ClassCastException unless uiParameters are the WNavigationGridIconUIParameters
        // from getUIParameters; mIconColor is read from them below.
        WListNavigationGridIconCell.WNavigationGridIconUIParameters cellUiparameters = (WListNavigationGridIconCell.WNavigationGridIconUIParameters)uiParameters;

        //Set title
        if(Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getTitle())) {
            cell.getViewTextTitle().setVisibility(View.VISIBLE);
            cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        }else{
            cell.getViewTextTitle().setVisibility(View.GONE);
        }

        //Set Description
        if(Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getDescription())) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(getObjectData().getGbLinkNavigation().getDescription());
        }else{
            cell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        //Set Image
        GBSettingsImage icon = getObjectData().getGbLinkNavigation().getIcon().getImage();
        if(icon != null && Utils.isStringNonNull(icon.getImageUrl())) {
            cell.getViewImageIcon().setVisibility(View.VISIBLE);
            cell.getViewImageIcon().setImageBitmap(DataManager.instance().getSettingsBitmap(icon.getImageUrl()));
            if (icon.isColored()) {
                // ImageView.setColorFilter(int) uses SRC_ATOP, and a transparent colour leaves the
                // pixels unchanged. This clears any tint kept by a reused cell, so the icon shows
                // its own colours.
                cell.getViewImageIcon().setColorFilter(Color.TRANSPARENT);
            }else {
                // SRC_IN keeps the icon's alpha shape and paints it in mIconColor, so a monochrome
                // icon takes the configured colour.
                cell.getViewImageIcon().setColorFilter(cellUiparameters.mIconColor, PorterDuff.Mode.SRC_IN);
            }
        }else{
            cell.getViewImageIcon().setVisibility(View.GONE);
        }

        //Set Button (always hidden in this layout)
        boolean buttonEnabled = false;
        if (buttonEnabled) {
            cell.getViewTextButton().setVisibility(View.VISIBLE);
            cell.getViewTextButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
        } else {
            cell.getViewTextButton().setVisibility(View.GONE);
        }

        // square size should be disabled
        cell.getViewSquareLayoutContainer().setSquareSizeEnabled(false);

        //handle cell size
        RelativeLayout.LayoutParams lpFrame = (RelativeLayout.LayoutParams)cell.getViewSquareLayoutContainer().getLayoutParams();
        lpFrame.height = cell.getResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height);
        cell.getViewSquareLayoutContainer().setLayoutParams(lpFrame);
        // invalidate only requests a redraw; the preceding setLayoutParams already schedules the
        // relayout.
        cell.invalidate();

        //handle borders: cell borders hidden, only a bottom divider unless the bottom border is shown
        manageBordersAndViewMargins(cell, uiParameters);
        // Called after manageBordersAndViewMargins, so these settings are applied last: all four
        // cell borders off and no right divider.
        cell.showBorders(false, false,false, false);

        cell.showRightDivider(false);
        // Shown only when showBorderBottom is false, so the divider takes the place of the bottom
        // border.
        cell.showBottomDivider(getObjectData().showBorderBottom() ? false : true);
    }

    @Override
    public WListNavigationGridIconCell.WNavigationGridIconUIParameters getUIParameters(String sectionId) {
        // Builds a new parameter set on each call from the section id and this widget's id.
        return new WListNavigationGridIconCell.WNavigationGridIconUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the item to GBWidgetListNavigation; an item of another type throws
        // ClassCastException.
        return (GBWidgetListNavigation) super.getObjectData();
    }
}
