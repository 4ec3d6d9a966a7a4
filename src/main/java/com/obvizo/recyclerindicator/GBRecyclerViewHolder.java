package com.obvizo.recyclerindicator;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one cell of a GBBaseRecyclerAdapter and the indicator bound to it last.
 */
public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {

    /**
     * This is null until the first bind, and the adapter's click listener ignores taps until then.
     */
    private GBRecyclerViewIndicator mCurrentRecyclerViewIndicator;
    private int mListIndicatorPosition = -1;

    public GBRecyclerViewHolder(V view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        // The cast is not checked here, so a V that differs from the cell class fails where the
        // caller uses the view.
        return (V) itemView;
    }

    public GBRecyclerViewIndicator getCurrentRecyclerViewIndicator() {
        return mCurrentRecyclerViewIndicator;
    }

    /**
     * The position in the adapter's list of the indicator bound last, -1 before the first bind.
     */
    public int getListIndicatorPosition() {
        return mListIndicatorPosition;
    }

    /**
     * Package-private, so only the adapter sets it, at each bind.
     */
    void setCurrentRecyclerViewIndicator(GBRecyclerViewIndicator indicator, int listIndicatorPosition) {
        mCurrentRecyclerViewIndicator = indicator;
        mListIndicatorPosition = listIndicatorPosition;
    }
}
