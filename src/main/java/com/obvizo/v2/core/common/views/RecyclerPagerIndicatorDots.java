/*
 * Keeps a row of indicator dots in step with a RecyclerView, with the dot count taken from the
 * adapter's item count and the selected dot being the child whose centre is nearest the list's
 * horizontal centre. setRecyclerView detaches any earlier list, applies the design, hooks a scroll
 * listener and a global layout listener that both recompute the dots, then refreshes once.
 * removeRecyclerView undoes those hooks.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The dots of a list of pages laid out in a row: one per item of its adapter, the current one being the page that
 * fills most of the list.
 */
public class RecyclerPagerIndicatorDots extends PagerBaseIndicatorDots {

    /**
     * Null while no list is attached; refreshDots then shows zero dots.
     */
    private RecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            refreshDots();
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            refreshDots();
        }
    };

    public RecyclerPagerIndicatorDots(Context context) {
        super(context);
    }

    public RecyclerPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView, IndicatorDotDesignType designType, int onColor, int offColor) {
        // Detaching first means listeners are never left on an old list, and passing the same list
        // twice does not register its listeners twice.
        removeRecyclerView();
        mRecyclerView = recyclerView;
        setDesign(designType, onColor, offColor);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrollListener);
            // Items come and go at each layout of the list.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        }
        // Runs even when recyclerView is null, which clears the dots to zero.
        refreshDots();
    }

    public void removeRecyclerView() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mRecyclerView = null;
        }
    }

    private void refreshDots() {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            setDots(0, 0);
            return;
        }
        // The page whose middle is nearest to the list's middle
        int middle = mRecyclerView.getWidth() / 2;
        View current = null;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            // With width 1000 the middle is 500; a child spanning -300..700 (centre 200, off by
            // 300) beats one spanning 700..1700 (centre 1200, off by 700). The strict < keeps the
            // first of two equally near children.
            if (current == null || Math.abs((child.getLeft() + child.getRight()) / 2 - middle) < Math.abs((current.getLeft() + current.getRight()) / 2 - middle)) {
                current = child;
            }
        }
        // getChildAdapterPosition gives -1 for a child without an adapter position, and Math.max
        // below turns that into 0.
        int position = current != null ? mRecyclerView.getChildAdapterPosition(current) : 0;
        setDots(mRecyclerView.getAdapter().getItemCount(), Math.max(0, position));
    }
}
