/*
 * Builds a second video grid cell variant the same way. A constructor inflates its own layout into
 * the inherited content container, initUI applies values carried by a parameters object from
 * generateParameters, and the getters expose the found views for binding. This variant passes the
 * section's left margin to the base setup, paints the content background and lets the thumbnail
 * frame keep its layout size. Its text limiter allows four lines instead of three.
 * setPaddingByPosition lets a caller widen the outer edges according to column and to whether the
 * cell sits in the last row.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridUneCell2 extends CommonSpacedCell {

    private GBTextView mTitle;
    private GBTextView mSubtitle;
    public ImageView mIcon;
    private GBTextView mDuration;
	private View rlIcon;

    private TextLinesLimiterHandler mTextLinesLimiterHandler;

    public VideoListGridUneCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_2, mContent, true);
    }

    public VideoListGridUneCell2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_2, mContent, true);
    }

    public VideoListGridUneCell2(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_2, mContent, true);
    }

    /**
     * Must follow construction, since views are looked up in the inflated layout; the getters
     * return null until it has run.
     */
    public void initUI(VideoListGridUneCell2UIParameters uiParams) {
        this.initUI(uiParams, uiParams.mMarginLeft);

        //Adjust cell height according to thumbnails
        int thumbnailHeight = getResources().getDimensionPixelSize(R.dimen.video_grid_thumbnail_height);
        // A thumbnail dimension of 100 px gives a 170 px minimum when thumbnails are shown.
        mContent.setMinimumHeight(uiParams.mShowThumb ? (int) (thumbnailHeight * 1.7f) : thumbnailHeight);

        mTitle = (GBTextView) findViewById(R.id.video_title);
        mSubtitle = (GBTextView) findViewById(R.id.video_infos);
        mTitle.setGBSettingsFont(uiParams.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);

        mSubtitle.setVisibility(uiParams.mShowInfos ? View.VISIBLE : View.INVISIBLE);

        if(uiParams.mIsRtl){
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        //Default cell background color
        mContent.setBackgroundColor(uiParams.mCellBackgroundColor);

        // The thumbnail frame is only made visible here; its layout params are not changed, so it
        // keeps the size the inflated layout gives it.
        if (uiParams.mShowThumb) {
        	rlIcon = findViewById(R.id.rl_icon);
        	rlIcon.setVisibility(View.VISIBLE);
        	
            mIcon = (ImageView) findViewById(R.id.article_icon);
            // mVideoItem must be non-null for the switch. mDuration is assigned only for DURATION,
            // so otherwise getDuration returns null.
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

        // The handler is built only on the first initUI call, and later calls keep it with its
        // original rules.
        if(mTextLinesLimiterHandler == null){
            TextLinesLimiterHandler.TextLinesLimiterBuilder textLinesLimiterBuilder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();

            textLinesLimiterBuilder.setObservedView(this);
            textLinesLimiterBuilder.setMaxLines(4);
            textLinesLimiterBuilder.addRule(mTitle, 0, 3);

            // Hidden infos become GONE here and get no limiter rule.
            if(uiParams.mShowInfos){
                mSubtitle.setVisibility(View.VISIBLE);
                textLinesLimiterBuilder.addRule(mSubtitle, 1, 3);
            }else{
                mSubtitle.setVisibility(View.GONE);
            }

            mTextLinesLimiterHandler = textLinesLimiterBuilder.build();
        }
    }

    /**
     * Set padding according to the position in grid.
     *
     * @param position Position in the grid of the concerned cell.
     * @param column Column of the cell in the grid.
     * @param itemCount Count of cell in the grid.
     */
    public void setPaddingByPosition(int position, int column, int itemCount){
        int padding = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
        // The parity test picks the first position that gets a double bottom padding. With 6 items
        // the rule is 5, so only the last position qualifies; with 7 items it is also 5, so
        // positions 5 and 6 qualify. With 0 items it is -1, so every position qualifies.
        int lastRowRule = 0;

        //Cells from this position on get a double bottom padding
        if ((itemCount & 1) == 0)
            lastRowRule = itemCount - 1;
        else
            lastRowRule = itemCount - 2;

        // Column 0 gets a double left padding and column 1 a double right padding, which widens
        // the outer edges of a two-column grid. Other column values get single side padding, and
        // the top is always single.
        setPadding(column == 0 ? 2 * padding : padding, padding, column == 1 ? 2 * padding : padding, position >= lastRowRule ? 2 * padding : padding);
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

	public View getRlIcon() {
		return rlIcon;
	}

    public static class VideoListGridUneCell2UIParameters extends CommonListCellBaseUIParameters {
		public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
        public int mMarginRight;


        @Override
        public VideoListGridUneCell2UIParameters generateParameters(String sectionId){
            // Base values come first; this override adds only the video item and the side margins,
            // and initUI passes mMarginLeft on to the base setup.
            super.generateParameters(sectionId);

            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);

            return this;
        }
    }
}
