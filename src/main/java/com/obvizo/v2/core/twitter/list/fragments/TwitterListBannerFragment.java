/*
 * Shows a list of tweets under a profile banner that is not a list item but a separate view, which
 * the fragment positions itself as the list scrolls. onCreateView reads the sizes and hooks two
 * listeners: one sums user-driven scroll offsets into onListScroll, and one forwards list touches
 * to the banner. When items arrive, itemsRetrieved stores the page infos from the container, lets
 * the base class take the items, then calls initFirstCell to style and size the banner.
 * isHeaderVisible reports the banner's visibility to SwipeRefreshLayout, and a tapped cell opens
 * the tweet detail screen.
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
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListBannerRecyclerAdapter;
import com.obvizo.v2.core.twitter.list.views.TwitterListBannerCoverCell;
import com.obvizo.v2.data.Settings;

public class TwitterListBannerFragment extends AbsBaseListFragment implements SwipeRefreshLayout.HeaderListener {

    private static final String TAG = TwitterListBannerFragment.class.getSimpleName();

    //ELEMENTS
    private TwitterListBannerCoverCell bannerCell;

    //ATTRIBUTES
    private int screenWidth;
    /**
     * Height of the banner's own content, taken from twitter_banner_h; initFirstCell sets it to 0
     * when no page infos came back. getBannerCellHeight adds the navbar height on top of it when
     * needed.
     */
    private int bannerCellHeight;
    /**
     * Replaced on every itemsRetrieved call and may be null, which makes initFirstCell collapse
     * the banner.
     */
    private GBTwitterPageInfos mPageInfos;
    /**
     * When true the banner starts at y = 0 and reaches under the navbar, so it grows by
     * mUnderNavbarHeight and fills that band with its top spacer. When false it starts below the
     * navbar, pushed down by a top margin instead.
     */
    private boolean isFirstCellTop;

    public TwitterListBannerFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    public TwitterListBannerFragment() {
        super();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.twitter_list_banner_fragment;
    }

    @Override
    protected int getTemplateNavbarAnimationThreshold() {
        // Uses the raw dimension, not getBannerCellHeight, so any navbar height added to the
        // banner is not part of the threshold.
        return getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Read before any scroll or data callback, because onListScroll, getBannerCellHeight and
        // initFirstCell all branch on it.
        isFirstCellTop = Utils.shouldFirstcellTopWithTransparency(mSectionId);
        bannerCell = (TwitterListBannerCoverCell) v.findViewById(R.id.list_banner_cell);
        bannerCellHeight = getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of dy, kept in the listener and never reset, so it is an offset from
            // where the list stood when the view was created.
            int recyclerScrollY = 0;
            // Turns true on the first drag and stays true. Scroll events before it, such as those
            // from the first layout, are ignored, so the banner keeps its layout position until
            // the user first drags; flings after that are counted too.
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
                    // Example: drags of dy = 30 then dy = 50 move the banner as for scrollY = 80;
                    // scrolling back with dy = -80 returns it to 0.
                    recyclerScrollY += dy;
                    onListScroll(recyclerScrollY);
                }
            }
        });


        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the banner shows, every touch on the list is forwarded to it, moved to its
                // place (the list fills the banner's parent), so its buttons react where they show.
                // The list still takes the touch, so it scrolls from there too; once it drags, the
                // banner's touch is cancelled.
                if (bannerCell.getVisibility() == View.VISIBLE) {
                    // A copy is dispatched because offsetLocation would otherwise shift the list's
                    // own event, which the list still handles after this listener returns. The
                    // copy goes back to the pool after use.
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

        // Reserves the full banner height above the list before any data is loaded; initFirstCell
        // may change this margin later.
        setTemplateMargins(0, bannerCellHeight, 0, 0, true);
        return v;

    }


    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {

        // The cast expects container.infos to be a GBTwitterPageInfos or null; any other type
        // throws ClassCastException here. The infos are stored before the base class sees the
        // items, and initFirstCell reads them afterwards.
        setmPageInfos((GBTwitterPageInfos)container.infos);
        super.itemsRetrieved(container);
        initFirstCell();
    }

	/**
	 * Styles the banner from section settings and sizes it. Without page infos the banner
	 * collapses to zero height and the list margin is removed; with them both are given back.
	 */
	private void initFirstCell(){

        // All styling values are looked up per section through mSectionId.
        int mUsernameColor =  Settings.getGbsettingsSectionsProfiletitlefontColor(mSectionId);
        int mUsernameSize =Settings.getGbsettingsSectionsProfiletitlefontSize(mSectionId);
        Typeface mUsernameTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsProfiletitlefontUrl(mSectionId));

        int mBannerBackgroundColor =  Settings.getGbsettingsSectionsBannerbackgroundcolor(mSectionId);

        Typeface mInfosTypeFace =  DataManager.instance().getTypeface(Settings.getGbsettingsSectionsProfilesubtitlefontUrl(mSectionId));
        int mInfosTextColor = Settings.getGbsettingsSectionsProfilesubtitlefontColor(mSectionId);
        int mInfosTextSize = Settings.getGbsettingsSectionsProfilesubtitlefontSize(mSectionId);


        // The "follow" state is a transparent button with a border, and both border and text use
        // the "off" colour. The "following" state uses the fill colour and the "on" text colour.
        int mFollowBackgroundColor = Color.TRANSPARENT;
        int mFollowTextColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
        int mFollowingBackgroundColor = Settings.getGbsettingsSectionsFollowbuttonfillcolor(mSectionId);
        int mFollowingTextColor= Settings.getGbsettingsSectionsFollowbuttoncoloron(mSectionId);
        int mFollowBorderColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);

        float mProfileCornerRadius =  Settings.getGbsettingsSectionsProfilepicradius(mSectionId);





		if(getmPageInfos() != null){
				bannerCell.initUI(getActivity(),mBannerBackgroundColor,
                        getmPageInfos().getLargethumbnail(),
                        mProfileCornerRadius,
                        getmPageInfos().getFullName(),
                        mUsernameColor,
                        mUsernameTypeface ,
                        mUsernameSize,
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
                        getmPageInfos().getScreenName(),
                        getmPageInfos().getUserId(),
                        mSectionId,
                        getmPageInfos());
                // Read again from the dimension because an earlier call with no page infos may
                // have left the field at 0.
                bannerCellHeight = getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);
                setTemplateMargins(0, bannerCellHeight, 0, 0, true);
			}
		else {
            // With no page infos the banner still gets its colours and fonts, but null values for
            // the image, name and counts and empty strings for screen name and user id.
            bannerCell.initUI(getActivity(),mBannerBackgroundColor,
                    null,
                    mProfileCornerRadius,
                    null,
                    mUsernameColor,
                    mUsernameTypeface ,
                    mUsernameSize,
                    null,
                    null,
                    null,
                    mInfosTextColor,
                    mInfosTypeFace,
                    mInfosTextSize,
                    mFollowBorderColor,
                    mFollowBackgroundColor,
                    mFollowTextColor,
                    mFollowingBackgroundColor,
                    mFollowingTextColor,
                    "",
                    "",
                    mSectionId,
                    getmPageInfos());
            // With height 0, getBannerCellHeight returns only the navbar height when
            // isFirstCellTop is set, or 0 otherwise.
            bannerCellHeight = 0;
            setTemplateMargins(0, 0, 0, 0, true);

        }

        // The cast assumes the banner sits in a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bannerCell.getLayoutParams();

        // Example: a banner of 200 px and a navbar of 56 px gives a 256 px banner with no top
        // margin when isFirstCellTop is set, and a 200 px banner with a 56 px top margin
        // otherwise.
        params.height = getBannerCellHeight();
        params.setMargins(0, isFirstCellTop ? 0 : mUnderNavbarHeight, 0, 0);

        bannerCell.setLayoutParams(params);


        // The spacer takes up the band under the navbar only when the banner reaches behind it, so
        // the banner's content starts below the navbar in both layouts.
        bannerCell.getTopViewSpacing().setMinimumHeight(isFirstCellTop ? mUnderNavbarHeight : 0);

	}

    @Override
    protected void processOnCellClick(View cell, GBRecyclerViewIndicator viewIndicator, int listPosition) {
        // The intent gets the whole item list and the tapped position, so the detail screen can
        // use the other items too.
        Intent i = NavigationAndDetailsFactory.createTweetDetailIntent(mSectionId, getmItemsList(), listPosition, getActivity());
        startActivity(i);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
    }


    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new TwitterListBannerRecyclerAdapter(context,sectionId);
    }


    public GBTwitterPageInfos getmPageInfos() {
        return mPageInfos;
    }

    public void setmPageInfos(GBTwitterPageInfos pageInfos) {
        this.mPageInfos = pageInfos;
    }



    public void onListScroll(int scrollY) {
        // t is the banner's rest top and b its bottom, which moves one-for-one with the list.
        // Example with t = 56, height 200: scrollY 100 gives b = 156 and T = 31, so the banner
        // shows at 125 px. With scrollY 266, b = -10 and T = -10, so it is hidden.
        int t = isFirstCellTop ? 0 : mUnderNavbarHeight;
        int b = t - scrollY + getBannerCellHeight();

        // The top edge moves at a quarter of the scroll speed (parallax)
        int L = 0;
        int T = t - (scrollY / 4);
        int R = screenWidth;
        int B = b;

        if (T < b) {
            bannerCell.setVisibility(View.VISIBLE);
            // Calls layout directly, moving the view without changing its layout params.
            bannerCell.layout(L, T, R, B);
        } else {
            bannerCell.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isHeaderVisible() {
        // Only VISIBLE counts; the INVISIBLE state set by onListScroll reads as a hidden header.
        return bannerCell.getVisibility() == View.VISIBLE;
    }

    public int getBannerCellHeight() {
        // Example: 200 px of content plus a 56 px navbar gives 256 when isFirstCellTop is set;
        // otherwise 200.
        return bannerCellHeight + (isFirstCellTop ? mUnderNavbarHeight : 0);
    }
}
