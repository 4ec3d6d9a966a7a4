package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * The dots of a ViewPager: one per page of its adapter, the current one being the pager's current page.
 */
public class ViewPagerIndicatorDots extends PagerBaseIndicatorDots {

    private ViewPager mPager;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only a newly selected page refreshes the dots; scrolling between pages leaves them
            // as they are.
            refreshDots();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public ViewPagerIndicatorDots(Context context) {
        super(context);
    }

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows the pager's pages from now on; the adapter, set already, keeps its count.
     */
    public void setViewPager(ViewPager pager, IndicatorDotDesignType designType, int onColor, int offColor) {
        mPager = pager;
        setDesign(designType, onColor, offColor);
        // pager must not be null. From here on, each page selection refreshes the dots.
        pager.addOnPageChangeListener(mPageListener);
        refreshDots();
    }

    public void setBackgroundColor(int color, float opacity) {
        setBackgroundColor(UiUtils.addOpacity(color, opacity));
    }

    private void refreshDots() {
        // The pager's adapter must be set by now, since the dot count comes from it.
        setDots(mPager.getAdapter().getCount(), mPager.getCurrentItem());
    }
}
