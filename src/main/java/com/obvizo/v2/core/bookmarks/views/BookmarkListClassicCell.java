/*
 * Provides the bookmark list row view. It inflates the row content into the base cell's mContent
 * and a download layout onto the cell itself; initUI then looks up the child views and styles them
 * from section UI parameters. The thumbnail position decides whether the getters return the left
 * or right icon views, so initUI must run before any getter, or they return null.
 * BookmarkListClassicCellUIParams adds the four section margins to the base parameters.
 */
package com.obvizo.v2.core.bookmarks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class BookmarkListClassicCell extends CommonCell2 {

	/**
	 * Every view field below is null until initUI looks it up.
	 */
	protected GBTextView  mSubtitle;
	protected GBTextView  mTitle;
	
	public ImageView mIcon;
	public ViewGroup mIconContainer;
	public ImageView mIconMedia;
	public ImageView mIconDownloadLogo;
	
	private View mOverlay;
	
	private ViewGroup  mProgressContainer;
	private GBTextView mPercentTextview;
	private ProgressBar mProgressBar;
	
	public BookmarkListClassicCell(Context context) {
		super(context);
		inflateUI(context);
	}

	public BookmarkListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateUI(context);
	}

	public BookmarkListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateUI(context);
	}

	private void inflateUI(Context context) {

		// The row goes into the base cell's mContent, while the download layout is attached to the
		// cell itself after it.
		LayoutInflater.from(context).inflate(R.layout.bookmark_list_classic_cell, mContent, true);
		LayoutInflater.from(context).inflate(R.layout.bookmark_download_layout_cell, this, true);
	}

	public void initUI(BookmarkListClassicCellUIParams uiParams) {
		
		// The base cell gets its border and divider settings before this cell's own setup.
		super.initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor);
		
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.bookmark_classic_minimum_height));
		addCommonPadding();
		
		mTitle = (GBTextView) findViewById(R.id.bookmark_title);
		mSubtitle = (GBTextView) findViewById(R.id.bookmark_infos);
		// Any thumbnail position other than LEFT selects the right-side views, here and for the
		// container, badge and download logo.
		mIcon = uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.bookmark_icon_left_image) : (ImageView) findViewById(R.id.bookmark_icon_right_image);
		mIconContainer = uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ViewGroup) findViewById(R.id.bookmark_icon_left_container) : (ViewGroup) findViewById(R.id.bookmark_icon_right_container);
		mIconMedia = uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.bookmark_icon_left_logo) : (ImageView) findViewById(R.id.bookmark_icon_right_logo);
		
		mOverlay = findViewById(R.id.bookmark_overlay);
		
		mIconDownloadLogo = uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.bookmark_icon_left_logo_download) : (ImageView) findViewById(R.id.bookmark_icon_right_logo_download) ;
		mProgressContainer = (ViewGroup) findViewById(R.id.download_progress_container);
		mPercentTextview = (GBTextView)findViewById(R.id.download_progress_percent);
		mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
		
		setBackgroundColor(uiParams.mCellBackgroundColor);
		
		// The container's size is changed only for SQUARE and WIDE; any other format keeps its
		// size from the layout.
		ViewGroup.LayoutParams params = mIconContainer.getLayoutParams();
		
		switch (uiParams.mThumbFormat) {
			case SQUARE:
				params.width = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_square_w);
				params.height = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_square_h);
				break;
			case WIDE:
				params.width = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_rectangle_w);
				params.height = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_rectangle_h);
				break;
			default:
				break;
		}
		
		mIconContainer.setLayoutParams(params);
		
		mTitle.setGBSettingsFont(uiParams.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
		
		// Only the RTL case sets gravity, so both text views right-align; otherwise they keep the
		// layout's gravity.
		if (uiParams.mIsRtl)
		{
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		
		// The progress label is looked up only here, and its text comes from Languages.
		GBTextView text = (GBTextView) findViewById(R.id.download_progress_text);
		text.setText(Languages.getDownloadInProgress());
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
	
	public ImageView getIconMediaView() {
		return mIconMedia;
	}
	
	public ProgressBar getProgressBarView() {
		return mProgressBar;
	}
	
	public GBTextView getProgressTextView() {
		return mPercentTextview;
	}
	
	public ImageView getDownloadIconView() {
		
		return mIconDownloadLogo;
	}
	
	public View getIconContainerView() {
		
		return mIconContainer;
	}
	
	public View getProgressContainerView() {
		
		return mProgressContainer;
	}
	
	public View getOverlayView() {
		
		return mOverlay;
	}
	
	/**
	 * Section UI parameters for this cell; the indicator draws a border only on a side whose
	 * margin here is positive.
	 */
	public static class BookmarkListClassicCellUIParams extends CommonListCellBaseUIParameters {

		public int mMarginLeft;
		public int mMarginTop;
		public int mMarginRight;
		public int mMarginBottom;
		
		@Override
		public BookmarkListClassicCellUIParams generateParameters(String pSectionID) {
			
			// The base fields are filled first, then the margins; returning this lets
			// getUIParameters build and fill the object in one expression.
			super.generateParameters(pSectionID);
			
			this.mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(pSectionID, true);
			this.mMarginTop = Settings.getGbsettingsSectionsMarginTop(pSectionID, true);
			this.mMarginRight = Settings.getGbsettingsSectionsMarginRight(pSectionID, true);
			this.mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(pSectionID, true);
			
			return this;
		}
		
	}
}
