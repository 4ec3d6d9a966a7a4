package com.obvizo.v2.core.common.fragments;

import android.support.v4.view.ViewPager;

/**
 * A section whose subsections are the pages of a pager under one navbar: the navbar shows the title of the page
 * shown, and the pages (SimpleNavbarFragments) borrow it instead of having their own.
 */
public class SimpleNavbarPagerFragment extends SimpleNavbarFragment {

    private ViewPager mPager;

    public SimpleNavbarPagerFragment() {
        super();
    }

    public SimpleNavbarPagerFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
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
        if (mSubsectionIndex > 0 && mSubsectionIndex < mPager.getAdapter().getCount()) {
            mPager.setCurrentItem(mSubsectionIndex, false);
        }
        mNavbar.refreshNavbarTitle(mSectionId, mPager.getCurrentItem());
    }
}
