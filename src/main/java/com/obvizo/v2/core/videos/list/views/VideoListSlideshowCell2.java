/*
 * Lays out a list cell for the video slideshow screen, with a title, an info line and an optional
 * thumbnail on the left or right. The constructors only inflate the layout into mContent, and
 * initUI does every view lookup and all styling from a VideoListClassicCellUIParams. Because of
 * this, the getters return null before initUI, and the icon and duration getters stay null when
 * the settings leave those views out. The parameters class adds the section's video badge type to
 * the base list parameters. A TextLinesLimiterHandler that observes the cell is created on the
 * first initUI call and exposed through getTextLinesLimiterHandler.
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
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListSlideshowCell2 extends CommonCell2 {
    public ImageView mIcon;
    protected GBTextView mSubtitle;
    protected GBTextView mTitle;
    private GBTextView mDuration;
    private TextLinesLimiterHandler mTextLinesLimiterHandler;

    public VideoListSlideshowCell2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_list_slideshow_cell2, mContent, true);
    }

    public VideoListSlideshowCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.video_list_slideshow_cell2, mContent, true);
    }

    public VideoListSlideshowCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_list_slideshow_cell2, mContent, true);
    }

    /**
     * Hands the border, divider, section and background values to the base initUI, then adds the
     * common padding before the content views are configured.
     */
    public void initUI(VideoListClassicCellUIParams uiParams) {
        super.initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor, uiParams.mSectionId, uiParams.mCellBackgroundColor);

        addCommonPadding();

        mTitle = (GBTextView) findViewById(R.id.video_title);
        mSubtitle = (GBTextView) findViewById(R.id.video_infos);

        // Title and subtitle keep the gravity set in the layout unless the section is
        // right-to-left.
        if (uiParams.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        View iconContainer;
        // With a thumbnail, the container and image are taken from the side named by
        // mThumbPosition. Any position other than LEFT picks the right-hand views.
        if (uiParams.mShowThumb) {
            iconContainer = findViewById(uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.video_icon_left_container : R.id.video_icon_right_container);
            iconContainer.setVisibility(View.VISIBLE);

            mIcon = (uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.video_icon_left) : (ImageView) findViewById(R.id.video_icon_right));

            ViewGroup.LayoutParams params = iconContainer.getLayoutParams();
            mIcon.setVisibility(View.VISIBLE);
            // Only SQUARE and WIDE set a size from dimens. Any other format keeps the container's
            // existing layout size.
            switch (uiParams.mThumbFormat) {
                case SQUARE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cell_icon_square_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cell_icon_square_h);
                    break;
                case WIDE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cellw_icon_rectangle_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cellw_icon_rectangle_h);
                    break;
            }
            iconContainer.setLayoutParams(params);

            // Badge views come from the same side as the thumbnail. DURATION only right-aligns the
            // duration text, and any value besides CAMERA and DURATION shows the play icon.
            switch (uiParams.mVideoItem) {
                case CAMERA:
                    findViewById(uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_camera_left : R.id.icon_camera_right).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    mDuration = (GBTextView) findViewById(uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.duration_left : R.id.duration_right);
                    mDuration.setGravity(Gravity.RIGHT);
                    break;
                default:case PLAY:
                    findViewById(uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_play_left : R.id.icon_play_right).setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Without a thumbnail, the square thumbnail height becomes the minimum height, so the
            // cell is as tall as a cell with a square icon. The text is centered vertically.
            mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cell_icon_square_h));
            mContent.setGravity(Gravity.CENTER_VERTICAL);
        }

        mTitle.setGBSettingsFont(uiParams.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);

        // Built only once per cell, so later initUI calls keep the limiter bound to the title and
        // subtitle views found the first time. It observes the whole cell with a four-line cap and
        // one rule each for the title and the subtitle.
        if (mTextLinesLimiterHandler == null)
            mTextLinesLimiterHandler = new TextLinesLimiterHandler.TextLinesLimiterBuilder().setObservedView(this)
                    .setMaxLines(4)
                    .addRule(mTitle, 0, 3)
                    .addRule(mSubtitle, 1, 2)
                    .build();
    }

    public TextLinesLimiterHandler getTextLinesLimiterHandler() {
        return mTextLinesLimiterHandler;
    }

    public GBTextView getTitleView() {
        return mTitle;
    }

    public GBTextView getSubtitleView() {
        return mSubtitle;
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    public static class VideoListClassicCellUIParams extends CommonListCellBaseUIParameters {
        public SettingsConstants.VideoItem mVideoItem;

        @Override
        public VideoListClassicCellUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            return this;
        }
    }
}
