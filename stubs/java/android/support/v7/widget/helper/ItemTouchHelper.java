// Stand-in for the support library's android.support.v7.widget.helper.ItemTouchHelper, written from its callers
// in this app (no support library is served here). Only swiping is handled, no dragging: a horizontal drag on a
// row, in a direction that the callback allows, moves the row with the finger, and once let go past half the row's
// width it is reported to the callback's onSwiped (the row is put back in place first).
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipes the rows of a RecyclerView sideways and tells its callback of each row swiped away.
 */
public class ItemTouchHelper {

    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mSwiped;
    private float mDownX;
    private float mDownY;

    private final RecyclerView.OnItemTouchListener mListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = e.getX();
                mDownY = e.getY();
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                mSwiped = child != null ? recyclerView.getChildViewHolder(child) : null;
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mSwiped != null) {
                float dx = e.getX() - mDownX;
                return Math.abs(dx) > ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop()
                        && Math.abs(dx) > Math.abs(e.getY() - mDownY) && isAllowed(dx);
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            float dx = e.getX() - mDownX;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mSwiped.itemView.setTranslationX(isAllowed(dx) ? dx : 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    RecyclerView.ViewHolder swiped = mSwiped;
                    // Only the distance counts here, while the library also takes a fast fling as
                    // a swipe.
                    boolean away = e.getActionMasked() == MotionEvent.ACTION_UP && isAllowed(dx) && Math.abs(dx) > swiped.itemView.getWidth() / 2f;
                    mSwiped = null;
                    // The row goes back in place before onSwiped, unlike the library, which leaves
                    // it swiped out.
                    swiped.itemView.setTranslationX(0);
                    if (away) {
                        mCallback.onSwiped(swiped, dx < 0 ? LEFT : RIGHT);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    /**
     * Swipes the rows of this list (none when null), and no longer those of the list attached before.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnItemTouchListener(mListener);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnItemTouchListener(mListener);
        }
    }

    private boolean isAllowed(float dx) {
        return dx != 0 && (mCallback.getSwipeDirs(mRecyclerView, mSwiped) & (dx < 0 ? LEFT : RIGHT)) != 0;
    }

    /**
     * Says which rows may be swiped, and is told of those swiped away.
     */
    public abstract static class Callback {

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /**
         * The directions (LEFT, RIGHT) in which the row may be swiped.
         */
        public abstract int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    }

    /**
     * A callback with the same swipe directions for every row.
     */
    public abstract static class SimpleCallback extends Callback {

        private final int mSwipeDirs;

        /**
         * dragDirs goes unused here, while the library's SimpleCallback keeps it and lets rows be
         * dragged.
         */
        public SimpleCallback(int dragDirs, int swipeDirs) {
            mSwipeDirs = swipeDirs;
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return mSwipeDirs;
        }
    }
}
