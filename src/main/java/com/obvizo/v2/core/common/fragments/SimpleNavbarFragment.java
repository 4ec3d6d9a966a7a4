package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;

/**
 * A section screen under the navbar that the section's settings style: subclasses inflate their content into
 * {@link #getContentView()}.
 */
public abstract class SimpleNavbarFragment extends Fragment {

    /**
     * Argument keys. The section and subsection are kept in the arguments because a fragment
     * recreated by the system gets only the no-argument constructor and its arguments.
     */
    private static final String ARG_SECTION_ID = "sectionId";
    private static final String ARG_SUBSECTION_INDEX = "subsectionIndex";

    protected String mSectionId;
    /**
     * -1 when no subsection is given.
     */
    protected int mSubsectionIndex = -1;
    protected View mRootView;
    protected CommonNavbar mNavbar;
    protected int mUnderNavbarHeight;
    private CommonNavbarButton mBackButton;

    public SimpleNavbarFragment() {
        super();
    }

    /**
     * Also saves the values into the arguments, so that onCreate can read them back after a
     * recreation.
     */
    public SimpleNavbarFragment(String sectionId, int subsectionIndex) {
        super();
        mSectionId = sectionId;
        mSubsectionIndex = subsectionIndex;
        saveBundle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the fields set by the constructor with the saved ones; a fragment without
        // arguments keeps its fields.
        recoverBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.simple_navbar_fragment, container, false);
        if (getParentFragment() instanceof SimpleNavbarPagerFragment) {
            // A page of a pager lies under the pager's navbar and has none of its own.
            mUnderNavbarHeight = ((SimpleNavbarPagerFragment) getParentFragment()).mUnderNavbarHeight;
        }
        else {
            mNavbar = NavbarUtils.generateNavbar(getActivity(), mSectionId, mSubsectionIndex, isNavbarCollapsed(), true,
                    (ViewGroup) mRootView.findViewById(R.id.snf_navbar_container));
            // Content below the navbar starts at this height. Pages of a pager take it from the
            // pager.
            mUnderNavbarHeight = mNavbar.getNavBarHeight();
        }
        return mRootView;
    }

    /**
     * The navbar follows the list's scroll (it hides on the way down in the templates that do so); a null list or
     * navbar is ignored.
     */
    protected void attachNavbarToScroll(RecyclerView recyclerView) {
        // Pages of a pager have no navbar of their own (mNavbar is null), so nothing is attached
        // for them.
        if (recyclerView == null || mNavbar == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The list's scroll offset, summed from the deltas and kept at 0 or above. For
            // example, at 10 a dy of -25 gives 0, not -15.
            private int mScrollY;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int oldScrollY = mScrollY;
                mScrollY = Math.max(0, mScrollY + dy);
                mNavbar.notifyScrollChanged(mScrollY, oldScrollY, getTemplateNavbarAnimationThreshold());
            }
        });
    }

    /**
     * The scroll past which the navbar may hide.
     */
    protected int getTemplateNavbarAnimationThreshold() {
        // 0: the navbar may hide from the first pixel scrolled. Subclasses return their own
        // threshold.
        return 0;
    }

    /**
     * Puts the back button first on the navbar's left (a tap goes back, as the device's back does), or takes it away.
     */
    protected void showBackButton(boolean show) {
        // Needs the fragment's own navbar: mNavbar is null for a page of a pager. Asking to show
        // an existing button again does nothing.
        if (show && mBackButton == null) {
            mBackButton = CommonNavbarButton.createBackButton(getActivity(), mSectionId);
            mNavbar.addLeftButton(mBackButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
            // Moved to index 0 of its parent so that it comes before any left button already
            // there.
            ViewGroup left = (ViewGroup) mBackButton.getParent();
            left.removeView(mBackButton);
            left.addView(mBackButton, 0);
        }
        else if (!show && mBackButton != null) {
            ((ViewGroup) mBackButton.getParent()).removeView(mBackButton);
            // Cleared so that a later show(true) builds a new button.
            mBackButton = null;
        }
    }

    /**
     * The app has no menu, so no section shows a menu button: there is none to show or hide.
     */
    protected void showMenuButton(boolean show) {
    }

    protected ViewGroup getContentView() {
        return (ViewGroup) mRootView.findViewById(R.id.snf_content);
    }

    protected boolean isNavbarCollapsed() {
        return false;
    }

    protected Bundle createOrGetBundle() {
        // Reuses existing arguments so that keys already stored in them are kept.
        return getArguments() != null ? getArguments() : new Bundle();
    }

    private void saveBundle() {
        Bundle args = createOrGetBundle();
        args.putString(ARG_SECTION_ID, mSectionId);
        args.putInt(ARG_SUBSECTION_INDEX, mSubsectionIndex);
        setArguments(args);
    }

    protected void recoverBundle(Bundle b) {
        if (b != null) {
            mSectionId = b.getString(ARG_SECTION_ID);
            // -1 when the key is absent, matching the field's default.
            mSubsectionIndex = b.getInt(ARG_SUBSECTION_INDEX, -1);
        }
    }
}
