/*
 * Builds one video grid cell. A constructor inflates the cell layout into the inherited content
 * container. Then initUI takes a parameters object, filled by generateParameters from the
 * section's settings, finds the views, applies fonts, alignment and visibility, and sizes an
 * optional thumbnail frame. The getters return the found views, so they return null until initUI
 * has run, and the thumbnail-related ones stay null when thumbnails are off. A text line limiter
 * observing the cell is built once, with rules for the title and, when infos are shown, the
 * subtitle.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Video grid cell implementation.
 *
 */
public class VideoListGridUneCell1 extends CommonSpacedCell {

    private GBTextView mTitle;
    private GBTextView mSubtitle;
    public ImageView mIcon;
    private GBTextView mDuration;
    private View rlIcon;

    private TextLinesLimiterHandler mTextLinesLimiterHandler;

    private String mSectionId;

    public VideoListGridUneCell1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_1, mContent, true);
    }

    public VideoListGridUneCell1(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_1, mContent, true);
    }

    public VideoListGridUneCell1(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_1, mContent, true);
    }

    /**
     * Must be called after construction, because it looks up views inside the inflated layout. The
     * base overload gets 0 here, where the second grid cell passes the section's left margin.
     */
    public void initUI(VideoListGridUneCell1UIParameters uiParams){
        this.initUI(uiParams, 0);
        mSectionId = uiParams.mSectionId;

        //Adjust cell height according to thumbnails
        int thumbnailHeight = getResources().getDimensionPixelSize(R.dimen.video_grid_thumbnail_height);
        // With thumbnails the minimum height is 1.7 times the thumbnail dimension, so 100 px
        // becomes 170 px; without them it is the dimension itself.
        mContent.setMinimumHeight(uiParams.mShowThumb ? (int) (thumbnailHeight * 1.7f) : thumbnailHeight);

        mTitle = (GBTextView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);

        mTitle.setGBSettingsFont(uiParams.mUneTitleFont);
        mSubtitle.setGBSettingsFont(uiParams.mUneSubtitleFont);

        // Right alignment is applied only for RTL; otherwise the layout's own gravity stays.
        if(uiParams.mIsRtl){
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }
        // The limiter block below changes this first setting on the first call only: hidden infos
        // become GONE there. On later calls that block is skipped, so this VISIBLE or INVISIBLE
        // state is what remains.
        mSubtitle.setVisibility(uiParams.mShowInfos ? View.VISIBLE : View.INVISIBLE);

        if(uiParams.mShowThumb){
            rlIcon = findViewById(R.id.rl_icon);
            Resources resources = GBApplication.getAppResources();
            // The width is the screen width minus, on each side, the common padding plus the
            // section margin. For example, 1080 - (16 + 10) - (16 + 10) = 1028 px.
            int imageWidth = resources.getDisplayMetrics().widthPixels
                    - (resources.getDimensionPixelSize(R.dimen.common_padding) + uiParams.mMarginLeft) - (resources.getDimensionPixelSize(R.dimen.common_padding) + uiParams.mMarginRight);
            // 56.25% is 9/16, giving a 16:9 frame: 1028 px wide yields 578.25, truncated to 578
            // px.
            float imageHeight = imageWidth * 56.25f / 100;
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(imageWidth, (int) imageHeight);
            rlIcon.setLayoutParams(rlParams);
            rlIcon.setVisibility(View.VISIBLE);
            mIcon = (ImageView) findViewById(R.id.article_icon);
            // The video item must be non-null, since a switch on a null enum throws. Only DURATION
            // assigns mDuration, so getDuration returns null for the camera and play icons.
            switch (uiParams.mVideoItem) {
                case CAMERA:
                    findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    mDuration = (GBTextView) findViewById(R.id.duration);
                    mDuration.setVisibility(View.VISIBLE);
                    break;
                default:
                    findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The null check builds the handler only on the first initUI call. Repeated calls keep the
        // first call's rules, even if mShowInfos has since changed.
        if(mTextLinesLimiterHandler == null){
            TextLinesLimiterHandler.TextLinesLimiterBuilder textLinesLimiterBuilder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();

            textLinesLimiterBuilder.setObservedView(this);
            textLinesLimiterBuilder.addRule(mTitle, 0, 2);
            textLinesLimiterBuilder.setMaxLines(3);

            // The subtitle gets a limiter rule only when infos are shown. Otherwise GONE removes
            // it from the layout instead of leaving blank space.
            if(uiParams.mShowInfos){
                mSubtitle.setVisibility(View.VISIBLE);
                textLinesLimiterBuilder.addRule(mSubtitle, 1, 2);
            }else{
                mSubtitle.setVisibility(View.GONE);
            }

            mTextLinesLimiterHandler = textLinesLimiterBuilder.build();
        }
    }

    /**
     * Set padding to the cell.
     */
    public void setPadding(){
        // With an internal margin p, left, top and right get 2p and the bottom gets p; for
        // example, 8 px gives 16, 16, 16, 8.
        int padding = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
        setPadding(2 * padding, 2 * padding, 2 * padding, padding);
    }

    public View getRlIcon() {
		return rlIcon;
	}

	public GBTextView getTitle() {
        return mTitle;
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public ImageView getIcon() {
        return mIcon;
    }
    
    public GBTextView getDuration() {
    	return mDuration;
    }

    public static class VideoListGridUneCell1UIParameters extends CommonListCellBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
		public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
        public int mMarginRight;

        @Override
        public VideoListGridUneCell1UIParameters generateParameters(String sectionId){
            super.generateParameters(sectionId);
            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            return this;
        }
    }
}
