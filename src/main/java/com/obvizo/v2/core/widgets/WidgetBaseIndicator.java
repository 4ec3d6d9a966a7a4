package com.obvizo.v2.core.widgets;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

/**
 * Binds one widget item to its cell, with the UI parameters of its widget; it gives the cell the look of its place
 * (under the navbar or not) and its borders.
 */
public abstract class WidgetBaseIndicator extends GBRecyclerViewIndicator<View, GBWidgetItem, CommonListCellBaseUIParameters> {

    public WidgetBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        // Only cells that can lie under the navbar get a mode. Both branches set the look at every
        // bind, since a recycled cell may still have the other one.
        if (holder.itemView instanceof WidgetUnderNavbarCommonCell) {
            WidgetUnderNavbarCommonCell cell = (WidgetUnderNavbarCommonCell) holder.itemView;
            if (getObjectData().isUnderNavbar()) {
                cell.initUnderNavbarMode();
            } else {
                cell.initStandardMode();
            }
        }
    }

    /**
     * Shows the cell's borders for its place in a grid of totalColumns columns: the sides as showLeftBorder and
     * showRightBorder say, the top on the widget's first item and the bottom on its last; and the bottom divider or not.
     */
    protected void manageMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters uiParameters, int columnPosition, int totalColumns, boolean showDivider) {
        // The parameters must be a WidgetCommonBaseUIParameters, or this cast throws
        // ClassCastException.
        WidgetCommonBaseUIParameters widgetParameters = (WidgetCommonBaseUIParameters) uiParameters;
        cell.showBorders(showLeftBorder(widgetParameters, columnPosition, totalColumns), getObjectData().showBorderTop(),
                showRightBorder(widgetParameters, columnPosition, totalColumns), getObjectData().showBorderBottom());
        cell.showBottomDivider(showDivider);
    }

    /**
     * The borders of a cell that fills its row, without divider.
     */
    protected void manageBordersAndViewMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters uiParameters) {
        // Column 0 of 1 stands for a cell that fills its row. The default side borders do not
        // depend on the column.
        manageMargins(cell, uiParameters, 0, 1, false);
    }

    /**
     * Both sides follow the widget's showborders setting whatever the column. A subclass laid out
     * in columns can override these two.
     */
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParameters, int columnPosition, int totalColumns) {
        return uiParameters.mShowBorders;
    }

    protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParameters, int columnPosition, int totalColumns) {
        return uiParameters.mShowBorders;
    }
}
