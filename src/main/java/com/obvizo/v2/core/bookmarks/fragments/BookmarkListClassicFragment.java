/*
 * Shows a section's bookmarks in a recycler list, with an empty-state panel, swipe-to-delete,
 * tap-to-open detail and a banner ad. onCreateView builds the view tree only once and keeps it in
 * mMainContainer, but calls refreshScreen on every call. refreshLayoutComponents shows either the
 * list or the empty panel, depending on whether mFavoritesMap has entries. A tap turns the map's
 * keys into an ID list and opens BookmarkDetailActivity at the tapped position. A swipe calls
 * deleteBookmark, guarded by the mIsDeleting flag. The banner manager is created on the first
 * onResume and refreshed on later ones, and it reports back through the AdsManagerListener
 * callbacks that fill or hide mAdView.
 */
package com.obvizo.v2.core.bookmarks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.bookmarks.adapters.BookmarkListClassicRecyclerAdapter;
import com.obvizo.v2.core.bookmarks.indicators.BookmarkListClassicIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class BookmarkListClassicFragment extends BookmarkBaseListFragment implements AdsManagerListener {

    private static final String TAG = BookmarkListClassicFragment.class.getSimpleName();

    public BookmarkListClassicFragment() {
        super();
    }

    /**
     * The section id passed here becomes mSectionId, which keys every Settings lookup in this
     * fragment.
     */
    public BookmarkListClassicFragment(final String pSectionId, final int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }


    /**
     * Kept across view recreation so the layout, margins and swipe helper are set up only once.
     */
    protected View mMainContainer;
    protected ViewGroup mEmptyContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, with its swipe handling, is built only once and reused when the fragment
        // view is recreated; refresh still runs every time.
        if (mMainContainer == null) {
            // The base class builds the outer shell, and the bookmark layout is inflated and
            // attached into its content view.
            mMainContainer = super.onCreateView(inflater, container, savedInstanceState);
            inflater.inflate(R.layout.bookmark_base_fragment, getContentView(), true);
            // These per-section margins drive three things: the empty panel's placement, which
            // border strips get coloured, and the template margins.
            final int marginleft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
            final int margintop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
            final int marginright = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            final int marginbottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

            mRecyclerView = (GBRecyclerView)mMainContainer.findViewById(R.id.boorkmarks_list);
            mRecyclerAdapter = getRecyclerAdapter();
            // The fragment registers itself as the click listener, so cell taps arrive at
            // processOnCellClick.
            mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
            mRecyclerView.setGBAdapter(mRecyclerAdapter);
            attachNavbarToScroll(mRecyclerView);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            UiUtils.reinitRecyclerView(mRecyclerView);

            mEmptyContainer = (ViewGroup)mMainContainer.findViewById(R.id.bookmarks_empty);
            final float alpha = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
            mEmptyContainer.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), alpha));
            // The empty panel fills its parent but sits below the nav bar. For example, a 56 px
            // nav bar and a top margin of 10 give a top margin of 66 px.
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(marginleft, mNavbar.getNavBarHeight() + margintop, marginright, marginbottom);
            mEmptyContainer.setLayoutParams(lp);
            final GBTextView emptyText = (GBTextView)mEmptyContainer.findViewById(R.id.bookmark_nocontent_text);
            final GBSettingsFont font = Settings.getGbsettingsSectionsSubtitlefont(mSectionId);
            emptyText.setGBSettingsFont(font);
            emptyText.setText(Settings.getGbsettingsSectionsEmptytext(mSectionId));
            final ImageView icon = (ImageView)mEmptyContainer.findViewById(R.id.bookmark_nocontent_icon);
            final int textcolor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
            icon.setColorFilter(textcolor);
            final int bordercolor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
            // A border strip is coloured only on a side with a nonzero margin. A side with zero
            // margin keeps whatever background the layout gives it.
            if (margintop != 0) {
                mMainContainer.findViewById(R.id.cell_border_top).setBackgroundColor(bordercolor);
            }
            if (marginleft != 0) {
                mMainContainer.findViewById(R.id.cell_border_left).setBackgroundColor(bordercolor);
            }
            if (marginright != 0) {
                mMainContainer.findViewById(R.id.cell_border_right).setBackgroundColor(bordercolor);
            }
            if (marginbottom != 0) {
                mMainContainer.findViewById(R.id.cell_border_bottom).setBackgroundColor(bordercolor);
            }

            // The bottom margin here is the floating-button padding dimension, not the section's
            // bottom margin, which the empty panel uses above.
            setTemplateMargins(marginleft, margintop, marginright, getResources().getDimensionPixelOffset(R.dimen.floatingbutton_list_bottom_padding), true);
            // Called only inside the one-time setup, so no more than one ItemTouchHelper is ever
            // attached to the list.
            setUpItemTouchHelper();
        }

        // Runs on every view creation, including when the cached view tree is reused, so the
        // bookmark data is reloaded each time.
        refreshScreen();
        return mMainContainer;
    }

    @Override
    protected void processOnCellClick(View v, GBRecyclerViewIndicator viewIndicator, int position) {
        final Activity activity = getActivity();

        final Intent intent = new Intent(activity, BookmarkDetailActivity.class);
        // The ID order follows the iteration order of mFavoritesMap's key set. position indexes
        // this list, so it only reaches the tapped item if the adapter lists items in that same
        // order.
        final List<GBItem> itemsList = new ArrayList<>(mFavoritesMap.keySet());
        final List<String> ids = new ArrayList<>();
        for (final GBItem item : itemsList) {
            ids.add(item.getId());
        }
        // An empty list or an out-of-range position starts no activity.
        if (!ids.isEmpty() && position >= 0 && position < ids.size()) {
            // The cast holds because ids was created as an ArrayList.
            intent.putStringArrayListExtra("items_ids", (ArrayList<String>) ids);
            intent.putExtra("selectedItem", position);
            intent.putExtra("sectionIndex", mSectionId);

            GBLog.w(TAG, activity.getClass().getName());
            activity.startActivity(intent);
            // Replaces the default activity animation with a lateral slide.
            activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(final String sectionIndex) {
        return new BookmarkListClassicRecyclerAdapter(getActivity(), sectionIndex);
    }

    /**
     * Created lazily on the first resume and reused afterwards.
     */
    private AdsBannerManager bannerManager;


    @Override
    public void onResume() {
        super.onResume();

        // The first resume creates the manager with this fragment as its listener. Later resumes
        // only ask the existing manager to refresh its banner.
        if (bannerManager == null) {
            bannerManager = new AdsBannerManager(getActivity(), this, false, mSectionId);
        } else {
            bannerManager.refreshBanner(getActivity());
        }
    }

    @Override
    public void onAdExists(final View adView) {
        // Removing the old views first lets each new ad replace the previous one instead of
        // stacking under it.
        mAdView.removeAllViews();
        mAdView.addView(adView);
        mAdView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAdFailed() {
        // A failed ad collapses the container, so it takes no space.
        mAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdExists(final GBNativeAd adView) {

    }

    @Override
    protected void refreshLayoutComponents() {
        // Exactly one of the list and the empty panel is visible. INVISIBLE keeps the hidden
        // view's layout space instead of collapsing it.
        mRecyclerView.setVisibility(mFavoritesMap.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mEmptyContainer.setVisibility(!mFavoritesMap.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    private void setUpItemTouchHelper() {

        /* Simple ItemTouchHelper creation. Handles only swipe use, other options must be added if needed*/
        final ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(final RecyclerView recyclerView,
                                  final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
                // Returning false rejects every move.
                return false;
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int swipeDir) {
                // Pour éviter de pouvoir déclencher plusieurs fois la suppression.
                if (!mIsDeleting) {
                    GBRecyclerViewHolder holder = (GBRecyclerViewHolder)viewHolder;
                    BookmarkListClassicIndicator wrapper = (BookmarkListClassicIndicator)holder.getCurrentRecyclerViewIndicator();
                    // The adapter position is mapped to a position in the bookmark data. A
                    // negative result means the swiped row has no bookmark entry, and nothing is
                    // deleted.
                    if (getRecyclerAdapter().getGBListIndicatorPosition(viewHolder.getAdapterPosition()) >= 0) {
                        GBLog.i(TAG, "position " + getRecyclerAdapter().getGBListIndicatorPosition(viewHolder.getAdapterPosition()));
                        // Set before deleteBookmark, and nothing in this class clears it. Later
                        // swipes are ignored until code outside this class resets it.
                        mIsDeleting = true;
                        deleteBookmark(wrapper.getObjectData(), getRecyclerAdapter().getGBListIndicatorPosition(viewHolder.getAdapterPosition()));
                    }
                }
            }
        };

        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        // getRecyclerView() is expected to return the list built in onCreateView, because the
        // helper only works on the view it is attached to.
        itemTouchHelper.attachToRecyclerView(getRecyclerView());
    }
}
