/*
 * Shows a section's articles one per page and applies toolbar actions to the page in view.
 * onCreate reads the section id, the start index and the articles' JSON from the intent, then
 * builds the pager adapter. mPager, mNavbar and mAdView are not set here, and they must be set
 * before the toolbar, navbar or ad callbacks use them. The text zoom is state shared by both
 * paths: toolbar clicks change it on pages already made, and the adapter passes it to each page it
 * makes afterwards.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.kashfm1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerInfosFragment;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipeable detail of a section's articles: a pager of the articles that the intent gives (EXTRA_ITEMS, their
 * JSON), opened at EXTRA_SELECTED_ITEM, each page laid out by the section's content template. Subclasses lay the
 * screen out in mRootContainer with their navbar and toolbar, whose buttons act on the page shown: favourite, font
 * size, share, comments.
 */
public class ArticleDetailActivity extends FragmentActivity implements AbstractToolbar.CommonToolbarListener, AdsManagerListener {

    private static final String TAG = ArticleDetailActivity.class.getSimpleName();

    public static final String EXTRA_SECTION_ID = "sectionIndex";
    public static final String EXTRA_ITEMS = "items";
    public static final String EXTRA_SELECTED_ITEM = "selectedItem";

    // The text zoom of the pages, in percent, that the font size buttons step between the bounds
    private static final int ZOOM_STEP = 10;
    private static final int ZOOM_MIN = 50;
    private static final int ZOOM_MAX = 200;

    protected ViewGroup mRootContainer;
    protected CommonNavbar mNavbar;
    protected String mSectionId;
    protected int mWebviewAdditionnalPaddingBottom;
    protected ViewPager mPager;
    protected PagerAdapter mPagerAdapter;
    protected int mSelectedIndex;
    protected List<GBArticle> mArticles = new ArrayList<>();
    /**
     * Text zoom in percent. It starts at 100, the WebView default, and onToolbarItemClick keeps it
     * between ZOOM_MIN and ZOOM_MAX.
     */
    protected int mCurrentZoomLevel = 100;

    protected boolean enableAppIndexing = true;
    protected GBArticle mCurrent;
    protected GoogleApiClient mClient;
    // The services (a section's "servicename") whose articles are not indexed: none here
    protected List<String> servicesNotSupported = new ArrayList<>();

    protected AdsBannerManager bannerManager;
    protected ViewGroup mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootContainer = new FrameLayout(this);
        setContentView(mRootContainer);

        mSectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        // Opens on the first page when the extra is absent.
        mSelectedIndex = getIntent().getIntExtra(EXTRA_SELECTED_ITEM, 0);
        ArrayList<String> items = getIntent().getStringArrayListExtra(EXTRA_ITEMS);
        // A missing list gives no articles and an empty pager. The try wraps the whole loop, so an
        // unreadable item stops the reading there: articles before it are kept, and those after it
        // are dropped.
        try {
            for (String item : items != null ? items : new ArrayList<String>()) {
                mArticles.add(new GBArticle(new ObjectMapper().readTree(item)));
            }
        } catch (Exception e) {
            GBLog.e(TAG, "Articles not read", e);
        }
        // The adapter reads mArticles and mCurrentZoomLevel each time it makes a page, so both
        // must be ready before the pager asks for pages.
        mPagerAdapter = new ArticleDetailPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Counts this activity as started in GBApplication. onStop takes it back off, so the two
        // calls must stay paired.
        GBApplication.incrementCounter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner manager is made on the first resume, with this activity as its listener. Each
        // later resume asks it to refresh the banner instead of making another.
        if (bannerManager == null) {
            bannerManager = new AdsBannerManager(this, this, false, mSectionId);
        } else {
            bannerManager.refreshBanner(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GBApplication.decrementCounter();
    }

    /**
     * The navbar's back button.
     */
    protected void manageNavbarCustomization() {
        // The back button closes this activity and returns to the screen below it.
        mNavbar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mNavbar.notifyLeftButtonShown();
    }

    @Override
    public void onToolbarItemClick(CommonToolbarItem item) {
        // The pager's page index is an index into mArticles, since the adapter counts exactly
        // mArticles. Every action below works on this article.
        GBArticle article = mArticles.get(mPager.getCurrentItem());
        switch (item.getType()) {
            case FAVORITE:
                if (DataManager.instance().isFavorite(article)) {
                    DataManager.instance().removeFavorite(article);
                } else {
                    DataManager.instance().addFavorite(article);
                }
                // Shows the stored state after the toggle, rather than flipping the item's own
                // selection.
                item.setSelected(DataManager.instance().isFavorite(article));
                break;
            case FONT_MINUS:
            case FONT_PLUS:
                int step = item.getType() == CommonToolbarItem.ItemType.FONT_PLUS ? ZOOM_STEP : -ZOOM_STEP;
                // Clamped to the bounds: from 100, a FONT_PLUS gives 110; at 200, another
                // FONT_PLUS stays at 200; at 50, a FONT_MINUS stays at 50.
                mCurrentZoomLevel = Math.max(ZOOM_MIN, Math.min(ZOOM_MAX, mCurrentZoomLevel + step));
                // The pages already made get the new zoom; the next ones are made with it.
                for (int i = 0; i < mPager.getChildCount(); i++) {
                    // Finds the WebView by the id that the page layouts give it. A child without
                    // one is skipped.
                    WebView webview = (WebView) mPager.getChildAt(i).findViewById(R.id.article_webview);
                    if (webview != null) {
                        webview.getSettings().setTextZoom(mCurrentZoomLevel);
                    }
                }
                break;
            case SHARE:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
                // The shared text is the title, a space, then the article's url.
                share.putExtra(Intent.EXTRA_TEXT, article.getTitle() + " " + article.getUrl());
                startActivity(Intent.createChooser(share, null));
                break;
            case COMMENT:
                // The backend lists the comments and stores a posted one at the same url
                CommentListActivity.startActivity(this, mSectionId, article.getCommentsUrl(), article.getCommentsUrl(), article.getId(), article.getTitle());
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdExists(View adView) {
        // Replaces whatever ad was shown before with the new one.
        mAdView.removeAllViews();
        mAdView.addView(adView);
        mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdExists(GBNativeAd ad) {
        // not in a detail
    }

    @Override
    public void onAdFailed() {
        // Hides the ad slot so that it takes no room.
        mAdView.setVisibility(View.GONE);
    }

    /**
     * A page per article, laid out by the section's content template, with the text zoom of the moment.
     */
    private class ArticleDetailPagerAdapter extends FragmentStatePagerAdapter {

        ArticleDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mArticles.size();
        }

        @Override
        public Fragment getItem(int position) {
            GBArticle article = mArticles.get(position);
            // The template is read each time a page is made, so each page follows the section's
            // setting at the time of its creation.
            if (Settings.getGbsettingsSectionDetailContenttemplate(mSectionId) == SettingsConstants.ContentTemplateType.BANNER_INFOS) {
                // Pages take the zoom and bottom padding of the moment. A page that the pager
                // dropped and makes again gets the current zoom.
                return new ArticleDetailBannerInfosFragment(mSectionId, article, mCurrentZoomLevel, mWebviewAdditionnalPaddingBottom);
            }
            // Any other template uses the banner layout with the settings' article HTML template,
            // passed to Utils.getValidSectionProperty together with DEFAULT_HTML_TEMPLATE.
            return new ArticleDetailBannerFragment(mSectionId, article, mCurrentZoomLevel, mWebviewAdditionnalPaddingBottom,
                    Utils.getValidSectionProperty(Settings.getGbsettingsArticlehtmltemplate(), ArticleDetailBannerFragment.DEFAULT_HTML_TEMPLATE));
        }
    }
}
