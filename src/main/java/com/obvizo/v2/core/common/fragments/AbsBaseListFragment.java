/*
 * Builds a vertical list screen. onCreateView inflates the subclass layout into the parent's
 * content view, binds the subclass adapter to the RecyclerView with id list, and hooks up the
 * navbar and the swipe layout. It then shows a progress bar and asks DataManager for items.
 * DataManager answers through itemsRetrieved or itemsNotRetrieved, which stop whichever spinner is
 * running; on success they rebuild the held item list and push a copy to the adapter. Subclasses
 * supply the adapter through generateAdapter and handle taps in processOnCellClick, which
 * onItemClick forwards to.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This Fragment is just a easy way to create list menus in a faster and less verbose way. It uses:
 * <li>GBRecyclerView</li>
 * <li>Swipe to Load, Swipe to Refresh functionality</li>
 * 
 */
public abstract class AbsBaseListFragment extends SimpleMulticatListFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private static final String TAG = AbsBaseListFragment.class.getSimpleName();

    protected SwipeRefreshLayout mSwipeLayout;

    private static int LAYOUT_ID = R.layout.root_base_list_fragment_layout;
    private GBBaseRecyclerAdapter mRecyclerAdapter;

    protected GBRecyclerView mRecyclerView;

    public AbsBaseListFragment() {
        super();
    }

    public AbsBaseListFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent view is cast to ViewGroup so findViewById can search the subclass layout that
        // is inflated into its content view on the next line; the lookups below only find their
        // views after that inflation.
        final ViewGroup v = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(getLayoutId(), getContentView(), true);

        mRecyclerView = (GBRecyclerView) v.findViewById(R.id.list);
        if (mRecyclerView != null) {
            // getRecyclerAdapter creates the adapter through generateAdapter if none exists yet,
            // so the subclass adapter is in place before the click listener and the view are bound
            // to it.
            mRecyclerAdapter = getRecyclerAdapter();
            mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
            mRecyclerView.setGBAdapter(mRecyclerAdapter);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            UiUtils.reinitRecyclerView(mRecyclerView);
        }
        else {
            GBLog.e(TAG, "The RecyclerView was not found. Please, to have a correct behavior using a custom LayoutResource" +
                    " on the ListFragment you should use the id @id/list to the RecyclerView");
        }

        // The navbar is borrowed from an enclosing SimpleNavbarPagerFragment only when this
        // fragment has none of its own, so that attachNavbarToScroll below has a navbar to work
        // with.
        if (mNavbar == null && getParentFragment() instanceof SimpleNavbarPagerFragment) {
            mNavbar = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar;
        }
        else {
            GBLog.e(TAG, "Was not possible to find the NavBar");
        }
        attachNavbarToScroll(mRecyclerView);

        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        if (mSwipeLayout != null) {
            // The swipe layout is styled from the section, the category template and the navbar
            // and load-more settings. This fragment becomes its callback target for refresh and
            // load-more gestures.
            mSwipeLayout.initUI(mSectionId, mCategoryTemplate, NavbarSettings.getGbsettingsNavbarPulltorefresh(),
                    Settings.getGbsettingsLoadmoreTextcolor());
            mSwipeLayout.setCallbacks(this);
        }
        else {
            GBLog.e(TAG, "The SwipeLayout was not found. The refresh feature will not work on this Fragment.");
        }
        // The progress bar stays visible until one of the two DataManager callbacks hides it.
        showProgressBar();
        loadData();


        return v;
    }

    protected void loadData() {
        final DataManager datamanager = DataManager.instance();
        datamanager.getItems(this, mSectionId, mSubsectionIndex, true);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        hideProgressBar();
        // A refresh or a plain load replaces the held items, and a load-more appends to them.
        // Without a swipe layout nothing is cleared, so new items are added to what is already
        // held. For example, with 20 items held, a load-more page of 10 gives the adapter 30
        // items, while a refresh that returns 10 gives it 10.
        if (mSwipeLayout != null) {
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

        // A null next page turns load-more off on the swipe layout, and a non-null one turns it
        // back on.
        mNextPage = container.nextPage;
        if (mSwipeLayout != null) {
            mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        }

        getmItemsList().addAll(container.items);
        // The adapter gets a new ArrayList, so later clear and addAll calls on the held list do
        // not change the list the adapter was handed.
        onUpdateAdapterData(new ArrayList<Object>(getmItemsList()));
    }

    @Override
    public void itemsNotRetrieved() {
        // On failure the held items and the next page stay as they are; only the progress bar and
        // the active spinner are reset.
        hideProgressBar();
        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
            else if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            }
        }
    }

    /**
     * Set the margins of the template
     */
    protected void setTemplateMargins(int marginLeft, int marginTop, int marginRight, int marginBottom, boolean addUnderNavbarHeight) {
        // The top padding can include the height of the area under the navbar. For example,
        // marginTop 8 with mUnderNavbarHeight 56 gives a top padding of 64. onCreateView must have
        // found the RecyclerView before this is called.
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
        // generateAdapter runs only while no adapter is held; every later call returns the same
        // adapter.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = generateAdapter(getActivity(), mSectionId);
        }
        return mRecyclerAdapter;
    }

    /**
     * Override this method in subclasses to update the list view data
     */
    protected void onUpdateAdapterData(final List<Object> listData) {
        // Receives the whole accumulated list, not just the latest page, on every successful load.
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
     * Subclasses return the desired implementation of the GBBaseRecyclerAdapter.
     */
    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId);

}
