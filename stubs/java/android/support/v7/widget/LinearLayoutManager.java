// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager, written from its
// callers in this app (no support library is served here). Only the members the app calls are present.
package android.support.v7.widget;

import android.content.Context;

/**
 * Lays a {@link RecyclerView}'s items out one per line, vertically or horizontally, and tells which are visible.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int mOrientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** The stand-in lays items out from the start only; reverseLayout must be false. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (reverseLayout) {
            throw new UnsupportedOperationException("reverseLayout is not supported by the stand-in");
        }
        setOrientation(orientation);
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    public int findFirstVisibleItemPosition() {
        return find(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return find(true, true);
    }

    public int findLastVisibleItemPosition() {
        return find(false, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return find(false, true);
    }

    private int find(boolean first, boolean completely) {
        return mRecyclerView != null ? mRecyclerView.findVisibleItem(first, completely) : RecyclerView.NO_POSITION;
    }
}
