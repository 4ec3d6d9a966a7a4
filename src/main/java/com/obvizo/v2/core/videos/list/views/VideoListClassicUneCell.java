/*
 * Builds the headline list cell for a video: thumbnail on top, title and info text below, with an
 * optional camera, duration or play badge. The constructors inflate the layout into the base
 * view's cell_content container. initUI then binds the views, applies section fonts, alignment and
 * visibility, and creates a text line limiter shared by title and subtitle. Callers fill the
 * content through the getters.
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

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListClassicUneCell extends CommonCell2
{
    private ImageView                   mThumbnailView;
    private GBTextView                  mTitle;
    private GBTextView                  mSubtitle;
    private GBTextView                  mDuration;
    private FrameLayout                 mPlayIconContainer;
    private TextLinesLimiterHandler     mTextLinesLimiterHandler;


    public VideoListClassicUneCell(Context context)
    {
        super(context);

        // The target container comes from the base cell's own layout, so the base constructor must
        // have run before this lookup.
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_list_classicune_cell, vg, true);
    }

    public VideoListClassicUneCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_list_classicune_cell, vg, true);
    }

    public VideoListClassicUneCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_list_classicune_cell, vg, true);
    }

    /**
     * Must be called after construction; every findViewById here reads views inflated by the
     * constructor.
     */
    public void initUI(VideoListClassicUneUIParameters uiParameters)
    {
        super.initUI(uiParameters);

        mThumbnailView      = (ImageView) findViewById(R.id.video_thumbnail_top);
        mTitle              = (GBTextView) findViewById(R.id.video_title);
        mSubtitle           = (GBTextView) findViewById(R.id.video_infos);
        mPlayIconContainer  = (FrameLayout) findViewById(R.id.icon_container);

        // Texts
        mTitle.setGBSettingsFont(uiParameters.mUneTitleFont);
        // Uses the headline fonts from the parameters, not the common title and subtitle fonts.
        mSubtitle.setGBSettingsFont(uiParameters.mUneSubtitleFont);
        if (uiParameters.mIsRtl)    {mTitle.setGravity(Gravity.RIGHT);}

        // Infos visibility
        if (uiParameters.mShowInfos)    {
            mSubtitle.setVisibility(View.VISIBLE);
            if (uiParameters.mIsRtl)    {mSubtitle.setGravity(Gravity.RIGHT);}
        } else  {
            // GONE removes the infos line from the layout so it takes no space.
            mSubtitle.setVisibility(View.GONE);
        }

        // When thumbnails are off the badge switch is skipped, so mDuration stays null and
        // getDuration returns null.
        if (uiParameters.mShowThumb)    {
            mThumbnailView.setVisibility(View.VISIBLE);

            switch (uiParameters.mVideoItem) {
                case CAMERA:
                    findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    // Unlike the classic row, the duration view is made visible here, and it is
                    // right-aligned only for right-to-left layouts.
                    mDuration = (GBTextView) findViewById(R.id.duration);
                    if (uiParameters.mIsRtl) { mDuration.setGravity(Gravity.RIGHT); }
                    mDuration.setVisibility(View.VISIBLE);
                    break;
                default:
                    findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                    break;
            }

        }   else    {
            mThumbnailView.setVisibility(View.GONE);
        }

        // Create the textLineLimiter if needed
        if (mTextLinesLimiterHandler == null)   {
            // Built only on the first initUI call, so a later call with a different mShowInfos
            // keeps the first rules. The limiter watches this cell, caps it at 3 lines, and adds a
            // subtitle rule only when infos are shown.
            TextLinesLimiterHandler.TextLinesLimiterBuilder textLimiterBuilder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
            textLimiterBuilder.setObservedView(this).setMaxLines(3).addRule(mTitle, 0, 3);

            if (uiParameters.mShowInfos)    {
                textLimiterBuilder.addRule(mSubtitle, 1, 2);
            }

            mTextLinesLimiterHandler = textLimiterBuilder.build();
        }
    }

    public GBTextView getTitle()
    {
        return mTitle;
    }

    public GBTextView getSubtitle()
    {
        return mSubtitle;
    }

    public ImageView getThumbnailView()
    {
        return mThumbnailView;
    }

    public GBTextView getDuration()
    {
        return mDuration;
    }

    /**
     * Exposes the play icon container, which initUI binds but does not change.
     */
    public FrameLayout getPlayIconContainer()
    {
        return mPlayIconContainer;
    }


    /**
     * Headline cell settings: separate title and subtitle fonts, the badge type and four margins,
     * on top of the common list parameters.
     */
    public static class VideoListClassicUneUIParameters extends CommonListCellBaseUIParameters
    {
        public GBSettingsFont   mUneTitleFont;
        public GBSettingsFont   mUneSubtitleFont;

        public SettingsConstants.VideoItem        mVideoItem;

        public int mMarginLeft;
        public int mMarginTop;
        public int mMarginRight;
        public int mMarginBottom;

        /**
         * Base fields are filled first; the method returns itself for chaining.
         */
        @Override
        public VideoListClassicUneUIParameters generateParameters(String sectionId)
        {
            super.generateParameters(sectionId);

            mUneTitleFont       = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont    = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);

            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);

            return this;
        }
    }
}
