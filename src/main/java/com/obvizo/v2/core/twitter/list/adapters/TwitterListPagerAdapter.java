package com.obvizo.v2.core.twitter.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.twitter.list.fragments.TwitterListBannerFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPhotoFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The pages of a Twitter section: one list per subsection when the section has them enabled, else one list of the
 * whole section. A page has its subsection's template, or else the given one (the section's): the photo list for
 * TWITTER_LIST_PROFILE, the banner list otherwise.
 */
public class TwitterListPagerAdapter extends FragmentStatePagerAdapter {

    private final String mSectionId;
    private final SettingsConstants.TemplateType mTemplateType;

    public TwitterListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType template) {
        super(fm);
        mSectionId = sectionId;
        mTemplateType = template;
    }

    private boolean hasSubsections() {
        // Subsections enabled with a count of 0 count as none. So getCount never returns 0, and
        // the whole section gets its one page.
        return Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 0;
    }

    @Override
    public int getCount() {
        return hasSubsections() ? Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) : 1;
    }

    @Override
    public Fragment getItem(int position) {
        // -1 is the whole section, without subsections.
        int subsectionIndex = hasSubsections() ? position : -1;
        // A DEFAULT template, whether from a subsection or for -1, defers to the template given to
        // the constructor.
        SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsSubsectionsTemplate(mSectionId, subsectionIndex);
        switch (template != SettingsConstants.TemplateType.DEFAULT ? template : mTemplateType) {
            case TWITTER_LIST_PROFILE:
                return new TwitterListPhotoFragment(mSectionId, subsectionIndex);
            // Every template other than TWITTER_LIST_PROFILE, whatever its kind, gets the banner
            // list.
            default:
                return new TwitterListBannerFragment(mSectionId, subsectionIndex);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same rule as the pages: the subsection's title at each position, else
        // the section's one title.
        return hasSubsections() ? Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, position) : Settings.getGbsettingsSectionsTitle(mSectionId);
    }
}
