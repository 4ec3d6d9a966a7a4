/*
 * Adapts a redeemed gift to the indicator-based recycler lists as a history row. getUIParameters
 * builds the section's history-row styling, getViewCell makes a bare ListHistoricalGifttemView,
 * initCell applies the styling, and refreshCell writes the gift's texts and icon into it.
 */
package com.obvizo.v2.core.loyalty.gifts.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBGift;
import com.obvizo.v2.core.loyalty.gifts.views.ListHistoricalGifttemView;
import com.obvizo.v2.data.Settings;

/**
 * Binds one redeemed gift into a history row: title, the history's infos line (when it was redeemed) and icon.
 */
public class ListHistoricalGiftItemIndicator extends GBRecyclerViewIndicator<ListHistoricalGifttemView, GBGift, ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters> {

    /**
     * The gift goes to the base indicator; refreshCell reads it back with getObjectData.
     */
    public ListHistoricalGiftItemIndicator(GBGift gift) {
        super(gift);
    }

    @Override
    public ListHistoricalGifttemView getViewCell(Context context, ViewGroup parent) {
        return new ListHistoricalGifttemView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ListHistoricalGifttemView> holder, ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters uiParameters) {
        holder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ListHistoricalGifttemView> holder, GBBaseRecyclerAdapter adapter,
                            ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters uiParameters, int position, int columnPosition) {
        ListHistoricalGifttemView cell = holder.getView();
        cell.getViewTvTitle().setText(getObjectData().getTitle());
        // The infos line is the section's history template from Settings with the gift's tags
        // filled in by the gift, so the section's settings, not the gift, choose what the line
        // shows.
        cell.getViewTvSubTitle().setText(getObjectData().replaceTagsInString(Settings.getGbsettingsSectionsRewardsHistoryInfoscontenttype(uiParameters.mSectionId)));
        // Unlike the gift row, the icon gets no colour filter and the row has no landscape image.
        DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getViewIvLeftIcon(), null);
    }

    @Override
    public ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters getUIParameters(String sectionId) {
        return new ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters().generateParameters(sectionId);
    }
}
