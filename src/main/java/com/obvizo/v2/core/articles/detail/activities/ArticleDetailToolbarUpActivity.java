/*
 * Shows a swipeable pager of articles under a navbar that holds an article toolbar, over a section
 * background, with indicator dots below the pager. onCreate inflates the layout into the inherited
 * mRootContainer and builds the navbar and toolbar. It registers a page listener before the
 * adapter is attached, so each page change updates the toolbar state, stats, app indexing and
 * banner. The indexing client is built in onCreate only when indexing is enabled. It is connected
 * in onStart, and onStop ends the current view and disconnects it, both under the same
 * enableAppIndexing flag.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

public class ArticleDetailToolbarUpActivity extends ArticleDetailActivity
{
    /**
     * Bound to mPager at the end of onCreate, after the adapter is set, with the on, off and
     * background colors from the section settings.
     */
    private ViewPagerIndicatorDots mViewPagerIndicatorDots;

    /**
     * Must exist before any setCurrentSelection call, since that method writes the favorite and
     * comment state into it.
     */
    ArticleDetailToolbarUp mTb;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.article_detail_toolbarup_activity, mRootContainer, true);

        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup)findViewById(R.id.navbar_container));
        manageNavbarCustomization();

        mTb = new ArticleDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

        ImageView background = (ImageView)findViewById(R.id.main_background);
        Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
        background.setImageDrawable(backgroundDrawable);

        mWebviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);
        
        mPager = (ViewPager) findViewById(R.id.viewpager);
        // getExtras() returns null when the intent carries no extras, so the launching intent must
        // carry at least one extra or this line throws.
        final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            
            @Override
            public void onPageSelected(int position) 
            {
                // Report the selected page to the caller; the first page is sent as -555
                if (needToReturnPageNumber) setResult(position == 0 ? -555 : position);
                // The index is stored before the toolbar and navbar refresh so both see the new
                // page.
                mSelectedIndex = position;
                setCurrentSelection(mSelectedIndex);
                mNavbar.refreshNavbarState(0);
                // The previous article's view is ended before the new one starts. mCurrent is
                // still null on the first change when the screen opened at a page other than 0,
                // because onCreate then indexes nothing; for example, opening at page 3 gives no
                // viewEnd here.
                if (enableAppIndexing)
                {
                    if (mCurrent != null) AppIndex.AppIndexApi.viewEnd(mClient, ArticleDetailToolbarUpActivity.this, mCurrent.getAppURI());
                    mCurrent = mArticles.get(mSelectedIndex);
                    mCurrent.setAppURI(mSectionId);
                    AppIndex.AppIndexApi.view(mClient, ArticleDetailToolbarUpActivity.this, mCurrent.getAppURI(), mCurrent.getTitle(), Uri.parse(mCurrent.getUrl()), null);
                } 
                if (bannerManager != null) bannerManager.refreshBanner(ArticleDetailToolbarUpActivity.this);
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            
            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // The toolbar's favorite and comment state is filled in before the adapter is attached; it
        // does nothing while mArticles is null or empty. Opened at another page, the listener does it
        // for that page once setCurrentItem moves there.
        if (mSelectedIndex == 0) setCurrentSelection(mPager.getCurrentItem());
        
        /**
         * Google indexing
         */
        String service = Settings.getGbsettingsSectionsServiceName(mSectionId);
        // enableAppIndexing is only reassigned when a service name exists or the disable flag is
        // set; otherwise it keeps its inherited value. It becomes false when the service is in
        // servicesNotSupported or indexing is disabled for the section.
        if (service != null || Settings.getGbsettingsSectionsDisableappindexing(mSectionId))
            enableAppIndexing = (servicesNotSupported.indexOf(service) != -1) || Settings.getGbsettingsSectionsDisableappindexing(mSectionId) ? false : true;
        if (enableAppIndexing)
        {
            // onStart and onStop use mClient under the same flag, so the flag must not change to
            // true after this point or mClient would be null there.
            mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
            // The current item is read before setAdapter, so with a non-empty list it is index 0
            // and mArticles.get throws if that list is empty. Another page is indexed by the listener.
            if (mSelectedIndex == 0)
            {
                mCurrent = mArticles.get(mPager.getCurrentItem());
                mCurrent.setAppURI(mSectionId);
                AppIndex.AppIndexApi.view(mClient, this, mCurrent.getAppURI(), mCurrent.getTitle(), Uri.parse(mCurrent.getUrl()), null);
            }
        }
        // setCurrentItem to a non-zero index fires onPageSelected, which handles selection and
        // indexing for that page. Index 0 fires nothing, which is why onCreate handles it itself
        // above.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();
        
        mAdView = (ViewGroup) findViewById(R.id.ad_view);
        
        mViewPagerIndicatorDots = (ViewPagerIndicatorDots) findViewById(R.id.viewpager_indicator_dots);
        mViewPagerIndicatorDots.setViewPager(mPager, PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE, Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId), Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId));
        mViewPagerIndicatorDots.setDotsSize(getResources().getDimensionPixelSize(R.dimen.viewpager_dots_indicator_size));
        mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailToolbarOpacity(mSectionId));
    }
    
    @Override
    public void onStart() 
    {
        super.onStart();
        // mClient was built in onCreate under the same flag, so it is non-null here.
        if (enableAppIndexing) mClient.connect();
    }
    
    @Override
    public void onStop() 
    {
        super.onStop();
        if (enableAppIndexing) 
        {
            // Expects mCurrent to have been set, either in onCreate for the first page or by the
            // page listener.
            AppIndex.AppIndexApi.viewEnd(mClient, this, mCurrent.getAppURI());
            mClient.disconnect();
        }
    }
    
    /**
     * Looks up the article at the pager's current item rather than at index. Each call updates the
     * favorite and comment buttons, records a page view and adds the article to the stats list, so
     * it does nothing when mArticles is null or empty.
     */
    private void setCurrentSelection(int index)
    {
        if (mArticles != null && mArticles.size() != 0)
        {
            GBArticle currentArticle = mArticles.get(mPager.getCurrentItem());

            mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentArticle));
            // The comment button is shown only when comments are enabled and the comments URL
            // passes Utils.isStringValid; the comment count is passed either way.
            mTb.showCommentButton(currentArticle.isCommentsEnabled() && Utils.isStringValid(currentArticle.getCommentsUrl()), true, currentArticle.getNbComments());
            StatsManager.getInstance().trackPageView("ArticleDetail");
            StatsManager.getInstance().checkListAndAddItemForStats(currentArticle, currentArticle.getThumbnail(), mSectionId);
        }
    }
}
