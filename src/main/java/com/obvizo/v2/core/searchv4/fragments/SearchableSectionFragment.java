/*
 * Base fragment for sections that put a search field in the navbar and show a recent-search list
 * over the content while that field is focused or the soft keyboard is up. onCreateView builds the
 * layout once and caches it. It registers this fragment as the listener of both the
 * NavbarSearchView and the RecentSearchContainerView, and adds a global-layout listener that
 * infers keyboard visibility from view heights. Search-field focus changes, keyboard changes and
 * touches on other views all end by showing or hiding the recent-search list and switching the
 * navbar overlay between a stronger and a weaker tint. Subclasses supply onSearchPressed and put
 * their results into getLayoutContent().
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.searchv4.views.NavbarSearchView;
import com.obvizo.v2.core.searchv4.views.RecentSearchContainerView;

public abstract class SearchableSectionFragment extends SimpleNavbarFragment implements NavbarSearchView.OnSearchListener, RecentSearchContainerView.OnRecentSearchSelectedListener
{
    private static final String TAG = SearchableSectionFragment.class.getSimpleName();

    /**
     * Created and added to the navbar in onCreateView; it is protected so subclasses can read or
     * reset the keyword.
     */
    protected NavbarSearchView              mNavbarSearchView;

    private ViewGroup                       mLayoutContent;
    protected RecentSearchContainerView     mRecentSearchContainerView;
    private View                            mFragmentLayout;
    /**
     * Both tints are the same black or white, at 18% opacity while search is active and 10% while
     * it is not.
     */
    private int                             mNavbarBackgroundColorOnFocus;
    private int                             mNavbarBackgroundColorOffFocus;
    /**
     * Kept so onDestroy can remove the exact instance that was registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;

    // ========================================================================

    public SearchableSectionFragment()
    {
    }

    // ========================================================================

    public SearchableSectionFragment(String sectionId, int subsectionId)
    {
        super(sectionId, subsectionId);
    }

    // ========================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is built only on the first call and later calls return the cached view, so
        // the navbar views and listeners below are added only once.
        if(mFragmentLayout == null)
        {
            // The cloned inflater carries the AppCompat no-action-bar theme, and both the parent
            // layout and the search layout are inflated under it.
            inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_NoActionBar));
            mFragmentLayout = super.onCreateView(inflater, container, savedInstanceState);

            // Attached to the parent's content view; this layout provides layout_content and the
            // recent-search container looked up below.
            inflater.inflate(com.obvizo.kashfm1.R.layout.searchable_section_base_layout, getContentView(), true);

            // Top padding equal to the navbar height starts the content below the navbar.
            getContentView().setPadding(0, mNavbar.getNavBarHeight(), 0, 0);

            mLayoutContent = (ViewGroup)mFragmentLayout.findViewById(com.obvizo.kashfm1.R.id.layout_content);

            mRecentSearchContainerView = (RecentSearchContainerView)mFragmentLayout.findViewById(com.obvizo.kashfm1.R.id.recent_search_container);
            mRecentSearchContainerView.initUI(mSectionId);
            mRecentSearchContainerView.setOnRecentSearchSelectedListener(this);

            // Right buttons, title and title image are removed so the search view has the navbar
            // to itself.
            mNavbar.removeRightButtons();
            mNavbar.getTitle().setVisibility(View.GONE);
            mNavbar.getTitleImage().setVisibility(View.GONE);

            int navbarBackgroundColor = NavbarSettings.getGbsettingsNavbarBackgroundcolor();
            // Compares the packed ARGB int of the navbar color with opaque #666666; a smaller int
            // picks black, any other picks white.
            int complementaryColor = navbarBackgroundColor < Color.parseColor("#666666") ? Color.BLACK : Color.WHITE;
            mNavbarBackgroundColorOnFocus = UiUtils.addOpacity(complementaryColor, 0.18f);
            mNavbarBackgroundColorOffFocus = UiUtils.addOpacity(complementaryColor, 0.10f);

            setListenerKeyboardVisibility();
            // This walk runs before the search view is added to the navbar, so the search view
            // never gets the focus-stealing touch listener.
            setupUITouches(mFragmentLayout);


            mNavbarSearchView = new NavbarSearchView(getContext());
            mNavbarSearchView.initUI(mSectionId, this);
            mNavbar.addLeftView(mNavbarSearchView);
            // The cast assumes addLeftView gives the view LinearLayout.LayoutParams; any other
            // type throws ClassCastException here.
            LinearLayout.LayoutParams lpSearch = (LinearLayout.LayoutParams)mNavbarSearchView.getLayoutParams();
            lpSearch.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            mNavbarSearchView.setLayoutParams(lpSearch);

        }
        return mFragmentLayout;
    }

    // ========================================================================
    // To make recent search disappear when user clicks somewhere.

    public void setupUITouches(View view)
    {
        //Set up touch listener for non-text box views to set focus.
        if(!(view instanceof EditText))
        {
            // Making each non-EditText view focusable lets requestFocus in the handler pull focus
            // off the search field, which then fires its focus listener with false.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnTouchListener(new View.OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Hides recents and clears search focus right away, instead of waiting for the
                    // layout listener to see the keyboard close.
                    UiUtils.hideSoftKeyboard(getActivity());
                    onKeyboardVisibilityChanged(false);
                    v.requestFocus();
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if(view instanceof ViewGroup)
        {
            // Only descendants present at this moment are reached; views added later get no
            // listener.
            for(int i = 0; i < ((ViewGroup)view).getChildCount();i++)
            {
                View innerView = ((ViewGroup)view).getChildAt(i);
                setupUITouches(innerView);
            }
        }
    }

    // ========================================================================
    // Search view

    @Override
    public void onSearchFocusChanged(boolean focused)
    {
        // Showing only requests visibility; the container stays hidden when it has no stored
        // searches.
        if(focused)
        {
            mRecentSearchContainerView.setVisibility(View.VISIBLE);
            mNavbar.setBackgroundOverlayColor(mNavbarBackgroundColorOnFocus);
        }
        else
        {
            mRecentSearchContainerView.setVisibility(View.GONE);
            mNavbar.setBackgroundOverlayColor(mNavbarBackgroundColorOffFocus);
        }
    }

    /**
     * Last keyboard state seen by the layout listener, so onKeyboardVisibilityChanged runs only on
     * transitions.
     */
    private boolean isKeyboardOpen = false;
    /**
     * Same switch as onSearchFocusChanged, except that hiding also clears focus from the field and
     * the search view, so a closing keyboard ends the search session.
     */
    private void onKeyboardVisibilityChanged(boolean show)
    {
        if(show)
        {
            mRecentSearchContainerView.setVisibility(View.VISIBLE);
            mNavbar.setBackgroundOverlayColor(mNavbarBackgroundColorOnFocus);
        }
        else
        {
            mRecentSearchContainerView.setVisibility(View.GONE);
            mNavbar.setBackgroundOverlayColor(mNavbarBackgroundColorOffFocus);

            mNavbarSearchView.getEditText().clearFocus();
            mNavbarSearchView.clearFocus();
        }
    }


    // ========================================================================
    // Recent Search view Click Listener

    @Override
    public void onRecentSearchClick(String recentSearchText)
    {
        // Fills the field, hides the list, then runs the search; executeSearch stores the keyword
        // again and passes it to onSearchPressed.
        mNavbarSearchView.setSearchKeyword(recentSearchText);
        mRecentSearchContainerView.setVisibility(View.GONE);
        mNavbarSearchView.executeSearch();
    }

    // ========================================================================
    // Visibility helper

    private void setListenerKeyboardVisibility()
    {
        // The activity's content view shrinks when the soft keyboard takes space, while its root
        // view keeps the full window height.
        final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Example: root 1920 px and content 1100 px give 820, which is above 100, so the
                // keyboard counts as open; a gap of 100 or less counts as closed.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if(heightDiff > 100)
                {
                    // Repeated layout passes in the same state fire nothing; only a change of
                    // state calls onKeyboardVisibilityChanged.
                    if(!isKeyboardOpen)
                        onKeyboardVisibilityChanged(true);
                    isKeyboardOpen = true;
                }
                else
                {
                    if(isKeyboardOpen)
                        onKeyboardVisibilityChanged(false);
                    isKeyboardOpen = false;
                }
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The listener sits on the activity's content view, which outlives this fragment.
        if(mKeyboardListener != null)
            getActivity().getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
    }

    // ========================================================================
    // Getters & Setters

    public ViewGroup getLayoutContent()
    {
        // The container where subclasses place results; it is null before onCreateView has run.
        return mLayoutContent;
    }

    @Override
    protected boolean isNavbarCollapsed()
    {
        // We don't collapse the navbar in search section
        return true;
    }

}
