/*
 * Builds one full-width slideshow page for a video list. Each constructor inflates the page layout
 * into the cell_content container and caches its image, overlay, title, subtitle and info views.
 * initUI then styles those views from a VideoListSlideshowCell1PageUIParameters. Callers fill that
 * parameters object through generateParameters before passing it to initUI. The page content is
 * set through the getters, and getDuration only has a value once initUI has run with the DURATION
 * badge.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListSlideshowCell1Page extends CommonCell2 {

    private ImageView mSlideshowImage;
    private FrameLayout mOverlayEffectView;
    private GBTextView mTitleTextView;
    private GBTextView mSubtitleTextView;
    private LinearLayout mInfosContainer;
    /**
     * Looked up only in initUI's DURATION branch, so it stays null on a fresh page for every other
     * badge type.
     */
    private GBTextView mDuration;

    public VideoListSlideshowCell1Page(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
    }

    public VideoListSlideshowCell1Page(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public VideoListSlideshowCell1Page(Context context) {
        super(context);
        inflateView();
    }

    /**
     * Inflates with attachToRoot true so the page views become children of cell_content, relying
     * on the parent constructor having made that container. The field lookups must come after
     * inflation, or findViewById would not find the page views.
     */
    private void inflateView() {
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(getContext()).inflate(R.layout.video_list_slideshow_page, vg, true);

        mSlideshowImage = (ImageView) findViewById(R.id.slideshow_image);
        mOverlayEffectView = (FrameLayout) findViewById(R.id.cell_overlay_effect);
        mTitleTextView = (GBTextView) findViewById(R.id.cell_title);
        mSubtitleTextView = (GBTextView) findViewById(R.id.cell_subtitle);
        mInfosContainer = (LinearLayout) findViewById(R.id.cell_infos_container);
    }

    /**
     * Calls the base initUI first, then sets the content width to the screen width so each page
     * spans exactly one screen in the slideshow.
     */
    public void initUI(VideoListSlideshowCell1PageUIParameters uiParameters) {
        super.initUI(uiParameters);

        ViewGroup.LayoutParams lpParams = mContent.getLayoutParams();
        lpParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpParams);

        mTitleTextView.setGBSettingsFont(uiParameters.mUneTitleFont);
        mSubtitleTextView.setGBSettingsFont(uiParameters.mUneSubtitleFont);

        // Overlay Effect
        UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage.getIntImageEffect(), mOverlayEffectView);

        // In centered mode the top padding makes room for a transparent navbar, but only when the
        // section has at most one subsection. For example, a transparent navbar with 1 subsection
        // gives paddingTop equal to the navbar height, while 3 subsections give paddingTop 0.
        // Bottom padding is reset to 0 in both cases.
        if (uiParameters.mCenterTitleAndInfos) {
            int paddingTop = 0;
            if (NavbarUtils.isNavbarTransparent(uiParameters.mSectionId)
                    && Settings.getGbsettingsSectionsSubsectionsCount(uiParameters.mSectionId) <= 1) {
                paddingTop = NavbarUtils.getNavbarHeight(uiParameters.mSectionId);
            }
            mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(), paddingTop, mInfosContainer.getPaddingRight(), 0);
            mTitleTextView.setGravity(Gravity.CENTER);
            mSubtitleTextView.setGravity(Gravity.CENTER);
            mInfosContainer.setGravity(Gravity.CENTER);
        } else {
            mTitleTextView.setGravity(Gravity.START | Gravity.BOTTOM);
            mSubtitleTextView.setGravity(Gravity.START | Gravity.BOTTOM);
            mInfosContainer.setGravity(Gravity.START | Gravity.BOTTOM);
            mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(), mInfosContainer.getPaddingTop(), mInfosContainer.getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.video_slideshow_content_padding_big));
        }

        // CAMERA shows the camera icon. DURATION only grabs and right-aligns the duration view,
        // leaving its visibility as the layout defines it. Any other value, PLAY included, shows
        // the play icon.
        switch (uiParameters.mVideoItem) {
            case CAMERA:
                findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                break;
            case DURATION:
                mDuration = (GBTextView) findViewById(R.id.duration);
                mDuration.setGravity(Gravity.RIGHT);
                break;
            default:case PLAY:
                findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                break;
        }
    }

    public GBTextView getTitleTextView() {
        return mTitleTextView;
    }

    public GBTextView getSubtitleTextView() {
        return mSubtitleTextView;
    }

    public ImageView getSlideshowImage() {
        return mSlideshowImage;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    /**
     * Holds the per-section values that generateParameters reads from Settings for this page.
     */
    public static class VideoListSlideshowCell1PageUIParameters extends CommonListCellBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public boolean mCenterTitleAndInfos;
        public int mUneOverlayColor;
        public SettingsConstants.EffectImage mEffectImage;
        public SettingsConstants.VideoItem mVideoItem;

        @Override
        public VideoListSlideshowCell1PageUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
            mCenterTitleAndInfos = Settings.getGbsettingsSectionCenterTitleAndInfos(sectionId);
            float opacity = Settings.getGbsettingsSectionsUneopacity(sectionId);
            int color = Settings.getGbsettingsSectionsUnebackgroundcolor(sectionId);
            mUneOverlayColor = UiUtils.addOpacity(color, opacity);
            mEffectImage = Settings.getGbsettingsSectionsEffectImage(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            return this;
        }
    }
}
