package com.obvizo.v2.core.common.fragments;

import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

/**
 * A section's list that pages through its feed, one subsection of it, in its sorting (mSortingName): pulling it to
 * refresh reloads the first page, and its end loads mNextPage, the next page that the last load gave.
 */
public abstract class SimpleMulticatListFragment extends SimpleNavbarListFragment implements SwipeRefreshLayout.Callbacks {

    /**
     * The url of the next page, as given by the last load.
     */
    protected String mNextPage;

    public SimpleMulticatListFragment() {
        super();
    }

    public SimpleMulticatListFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public void onRefresh() {
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        // Loads from the subsection's own feed url rather than mNextPage, so a refresh always
        // starts again at the first page.
        DataManager.instance().getItems(this, Settings.getGbsettingsSectionsFeedurl(mSectionId, mSubsectionIndex), mSectionId, mSubsectionIndex, mSortingName,
                false, false, false, false, false);
    }

    @Override
    public void onLoadMore() {
        // Loads mNextPage. It differs from onRefresh only in the second and third boolean flags.
        DataManager.instance().getItems(this, mNextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
    }
}
