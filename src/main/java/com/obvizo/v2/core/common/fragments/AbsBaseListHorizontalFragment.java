/*
 * Builds a horizontally paged list. The first onCreateView inflates the layout, binds a horizontal
 * adapter from the subclass, sets the pager swipe effect, wires the horizontal swipe layout and
 * finds the dot indicator; the built view is kept and returned on later calls. Every onCreateView
 * asks DataManager for items, and itemsRetrieved or itemsNotRetrieved then update the held list,
 * the next page and the swipe spinners. The swipe layout calls back into onRefresh and onLoadMore,
 * whose DataManager requests end in the same two callbacks. Subclasses build the adapter from the
 * given horizontal configs and handle taps in processOnCellClick.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;
import com.obvizo.v2.core.common.views.swiperefresh.HorizontalSwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseListHorizontalFragment extends SimpleNavbarListFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener, HorizontalSwipeRefreshLayout.Callbacks {

    private static final String TAG = AbsBaseListHorizontalFragment.class.getSimpleName();

    private static int LAYOUT_ID = R.layout.root_base_horizontal_list_fragment_layout;

    protected HorizontalSwipeRefreshLayout mSwipeLayout;
    private GBBaseRecyclerAdapter mRecyclerAdapter;
    private RecyclerPagerIndicatorDots mRecyclerPagerIndicatorDots;
    protected GBRecyclerView mRecyclerView;
    /**
     * Root view built on the first onCreateView and returned on every later call, so the layout
     * and its bindings are set up once per fragment instance.
     */
    private ViewGroup viewMainContainer;

    /**
     * Next page from the latest successful response. onLoadMore passes it to DataManager, and a
     * null value turns load-more off.
     */
    protected String mNextPage;

    public AbsBaseListHorizontalFragment() {
        super();
    }

    public AbsBaseListHorizontalFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls skip the whole setup and reuse the existing view tree with the recycler,
        // adapter and swipe layout already bound.
        if (viewMainContainer == null) {
            viewMainContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

            inflater.inflate(getLayoutId(), getContentView(), true);

            mRecyclerView = (GBRecyclerView) viewMainContainer.findViewById(R.id.list);
            if (mRecyclerView != null) {
                // getRecyclerAdapter supplies the horizontal layout configs when it first creates
                // the adapter, before the click listener and the view are attached.
                mRecyclerAdapter = getRecyclerAdapter();
                mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
                mRecyclerView.setGBAdapter(mRecyclerAdapter);
                mRecyclerView.setOverScrollMode(GBRecyclerView.OVER_SCROLL_NEVER);
                mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
            }
            else {
                GBLog.e(TAG, "The RecyclerView was not found. Please, to have a correct behavior using a custom LayoutResource" +
                        " on the ListFragment you should use the id @id/list to the RecyclerView");
            }

            mSwipeLayout = (HorizontalSwipeRefreshLayout) viewMainContainer.findViewById(R.id.swipe_layout);
            if (mSwipeLayout != null) {
                // This fragment becomes the callback target, so a pull reaches onRefresh and a
                // load-more reaches onLoadMore below.
                mSwipeLayout.initUI(mSectionId, mCategoryTemplate, NavbarSettings.getGbsettingsNavbarPulltorefresh(),
                        Settings.getGbsettingsLoadmoreTextcolor());
                mSwipeLayout.setCallbacks(this);
            }
            else {
                GBLog.e(TAG, "The SwipeLayout was not found. The refresh feature will not work on this Fragment.");
            }

            ///////////////////  PAGER INDICATOR RELATED /////////////////
            mRecyclerPagerIndicatorDots = (RecyclerPagerIndicatorDots) viewMainContainer.findViewById(R.id.pager_indicator);

            // Transparent navbar with several subsections: push the list below the area under the navbar
            if (mRecyclerView != null && NavbarUtils.isNavbarTransparent(mSectionId) && Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) &&
                    Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
                // Only the top padding changes, so the list starts below the navbar; the other
                // sides keep their current values.
                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mUnderNavbarHeight, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
            }
        }

        // This runs on every onCreateView, including calls that reuse the kept view, so the items
        // are requested again each time the view is handed out.
        loadData();
        return viewMainContainer;
    }

    protected void loadData() {
        final DataManager datamanager = DataManager.instance();
        datamanager.getItems(this, mSectionId, mSubsectionIndex, true);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // A refresh or a first load replaces the items and a load-more appends them. Without a
        // swipe layout there is no load-more, so the items are replaced. No progress bar is used here.
        if (mSwipeLayout == null) {
            getmItemsList().clear();
        } else {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
                getmItemsList().clear();
            }
            else if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            }
            else {
                getmItemsList().clear();
            }
        }

        // Load-more on the swipe layout is turned on or off according to whether the response
        // carried a next page.
        mNextPage = container.nextPage;
        if (mSwipeLayout != null) {
            mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        }

        // For example, with 16 items held, a load-more page of 8 gives 24 items, while after a
        // refresh the 16 are dropped first.
        getmItemsList().addAll(container.items);
        // Hands the adapter a new ArrayList, so later clear and addAll calls on the held list
        // leave the adapter's list untouched.
        onUpdateAdapterData(new ArrayList<Object>(getmItemsList()));
    }

    @Override
    public void itemsNotRetrieved() {
        // On failure the held items and mNextPage are kept, so the next load-more asks for the
        // same page again.
        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
            else if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            }
        }
    }

    public void enablePagerIndicator(int pagerOnColor, int pagerOffColor) {
        // onCreateView must have run first, and the layout must contain pager_indicator, because
        // the dots view is looked up there. The dots are detached first, so repeated calls, for
        // example to change the colours, start from a detached indicator.
        mRecyclerPagerIndicatorDots.removeRecyclerView();
        mRecyclerPagerIndicatorDots.setRecyclerView(mRecyclerView, PagerBaseIndicatorDots.IndicatorDotDesignType.DESIGN_EMPTY_RING_FULL_DOT, pagerOnColor, pagerOffColor);
        mRecyclerPagerIndicatorDots.setVisibility(View.VISIBLE);
    }

    public void disablePagerIndicator() {
        // Hides the dots before detaching them from the recycler; onCreateView must have found the
        // dots view first.
        mRecyclerPagerIndicatorDots.setVisibility(View.GONE);
        mRecyclerPagerIndicatorDots.removeRecyclerView();
    }

    /**
     * Set the margins of the template
     */
    protected void setTemplateMargins(int marginLeft, int marginTop, int marginRight, int marginBottom, boolean addUnderNavbarHeight) {
        // For example, marginTop 0 with mUnderNavbarHeight 48 and the flag set gives a top padding
        // of 48.
        getRecyclerView().setPadding(marginLeft, addUnderNavbarHeight ? marginTop + mUnderNavbarHeight : marginTop, marginRight, marginBottom);
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        processOnCellClick(view, viewIndicator, listIndicatorPosition);
    }

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        if (mRecyclerAdapter == null) {
            // Orientation is fixed to horizontal here. generateAdapter receives these configs and
            // runs only while no adapter is held.
            final GBBaseAdapterConfigs baseAdapterConfigs =
                    new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayout.HORIZONTAL).build();
            mRecyclerAdapter = generateAdapter(getActivity(), baseAdapterConfigs, mSectionId);
        }
        return mRecyclerAdapter;
    }

    /**
     * Override this method in subclasses to update the list view data
     */
    protected void onUpdateAdapterData(final List<Object> listData) {
        // Receives the whole accumulated list on every successful load, not only the newest page.
        getRecyclerAdapter().addListData(listData, true);
    }

    /**
     * Override this method in subclasses to set a custom layout for the Fragment
     */
    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    /**
     * Called when a cell of the generated RecyclerView is clicked.
     */
    protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition);

    /**
     * Subclasses return the desired implementation of the GBBaseRecyclerAdapter, built with the given configs.
     */
    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId);

    @Override
    public void onRefresh() {
        // Records a refresh event under the section title, then requests fresh items. The answer
        // comes back through itemsRetrieved, where the refreshing state makes the held items be
        // replaced.
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
    }

    @Override
    public void onLoadMore() {
        // Requests the page held in mNextPage for this section, subsection and sorting name. The
        // response reaches itemsRetrieved, where the load-more state makes the items be appended.
        DataManager.instance().getItems(this, mNextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
    }
}
