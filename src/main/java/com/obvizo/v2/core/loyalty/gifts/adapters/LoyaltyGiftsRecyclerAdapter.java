/*
 * Turns each data object into a row indicator. The flag fixed at construction picks one row type
 * for the whole list.
 */
package com.obvizo.v2.core.loyalty.gifts.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBGift;
import com.obvizo.v2.core.loyalty.gifts.indicators.ListGiftItemIndicator;
import com.obvizo.v2.core.loyalty.gifts.indicators.ListHistoricalGiftItemIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a loyalty section's lists: a gift row per gift, or, for the history, a history row per redeemed gift.
 */
public class LoyaltyGiftsRecyclerAdapter extends GBBaseRecyclerAdapter {

    private final boolean mHistorical;

    public LoyaltyGiftsRecyclerAdapter(Context context, String sectionId, boolean historical) {
        super(context, sectionId);
        mHistorical = historical;
    }

    @Override
    protected List<GBRecyclerViewIndicator> createIndicators(List<?> listData) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object gift : listData) {
            // Every element is cast to GBGift, so listData must hold only gifts. With historical
            // set to true, three gifts give three history rows in the same order.
            indicators.add(mHistorical ? new ListHistoricalGiftItemIndicator((GBGift) gift) : new ListGiftItemIndicator((GBGift) gift));
        }
        return indicators;
    }
}
