/*
 * Builds a grid cell for a video, which VideoListGridCellIndicator shows at half width. The
 * constructors inflate the grid layout into the base content container. initUI binds the views,
 * sets height, background, fonts, alignment and badges from section parameters, and creates a line
 * limiter once. The indicator then fills the views through the getters and notifies the limiter.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridCell extends CommonCell2 {
    private GBTextView mTitle;
    private GBTextView mSubtitle;
    private GBTextView mDuration;
    public ImageView mIcon;
    private TextLinesLimiterHandler mTextLinesLimiterHandler;
    private View rlIcon;


    public VideoListGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_grid_cell, mContent, true);
    }

    public VideoListGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_grid_cell, mContent, true);
    }

    public VideoListGridCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_grid_cell, mContent, true);
    }

    public void initUI(VideoListGridCellUIParameters uiParameters) {
        super.initUI(uiParameters);

        mTitle = (GBTextView) findViewById(R.id.video_title);
        mSubtitle = (GBTextView) findViewById(R.id.video_infos);

        // Height
        int height = getResources().getDimensionPixelSize(R.dimen.video_grid_thumbnail_height);
        // With thumbnails the minimum height is 1.7 times the dimension, truncated: a 100 px value
        // gives 170, and without thumbnails it stays 100.
        mContent.setMinimumHeight(uiParameters.mShowThumb ? ((int) (height * 1.7f)) : height);

        // Background color
        setBackgroundColor(Color.TRANSPARENT);
        // The outer view is transparent and only the content gets the section colour, so the
        // padding the indicator sets shows as gaps between cells.
        mContent.setBackgroundColor(uiParameters.mCellBackgroundColor);

        // Texts
        if (uiParameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }
        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        // Thumb visibility
        if (uiParameters.mShowThumb) {
            // rlIcon and mIcon are bound only here, so with thumbnails off getIcon returns null,
            // which the indicator checks.
            rlIcon = findViewById(R.id.rl_icon);
            rlIcon.setVisibility(View.VISIBLE);
            mIcon = (ImageView) findViewById(R.id.video_icon);

            // CAMERA shows the camera badge, DURATION binds and shows the duration view, and any
            // other value shows the play badge; mDuration stays null except for DURATION.
            switch (uiParameters.mVideoItem) {
                case CAMERA:
                    findViewById(R.id.icon_camera).setVisibility(VISIBLE);
                    break;
                case DURATION:
                    mDuration = (GBTextView) findViewById(R.id.duration);
                    if (uiParameters.mIsRtl) {
                        mDuration.setGravity(Gravity.RIGHT);
                    }
                    mDuration.setVisibility(VISIBLE);
                    break;
                default:
                    findViewById(R.id.icon_play).setVisibility(VISIBLE);
                    break;
            }
        }

        // Create the textLineLimiter
        if (mTextLinesLimiterHandler == null) {
            // Created only on the first initUI call, and subtitle visibility is set only inside
            // this block, so a later call with a different mShowInfos changes neither. The limit
            // is 4 lines, with rules for the title and, when shown, the subtitle.
            TextLinesLimiterHandler.TextLinesLimiterBuilder textLinesLimiterBuilder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
            textLinesLimiterBuilder.setObservedView(this);
            textLinesLimiterBuilder.addRule(mTitle, 0, 3);
            textLinesLimiterBuilder.setMaxLines(4);

            if (uiParameters.mShowInfos) {
                mSubtitle.setVisibility(View.VISIBLE);
                textLinesLimiterBuilder.addRule(mSubtitle, 1, 3);
            } else {
                mSubtitle.setVisibility(View.GONE);
            }

            mTextLinesLimiterHandler = textLinesLimiterBuilder.build();
        }
    }

    public TextLinesLimiterHandler getTextLinesLimiterHandler() {
        return mTextLinesLimiterHandler;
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
     * Grid settings add the badge type and left margin to the common list parameters;
     * generateParameters fills the base fields first and returns itself.
     */
    public static class VideoListGridCellUIParameters extends CommonListCellBaseUIParameters {
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;

        @Override
        public VideoListGridCellUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);

            return this;
        }
    }
}
