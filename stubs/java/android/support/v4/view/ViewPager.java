// Stand-in for the support library's android.support.v4.view.ViewPager, written from its callers
// in this app (no support library is served here). Only the members the app calls are present.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows its adapter's pages side by side, each as large as the pager, and pages between them by
 * setCurrentItem or a horizontal drag. The current page and its neighbours within the offscreen limit exist.
 */
public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Told about page scrolls, page selection and scroll state changes. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** A live page: the adapter's object and its position. */
    private static class ItemInfo {
        final Object object;
        int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private final int mTouchSlop;
    private OnPageChangeListener mOnPageChangeListener;
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Drops the old adapter's pages and shows the new adapter's, from its first page. */
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Goes to the page at once (the stand-in does not animate); listeners hear of the new page. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item);
    }

    /** How many pages on each side of the current one are kept; at least 1. */
    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.remove(listener);
    }

    /** The deprecated single listener: replaces the one set before, and is told besides the added ones. */
    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.remove(mOnPageChangeListener);
        mOnPageChangeListener = listener;
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    private void setCurrentItemInternal(int item) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        scrollTo(item * getClientWidth(), 0);
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(mListeners)) {
                l.onPageSelected(item);
            }
        }
        dispatchPageScrolled();
    }

    /** Keeps the pages within the offscreen limit of the current one, making and destroying pages as needed. */
    private void populate() {
        if (mAdapter == null) {
            return;
        }
        int first = Math.max(0, mCurItem - mOffscreenPageLimit);
        // The count is read as it stands, unlike the support library, which throws
        // IllegalStateException when the count changed without a notifyDataSetChanged call.
        int last = Math.min(mAdapter.getCount() - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < first || ii.position > last) {
                mAdapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            }
        }
        for (int position = first; position <= last; position++) {
            if (infoForPosition(position) == null) {
                mItems.add(new ItemInfo(mAdapter.instantiateItem(this, position), position));
            }
        }
        ItemInfo current = infoForPosition(mCurItem);
        if (current != null) {
            mAdapter.setPrimaryItem(this, mCurItem, current.object);
        }
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    /** Asks the adapter where each page went, destroys the gone ones and shows what is now in range. */
    private void dataSetChanged() {
        mAdapter.startUpdate(this);
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            int newPosition = mAdapter.getItemPosition(ii.object);
            if (newPosition == PagerAdapter.POSITION_NONE) {
                mAdapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            } else if (newPosition >= 0) {
                ii.position = newPosition;
            }
        }
        mAdapter.finishUpdate(this);
        int item = Math.max(0, Math.min(mCurItem, mAdapter.getCount() - 1));
        if (item != mCurItem) {
            setCurrentItemInternal(item);
        } else {
            populate();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private int getClientWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Every page is as large as the pager less its padding. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthSpec, heightSpec);
        }
    }

    /** Page n sits n pager widths to the right; views of no live page are left empty. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getClientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = mAdapter != null ? infoForChild(child) : null;
            if (ii == null) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + ii.position * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (!mDragging) {
            scrollTo(mCurItem * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A page's own horizontal scroller (a carousel) keeps the drag while it can scroll that way.
                if (!mDragging && canScroll(this, ev.getX() < mDownX ? 1 : -1, (int) ev.getX(), (int) ev.getY())) {
                    return false;
                }
                startDragIfMoved(ev);
                break;
            default:
                break;
        }
        return mDragging;
    }

    /** Whether a view under (x, y), in v's coordinates, can scroll horizontally in that direction. */
    private static boolean canScroll(View v, int direction, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int childX = x + v.getScrollX() - child.getLeft();
                int childY = y + v.getScrollY() - child.getTop();
                if (childX >= 0 && childX < child.getWidth() && childY >= 0 && childY < child.getHeight()
                        && (child.canScrollHorizontally(direction) || canScroll(child, direction, childX, childY))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                if (mDragging) {
                    int max = (mAdapter.getCount() - 1) * getClientWidth();
                    scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (mLastX - ev.getX()))), 0);
                    mLastX = ev.getX();
                    dispatchPageScrolled();
                }
                break;
            case MotionEvent.ACTION_UP:
            // This stub settles a cancelled drag by its distance, as it does on up; the support
            // library scrolls back to the current page on cancel.
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    settle(mDownX - ev.getX());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            mLastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    /** A drag past a quarter of a page goes on to the page in its direction; a shorter one goes back. */
    private void settle(float draggedForward) {
        int width = getClientWidth();
        if (width > 0) {
            float pages = (float) getScrollX() / width;
            // Only the distance counts here: width 1000 and scroll 1300 dragged forward give
            // floor(1.3 + 0.75) = page 2. The support library also turns the page on a quick,
            // short fling.
            int target = (int) Math.floor(pages + (draggedForward > 0 ? 0.75f : 0.25f));
            setScrollState(SCROLL_STATE_SETTLING);
            setCurrentItemInternal(target);
        }
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void dispatchPageScrolled() {
        int width = getClientWidth();
        if (width <= 0) {
            return;
        }
        int position = getScrollX() / width;
        int offsetPixels = getScrollX() - position * width;
        for (OnPageChangeListener l : new ArrayList<>(mListeners)) {
            l.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
        }
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            for (OnPageChangeListener l : new ArrayList<>(mListeners)) {
                l.onPageScrollStateChanged(state);
            }
        }
    }
}
