/*
 * Shows a user search as a vertical list and pages through the results. onCreateView builds the
 * list, wires the swipe layout callbacks to this fragment and starts the first search. DataManager
 * answers through itemsRetrieved or itemsNotRetrieved, which stop whichever spinner is running,
 * rebuild or extend the shared mUsersList, store the next-page URL and hand the list to
 * setUsersResult. Pull-to-refresh repeats the first-page search, while load-more fetches
 * mNextPage, so it does nothing until a response has set one. The callbacks use mSwipeLayout,
 * adapter and usersList, which exist only after onCreateView has run.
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
import com.obvizo.v2.core.users.search.adapters.UserListClassicResultRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UsersListClassicResultFragment extends UsersListBaseResultFragment implements SwipeRefreshLayout.Callbacks, IDataManager.ItemsListener {

    private static final String TAG = UsersListClassicResultFragment.class.getSimpleName();

    /**
     * One list for all pages: it is cleared on a fresh result, appended to on load-more, and the
     * same instance is given to the adapter and to the detail intent.
     */
    private ArrayList<GBUser> mUsersList = new ArrayList<>();
    private UserListClassicResultRecyclerAdapter adapter;
    /**
     * Next-page URL from the latest response; null turns load-more off.
     */
    protected String mNextPage;

    protected SettingsConstants.CategoryTemplate mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;
    private GBRecyclerView usersList;
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * A public no-argument constructor is kept so the framework can recreate this fragment; onCreate
     * reads its arguments back.
     */
    public UsersListClassicResultFragment() {
    }

    /**
     * Private, so the app makes instances only through newInstance. The -1 passed to the base class
     * is kept as it stands.
     */
    private UsersListClassicResultFragment(String sectionId) {
        super(sectionId, -1);
    }

    /**
     * The section id goes both to the constructor and into the arguments, so an instance recreated
     * through the no-argument constructor still gets it in onCreate.
     */
    public static Fragment newInstance(String sectionId, String search) {
        Fragment f = new UsersListClassicResultFragment(sectionId);

        Bundle b = new Bundle();
        b.putString("sectionId", sectionId);
        b.putString("search", search);

        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The section id and the search keywords are read back from the arguments, as in the grid
        // variant.
        mSectionId = getArguments().getString("sectionId");
        mSearch = getArguments().getString("search");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The list layout is attached to the base class container mLayoutListContainer, not
        // returned on its own; v stays the root view.
        inflater.inflate(R.layout.common_recyclerview_fragment, mLayoutListContainer, true);

        // Each of the four margins comes from the section settings and becomes list padding rather
        // than a layout margin.
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);

        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        mSwipeLayout.initUI("", SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);
        usersList = (GBRecyclerView) v.findViewById(R.id.list);

        UiUtils.reinitRecyclerView(usersList);
        usersList.setPadding(marginLeft, marginTop, marginRight, marginBottom);

        adapter = new UserListClassicResultRecyclerAdapter(getContext(), mSectionId);
        usersList.setAdapter(adapter);

        adapter.setOnClickRecyclerAdapterViewListener(new GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener() {
            @Override
            public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
                // The detail intent gets the whole loaded list plus the tapped position, not just
                // the tapped user.
                Intent intent = NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, getmListItems(), listIndicatorPosition, getActivity());
                UsersListClassicResultFragment.this.startActivity(intent);
                NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
            }
        });

        attachNavbarToScroll(usersList);

        // First page: geolocation allowed, no filters; the answer arrives later through the
        // listener callbacks below.
        searchUsers(true, null);

        return v;
    }

    @Override
    public void itemsNotRetrieved() {
        // Only the indicator that is active is turned off, then null is passed to setUsersResult
        // to report that nothing came back.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        } else {
            if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            }
        }

        setUsersResult(null);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer items) {
        // Refresh replaces the list, load-more appends, and any other answer (first search or
        // filter search) replaces unless the response is flagged isLoadMore. Example: 20 users
        // shown, load-more brings 20 → 40; a refresh bringing 20 → 20.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
            getmListItems().clear();
        } else {
            if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            } else {
                if (!items.isLoadMore) {
                    getmListItems().clear();
                }
            }
        }

        mNextPage = items.nextPage;
        // A null next page hides load-more, so the last page ends paging.
        mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        // The cast through raw Collection compiles without element checks, so the response items
        // are taken to be GBUser objects.
        getmListItems().addAll((Collection<? extends GBUser>) (Collection) items.items);

        // The adapter always gets the full accumulated list, not just the new page.
        adapter.addListData(getmListItems(), true);

        if (!items.isLoadMore) {
            // After a fresh result, children of the list may take focus again.
            usersList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        setUsersResult(getmListItems());
    }

    public ArrayList<GBUser> getmListItems() {
        return mUsersList;
    }

    @Override
    public void onRefresh() {
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        // Once a filtered search has been requested, refresh repeats it with the current filters
        // instead of the plain keyword search.
        if (mSearchRequested) {
            searchUsers(true, getFilters());
        } else {
            searchUsers(true, null);
        }
    }

    @Override
    public void onLoadMore() {

        if (mNextPage != null) {
            Map<String, String> params = new HashMap<>();

            String url;
            // The [GEOLOC] placeholder is filled with "latitude,longitude" from the last known
            // location, e.g. 48.85 and 2.35 give "48.85,2.35"; with no location it is removed.
            Location loc = GBGeolocManager.getInstance().getLastLocation();
            if (loc != null) {
                url = mNextPage.replace("[GEOLOC]", loc.getLatitude() + "," + loc.getLongitude());
            } else {
                url = mNextPage.replace("[GEOLOC]", "");
            }

            // Keywords are always sent; filters only after a filtered search was requested.
            params.put("keywords", mSearch);
            if (mSearchRequested) {
                params.put("filters", getFilters());
            }

            // This call differs from the first-page call without geolocation only in its seventh
            // argument, which is true here.
            DataManager.instance().searchUsers(this, url, mSectionId, mSubsectionIndex, null, false, true, false, false, params);
        }
    }

    @Override
    protected void searchUsers(boolean useGeoloc, String filters) {
        String url = Settings.getGbsettingsSectionsSearchurl(mSectionId);
        // With no valid search URL nothing is sent, so no listener callback follows from this
        // call.
        if (Utils.isStringValid(url)) {
            // Add new params to map params
            Map<String, String> params = new HashMap<String, String>();
            params.put("keywords", mSearch);
            if (filters != null) {
                params.put("filters", filters);
            }

            // Three routes: placeholder with geolocation goes to searchUsersByGeoloc with the raw
            // URL; placeholder without it gets the placeholder replaced; no placeholder uses the
            // section-based overload with no URL. Every call in this file passes useGeoloc as
            // true.
            if (hasGeolocPattern(url) && useGeoloc) {
                searchUsersWithGeoloc(url, params);
            } else if (hasGeolocPattern(url)) {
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
        // The placeholder becomes a lone comma, e.g. "pos=[GEOLOC]" becomes "pos=,".
        DataManager.instance().searchUsers(this, url.replace("[GEOLOC]", ","), mSectionId, mSubsectionIndex, null, false, false, false, false, params);
    }

    private boolean hasGeolocPattern(String url) {
        return url.contains("[GEOLOC]");
    }

    @Override
    protected void computeUnderNavbarHeight() {
        // Since isNavbarCollapsed always returns true, the height under the navbar is just the
        // navbar height.
        mUnderNavbarHeight = mNavbar.getNavBarHeight();
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }

}
