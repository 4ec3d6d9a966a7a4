package com.obvizo.v2.core.users.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.list.fragments.UsersListFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a users section: with more than one sorting enabled, one users list per sorting of the current
 * subsection; otherwise one per subsection when the section has them enabled, else one list of the whole section.
 * The lists take their cells from the section's template, and tell the map listener of the users they have loaded.
 */
public class UsersListPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Told of the users that a page has loaded, with the page's subsection (-1 for the whole section) and its sorting
     * (null without the sorting tab bar).
     */
    public interface UsersListMapListener {

        void refreshMapPoints(ArrayList<GBItem> mapPoints, int subsectionIndex, String sortingFilter);
    }

    private final String mSectionId;
    private final UsersListMapListener mMapListener;
    /**
     * Read once at construction; changed sorting settings need a new adapter.
     */
    private final List<String> mSortingsTargets;
    private int mSubsectionIndex;

    /**
     * The template is the section's; the users lists have one (USER_LIST_CLASSIC), whose cells their adapter makes.
     */
    public UsersListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType template, UsersListMapListener mapListener) {
        super(fm);
        mSectionId = sectionId;
        mMapListener = mapListener;
        mSortingsTargets = Settings.getGbsettingsSectionsSortingTargetsEnabled(sectionId);
    }

    private boolean hasSubsections() {
        return Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 0;
    }

    /**
     * The sorting pages show that subsection from now on; notifyDataSetChanged then re-makes them.
     */
    public void refreshPagerWithTabs(int subsectionIndex) {
        mSubsectionIndex = subsectionIndex;
    }

    @Override
    public int getCount() {
        // Example: sortings ["name", "date"] give 2 pages whatever the subsections. With one
        // sorting or none, there is one page per subsection when they are enabled and there is at
        // least one, else a single page.
        if (mSortingsTargets.size() > 1) {
            return mSortingsTargets.size();
        }
        return hasSubsections() ? Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) : 1;
    }

    @Override
    public Fragment getItem(int position) {
        if (mSortingsTargets.size() > 1) {
            // Every sorting page takes mSubsectionIndex, which is 0 until refreshPagerWithTabs
            // sets it.
            return new UsersListFragment(mSectionId, mSubsectionIndex, mSortingsTargets.get(position), mMapListener);
        }
        // -1 stands for the whole section.
        return new UsersListFragment(mSectionId, hasSubsections() ? position : -1, null, mMapListener);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged.
        // That is how a new subsection index reaches the sorting pages.
        return POSITION_NONE;
    }
}
