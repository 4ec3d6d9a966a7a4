/*
 * Reuses the article detail activity to page through bookmarked items of any kind. onCreate calls
 * super, then builds mItems and the inherited mArticles from the favourites, keeping the intent's
 * id order. It then builds the navbar and toolbar, then the pager, whose adapter reads both lists
 * at the same position, and finally the dots. refreshToolbar runs once the starting page is set
 * and again on every page change, so the buttons always match the item shown.
 */
package com.obvizo.v2.core.bookmarks.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.bookmarks.fragments.BookmarkDetailPageFragment;
import com.obvizo.v2.core.bookmarks.views.BookmarkDetailToolbarUp;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bookmarks' detail: the favourites whose ids the intent gives (EXTRA_ITEMS_IDS), in that order, in a pager opened
 * at "selectedItem", under the navbar with BookmarkDetailToolbarUp. Each item has its article page
 * (BookmarkDetailPageFragment); the toolbar's favourite, font size and share act on the page shown, as in the article
 * detail. The font size buttons are enabled on the pages of articles only.
 */
public class BookmarkDetailActivity extends ArticleDetailActivity {

    /**
     * Intent extra holding the ordered list of item ids; its order is the page order.
     */
    public static final String EXTRA_ITEMS_IDS = "items_ids";

    /**
     * Index-aligned with mArticles: entry i of both lists is the same bookmarked item, read in
     * mArticles as an article.
     */
    private final List<GBItem> mItems = new ArrayList<>();
    private BookmarkDetailToolbarUp mTb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Indexing the favourites by id lets each requested id be found in one lookup; if two
        // favourites shared an id, the later one would win.
        Map<String, GBItem> favorites = new HashMap<>();
        for (GBItem item : DataManager.instance().getFavorites()) {
            favorites.put(item.getId(), item);
        }
        // Each requested id adds exactly one entry to mItems and one to mArticles, which keeps the
        // two lists aligned.
        for (String id : getIntent().getStringArrayListExtra(EXTRA_ITEMS_IDS)) {
            GBItem item = favorites.get(id);
            mItems.add(item);
            // The toolbar acts on the item read as an article: its JSON is the item's own.
            mArticles.add(item instanceof GBArticle ? (GBArticle) item : new GBArticle(item.getJson()));
        }

        getLayoutInflater().inflate(R.layout.article_detail_toolbarup_activity, mRootContainer, true);
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        manageNavbarCustomization();
        mTb = new BookmarkDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));
        mAdView = (ViewGroup) findViewById(R.id.ad_view);
        // This offset goes to every page fragment built by the adapter below.
        mWebviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        // A FragmentStatePagerAdapter keeps only the state of pages that leave the screen, so
        // getItem may run again for a position and builds a new fragment with the zoom level
        // current at that moment.
        mPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Fragment getItem(int position) {
                GBItem item = mItems.get(position);
                // A video gives its video URL and a sound its sound URL; any other item gives
                // null, and its page then has no tap-to-play.
                String mediaUrl = item instanceof GBVideo ? ((GBVideo) item).getVideoUrl() : item instanceof GBSound ? ((GBSound) item).getSoundUrl() : null;
                // mArticles.get(position) is the same item as mItems.get(position), read as an
                // article.
                return new BookmarkDetailPageFragment(mSectionId, mArticles.get(position), mediaUrl, mCurrentZoomLevel, mWebviewAdditionnalPaddingBottom);
            }
        };
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshToolbar();
                // The banner is refreshed only when the inherited banner manager exists.
                if (bannerManager != null) bannerManager.refreshBanner(BookmarkDetailActivity.this);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // The adapter must be set before setCurrentItem, so the pager knows the page count when it
        // moves to mSelectedIndex.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        // Called directly because moving to the page the pager already shows, such as index 0,
        // reports no page selection, so the listener would leave the toolbar unset.
        refreshToolbar();

        // The dots are bound only after the pager has its adapter, since they follow its pages.
        ViewPagerIndicatorDots dots = (ViewPagerIndicatorDots) findViewById(R.id.viewpager_indicator_dots);
        dots.setViewPager(mPager, PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE, Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId), Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId));
        dots.setDotsSize(getResources().getDimensionPixelSize(R.dimen.viewpager_dots_indicator_size));
        dots.setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailToolbarOpacity(mSectionId));
    }

    /**
     * The toolbar for the page shown: its buttons enabled, and its favourite selected while the item is one.
     */
    private void refreshToolbar() {
        // Needs at least one item in mItems; the position comes from the pager, so it indexes the
        // list the pages were built from.
        GBItem item = mItems.get(mPager.getCurrentItem());
        mTb.refreshButtonsState(mSectionId, item instanceof GBArticle);
        // Walks the toolbar's items container; every child must be a CommonToolbarItem for the
        // cast to hold.
        ViewGroup buttons = (ViewGroup) mTb.findViewById(R.id.toolbar_items);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            CommonToolbarItem button = (CommonToolbarItem) buttons.getChildAt(i);
            if (button.getType() == CommonToolbarItem.ItemType.FAVORITE) {
                // Only the favourite button changes; for example, an item taken out of the
                // favourites shows an unselected favourite when its page is shown again.
                button.setSelected(DataManager.instance().isFavorite(item));
            }
        }
    }
}
