/*
 * Shows a list of tweets under a photo cover with the profile. The cover is a separate view that
 * the fragment positions itself with a parallax effect as the list scrolls. onCreateView reads the
 * sizes, sums user-driven scroll offsets into onListScroll and forwards list touches to the cover.
 * When items arrive, itemsRetrieved stores the page infos, lets the base class take the items,
 * then calls initFirstCell to fill and size the cover from per-section banner settings.
 * isHeaderVisible reports the cover's visibility to SwipeRefreshLayout.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListPhotoRecyclerAdapter;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCoverCell;
import com.obvizo.v2.data.Settings;

public class TwitterListPhotoFragment extends AbsBaseListFragment implements SwipeRefreshLayout.HeaderListener {

    private static final String TAG = TwitterListPhotoFragment.class.getSimpleName();

    //ELEMENTS
    private TwitterListPhotoCoverCell bannerCell;

    //ATTRIBUTES
    private int screenWidth;
    /**
     * Cover height from twitter_photo_cover_h. Unlike the banner fragment, nothing here sets it to
     * 0, so the cover keeps its size even without page infos.
     */
    private int bannerCellHeight;
    /**
     * Replaced on every itemsRetrieved call and may be null.
     */
    private GBTwitterPageInfos mPageInfos;
    /**
     * When true the cover starts at y = 0 and reaches under the navbar, growing by
     * mUnderNavbarHeight; when false it starts below the navbar, pushed down by a top margin.
     */
    private boolean isFirstCellTop;

    public TwitterListPhotoFragment() {
        super();
    }

    public TwitterListPhotoFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.twitter_list_photo_fragment;
    }

    @Override
    protected int getTemplateNavbarAnimationThreshold() {
        // Uses the raw cover dimension, not getBannerCellHeight, so navbar height added to the
        // cover is not part of the threshold.
        return getResources().getDimensionPixelSize(R.dimen.twitter_photo_cover_h);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        bannerCell = (TwitterListPhotoCoverCell) v.findViewById(R.id.list_banner_cell);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Must be set before any scroll or data callback, because onListScroll,
        // getBannerCellHeight and initFirstCell branch on it.
        isFirstCellTop = Utils.shouldFirstcellTopWithTransparency(mSectionId);

        bannerCellHeight = getResources().getDimensionPixelSize(R.dimen.twitter_photo_cover_h);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of dy since the listener was added, never reset.
            int recyclerScrollY = 0;
            // Turns true on the first drag and stays true, so scroll events before any drag leave
            // the cover where the layout put it.
            boolean mUserScrolled = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mUserScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mUserScrolled) {
                    recyclerScrollY += dy;
                    onListScroll(recyclerScrollY);
                }
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the cover shows, touches on the list are forwarded to it, moved to its place
                // (the list fills the cover's parent), so its controls react where they show. The
                // list still takes them and scrolls; once it drags, the cover's touch is cancelled.
                if (bannerCell.getVisibility() == View.VISIBLE) {
                    // A copy is dispatched so the list's own event, which the list still handles,
                    // keeps its coordinates. The copy goes back to the pool after use.
                    MotionEvent bannerEvent = MotionEvent.obtain(event);
                    bannerEvent.offsetLocation(-bannerCell.getLeft(), -bannerCell.getTop());
                    if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        bannerEvent.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    bannerCell.dispatchTouchEvent(bannerEvent);
                    bannerEvent.recycle();
                }
                return false;
            }
        });

        // Reserves the cover height above the list before data arrives; nothing in initFirstCell
        // changes this margin.
        setTemplateMargins(0, bannerCellHeight, 0, 0, true);
        return v;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // The cast expects container.infos to be a GBTwitterPageInfos or null; any other type
        // throws ClassCastException. initFirstCell reads the stored value after the base class has
        // taken the items.
        setmPageInfos((GBTwitterPageInfos) container.infos);
        super.itemsRetrieved(container);
        initFirstCell();
    }

    private void initFirstCell() {
        GBLog.i(TAG, "initFirstCell");
        // Text styles come from the section's banner title, subtitle and infos settings, looked up
        // through mSectionId.
        int mUsernameColor = Settings.getGbsettingsSectionsBannertitlefontColor(mSectionId);
        int mUsernameSize = Settings.getGbsettingsSectionsBannertitlefontSize(mSectionId);
        Typeface mUsernameTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannertitlefontUrl(mSectionId));

        int mDescriptionColor = Settings.getGbsettingsSectionsBannersubtitlefontColor(mSectionId);
        int mDescriptionSize = Settings.getGbsettingsSectionsBannersubtitlefontSize(mSectionId);
        Typeface mDescriptionTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannersubtitlefontUrl(mSectionId));

        int mProfileBackgroundColor = Settings.getGbsettingsSectionsBannerbackgroundcolor(mSectionId);


        Typeface mInfosTypeFace =  DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannerinfosfontUrl(mSectionId));
        int mInfosTextColor = Settings.getGbsettingsSectionsBannerinfosfontColor(mSectionId);
        int mInfosTextSize = Settings.getGbsettingsSectionsBannerinfosfontSize(mSectionId);

        // The "follow" state is transparent with border and text in the "off" colour; the
        // "following" state uses the fill colour and the "on" text colour.
        int mFollowBackgroundColor = Color.TRANSPARENT;
        int mFollowTextColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
        int mFollowingBackgroundColor = Settings.getGbsettingsSectionsFollowbuttonfillcolor(mSectionId);
        int mFollowingTextColor= Settings.getGbsettingsSectionsFollowbuttoncoloron(mSectionId);
        int mFollowBorderColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);

        float mProfileCornerRadius =  Settings.getGbsettingsSectionsProfilepicradius(mSectionId);

        // With no page infos the cover's content is left as it was, while its size and margins
        // below are still applied.
        if(getmPageInfos() != null){
            bannerCell.initUI(getActivity(),
                    getmPageInfos().getBannerImage(),
                    getmPageInfos().getLargethumbnail(),
                    getmPageInfos().getFullName(),
                    mUsernameColor,
                    mUsernameTypeface ,
                    mUsernameSize,
                    getmPageInfos().getBio(),
                    mDescriptionColor,
                    mDescriptionTypeface,
                    mDescriptionSize,
                    getmPageInfos().getNbTweets(),
                    getmPageInfos().getNbFollowers(),
                    getmPageInfos().getNbFollowing(),
                    mInfosTextColor,
                    mInfosTypeFace,
                    mInfosTextSize,
                    mFollowBorderColor,
                    mFollowBackgroundColor,
                    mFollowTextColor,
                    mFollowingBackgroundColor,
                    mFollowingTextColor,
                    mProfileCornerRadius,
                    mProfileBackgroundColor,
                    getmPageInfos().getScreenName(),
                    getmPageInfos().getUserId(),
                    mSectionId
            );
        }

        // The cast assumes the cover's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bannerCell.getLayoutParams();

        // Example: a 300 px cover under a 56 px navbar becomes 356 px with no margin when
        // isFirstCellTop is set, and 300 px with a 56 px top margin otherwise.
        params.height = getBannerCellHeight();
        params.setMargins(0, isFirstCellTop ? 0 : mUnderNavbarHeight, 0, 0);

        bannerCell.setLayoutParams(params);

        // The spacer fills the band behind the navbar only when the cover reaches under it,
        // keeping the cover's content below the navbar.
        bannerCell.getTopViewSpacing().setMinimumHeight(isFirstCellTop ? mUnderNavbarHeight : 0);

    }

    @Override
    protected void processOnCellClick(View cell, GBRecyclerViewIndicator viewIndicator, int listPosition) {
        // The detail intent gets the whole item list and the tapped index.
        Intent i = NavigationAndDetailsFactory.createTweetDetailIntent(mSectionId, getmItemsList(), listPosition, getActivity());
        startActivity(i);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new TwitterListPhotoRecyclerAdapter(context, sectionId);
    }


    public GBTwitterPageInfos getmPageInfos() {
        return mPageInfos;
    }

    public void setmPageInfos(GBTwitterPageInfos pageInfos) {
        this.mPageInfos = pageInfos;
    }


    public void onListScroll(int scrollY) {
        // The bottom edge follows the list one-for-one, while T moves at a quarter of that speed.
        // Example with t = 56 and height 300: scrollY 100 gives b = 256 and T = 31, so the cover
        // shows. The cover hides once T reaches b, at about four thirds of the height (scrollY 400
        // gives b = -44 and T = -44).
        int t = isFirstCellTop ? 0 : mUnderNavbarHeight;
        int b = t - scrollY + getBannerCellHeight();

        // The top edge moves at a quarter of the scroll speed (parallax)
        int L = 0;
        int T = t - (scrollY / 4);
        int R = screenWidth;
        int B = b;

        if (T < b) {
            bannerCell.setVisibility(View.VISIBLE);
            // Lays the view out directly at the computed bounds, without touching its layout
            // params.
            bannerCell.layout(L, T, R, B);
        } else {
            bannerCell.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isHeaderVisible() {
        // Only VISIBLE counts as a shown header; the INVISIBLE state from onListScroll reads as
        // hidden.
        return bannerCell.getVisibility() == View.VISIBLE;
    }

    public int getBannerCellHeight() {
        // Adds the navbar height only when the cover starts behind the navbar.
        return bannerCellHeight + (isFirstCellTop ? mUnderNavbarHeight : 0);
    }
}
