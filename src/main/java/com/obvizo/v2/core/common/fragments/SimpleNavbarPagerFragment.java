package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.views.sorting.SortingTab;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A section whose subsections are the pages of a pager under one navbar: the navbar shows the title of the page
 * shown, and the pages (SimpleNavbarFragments) borrow it instead of having their own.
 */
public class SimpleNavbarPagerFragment extends SimpleNavbarFragment {

    private ViewPager mPager;

    /**
     * Read from settings in onCreateView.
     */
    protected SettingsConstants.CategoryTemplate mCategoryTemplate;
    /**
     * The category controls of the template in use, under the navbar; none is built here yet, so they stay null.
     */
    protected View mCircleBand;
    protected View mViewPagerIndicatorDots;
    protected View mCategorieDropdown;
    /**
     * The sorting tab bar and the sorting of the page shown, when a subclass offers sortings.
     */
    protected SortingTab mSortingTab;
    protected String mSortingName;

    public SimpleNavbarPagerFragment() {
        super();
    }

    public SimpleNavbarPagerFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
        return v;
    }

    public void setPager(ViewPager pager) {
        mPager = pager;
    }

    public ViewPager getPager() {
        return mPager;
    }

    /**
     * Once the pager has its adapter: opens the subsection asked for, and keeps the navbar's title on the page shown,
     * bringing the navbar back at each page change.
     */
    protected void initPagerBehaviour() {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mNavbar.refreshNavbarTitle(mSectionId, position);
                mNavbar.refreshNavbarState(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Page 0 is the pager's default, so only a later page within range is set. The -1 default
        // or an index out of range leaves page 0. No animation, so the first frame already shows
        // the page.
        if (mSubsectionIndex > 0 && mSubsectionIndex < mPager.getAdapter().getCount()) {
            mPager.setCurrentItem(mSubsectionIndex, false);
        }
        // Set directly as well, because staying on page 0 fires no onPageSelected.
        mNavbar.refreshNavbarTitle(mSectionId, mPager.getCurrentItem());
    }

    /**
     * Makes that subsection the current one and shows its page.
     */
    public void setSelection(int subsection) {
        mSubsectionIndex = subsection;
        // Animated, unlike the initial page set in initPagerBehaviour.
        mPager.setCurrentItem(subsection, true);
    }
}
