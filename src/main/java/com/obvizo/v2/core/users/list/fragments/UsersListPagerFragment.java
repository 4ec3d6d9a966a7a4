/*
 * Shows a section's users as a horizontal pager whose pages are sorting tabs when the section has
 * more than one sorting target, and subsections otherwise, with a map fragment beside the list
 * inside a horizontally scrollable container. Pages load their items through the pager adapter,
 * which reports them to mUsersListMapListListener; that listener caches them in
 * mUsersListItemsByKey under a sorting-plus-subsection key and pushes them to the map when they
 * belong to the current page. Floating buttons open user search or scroll the container by one
 * screen width to swap list and map. onCreateView must run initializeSortingBar before the map,
 * pager and first selection are set up, because mSortingsTargets is read by all of them.
 */
package com.obvizo.v2.core.users.list.fragments;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.common.views.sorting.SortingTabBlock;
import com.obvizo.v2.core.common.views.sorting.SortingTabCapsule;
import com.obvizo.v2.core.common.views.sorting.SortingTabMaterial;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.core.users.search.activities.UsersSearchActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the click listener for the floating button menu, through onItemClick, and as the
 * sorting change listener handed to the sorting tab in initializeSortingBar.
 */
public class UsersListPagerFragment extends SimpleNavbarPagerFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener, RootActivity.SortingChangeListener {

    private static final String TAG = UsersListPagerFragment.class.getSimpleName();

    private LinearLayout mFragmentContainer;
    private int mDeviceWidth;
    private FloatingButtonContainerView mFloatingButtonContainer;

    private UsersListPagerAdapter mPagerAdapter;

    /**
     * Filled only by mUsersListMapListListener and read by refreshMarkersOnMap; a page that has
     * not reported its items yet has no entry, so a lookup returns null.
     */
    private Map<String, List<GBItem>> mUsersListItemsByKey = new HashMap<>();

    /**
     * Loaded once in initializeSortingBar; more than one entry makes the pager pages sorting tabs
     * instead of subsections, and also enables the sorting bar.
     */
    protected List<String> mSortingsTargets;
    protected int mTabIndex;

    private UsersListMapFragment mUsersListMapFragment;

    /**
     * Set only by the three-argument constructor; the no-argument constructor leaves it null, and
     * it is passed to the adapter as is.
     */
    private SettingsConstants.TemplateType mTemplateType;

    public UsersListPagerFragment() {
        super();
    }

    public UsersListPagerFragment(String pSectionId, int pSubsectionIndex, SettingsConstants.TemplateType template) {
        super(pSectionId, pSubsectionIndex);
        mTemplateType = template;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GBLog.i(TAG, "onCreateView");

        // The superclass builds the navbar and content view, so this must come first: mNavbar and
        // getContentView are used right after.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.users_list_pager_fragment, getContentView(), true);

        initializeSortingBar();

        mFragmentContainer = (LinearLayout) rootView.findViewById(R.id.horizontal_scroll_content);
        FrameLayout mapContainer = (FrameLayout) rootView.findViewById(R.id.map_container);

        // Pushes the map below the navbar. These params keep it when the container is resized to
        // the device width a few lines down.
        LinearLayout.LayoutParams lpMapContainer = (LinearLayout.LayoutParams) mapContainer.getLayoutParams();
        lpMapContainer.topMargin = mNavbar.getNavBarHeight();
        mapContainer.setLayoutParams(lpMapContainer);

        mFloatingButtonContainer = (FloatingButtonContainerView) rootView.findViewById(R.id.floating_buttons_container);
        setupFloatingButtons(mFloatingButtonContainer);

        // One screen width, used both as the map container width and as the scroll distance in
        // toggleMapAndList, so that one toggle moves exactly one panel.
        mDeviceWidth = getResources().getDisplayMetrics().widthPixels;

        setPager((ViewPager) rootView.findViewById(R.id.multicat_pager));

        // The adapter receives the map listener, so each page that loads its items feeds the map
        // cache.
        mPagerAdapter = new UsersListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mUsersListMapListListener);

        getPager().setAdapter(mPagerAdapter);

        lpMapContainer.width = mDeviceWidth;
        mapContainer.setLayoutParams(lpMapContainer);
        mUsersListMapFragment = new UsersListMapFragment(mSectionId);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The tag includes this fragment's hashCode, so that several instances in one activity do
        // not share a map tag.
        ft.add(mapContainer.getId(), mUsersListMapFragment, "map" + hashCode());
        ft.commit();

        initPagerBehaviour();

        //DoFirstSelection
        doFirstSelection();

        return rootView;
    }

    /**
     * Builds one parameter entry per enabled feature, using id 1 for search and id 0 for the map
     * toggle; onFloatingButtonClick switches on these ids. With no entries the container is
     * hidden. With two, a menu button expands into secondary buttons whose clicks come back
     * through onItemClick. With one, that button becomes the main button itself, keeping its id
     * and icon, and its click is routed straight to onFloatingButtonClick.
     */
    private void setupFloatingButtons(FloatingButtonContainerView floatingButtonContainerView) {
        GBSettingsGradient backgroundGradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient(mSectionId);
        List<FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters> listButtons =
                new ArrayList<>();

        int bgColor = Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId);
        int iconColor = Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId);

        // Search
        if (Settings.getGbsettingsSectionsSearchenabled(mSectionId)) {
            Drawable icSearchDrawable = getResources().getDrawable(R.drawable.search_advanced);
            FloatingButtonView.FloatingButtonUIParameters uiParams =
                    new FloatingButtonView.FloatingButtonUIParameters(1, bgColor, iconColor, icSearchDrawable);
            FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters secondaryUIParams =
                    new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(uiParams);
            listButtons.add(secondaryUIParams);
        }
        // Map
        if (Settings.getGbsettingsSectionsMapenabled(mSectionId)) {
            // In the selected state (map shown) the list icon appears, otherwise the map icon;
            // both are tinted with the background colour. onFloatingButtonClick flips the view's
            // selected flag after each toggle to keep the icon in step.
            StateListDrawable mapDrawable = new StateListDrawable();

            mapDrawable.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.maps_list_icon), bgColor)));
            mapDrawable.addState(new int[]{}, new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.user_pager_map_icon), bgColor)));
            FloatingButtonView.FloatingButtonUIParameters uiParams =
                    new FloatingButtonView.FloatingButtonUIParameters(0, bgColor, iconColor, mapDrawable);
            FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters secondaryUIParams =
                    new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(uiParams);

            listButtons.add(secondaryUIParams);
        }

        if (listButtons.isEmpty()) {
            floatingButtonContainerView.setVisibility(View.GONE);
        } else if (listButtons.size() > 1) {
            floatingButtonContainerView.setVisibility(View.VISIBLE);
            FloatingButtonView.FloatingButtonUIParameters mainButtonUIParams =
                    new FloatingButtonView.FloatingButtonUIParameters(
                            0,
                            bgColor,
                            iconColor,
                            getResources().getDrawable(R.drawable.ic_menu_material_android),
                            backgroundGradient);

            floatingButtonContainerView.initUI(mSectionId, mainButtonUIParams);
            floatingButtonContainerView.setOnMenuClickListener(this);

            // Secondary buttons are collected through the editor and applied together by
            // cleanAndCommit.
            FloatingButtonContainerView.FloatingSecondaryEditor editor = floatingButtonContainerView.getFloatingSecondaryEditor();
            for (FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters uiParams : listButtons) {
                editor.addSecondaryFloatingButton(uiParams);
            }
            editor.cleanAndCommit();
        } else {
            floatingButtonContainerView.setVisibility(View.VISIBLE);
            final FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters secondaryUIParameters = listButtons.get(0);
            final FloatingButtonView.FloatingButtonUIParameters uiParameters =
                    new FloatingButtonView.FloatingButtonUIParameters(
                            secondaryUIParameters.mFloatingButtonUIParams.mUniqueId,
                            bgColor,
                            iconColor,
                            secondaryUIParameters.mFloatingButtonUIParams.mIcon,
                            backgroundGradient);

            floatingButtonContainerView.initUI(mSectionId, uiParameters);
            floatingButtonContainerView.setOnMainFloatingButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFloatingButtonClick(v, uiParameters.mUniqueId);
                }
            });
        }
    }

    /**
     * Dispatches on the button ids assigned in setupFloatingButtons. Any other id does nothing,
     * but the menu is still closed for every id.
     */
    private void onFloatingButtonClick(View view, int fbClickId) {
        switch (fbClickId) {
            case 1:
                // Search
                getActivity().startActivity(new Intent(getContext(), UsersSearchActivity.class).putExtra("sectionId", mSectionId));
                getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                break;
            case 0:
                // Map / list toggle
                toggleMapAndList();
                // Click event
                view.setSelected(!view.isSelected());
                break;
            default:
                break;
        }

        // Close menu
        mFloatingButtonContainer.closeMenu();
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // Manage recycler indicator menu click
        onFloatingButtonClick(view, Integer.valueOf(viewIndicator.getUIParamsId()));
    }

    @Override
    protected void initPagerBehaviour() {
        super.initPagerBehaviour();
        // setOnPageChangeListener holds only one listener, so this replaces any listener set
        // earlier the same way.
        getPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // setSelection runs first so that mSortingName matches the new page before
                // refreshMarkersOnMap builds its cache key.
                setSelection(position);
                refreshMarkersOnMap();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A non-zero scroll offset means the map is shown, so the container is animated back to 0;
     * otherwise it is animated to one screen width. The category and sorting bars are hidden at
     * once when the map is revealed, but are restored only when the return animation ends. Both
     * happen only when more than one subsection or sorting target exists.
     */
    private void toggleMapAndList() {
        Animation ani;
        if (mFragmentContainer.getScrollX() != 0) {
            ani = new ScrollAnim(mFragmentContainer.getScrollX(), 0);

            if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1 || mSortingsTargets.size() > 1) {
                ani.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showOrHideCategorie(true);
                        showOrHideSorting(true);
                    }
                });
            }

        } else {
            ani = new ScrollAnim(0, mDeviceWidth);

            if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1 || mSortingsTargets.size() > 1) {
                showOrHideCategorie(false);
                showOrHideSorting(false);
            }
        }
        ani.setDuration(300);
        ani.setInterpolator(new DecelerateInterpolator());
        ani.setStartOffset(0);
        mFragmentContainer.startAnimation(ani);
    }

    /**
     * Which widget is toggled depends on the superclass category template; any template not
     * matched here is left unchanged.
     */
    private void showOrHideCategorie(boolean toVisible) {
        int visibility = toVisible ? View.VISIBLE : View.GONE;
        switch (mCategoryTemplate) {
            case CIRCLEBAND:
                mCircleBand.setVisibility(visibility);
                break;
            case PAGER:
                mViewPagerIndicatorDots.setVisibility(visibility);
                break;
            case DROPDOWN:
                mCategorieDropdown.setVisibility(visibility);
                break;
            default:
                break;
        }
    }

    private void showOrHideSorting(boolean toVisible) {
        // mSortingTab stays null when there is at most one sorting target, so the null check
        // covers sections without a sorting bar.
        if (mSortingTab != null)
            mSortingTab.setVisibility(toVisible ? View.VISIBLE : View.GONE);
    }

    private void refreshMarkersOnMap() {
        // Uses the current subsection and sorting name; if that page has not reported its items
        // yet, null is passed to the map fragment.
        mUsersListMapFragment.refreshMapPoints(mUsersListItemsByKey.get(getItemsKey(mSubsectionIndex, mSortingName)));
    }

    private class ScrollAnim extends Animation {
        private int mInitialX;
        private int mTargetedX;

        public ScrollAnim(int initialX, int targetedX) {
            mInitialX = initialX;
            mTargetedX = targetedX;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            // Linear interpolation between start and target. For example, going from 0 to 1080 at
            // interpolatedTime 0.5 gives 540, and going from 1080 to 0 at 0.25 gives 810. The
            // interpolator set in toggleMapAndList shapes the timing.
            int newScrollX = (int) (mInitialX + (mTargetedX - mInitialX)
                    * interpolatedTime);
            mFragmentContainer.scrollTo(newScrollX, 0);
        }
    }

    /**
     * Creates a sorting bar only when more than one sorting target is enabled. The configured
     * template chooses the view type, and any template other than BLOCK or CAPSULE falls back to
     * the material style. The fragment is passed as listener, so tab taps arrive in
     * notifyChangeSorting.
     */
    private void initializeSortingBar() {

        mSortingsTargets = Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId);

        if (mSortingsTargets.size() > 1) {

            SettingsConstants.TabTemplate tabTemplate = Settings.getGbsettingsSectionsSortingTemplate(mSectionId);
            mSortingTab = null;
            switch (tabTemplate) {
                case BLOCK:
                    mSortingTab = new SortingTabBlock(getActivity());
                    break;
                case CAPSULE:
                    mSortingTab = new SortingTabCapsule(getActivity());
                    break;
                default:
                    mSortingTab = new SortingTabMaterial(getActivity());
                    break;
            }

            mSortingTab.initUI(getActivity(), mSectionId, this);
            addSortingBarToLayout(mSortingTab);
        }
    }

    /**
     * When several subsections exist, the bar is placed below the category widget of the current
     * template. Otherwise it goes below the navbar's parent view.
     */
    private void addSortingBarToLayout(View sortingTab) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
            switch (mCategoryTemplate) {
                case CIRCLEBAND:
                    params.addRule(RelativeLayout.BELOW, R.id.circleband);
                    break;
                case PAGER:
                    params.addRule(RelativeLayout.BELOW, R.id.viewpager_indicator_dots);
                    break;
                case DROPDOWN:
                    params.addRule(RelativeLayout.BELOW, R.id.categorie_dropdown);
                    break;
                default:
                    params.addRule(RelativeLayout.BELOW, R.id.navbar_container);
                    break;
            }
        } else {
            params.addRule(RelativeLayout.BELOW, ((View) mNavbar.getParent()).getId());
        }

        ViewGroup rootView = (ViewGroup) mRootView.findViewById(R.id.snf_root);
        rootView.addView(sortingTab, params);
    }

    /**
     * Gère la selection d'onglet de catégorie et rafraichi la liste en fonction du filtre
     *
     * @param subsection la page selectionnée
     */
    @Override
    public void setSelection(int subsection) {
        // Negative indexes are ignored. With several sorting targets the index is a sorting tab
        // position, so the sorting name and tab highlight follow it; otherwise the index is a
        // subsection handled by the superclass.
        if (subsection >= 0) {
            if (mSortingsTargets.size() > 1) {
                mSortingName = mSortingsTargets.get(subsection);
                mSortingTab.setSelection(subsection);
            } else {
                super.setSelection(subsection);
            }
        }
    }

    /**
     * The subsection is selected through the superclass directly, because this class's
     * setSelection treats its index as a sorting tab when sortings exist. For a non-zero default
     * tab, moving the pager triggers onPageSelected, which selects the tab. The pager already
     * starts on page 0, so for index 0 the tab is selected directly instead.
     */
    private void doFirstSelection() {
        if (mSubsectionIndex > 0) {
            super.setSelection(mSubsectionIndex);
        }

        if (mSortingsTargets.size() > 1) {
            int defaultIndex = Settings.getGbsettingsSectionsSortingDefaulttabindex(mSectionId);
            if (defaultIndex != 0) {
                getPager().setCurrentItem(defaultIndex, true);
            } else {
                mSortingTab.setSelection(defaultIndex);
            }
        }
    }

    @Override
    public void notifyChangeSorting(int pTabIndex) {
        // Called by the sorting tab. The sorting name is set before the pager moves, so the marker
        // refresh on page change uses the new key; the event is tracked with the tab's title.
        mSortingName = mSortingsTargets.get(pTabIndex);

        mTabIndex = pTabIndex;
        getPager().setCurrentItem(pTabIndex, true);
        StatsManager.getInstance().trackEvent("Sorting", "Did Appear", Settings.getGbsettingsSectionsSortingTabsTitle(mSectionId, mSortingsTargets.get(pTabIndex)));
    }

    @Override
    public void notifyChangeSubsection(int pSubsectionIndex) {
        // With sortings, pages are tabs, so a new subsection resets to the default tab and asks
        // the adapter to rebuild its tabs for that subsection before notifying it. Without
        // sortings, the page index is the subsection index.
        mSubsectionIndex = pSubsectionIndex;

        if (mSortingsTargets.size() > 1) {

            int dafaultTabIndex = Settings.getGbsettingsSectionsSortingDefaulttabindex(mSectionId);
            getPager().setCurrentItem(dafaultTabIndex, true);
            mSortingName = mSortingsTargets.get(dafaultTabIndex);
            mPagerAdapter.refreshPagerWithTabs(pSubsectionIndex);

            mPagerAdapter.notifyDataSetChanged();

        } else {
            getPager().setCurrentItem(pSubsectionIndex, true);
            StatsManager.getInstance().trackEvent("Category", "Did Appear", Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, pSubsectionIndex));
        }
    }

    private UsersListPagerAdapter.UsersListMapListener mUsersListMapListListener = new UsersListPagerAdapter.UsersListMapListener() {

        @Override
        public void refreshMapPoints(ArrayList<GBItem> mapPoints, int subsectionIndex, String sortingFilter) {
            // Items are cached even when their page is not shown, so refreshMarkersOnMap can
            // display them later when that page is selected.
            mUsersListItemsByKey.put(getItemsKey(subsectionIndex, sortingFilter), mapPoints);

            // An index of -1 always reaches the map, whatever page is current.
            if (subsectionIndex == -1 || isPageCurrentlyDisplayed(subsectionIndex, sortingFilter)) {
                mUsersListMapFragment.refreshMapPoints(mapPoints);
            }
        }

        // With sortings, both the subsection and the sorting name must match the current ones;
        // otherwise only the subsection is compared. For example, a current subsection 2 with
        // sorting name "a" accepts (2, "a") but rejects (2, "b").
        private boolean isPageCurrentlyDisplayed(int subsectionIndex, String sortingFilter) {
            boolean isDisplayed = true;

            if (mSortingsTargets.size() > 1) {
                if (!(mSubsectionIndex == subsectionIndex && Utils.isStringValid(mSortingName) && mSortingName.contentEquals(sortingFilter)))
                    isDisplayed = false;
            } else if (mSubsectionIndex != subsectionIndex) {
                isDisplayed = false;
            }

            return isDisplayed;
        }
    };

    /**
     * The key is the sorting name followed by the subsection index, with a null name treated as
     * empty and -1 folded into 0. For example, ("a", 3) gives "a3", and (null, -1) and (null, 0)
     * both give "0", so those two share one cache entry.
     */
    private String getItemsKey(int subsectionIndex, String sortingFilter) {
        int arrayIndex = subsectionIndex == -1 ? 0 : subsectionIndex;
        return (sortingFilter == null ? "" : sortingFilter) + arrayIndex;
    }

}
