package com.obvizo.recyclerindicator;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The RecyclerView of the app's lists: setGBAdapter (or setAdapter) lays a GBBaseRecyclerAdapter out in a
 * grid whose cells take the width their indicators ask for, or in a row, optionally snapping page by page.
 */
public class GBRecyclerView extends RecyclerView {

    /**
     * What a horizontal list does when a swipe ends: stay where it is, or settle on the nearest page.
     */
    public enum SwipeHorizontalEffect {
        NONE,
        PAGER_EFFECT
    }

    private PagerSnapHelper mPagerSnapHelper;

    public GBRecyclerView(Context context) {
        this(context, null);
    }

    public GBRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GBRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGBAdapter(final GBBaseRecyclerAdapter adapter) {
        // A horizontal list is a single row, where getSpanSize plays no part.
        if (adapter.getConfigs().getLayoutManagerOrientation() == LinearLayout.HORIZONTAL) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        else {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), GBBaseRecyclerAdapter.SPAN_COUNT);
            // The lookup asks the adapter at each layout, so span sizes follow the data that
            // addListData sets.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.getSpanSize(position);
                }
            });
            setLayoutManager(layoutManager);
        }
        // The layout manager is set first, so the setAdapter override goes straight to super
        // rather than back here.
        setAdapter(adapter);
    }

    /**
     * A GBBaseRecyclerAdapter given to a list with no layout yet is laid out as setGBAdapter does.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // A list that already has a layout manager keeps it, whatever the adapter.
        if (getLayoutManager() == null && adapter instanceof GBBaseRecyclerAdapter) {
            setGBAdapter((GBBaseRecyclerAdapter) adapter);
            return;
        }
        super.setAdapter(adapter);
    }

    public void setSwipeHorizontalEffect(SwipeHorizontalEffect effect) {
        if (mPagerSnapHelper == null) {
            // One helper is reused for every call.
            mPagerSnapHelper = new PagerSnapHelper();
        }
        // Attaching to null detaches the helper, so NONE undoes an earlier PAGER_EFFECT.
        mPagerSnapHelper.attachToRecyclerView(effect == SwipeHorizontalEffect.PAGER_EFFECT ? this : null);
    }
}
