/*
 * Binds one navigation link into a grid cell. refreshCell reads the link from getObjectData and
 * shows the title and description only when they are non-empty. When the widget holds a single
 * item, it sizes the content as a square; otherwise the content fills its column and is padded so
 * that the spacing falls between columns. The showLeftBorder and showRightBorder overrides limit
 * the base border rule to the outer columns.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridCell;

public class GBWidgetListNavigationGridIndicator extends WidgetBaseIndicator {

    public GBWidgetListNavigationGridIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WListNavigationGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        WListNavigationGridCell cell = (WListNavigationGridCell) gbRecyclerViewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        // Cast before super.refreshCell; this assumes the holder's view is the
        // WListNavigationGridCell built by getViewCell.
        final WListNavigationGridCell cell = (WListNavigationGridCell) viewHolder.itemView;
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);

        final String title = getObjectData().getGbLinkNavigation().getTitle();
        cell.getViewTextTitle().setText(title);
        // GONE removes an empty title from the layout instead of leaving a blank line;
        // Utils.isStringNonNull decides what counts as empty.
        cell.getViewTextTitle().setVisibility(Utils.isStringNonNull(title) ? View.VISIBLE : View.GONE);

        final String subtitle = getObjectData().getGbLinkNavigation().getDescription();
        cell.getViewTextDescription().setText(subtitle);
        cell.getViewTextDescription().setVisibility(Utils.isStringNonNull(subtitle) ? View.VISIBLE : View.GONE);

        // Zero when the item shows its bottom border. This value is applied only in the spaced,
        // non-unique branch below.
        final int paddingBottom = getObjectData().showBorderBottom() ? 0
                : cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        // Throws ClassCastException unless the adapter passes the WListNavigationGridUIParameters
        // that getUIParameters builds.
        final boolean spacingEnabled = ((WListNavigationGridCell.WListNavigationGridUIParameters) uiParameters).mSpacingEnabled;
        if(getObjectData().isUnique())
        {
            FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams)cell.getContent().getLayoutParams();
            // A single item becomes a square half the screen wide, for example 540 x 540 px on a
            // 1080 px screen, and all content padding is cleared.
            int size = UiUtils.getScreenWidth(cell.getContext()) / 2;
            lpFrameContainerParams.height = size;
            lpFrameContainerParams.width = size;
            cell.getContent().setLayoutParams(lpFrameContainerParams);

            cell.getWidgetContent().setPadding(0, 0, 0, 0);
        } else {
            // A recycled cell may still hold the single item's square size.
            FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams)cell.getContent().getLayoutParams();
            lpFrameContainerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            lpFrameContainerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(lpFrameContainerParams);

            //Add padding between two elements horizontally
            if (spacingEnabled) {
                final int paddingSides = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
                // Column 0 pads its right edge and every other column pads its left edge, so the
                // gap sits between columns. For example, with two columns and a 16 px dimension,
                // the contents end up 32 px apart.
                if (columnPosition == 0) {
                    cell.getWidgetContent().setPadding(0, 0, paddingSides, paddingBottom);
                } else {
                    cell.getWidgetContent().setPadding(paddingSides, 0, 0, paddingBottom);
                }
            }
            else {
                // Reset explicitly so that no earlier padding stays on the view.
                cell.getWidgetContent().setPadding(0, 0, 0, 0);
            }
        }

        manageMargins(cell, uiParameters, columnPosition, 2, false);

        cell.getViewTextTitle().setMaxLines(2);

        // Set cell background image
        if (getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null &&
                Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl())) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl()));
        } else {
            // INVISIBLE keeps the background's space in the layout, unlike the GONE used for the
            // button.
            cell.getViewImageBackground().setVisibility(View.INVISIBLE);
        }

        if (getObjectData().getGbLinkNavigation().isButtonEnabled()) {
            cell.getViewTextButton().setVisibility(View.VISIBLE);
            cell.getViewTextButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
        } else {
            // GONE takes the disabled button out of the layout, so it uses no space.
            cell.getViewTextButton().setVisibility(View.GONE);
        }
    }

    @Override
    public WListNavigationGridCell.WListNavigationGridUIParameters getUIParameters(String sectionId) {
        // Builds a new parameter set on each call from the section id and this widget's id.
        return new WListNavigationGridCell.WListNavigationGridUIParameters().generateWidgetParameters(sectionId,  getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the item to GBWidgetListNavigation; an item of another type throws
        // ClassCastException.
        return (GBWidgetListNavigation) super.getObjectData();
    }


    @Override
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParameters, int columnPosition, int totalColumns) {
        // Only column 0 may show a left border, and only if the base rule also allows it, so no
        // left border is drawn between columns. With 2 columns, column 1 never gets one.
        return super.showLeftBorder(uiParameters, columnPosition, totalColumns) && columnPosition == 0;
    }

    @Override
    protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParameters, int columnPosition, int totalColumns) {
        // Only the last column, totalColumns - 1, may show a right border; with 2 columns, column
        // 0 never gets one.
        return super.showRightBorder(uiParameters,columnPosition,totalColumns) && columnPosition == totalColumns-1;
    }
}
