package com.obvizo.v2.core.videos.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.videos.list.fragments.VideoListFragment;
import com.obvizo.v2.core.videos.list.fragments.VideoListSlideshowFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The pages of a video section: one video list per subsection when the section has them enabled, else one list
 * of the whole section; the slideshow-pages template gets the horizontal list.
 */
public class VideosListPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Both values are fixed for the adapter's life, so the page count and titles follow this
     * section only.
     */
    private final String mSectionId;
    private final SettingsConstants.TemplateType mTemplateType;

    public VideosListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType template) {
        super(fm);
        mSectionId = sectionId;
        // A re-created pager fragment has no template; the section's own is the same.
        mTemplateType = template != null ? template : Settings.getGbsettingsSectionsTemplate(sectionId);
    }

    /**
     * The section needs the flag on and a count above 0. An enabled section with 0 subsections
     * still gets one page for the whole section.
     */
    private boolean hasSubsections() {
        return Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 0;
    }

    @Override
    public int getCount() {
        // There is always at least one page.
        return hasSubsections() ? Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) : 1;
    }

    @Override
    public Fragment getItem(int position) {
        // -1 is the whole section, without subsections.
        int subsectionIndex = hasSubsections() ? position : -1;
        // Only SLIDESHOW_1 gets the horizontal paging list. SLIDESHOW_2 and every other template
        // use the vertical list.
        if (mTemplateType == SettingsConstants.TemplateType.VIDEO_LIST_SLIDESHOW_1) {
            return new VideoListSlideshowFragment(mSectionId, subsectionIndex);
        }
        return new VideoListFragment(mSectionId, subsectionIndex);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A page's position is its subsection index, so the titles line up with getItem.
        return hasSubsections() ? Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, position) : Settings.getGbsettingsSectionsTitle(mSectionId);
    }
}
