/*
 * Shows a user search as a grid, with a wider layout on screens wider than 380 dp, and pages
 * through the results. onCreateView builds the grid, makes this fragment both the swipe callback
 * and the item click listener, and starts the first search. DataManager replies through
 * itemsRetrieved or itemsNotRetrieved, which stop the running spinner, rebuild or extend
 * mUsersList, keep the next-page URL and pass the list to setUsersResult. Refresh repeats the
 * first-page search, and load-more fetches mNextPage only when a response has set it. All
 * callbacks rely on the views and adapter created in onCreateView.
 */
package com.obvizo.v2.core.users.search.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.geoloc.GBGeolocManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.search.adapters.UsersListGridResultRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UsersListGridResultFragment extends UsersListBaseResultFragment
        implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener, SwipeRefreshLayout.Callbacks, IDataManager.ItemsListener  {

    private static final String TAG = UsersListGridResultFragment.class.getSimpleName();

    /**
     * The single list behind the grid, the adapter and the detail screen; it grows across pages
     * and is replaced on fresh results.
     */
    private ArrayList<GBUser> mUsersList = new ArrayList<>();
    private GBBaseRecyclerAdapter adapter;
    /**
     * URL of the next page from the last response; null means no further page.
     */
    protected String mNextPage;

    protected SettingsConstants.CategoryTemplate mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;
    private GBRecyclerView usersList;
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * A public no-argument constructor is kept so the framework can recreate this fragment; onCreate
     * reads its arguments back.
     */
    public UsersListGridResultFragment() {
    }

    /**
     * Private, so instances come from newInstance, which also stores the section id in the
     * arguments for recreation.
     */
    private UsersListGridResultFragment(String sectionId) {
        super(sectionId, -1);
    }

    public static Fragment newInstance(String sectionId, String search) {
        Fragment f = new UsersListGridResultFragment(sectionId);

        Bundle b = new Bundle();
        b.putString("sectionId", sectionId);
        b.putString("search", search);

        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSectionId = getArguments().getString("sectionId");
        // As in the classic variant, this one also restores the search keywords from the
        // arguments.
        mSearch = getArguments().getString("search");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.common_recyclerview_fragment, mLayoutListContainer, true);

        // Screen width in pixels is converted to dp, so the wide layout depends on width, not
        // density.
        int screenWidthInDp = (int) UiUtils.convertPixelsToDp(UiUtils.getScreenDimensions(v.getContext()).x, v.getContext());

        // Top padding is the collapsed navbar height for the section and the other three sides are
        // zero, unlike the classic list, which reads all four from the section settings.
        int marginTop = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        int marginBottom = 0;
        int marginRight = 0;
        int marginLeft = 0;

        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        mSwipeLayout.initUI("", SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);
        usersList = (GBRecyclerView) v.findViewById(R.id.list);

        UiUtils.reinitRecyclerView(usersList);
        usersList.setPadding(marginLeft, marginTop, marginRight, marginBottom);

        // Strictly greater than 380: a 411 dp screen gets the wide grid, while 380 or 360 dp do
        // not.
        boolean isWideScreen = (screenWidthInDp > 380);

        adapter = new UsersListGridResultRecyclerAdapter(getContext(), mSectionId, isWideScreen);
        // The fragment itself handles taps, through onItemClick at the end of the class.
        adapter.setOnClickRecyclerAdapterViewListener(this);

        usersList.setAdapter(adapter);

        attachNavbarToScroll(usersList);

        // First page with geolocation allowed and no filters; results come back through the
        // listener methods.
        searchUsers(true, null);

        return v;
    }

    @Override
    public void itemsNotRetrieved() {
        // Turns off whichever indicator is active; the null result then tells the base class
        // nothing was found.
        if(mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        } else {
            if(mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            }
        }

        setUsersResult(null);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer items) {
        // A refresh or any non-load-more answer replaces the list, a load-more answer appends to
        // it. Example: 15 users, then a load-more page of 15 gives 30; a refresh with 15 gives 15.
        if(mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
            getmListItems().clear();
        } else {
            if(mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            } else {
                if(!items.isLoadMore) {
                    getmListItems().clear();
                }
            }
        }

        mNextPage = items.nextPage;
        // Load-more stays on only while the server sends a next page.
        mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        // The unchecked cast through raw Collection assumes the response items are GBUser objects.
        getmListItems().addAll((Collection<? extends GBUser>) (Collection) items.items);

        adapter.addListData(getmListItems(), true);

        if(!items.isLoadMore) {
            // Descendants of the grid can take focus again after a fresh result.
            usersList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        //Send result to mother fragment
        setUsersResult(getmListItems());
    }

    public ArrayList<GBUser> getmListItems() {
        return mUsersList;
    }

    @Override
    public void onRefresh() {
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        // A refresh after a filtered search keeps the current filters.
        if(mSearchRequested) {
            searchUsers(true, getFilters());
        } else {
            searchUsers(true, null);
        }
    }

    @Override
    public void onLoadMore() {

        if(mNextPage != null) {
            Map<String, String> params = new HashMap<>();

            String url;
            Location loc = GBGeolocManager.getInstance().getLastLocation();
            // "[GEOLOC]" becomes "lat,lng" from the last known location, or is dropped when none
            // is known.
            if(loc != null) {
                url = mNextPage.replace("[GEOLOC]", loc.getLatitude() + "," + loc.getLongitude());
            } else {
                url = mNextPage.replace("[GEOLOC]", "");
            }

            params.put("keywords", mSearch);
            if(mSearchRequested) {
                params.put("filters", getFilters());
            }

            // Only the seventh argument differs from the first-page call without geolocation: true
            // here, false there.
            DataManager.instance().searchUsers(this, url, mSectionId, mSubsectionIndex, null, false, true, false, false, params);
        }
    }

    @Override
    protected void searchUsers(boolean useGeoloc, String filters) {
        String url = Settings.getGbsettingsSectionsSearchurl(mSectionId);
        // An invalid search URL sends nothing, so no callback will follow.
        if(Utils.isStringValid(url)) {
            // Add new params to map params
            Map<String, String> params = new HashMap<String, String>();
            params.put("keywords", mSearch);
            if(filters != null) {
                params.put("filters", filters);
            }

            // Placeholder and geolocation use the geolocation search; placeholder alone gets a
            // comma in its place; no placeholder uses the section-based overload with no URL.
            if(hasGeolocPattern(url) && useGeoloc) {
                searchUsersWithGeoloc(url, params);
            } else if(hasGeolocPattern(url)) {
                searchUsersWithoutGeoloc(url, params);
            } else {
                DataManager.instance().searchUsers(this, mSectionId, mSubsectionIndex, false, params);
            }
        }
    }

    private void searchUsersWithGeoloc(String url, Map<String, String> params) {
        DataManager.instance().searchUsersByGeoloc(this, url, mSectionId, mSubsectionIndex, null, false, false, false, params);
    }

    private void searchUsersWithoutGeoloc(String url, Map<String, String> params) {
        // Example: "near=[GEOLOC]" is sent as "near=,".
        DataManager.instance().searchUsers(this, url.replace("[GEOLOC]", ","), mSectionId, mSubsectionIndex, null, false, false, false, false, params);
    }

    private boolean hasGeolocPattern(String url) {
        return url.contains("[GEOLOC]");
    }

    @Override
    protected void computeUnderNavbarHeight() {
        //The navbar is always collapsed here, so the height under it is the navbar height
        mUnderNavbarHeight = mNavbar.getNavBarHeight();
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // Passes the full loaded list and the tapped position to the detail intent, then applies
        // the lateral forward animation.
        Intent intent = NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, getmListItems(), listIndicatorPosition, getActivity());
        startActivity(intent);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
    }

}
