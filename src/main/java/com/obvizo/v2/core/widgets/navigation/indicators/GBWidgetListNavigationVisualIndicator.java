/*
 * Binds one navigation link into a visual cell with a title, description, background image and
 * button. refreshCell fills the texts from getObjectData, hiding any that are empty, and lets
 * manageBordersAndViewMargins set borders and margins. It adds bottom padding under the content
 * only when the UI parameters enable spacing and the item shows no bottom border. Background and
 * button visibility are set in both branches so that a reused cell does not keep the previous
 * link's state.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualCell;

public class GBWidgetListNavigationVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetListNavigationVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WListNavigationVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        WListNavigationVisualCell cell = (WListNavigationVisualCell) gbRecyclerViewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        // Cast before super.refreshCell; this assumes the holder's view is the
        // WListNavigationVisualCell built by getViewCell.
        WListNavigationVisualCell cell = (WListNavigationVisualCell) viewHolder.itemView;
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);

        final String title = getObjectData().getGbLinkNavigation().getTitle();
        cell.getViewTextTitle().setText(title);
        // GONE removes an empty title from the layout; Utils.isStringNonNull decides what counts
        // as empty.
        cell.getViewTextTitle().setVisibility(Utils.isStringNonNull(title) ? View.VISIBLE : View.GONE);

        final String subtitle = getObjectData().getGbLinkNavigation().getDescription();
        cell.getViewTextDescription().setText(subtitle);
        cell.getViewTextDescription().setVisibility(Utils.isStringNonNull(subtitle) ? View.VISIBLE : View.GONE);

        // Zero when the item shows its bottom border, otherwise the highlight-cell bottom margin
        // dimension; it is used only when spacing is enabled.
        final int paddingBottom = getObjectData().showBorderBottom() ? 0 : cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        // Throws ClassCastException unless the adapter passes the
        // WListNavigationVisualUIParameters that getUIParameters builds.
        final boolean spacingEnabled = ((WListNavigationVisualCell.WListNavigationVisualUIParameters) uiParameters).mSpacingEnabled;

        //handle borders
        manageBordersAndViewMargins(cell, uiParameters);

        // The title is limited to one line here, while the grid indicator allows two.
        cell.getViewTextTitle().setMaxLines(1);

        if(spacingEnabled) {
            // Only bottom padding is added; unlike the grid indicator, there is no side padding
            // per column.
            cell.getWidgetContent().setPadding(0,0,0,paddingBottom);
        }else{
            cell.getWidgetContent().setPadding(0,0,0,0);
        }

        // Set cell background image
        if (getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null && Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl())) {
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
            cell.getViewTextButton().setVisibility(View.GONE);
        }
    }

    @Override
    public WListNavigationVisualCell.WListNavigationVisualUIParameters getUIParameters(String sectionId) {
        // Builds a new parameter set on each call from the section id and this widget's id.
        return new WListNavigationVisualCell.WListNavigationVisualUIParameters().generateWidgetParameters(sectionId,  getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the item to GBWidgetListNavigation; an item of another type throws
        // ClassCastException.
        return (GBWidgetListNavigation) super.getObjectData();
    }


    @Override
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParameters, int columnPosition, int totalColumns) {
        // Returns the base result unchanged, so every column follows the base border rule, with no
        // column restriction as in the grid indicator.
        return super.showLeftBorder(uiParameters, columnPosition, totalColumns);
    }

    @Override
    protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParameters, int columnPosition, int totalColumns) {
        return super.showRightBorder(uiParameters,columnPosition,totalColumns);
    }
}
