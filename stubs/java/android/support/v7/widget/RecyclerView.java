// Stand-in for the support library's android.support.v7.widget.RecyclerView, written from its callers
// in this app (no support library is served here). Only the members the app calls are present.
// It recycles nothing: it keeps one view holder per adapter item and lays them all out.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A scrolling list: binds one view holder per item of its adapter, lays them out in lines with its
 * layout manager (linear or grid, vertical or horizontal), scrolls by drag or scrollBy, and tells its
 * scroll listeners.
 */
public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();
    /** The item touch listener that took the gesture under way, which gets the rest of it. */
    private OnItemTouchListener mInterceptingListener;
    private final State mState = new State();
    /**
     * Every kind of change notice rebinds every item and lays out again here, where the library
     * binds only the changed range and animates inserts and removals.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            syncHolders();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            syncHolders();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            syncHolders();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            syncHolders();
        }
    };
    private final int mTouchSlop;
    private Adapter mAdapter;
    private LayoutManager mLayout;
    /** How far the content is scrolled along the layout's orientation. */
    private int mOffset;
    /** The length of all the lines of items along the layout's orientation. */
    private int mContentLength;
    private int mPendingScrollPosition = NO_POSITION;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mLastFirstVisible = NO_POSITION;
    private int mLastLastVisible = NO_POSITION;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    /** Set by a PagerSnapHelper: a released drag settles on the start of an item. */
    boolean mSnapToItems;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ------------------------------------------------------------------ adapter and layout manager

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        for (ViewHolder holder : mHolders) {
            removeView(holder.itemView);
        }
        mHolders.clear();
        mOffset = 0;
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mObserver);
            mAdapter.onAttachedToRecyclerView(this);
        }
        syncHolders();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            // Unlike the library, which throws IllegalArgumentException when the layout manager is
            // already attached to another RecyclerView, this stub takes it over without a check.
            layout.mRecyclerView = this;
        }
        mOffset = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /** Accepted for the callers; the stand-in measures its items either way. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.remove(listener);
        if (mInterceptingListener == listener) {
            mInterceptingListener = null;
        }
    }

    /** The item view at that point of the list, as it is drawn (with its translation), or null. */
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Any position within the adapter's count gives a holder here, since every item keeps one;
        // the library returns null for items it has not laid out.
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    /** Makes the holders match the adapter's items: holders of the same view type are bound again, others made anew. */
    @SuppressWarnings("unchecked")
    private void syncHolders() {
        int count = mAdapter != null ? mAdapter.getItemCount() : 0;
        while (mHolders.size() > count) {
            ViewHolder gone = mHolders.remove(mHolders.size() - 1);
            gone.mPosition = NO_POSITION;
            removeView(gone.itemView);
        }
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = position < mHolders.size() ? mHolders.get(position) : null;
            if (holder == null || holder.mItemViewType != type) {
                ViewHolder fresh = mAdapter.onCreateViewHolder(this, type);
                fresh.mItemViewType = type;
                if (holder != null) {
                    holder.mPosition = NO_POSITION;
                    removeView(holder.itemView);
                    mHolders.set(position, fresh);
                } else {
                    mHolders.add(fresh);
                }
                addView(fresh.itemView);
                ((LayoutParams) fresh.itemView.getLayoutParams()).mViewHolder = fresh;
                holder = fresh;
            }
            holder.mPosition = position;
            mAdapter.onBindViewHolder(holder, position);
        }
        mState.mItemCount = count;
        requestLayout();
        invalidate();
    }

    // ------------------------------------------------------------------ scrolling

    /** Scrolls the content along the layout's orientation, within its ends, and tells the scroll listeners. */
    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) {
            return;
        }
        boolean vertical = isVertical();
        int wanted = vertical ? y : x;
        int consumed = Math.max(0, Math.min(maxOffset(), mOffset + wanted)) - mOffset;
        if (consumed == 0) {
            return;
        }
        mOffset += consumed;
        for (ViewHolder holder : mHolders) {
            if (vertical) {
                holder.itemView.offsetTopAndBottom(-consumed);
            } else {
                holder.itemView.offsetLeftAndRight(-consumed);
            }
        }
        invalidate();
        dispatchScrolled(vertical ? 0 : consumed, vertical ? consumed : 0);
    }

    /** Brings the item to the start of the list (now, or at the next layout when one is pending). */
    public void scrollToPosition(int position) {
        if (position < 0 || position >= mHolders.size()) {
            return;
        }
        if (isLayoutRequested()) {
            mPendingScrollPosition = position;
            requestLayout();
            return;
        }
        scrollToOffset(((LayoutParams) mHolders.get(position).itemView.getLayoutParams()).mMainStart);
    }

    /** As scrollToPosition: the stand-in does not animate. */
    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    private void scrollToOffset(int offset) {
        int target = Math.max(0, Math.min(maxOffset(), offset));
        if (isVertical()) {
            scrollBy(0, target - mOffset);
        } else {
            scrollBy(target - mOffset, 0);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mLayout != null && mLayout.canScrollVertically() && canScroll(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return mLayout != null && mLayout.canScrollHorizontally() && canScroll(direction);
    }

    private boolean canScroll(int direction) {
        return direction < 0 ? mOffset > 0 : mOffset < maxOffset();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return isVertical() ? mOffset : 0;
    }

    @Override
    public int computeVerticalScrollRange() {
        return isVertical() ? mContentLength : 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return isVertical() ? viewportLength() : 0;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return isVertical() ? 0 : mOffset;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return isVertical() ? 0 : mContentLength;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return isVertical() ? 0 : viewportLength();
    }

    private boolean isVertical() {
        return mLayout == null || !mLayout.canScrollHorizontally();
    }

    private int viewportLength() {
        return isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int maxOffset() {
        return Math.max(0, mContentLength - viewportLength());
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
                listener.onScrollStateChanged(this, state);
            }
        }
    }

    // ------------------------------------------------------------------ touch

    /** Gives the event to the item touch listeners until one takes the gesture, then to that one until it ends. */
    private boolean dispatchToOnItemTouchListeners(MotionEvent e) {
        if (mInterceptingListener != null) {
            mInterceptingListener.onTouchEvent(this, e);
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mInterceptingListener = null;
            }
            return true;
        }
        for (OnItemTouchListener listener : new ArrayList<>(mOnItemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e)) {
                mInterceptingListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (dispatchToOnItemTouchListeners(e)) {
            return true;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = e.getX();
            mDownY = mLastY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfMoved(e);
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (dispatchToOnItemTouchListeners(e)) {
            return true;
        }
        if (mLayout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(e);
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    int dx = (int) (mLastX - e.getX());
                    int dy = (int) (mLastY - e.getY());
                    mLastX -= dx;
                    mLastY -= dy;
                    scrollBy(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrollState == SCROLL_STATE_DRAGGING && mSnapToItems) {
                    setScrollState(SCROLL_STATE_SETTLING);
                    snapToItem(isVertical() ? mDownY - e.getY() : mDownX - e.getX());
                }
                // A release always ends idle here with no fling, where the library keeps scrolling
                // after a fast release, using the finger's velocity.
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent e) {
        float moved = isVertical() ? e.getY() - mDownY : e.getX() - mDownX;
        if (mScrollState != SCROLL_STATE_DRAGGING && mLayout != null && Math.abs(moved) > mTouchSlop) {
            // The drag scrolls by what the finger moved beyond the touch slop.
            float slop = moved > 0 ? mTouchSlop : -mTouchSlop;
            mLastX = isVertical() ? e.getX() : mDownX + slop;
            mLastY = isVertical() ? mDownY + slop : e.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    /** A drag past a quarter of the item goes on to the next item in its direction; a shorter one goes back. */
    private void snapToItem(float draggedForward) {
        float threshold = draggedForward > 0 ? 0.25f : 0.75f;
        int target = mOffset;
        for (ViewHolder holder : mHolders) {
            LayoutParams lp = (LayoutParams) holder.itemView.getLayoutParams();
            if (lp.mMainStart <= mOffset) {
                target = mOffset - lp.mMainStart > lp.mMainLength * threshold ? lp.mMainStart + lp.mMainLength : lp.mMainStart;
            }
        }
        // The stub jumps to the start of an item at once; the library's PagerSnapHelper animates
        // the scroll and centres the snapped item in the list.
        scrollToOffset(target);
    }

    // ------------------------------------------------------------------ measure, layout, draw

    /**
     * Measures every item: lines follow the orientation, and each line is split into the layout's spans
     * across it. Item positions are kept in their layout params, relative to the start of the content.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int padMain = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int padCross = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int main = MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED ? -1 : Math.max(0, MeasureSpec.getSize(mainSpec) - padMain);
        int cross = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? -1 : Math.max(0, MeasureSpec.getSize(crossSpec) - padCross);
        int crossUsed = mLayout != null ? measureItems(vertical, main, cross) : 0;
        if (mLayout == null) {
            mContentLength = 0;
        }
        int mainSize = resolveSize(mContentLength + padMain, mainSpec);
        int crossSize = resolveSize(crossUsed + padCross, crossSpec);
        setMeasuredDimension(vertical ? crossSize : mainSize, vertical ? mainSize : crossSize);
    }

    /** Returns the largest cross extent of the items. */
    private int measureItems(boolean vertical, int main, int cross) {
        int spans = Math.max(1, mLayout.getSpanCountForLayout());
        int span = 0;
        int lineStart = 0;
        int lineLength = 0;
        int crossUsed = 0;
        Rect decor = new Rect();
        for (int position = 0; position < mHolders.size(); position++) {
            View child = mHolders.get(position).itemView;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int size = Math.max(1, Math.min(spans, mLayout.getSpanSizeForLayout(position)));
            if (span + size > spans) {
                lineStart += lineLength;
                lineLength = 0;
                span = 0;
            }
            Rect insets = lp.mInsets;
            insets.set(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            for (ItemDecoration decoration : mDecorations) {
                decor.setEmpty();
                decoration.getItemOffsets(decor, child, this, mState);
                insets.left += decor.left;
                insets.top += decor.top;
                insets.right += decor.right;
                insets.bottom += decor.bottom;
            }
            int insetsMain = vertical ? insets.top + insets.bottom : insets.left + insets.right;
            int insetsCross = vertical ? insets.left + insets.right : insets.top + insets.bottom;
            int cellStart = cross < 0 ? 0 : cross * span / spans;
            int cellLength = cross < 0 ? -1 : Math.max(0, cross * (span + size) / spans - cellStart - insetsCross);
            int mainAvailable = main < 0 ? -1 : Math.max(0, main - insetsMain);
            if (vertical) {
                child.measure(crossChildSpec(cellLength, lp.width), mainChildSpec(mainAvailable, lp.height));
            } else {
                child.measure(mainChildSpec(mainAvailable, lp.width), crossChildSpec(cellLength, lp.height));
            }
            lp.mMainStart = lineStart;
            lp.mMainLength = (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + insetsMain;
            lp.mCrossStart = cellStart;
            lineLength = Math.max(lineLength, lp.mMainLength);
            crossUsed = Math.max(crossUsed, cellStart + (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + insetsCross);
            span += size;
        }
        mContentLength = lineStart + lineLength;
        return crossUsed;
    }

    /** Along the orientation: a fixed size, the list's length for match_parent, or as long as it wants. */
    private static int mainChildSpec(int available, int childDimension) {
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        if (childDimension == LayoutParams.MATCH_PARENT && available >= 0) {
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /** Across the orientation: a fixed size, the item's spans for match_parent, at most those for wrap_content. */
    private static int crossChildSpec(int cell, int childDimension) {
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        if (cell < 0) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(cell, childDimension == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    /** Places the items at their measured places less the scroll; tells the scroll listeners (0, 0) when the visible items change. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        boolean vertical = isVertical();
        if (mPendingScrollPosition != NO_POSITION && mPendingScrollPosition < mHolders.size()) {
            mOffset = ((LayoutParams) mHolders.get(mPendingScrollPosition).itemView.getLayoutParams()).mMainStart;
        }
        mPendingScrollPosition = NO_POSITION;
        mOffset = Math.max(0, Math.min(maxOffset(), mOffset));
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.mInsets.left + (vertical ? lp.mCrossStart : lp.mMainStart - mOffset);
            int top = getPaddingTop() + lp.mInsets.top + (vertical ? lp.mMainStart - mOffset : lp.mCrossStart);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        int first = findVisibleItem(true, false);
        int last = findVisibleItem(false, false);
        if (first != mLastFirstVisible || last != mLastLastVisible) {
            mLastFirstVisible = first;
            mLastLastVisible = last;
            dispatchScrolled(0, 0);
        }
    }

    /** The first or last item inside the list less its padding, wholly or partly; NO_POSITION when none. */
    int findVisibleItem(boolean first, boolean completely) {
        int viewport = viewportLength();
        int found = NO_POSITION;
        for (int position = 0; position < mHolders.size(); position++) {
            LayoutParams lp = (LayoutParams) mHolders.get(position).itemView.getLayoutParams();
            int start = lp.mMainStart - mOffset;
            int end = start + lp.mMainLength;
            boolean visible = completely ? start >= 0 && end <= viewport : start < viewport && end > 0;
            if (visible) {
                found = position;
                if (first) {
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : mDecorations) {
            decoration.onDraw(c, this, mState);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    // ------------------------------------------------------------------ nested types

    /** Layout params of the item views: margins, plus the holder and the place the list gave the item. */
    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        /** Margins plus the decorations' offsets. */
        final Rect mInsets = new Rect();
        int mMainStart;
        int mMainLength;
        int mCrossStart;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Holds the view of one item and knows the item's position. */
    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * Gives the bound position at once, where the library's getAdapterPosition can return
         * NO_POSITION while adapter updates wait for a layout, and can then differ from
         * getLayoutPosition.
         */
        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    /** Makes and binds the view holders of the items, and tells its observers when the items change. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    /** Told by an adapter when its items change. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    /**
     * Arranges the items; the stand-in's list does the placing itself, asking the manager for its
     * orientation and for the spans of a line and of each item.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public int getItemCount() {
            return mRecyclerView != null && mRecyclerView.mAdapter != null ? mRecyclerView.mAdapter.getItemCount() : 0;
        }

        int getSpanCountForLayout() {
            return 1;
        }

        int getSpanSizeForLayout(int position) {
            return 1;
        }
    }

    /** Adds offsets around item views and draws under them. */
    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    /** Sees the touches on the list before it scrolls; one that takes a gesture gets the rest of it. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent e);
    }

    /** Told when the list scrolls (dx, dy in pixels) and when its scroll state changes. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** What the list knows of its items while laying them out. */
    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }
}
