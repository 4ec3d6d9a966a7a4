/*
 * Builds a classic list row for one video. The constructors inflate the row layout into the base
 * cell's content container. initUI, which must run after construction, then looks up the title,
 * subtitle and icon views and styles them from section UI parameters. The thumbnail can sit left
 * or right, and each lookup picks the left or right twin by mThumbPosition. Callers then fill the
 * views through the getters.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListClassicCell extends CommonCell2 {
    protected GBTextView mTitle;
    protected GBTextView mSubtitle;
    public ImageView mIcon;
    protected boolean mShowSummary;
    protected int mCesureOffset;
    private GBTextView mDuration;
    private String mSectionId;


    public VideoListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_list_cell, mContent, true);
    }

    public VideoListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.video_list_cell, mContent, true);
    }

    public VideoListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_list_cell, mContent, true);
    }

    /**
     * Runs the base initUI and common padding before its own setup; every view lookup here relies
     * on the layout inflated in the constructor.
     */
    public void initUI(VideoListClassicUIParameters uiParameters) {
        super.initUI(uiParameters);
        addCommonPadding();

        mSectionId = uiParameters.mSectionId;

        mTitle = (GBTextView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_infos);
        // icon
        mIcon = uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.article_icon_left) : (ImageView) findViewById(R.id.article_icon_right);

        // text
        if (uiParameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
        }

        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        mShowSummary = uiParameters.mShowSummary;
        mCesureOffset = uiParameters.mCesureOffset;

        if (uiParameters.mIsRtl) {
            mSubtitle.setGravity(Gravity.RIGHT);
        }
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        // icon
        if (uiParameters.mShowThumb) {
            // Only the container on the chosen side is shown. mIcon was picked earlier by the same
            // position rule even when thumbnails are off, so it then points at a view that stays
            // hidden.
            View rl_icon = findViewById(uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.rl_icon_left : R.id.rl_icon_right);
            rl_icon.setVisibility(View.VISIBLE);

            // format
            ViewGroup.LayoutParams params = rl_icon.getLayoutParams();
            // SQUARE and WIDE replace the container size with dimension values; any other format
            // keeps the size from the layout.
            switch (uiParameters.mThumbFormat) {
                case SQUARE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size);
                    params.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size);
                    break;
                case WIDE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_h);
                    break;
                default:
                    break;
            }
            // Setting the changed params back makes the view apply the new size.
            rl_icon.setLayoutParams(params);


            // videoType
            switch (uiParameters.mVideoItem) {
                case CAMERA:
                    findViewById(uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_camera_left : R.id.icon_camera_right).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    mDuration = (GBTextView) findViewById(uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.duration_left : R.id.duration_right);
                    // Duration text is right-aligned whatever the reading direction.
                    mDuration.setGravity(Gravity.RIGHT);
                    break;
                default:
                    findViewById(uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_play_left : R.id.icon_play_right).setVisibility(View.VISIBLE);
                    break;
            }
        }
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


    /**
     * Section settings for the classic row, adding the video badge type and four margins to the
     * common list cell parameters.
     */
    public static class VideoListClassicUIParameters extends CommonListCellBaseUIParameters {
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
        public int mMarginTop;
        public int mMarginRight;
        public int mMarginBottom;

        /**
         * Fills the base fields first, then reads the video item and margins for the section. It
         * returns itself so the parameters can be built and used in one expression.
         */
        @Override
        public VideoListClassicUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            return this;
        }
    }
}
