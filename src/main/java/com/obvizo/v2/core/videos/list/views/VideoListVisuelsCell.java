/*
 * Draws a video list cell in the visual style: a thumbnail area with a badge, followed by an info
 * block holding the title, subtitle and author details. Each constructor inflates
 * video_cell_visuels into cell_content. initUI then takes a VideoListVisuelsUIParameters, looks up
 * the child views, applies the fonts and background color, and sets the badge. The getters hand
 * those views to the caller for filling in. The nested parameters class reads section settings
 * such as cell spacing, badge type, side margins and author font through generateParameters.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListVisuelsCell extends CommonSpacedCell {
    private GBTextView mTitle;
    private GBTextView mSubtitle;
    private GBTextView mDuration;
    public ImageView mIcon;
    private AuthorDefaultAvatarView mAuthorAvatar;
    private GBTextView mAuthorText;
    private LinearLayout mAuthorContainer;
    protected ViewGroup mInfosContianer;

    public VideoListVisuelsCell(Context context) {
        super(context);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_cell_visuels, vg,
                true);
    }

    public VideoListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_cell_visuels, vg,
                true);
    }

    public VideoListVisuelsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.video_cell_visuels, vg,
                true);
    }

    /**
     * Passes mCellSpace to the spaced base cell along with the params. Every view field is
     * assigned here, so the getters return null until this method has run.
     */
    public void initUI(VideoListVisuelsUIParameters uiParameters) {
        super.initUI(uiParameters, uiParameters.mCellSpace);

        mTitle = (GBTextView) findViewById(R.id.video_title);
        mSubtitle = (GBTextView) findViewById(R.id.video_subtitle);
        mDuration = (GBTextView) findViewById(R.id.duration);
        mInfosContianer = (ViewGroup) findViewById(R.id.cell_infos_container);
        mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.cell_author_avatar);
        mAuthorText = (GBTextView) findViewById(R.id.cell_author_text);
        mAuthorContainer = (LinearLayout) findViewById(R.id.cell_author_container);
        mIcon = (ImageView) findViewById(R.id.video_icon);

        // Only the info block receives the cell background color here.
        mInfosContianer.setBackgroundColor(uiParameters.mCellBackgroundColor);

        mTitle.setGBSettingsFont(uiParameters.mTitleFont);

        // Right-to-left sections right-align the title while keeping it vertically centered.
        if (uiParameters.mIsRtl)
            mTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        // gestion de l'icone, place pour le placer dans la liste

        View rlIcon = findViewById(R.id.rl_icon);
        // The icon container is shown for every badge type.
        rlIcon.setVisibility(View.VISIBLE);

        // PLAY hides the duration and, having no break, falls through to default to show the play
        // icon. Any other value not listed shows the play icon but leaves the duration visibility
        // as the layout set it. CAMERA and DURATION each show only their own view.
        switch (uiParameters.mVideoItem) {
            case CAMERA:
                findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                break;
            case DURATION:
                mDuration.setVisibility(View.VISIBLE);
                break;
            case PLAY:
                mDuration.setVisibility(View.GONE);
            default:
                findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                break;
        }

        // Author infos
        mAuthorText.setGBSettingsFont(uiParameters.mAuthorFont);
        // The default avatar text size is fixed at 17 rather than taken from the author font.
        mAuthorAvatar.setTextSize(17);

        // Runs last, setting the custom padding to zero on all four sides after the base setup.
        setCustomPadding(0, 0, 0, 0);
    }

    public GBTextView getTitle() {
        return mTitle;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public GBTextView getAuthorText() {
        return mAuthorText;
    }

    public AuthorDefaultAvatarView getAuthorAvatar() {
        return mAuthorAvatar;
    }

    public LinearLayout getAuthorContainer() {
        return mAuthorContainer;
    }

    public static class VideoListVisuelsUIParameters extends CommonListCellBaseUIParameters {
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
        public int mMarginRight;
        public GBSettingsFont mAuthorFont;
        public boolean mShowAuthor;
        public int mCellSpace;

        @Override
        public VideoListVisuelsUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            // The section's bottom margin becomes the spacing that initUI hands to
            // CommonSpacedCell.
            mCellSpace = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mAuthorFont = Settings.getGbsettingsSectionsAuthorfont(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);
            return this;
        }
    }
}
