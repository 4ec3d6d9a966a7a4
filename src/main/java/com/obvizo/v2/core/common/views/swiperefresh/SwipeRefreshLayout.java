package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The app's pull to refresh around a list (its child): pulling the list down from its start calls onRefresh, and
 * reaching its end (scrolling to it, or pulling up there) calls onLoadMore while load more is enabled. A spinner
 * shows at the start while refreshing, and at the end while loading more.
 */
public class SwipeRefreshLayout extends FrameLayout {

    /**
     * Told when the user asks for a refresh, or for the next page.
     */
    public interface Callbacks {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A list whose header is a view of its own, outside the list, tells whether that header shows.
     */
    public interface HeaderListener {
        boolean isHeaderVisible();
    }

    private Callbacks mCallbacks;
    private View mTarget;
    private ProgressBar mRefreshSpinner;
    private ProgressBar mLoadMoreSpinner;

    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mLoadMoreEnabled;

    /**
     * A move shorter than the slop is no pull, so taps and small jitters stay with the list.
     */
    private final int mTouchSlop;
    /**
     * The distance a pull from the start must reach for its release to refresh. It is also the
     * distance over which the spinner fades in.
     */
    private final int mRefreshThreshold;
    /**
     * The x or y of the down event, by orientation; the origin of every pull distance.
     */
    private float mDownPosition;
    // 1 while the list is pulled from its start, -1 from its end, 0 otherwise
    private int mPull;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshThreshold = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_threshold);
    }

    /**
     * The list is the child given in the layout; the spinners go over it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is the list. The spinners are added after it, so they draw over it.
        mTarget = getChildAt(0);
        // The start and end of the list's axis: top and bottom, or left and right when horizontal.
        mRefreshSpinner = addSpinner(isHorizontal() ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mLoadMoreSpinner = addSpinner(isHorizontal() ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // Only a RecyclerView loads more by scrolling to its end; any other list loads more only
        // when pulled at its end.
        if (mTarget instanceof RecyclerView) {
            ((RecyclerView) mTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A scroll towards the end that reached it
                    if ((isHorizontal() ? dx : dy) > 0 && !canTargetScroll(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private ProgressBar addSpinner(int gravity) {
        ProgressBar spinner = new ProgressBar(getContext());
        int size = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_spinner_size);
        LayoutParams lp = new LayoutParams(size, size, gravity);
        int margin = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_spinner_margin);
        lp.setMargins(margin, margin, margin, margin);
        // Hidden until refreshing or loading more.
        spinner.setVisibility(GONE);
        addView(spinner, lp);
        return spinner;
    }

    /**
     * Colours the spinners, and puts the refresh spinner under the navbar of the section, which lies over the list.
     */
    public void initUI(String sectionId, SettingsConstants.CategoryTemplate categoryTemplate, int pullToRefreshColor, int loadMoreTextColor) {
        mRefreshSpinner.setIndeterminateTintList(ColorStateList.valueOf(pullToRefreshColor));
        mLoadMoreSpinner.setIndeterminateTintList(ColorStateList.valueOf(loadMoreTextColor));
        // Only vertical lists get the navbar margin, and only when sectionId is a valid string. A
        // 16 px margin under a 56 px navbar puts the spinner 72 px from the top.
        if (!isHorizontal() && Utils.isStringValid(sectionId)) {
            ((LayoutParams) mRefreshSpinner.getLayoutParams()).topMargin += NavbarUtils.getNavbarHeight(sectionId);
        }
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // Full alpha again, undoing a pull's fade, so a shown spinner is never left faint.
        mRefreshSpinner.setAlpha(1f);
        mRefreshSpinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
        mLoadMoreSpinner.setVisibility(loadingMore ? VISIBLE : GONE);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /**
     * The list is laid out vertically here; the horizontal layout lays it out in a row.
     */
    protected boolean isHorizontal() {
        return false;
    }

    /**
     * Direction -1 looks towards the start, 1 towards the end. With no list there is nothing to
     * scroll, so the list counts as being at both edges.
     */
    private boolean canTargetScroll(int direction) {
        if (mTarget == null) {
            return false;
        }
        return isHorizontal() ? mTarget.canScrollHorizontally(direction) : mTarget.canScrollVertically(direction);
    }

    private float position(MotionEvent event) {
        return isHorizontal() ? event.getX() : event.getY();
    }

    private void startRefresh() {
        // Refresh and load more never run together, and nothing starts without callbacks.
        if (!mRefreshing && !mLoadingMore && mCallbacks != null) {
            setRefreshing(true);
            mCallbacks.onRefresh();
        }
        else {
            // Otherwise the spinner returns to the current state: full alpha while refreshing,
            // hidden if not.
            setRefreshing(mRefreshing);
        }
    }

    private void startLoadMore() {
        // Reaching the end again while loading, refreshing or disabled starts nothing.
        if (mLoadMoreEnabled && !mLoadingMore && !mRefreshing && mCallbacks != null) {
            setLoadingMore(true);
            mCallbacks.onLoadMore();
        }
    }

    /**
     * Takes the touches over from the list when it is pulled beyond its start, or beyond its end while there is more
     * to load.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with no pull.
                mDownPosition = position(event);
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                detectPull(event);
                break;
            default:
                break;
        }
        // Returning true takes the gesture: the list gets ACTION_CANCEL, and the rest of the
        // gesture comes to onTouchEvent.
        return mPull != 0;
    }

    private void detectPull(MotionEvent event) {
        // Positive when the finger moves down, or right when horizontal: a pull from the start.
        float moved = position(event) - mDownPosition;
        // The direction is chosen once per gesture, and never while refreshing or loading.
        if (mPull == 0 && !mRefreshing && !mLoadingMore) {
            if (isHorizontal() && moved > 0 && !canTargetScroll(-1) && getParent() != null) {
                // A parent that scrolls the same way (a pager) leaves the pull from the start to this layout.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Past the slop towards the end of the axis, with the list already at its start.
            if (moved > mTouchSlop && !canTargetScroll(-1)) {
                mPull = 1;
            }
            else if (moved < -mTouchSlop && mLoadMoreEnabled && !canTargetScroll(1)) {
                mPull = -1;
            }
        }
    }

    /**
     * A pull from the start beyond the threshold refreshes, the spinner fading in on the way; a pull from the end
     * loads more.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The distance in the pull's own direction, positive for both kinds. A down at 100 then a
        // move to 40 with mPull -1 gives (40 - 100) * -1 = 60.
        float pulled = (position(event) - mDownPosition) * mPull;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosition = position(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Touches come straight here when the list does not take them, as when it is empty.
                detectPull(event);
                pulled = (position(event) - mDownPosition) * mPull;
                if (mPull == 1) {
                    mRefreshSpinner.setVisibility(VISIBLE);
                    // Alpha grows with the pull: half the threshold shows the spinner at 0.5, and
                    // anything past the threshold at 1.
                    mRefreshSpinner.setAlpha(Math.max(0f, Math.min(1f, pulled / mRefreshThreshold)));
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release short of the threshold refreshes nothing and resets the spinner.
                if (mPull == 1 && pulled >= mRefreshThreshold) {
                    startRefresh();
                }
                else if (mPull == -1 && pulled > mTouchSlop) {
                    startLoadMore();
                }
                else {
                    setRefreshing(mRefreshing);
                }
                // The pull ends with the gesture, on release as on cancel.
                mPull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                setRefreshing(mRefreshing);
                mPull = 0;
                break;
            default:
                break;
        }
        // Always true, so the rest of a gesture that no child took keeps coming here.
        return true;
    }
}
