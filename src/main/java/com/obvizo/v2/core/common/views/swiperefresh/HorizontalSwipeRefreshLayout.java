package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SwipeRefreshLayout of a list laid out in a row: pulling it right from its first cell refreshes it, and reaching
 * its last cell loads more.
 */
public class HorizontalSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Told when the user asks for a refresh, or for the next page.
     */
    public interface Callbacks extends SwipeRefreshLayout.Callbacks {
    }

    public HorizontalSwipeRefreshLayout(Context context) {
        super(context);
    }

    public HorizontalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHorizontal() {
        // This makes the base layout use x positions, horizontal scroll checks, and spinners at
        // the start and end of the row.
        return true;
    }
}
