/*
 * Binds one navigation link of a banner widget into a slideshow cell. getViewCell creates the cell
 * view, initCell applies the widget's UI parameters to it, and refreshCell fills the title,
 * description, background image and button from the link in getObjectData, then sizes and spaces
 * the cell. The TypeView given at construction sets how many lines the title and description may
 * take. Each visibility is set in both branches so that a cell reused for another item does not
 * keep the previous item's state.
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
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell;

public class GBWidgetBannerNavigationCarouselIndicator extends WidgetBaseIndicator {

    /**
     * Selects the carousel variant: BIG_CARROUSSEL allows two lines of title and description, and
     * SMALL_CARROUSSEL allows one.
     */
    public enum TypeView {
        BIG_CARROUSSEL,
        SMALL_CARROUSSEL
    }

    /**
     * Fixed at construction and read only in refreshCell; any value other than BIG_CARROUSSEL,
     * including null, gives the one-line layout.
     */
    private TypeView typeView;

    public GBWidgetBannerNavigationCarouselIndicator(GBWidgetItem widgetItem, TypeView typeView) {
        super(widgetItem);
        this.typeView = typeView;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WBannerNavigationSlideshowCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        // The cast holds for holders whose view came from getViewCell; any other view throws
        // ClassCastException.
        WBannerNavigationSlideshowCell cell = (WBannerNavigationSlideshowCell) gbRecyclerViewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
        WBannerNavigationSlideshowCell cell = (WBannerNavigationSlideshowCell) viewHolder.itemView;

        cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        cell.getViewTextDescription().setText(getObjectData().getGbLinkNavigation().getDescription());

        // Set cell background image
        if(getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null &&
                Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl())) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            // Requests the bitmap with the screen width and height, whereas the other navigation
            // indicators call the single-argument getSettingsBitmap.
            cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl(), UiUtils.getScreenWidth(cell.getContext()), UiUtils.getScreenHeight(cell.getContext())));
        } else {
            // INVISIBLE, not GONE, so the hidden background still keeps its place in the layout.
            cell.getViewImageBackground().setVisibility(View.INVISIBLE);
        }

        if (getObjectData().getGbLinkNavigation().isButtonEnabled()){
            cell.getViewTextButton().setVisibility(View.VISIBLE);
            cell.getViewTextButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
        } else {
            // GONE takes the button out of the layout, so it uses no space.
            cell.getViewTextButton().setVisibility(View.GONE);
        }

        if(typeView == TypeView.BIG_CARROUSSEL){
            cell.getViewTextTitle().setMaxLines(2);
            cell.getViewTextDescription().setMaxLines(2);

        } else {
            cell.getViewTextTitle().setMaxLines(1);
            cell.getViewTextDescription().setMaxLines(1);
        }

        // If there is only a single element in the list, show it full-width
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) cell.getViewContent().getLayoutParams();
        // The widget's only item, whatever its borders, is the only element in the list.
        boolean isUniqueElementInList = getObjectData().isUnique();
        // A lone item spans the full screen width, and any other item takes 80 percent of it: on a
        // 1080 px screen that is (int)(1080 * 0.8f) = 864 px.
        lpFrameContainerParams.width = isUniqueElementInList ? UiUtils.getScreenWidth(cell.getContext()) : (int)(UiUtils.getScreenWidth(cell.getContext()) * 0.8f);

        // Half the side padding between elements, none on the outer side of the first/last element
        int sidePadding = cell.getResources().getDimensionPixelSize(R.dimen.widget_navigation_side_padding) / 2;
        // Each neighbour adds half the padding, so two adjacent items are one full dimension
        // apart. With a 24 px dimension, each inner side gets 12 px, the first item has no start
        // margin, the last has no end margin, and a unique item has neither.
        int sidePaddingStart = !getObjectData().isFirstItem() && !isUniqueElementInList ? sidePadding : 0;
        int sidePaddingEnd = !getObjectData().isLastItem() && !isUniqueElementInList ? sidePadding : 0;
        lpFrameContainerParams.setMargins(sidePaddingStart, 0, sidePaddingEnd, 0);

        // Reassigning the params makes the view apply the new width and margins on its next layout
        // pass.
        cell.getViewContent().setLayoutParams(lpFrameContainerParams);

        cell.invalidate();
    }


    @Override
    public WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters getUIParameters(String sectionId) {
        // Builds a new parameter set on each call from the section id and this widget's id.
        return new WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the item to GBWidgetListNavigation so its link fields can be reached; an item of
        // another type throws ClassCastException.
        return (GBWidgetListNavigation) super.getObjectData();
    }
}
