/*
 * Loads the users of a section or subsection from the section's feed URL through DataManager,
 * which calls back with the list data. Each update replaces a typed copy of the users, which is
 * also sent to the map listener. A tap then opens the detail screen with that same list and the
 * tapped position. Margins come from the section's template settings.
 */
package com.obvizo.v2.core.users.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.core.users.list.adapters.UsersListRecyclerAdapter;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of a section or subsection in a vertical list, in the order of a sorting (null for the feed's own); it
 * tells the map listener of the users loaded, and a tap opens the user's detail.
 */
public class UsersListFragment extends AbsBaseListFragment {

    /**
     * Set only by the four-argument constructor.
     */
    private UsersListPagerAdapter.UsersListMapListener mMapListener;
    /**
     * Mirrors the adapter's current data in the same order, so a clicked cell's position indexes
     * it directly.
     */
    private final ArrayList<GBUser> mUsers = new ArrayList<>();

    /**
     * The no-argument constructor lets the framework re-create the fragment.
     */
    public UsersListFragment() {
        super();
    }

    /**
     * The subsection index is -1 for the whole section, and a null sortingName keeps the feed's
     * own order.
     */
    public UsersListFragment(String pSectionId, int pSubsectionIndex, String sortingName, UsersListPagerAdapter.UsersListMapListener mapListener) {
        super(pSectionId, pSubsectionIndex);
        mSortingName = sortingName;
        mMapListener = mapListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The true flag on each getter and on setTemplateMargins selects the template margins.
        // They are applied after the base view is created, so they act on it.
        setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
                Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true);
        return v;
    }

    @Override
    protected void loadData() {
        // The feed URL depends on the subsection index, and the section, subsection and sorting
        // are passed along with it.
        DataManager.instance().getItems(this, Settings.getGbsettingsSectionsFeedurl(mSectionId, mSubsectionIndex), mSectionId, mSubsectionIndex, mSortingName,
                true, false, false, false, false);
    }

    @Override
    protected void onUpdateAdapterData(List<Object> listData) {
        // The base class updates the adapter first. mUsers is then rebuilt rather than appended
        // to, so it never keeps users from an earlier load.
        super.onUpdateAdapterData(listData);
        mUsers.clear();
        for (Object user : listData) {
            mUsers.add((GBUser) user);
        }
        // The listener gets a new list, so later clears of mUsers leave it unchanged. The
        // subsection and sorting tell which page the points came from.
        mMapListener.refreshMapPoints(new ArrayList<GBItem>(mUsers), mSubsectionIndex, mSortingName);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // The position works as an index into mUsers because the adapter makes one indicator per
        // user in the same order.
        startActivity(NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, mUsers, listIndicatorPosition, getActivity()));
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new UsersListRecyclerAdapter(context, sectionId);
    }
}
