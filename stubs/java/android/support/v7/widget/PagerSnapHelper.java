// Stand-in for the support library's android.support.v7.widget.PagerSnapHelper, written from its
// callers in this app (no support library is served here). Only the members the app calls are present.
package android.support.v7.widget;

/**
 * Makes a {@link RecyclerView} settle on one item at a time when a drag is released, like a pager.
 */
public class PagerSnapHelper {

    private RecyclerView mRecyclerView;

    /** Snaps the given list's drags from now on (null stops snapping the list attached before). */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView != null) {
            mRecyclerView.mSnapToItems = false;
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.mSnapToItems = true;
        }
    }
}
