/*
 * Adapts a gift to the indicator-based recycler lists as a gift row. getUIParameters turns a
 * section id into the row's styling, getViewCell makes a bare ListGiftItemView, initCell styles
 * it, and refreshCell fills it with the indicator's gift through the static bind, which needs only
 * a cell, a gift and parameters.
 */
package com.obvizo.v2.core.loyalty.gifts.indicators;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBGift;
import com.obvizo.v2.core.loyalty.gifts.views.ListGiftItemView;

/**
 * Binds one gift into a gift row: title, infos line, icon tinted with the section's icon colour, and its landscape
 * image under the overlay when it has one.
 */
public class ListGiftItemIndicator extends GBRecyclerViewIndicator<ListGiftItemView, GBGift, ListGiftItemView.ListGiftItemUIParameters> {

    /**
     * The gift goes to the base indicator; refreshCell reads it back with getObjectData.
     */
    public ListGiftItemIndicator(GBGift gift) {
        super(gift);
    }

    /**
     * Fills a gift row, styled by its initUI, with the gift; the gift's detail shows it in the same row.
     */
    public static void bind(ListGiftItemView cell, GBGift gift, ListGiftItemView.ListGiftItemUIParameters uiParameters) {
        cell.getViewTvTitle().setText(gift.getTitle());
        // The infos line is built by the gift for the given section id, so one gift can read
        // differently in two sections.
        cell.getViewTvSubTitle().setText(gift.formatSubtitle(uiParameters.mSectionId));
        DataManager.instance().loadItemImage(gift.getThumbnail(), cell.getViewIvLeftIcon(), null);
        // MULTIPLY multiplies each icon pixel by the section colour, so white parts take the
        // colour exactly and transparent pixels stay transparent.
        cell.getViewIvLeftIcon().setColorFilter(uiParameters.miconColor, PorterDuff.Mode.MULTIPLY);
        // Landscape image and overlay share one visibility and are both set on every bind, so a
        // recycled row that last showed a gift with an image hides both for a gift without one.
        int landscapeVisibility = Utils.isStringValid(gift.getImage()) ? View.VISIBLE : View.GONE;
        cell.getViewIvBackgroundLandscape().setVisibility(landscapeVisibility);
        cell.getViewOverlayContainer().setVisibility(landscapeVisibility);
        DataManager.instance().loadItemImage(gift.getImage(), cell.getViewIvBackgroundLandscape(), null);
    }

    @Override
    public ListGiftItemView getViewCell(Context context, ViewGroup parent) {
        return new ListGiftItemView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ListGiftItemView> holder, ListGiftItemView.ListGiftItemUIParameters uiParameters) {
        holder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ListGiftItemView> holder, GBBaseRecyclerAdapter adapter, ListGiftItemView.ListGiftItemUIParameters uiParameters,
                            int position, int columnPosition) {
        // The row's content comes only from bind, so this list row and any other caller of bind
        // fill a cell the same way.
        bind(holder.getView(), getObjectData(), uiParameters);
    }

    @Override
    public ListGiftItemView.ListGiftItemUIParameters getUIParameters(String sectionId) {
        return new ListGiftItemView.ListGiftItemUIParameters().generateParameters(sectionId);
    }
}
