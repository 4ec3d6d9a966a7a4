/*
 * Puts a whole carousel widget into one row of the widgets list. The row's view is a
 * GBRecyclerView with the pager swipe effect. Every bind gives it a new horizontal adapter whose
 * rows are GBWidgetBannerNavigationCarouselIndicator slides, one per item, all of the kind given
 * by mTypeView. The slides' adapter takes the outer adapter's click listener, so a tap on a slide
 * reaches the same handler as a tap on any other row.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetBannerNavigationCarouselIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of a carousel widget in the widgets list: its items as slides of a horizontal list that snaps slide by
 * slide; a tap on a slide goes to the widgets list's listener.
 */
public class WidgetCarouselIndicator extends GBRecyclerViewIndicator<GBRecyclerView, List<GBWidgetItem>, BaseUIParameters> {

    /**
     * Handed to the slides' adapter as its section id.
     */
    private final String mSectionId;
    /**
     * BIG_CARROUSSEL or SMALL_CARROUSSEL, the same for every slide of this carousel.
     */
    private final GBWidgetBannerNavigationCarouselIndicator.TypeView mTypeView;

    public WidgetCarouselIndicator(List<GBWidgetItem> widgetItems, String sectionId, GBWidgetBannerNavigationCarouselIndicator.TypeView typeView) {
        super(widgetItems);
        mSectionId = sectionId;
        mTypeView = typeView;
    }

    @Override
    public GBRecyclerView getViewCell(Context context, ViewGroup parent) {
        GBRecyclerView slides = new GBRecyclerView(context);
        slides.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
        return slides;
    }

    @Override
    public void initCell(GBRecyclerViewHolder<GBRecyclerView> holder, BaseUIParameters uiParameters) {
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<GBRecyclerView> holder, GBBaseRecyclerAdapter adapter, BaseUIParameters uiParameters, int position, int columnPosition) {
        // A new adapter on each bind, so a recycled row never keeps the slides of the carousel it
        // showed before.
        GBBaseRecyclerAdapter slidesAdapter = new GBBaseRecyclerAdapter(holder.getView().getContext(),
                new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayout.HORIZONTAL).build(), mSectionId) {
            @Override
            protected List<GBRecyclerViewIndicator> createIndicators(List<?> listData) {
                List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
                for (Object widgetItem : listData) {
                    // Each entry must be a GBWidgetItem; addListData below passes this indicator's
                    // item list.
                    indicators.add(new GBWidgetBannerNavigationCarouselIndicator((GBWidgetItem) widgetItem, mTypeView));
                }
                return indicators;
            }
        };
        // The listener is read from the outer adapter at bind time, so it has to be set there
        // before the rows are bound.
        slidesAdapter.setOnClickRecyclerAdapterViewListener(adapter.getOnClickRecyclerAdapterViewListener());
        slidesAdapter.addListData(getObjectData(), true);
        holder.getView().setGBAdapter(slidesAdapter);
    }

    @Override
    public BaseUIParameters getUIParameters(String sectionId) {
        return new BaseUIParameters();
    }
}
