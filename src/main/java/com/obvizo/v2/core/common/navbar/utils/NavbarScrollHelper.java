package com.obvizo.v2.core.common.navbar.utils;

import android.support.v7.widget.RecyclerView;

import com.obvizo.v2.core.common.navbar.views.CommonNavbar;

/**
 * Makes a navbar follow the scroll of a list (it hides on the way down in the templates that do so), past a threshold.
 */
public class NavbarScrollHelper {

    /**
     * The listener stays attached to the list for as long as the list lives. The helper object
     * itself is not needed after build().
     */
    private NavbarScrollHelper(final CommonNavbar navbar, RecyclerView recycler, final int animThreshold) {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // This is the list's offset, summed from the scroll deltas since the listener was
            // added. It is never below 0.
            private int mScrollY;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int oldScrollY = mScrollY;
                // Clamping keeps a scroll back past the top from going negative. For example, 10
                // followed by -30 gives 0, not -20.
                mScrollY = Math.max(0, mScrollY + dy);
                navbar.notifyScrollChanged(mScrollY, oldScrollY, animThreshold);
            }
        });
    }

    /**
     * Gathers the navbar, its list and the threshold, then attaches them.
     */
    public static class Builder {

        private final CommonNavbar mNavbar;
        private RecyclerView mRecycler;
        private int mAnimThreshold;

        public Builder(CommonNavbar navbar) {
            mNavbar = navbar;
        }

        public Builder setRecycler(RecyclerView recycler) {
            mRecycler = recycler;
            return this;
        }

        public Builder setAnimThreshold(int animThreshold) {
            mAnimThreshold = animThreshold;
            return this;
        }

        public NavbarScrollHelper build() {
            return new NavbarScrollHelper(mNavbar, mRecycler, mAnimThreshold);
        }
    }
}
