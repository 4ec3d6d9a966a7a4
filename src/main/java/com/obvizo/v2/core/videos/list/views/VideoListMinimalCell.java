/*
 * Builds a full-width minimal video cell that lays title, subtitle and author over either a
 * background picture or a colour-mode layout. The mode is fixed at construction, when inflateCell
 * picks the layout. initUI reads that mode again to decide whether to fetch the overlay and
 * background image. Its other values come from a parameters object that generateParameters fills
 * from the section's settings: fonts, content alignment, author arrangement and the video badge.
 * The public fields and getters stay null until initUI runs, and the image ones stay null in
 * colour mode.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Minimal video cell layout
 *
 */
public class VideoListMinimalCell extends CommonCell2 {

	public LinearLayout mInfosContainer;
	public LinearLayout mAuthorContainer;
	public GBTextView mTitle;
	public GBTextView mSubtitle;
	public GBTextView mAuthor;
	public AuthorDefaultAvatarView mAuthorAvatarView;
	public ImageView mIcon;
	public View mOverlay;
	private GBTextView mDuration;

	/**
	 * Set in initUI and used there to read the picture-mode effect setting.
	 */
	private String mSectionId;
	protected boolean mShowThumb;
	protected boolean mShowInfos;
	protected boolean mShowSummary;
	protected int mCesureOffset;
    private CommonConstants.MinimalMode mMinimalMode;

	/**
	 * The one-argument constructor defaults to colour mode.
	 */
	public VideoListMinimalCell(Context context) {
		super(context);
        inflateCell(context,CommonConstants.MinimalMode.COLOR);
	}

    public VideoListMinimalCell(Context context, CommonConstants.MinimalMode minimalMode){
        super(context);
        inflateCell(context, minimalMode);
    }

    /**
     * Only PICTURE selects the picture layout; any other mode gets the colour-mode layout.
     * FOCUS_AFTER_DESCENDANTS lets the cell take focus only when no child wants it.
     */
    private void inflateCell(Context context, CommonConstants.MinimalMode minimalMode) {
        mMinimalMode = minimalMode;
        int resLayout = mMinimalMode == CommonConstants.MinimalMode.PICTURE?R.layout.video_list_minimal_cell:R.layout.video_list_minimal_colormode_cell;

        LayoutInflater.from(context).inflate(resLayout, mContent, true);
        
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * Must follow construction, so that mMinimalMode and the inflated views exist.
     */
    public void initUI(VideoListMinimalCellUIParams uiParams) {
		super.initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor);
		FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		// The content width is forced to the screen width. The cast requires the content
		// container's layout params to be FrameLayout params.
		lpFrameContainerParams.width =  UiUtils.getScreenWidth(getContext());
		mContent.setLayoutParams(lpFrameContainerParams);
		invalidate();
		mSectionId = uiParams.mSectionId;
		mTitle = (GBTextView) findViewById(R.id.minimal_title);
		mSubtitle = (GBTextView) findViewById(R.id.minimal_subtitle);
        mAuthorContainer = (LinearLayout) findViewById(R.id.author_container);
		mAuthorAvatarView = (AuthorDefaultAvatarView) findViewById(R.id.minimal_author_avatar);
		mAuthor = (GBTextView) findViewById(R.id.minimal_author);
        // Only picture mode fetches the overlay and background image. It passes the section's
        // effect value to UiUtils together with the overlay before showing it.
        if(mMinimalMode == CommonConstants.MinimalMode.PICTURE){
            mOverlay = findViewById(R.id.minimal_overlay);
            mIcon = (ImageView) findViewById(R.id.minimal_background);
            int effectImage = Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId);
            UiUtils.generateEffectImageOverlay(effectImage, mOverlay);
            mOverlay.setVisibility(View.VISIBLE);
        }
		// This RTL right alignment is replaced a few lines below, where title and subtitle take
		// the horizontal part of mContentAlignGravity.
		if (uiParams.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}

		mShowThumb = uiParams.mShowThumb;
		mShowInfos = uiParams.mShowInfos;
		mCesureOffset = uiParams.mCesureOffset;
		mTitle.setGBSettingsFont(uiParams.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
		mAuthor.setGBSettingsFont(uiParams.mAuthorFont);

		if (uiParams.mShowAuthor == true) {
			mAuthorContainer.setVisibility(View.VISIBLE);
		} else {
			mAuthorContainer.setVisibility(View.GONE);
		}

        mInfosContainer = (LinearLayout) findViewById(R.id.minimal_infos_container);
		mInfosContainer.setGravity(uiParams.mContentAlignGravity);
		// Masking keeps only the horizontal part. CENTER_HORIZONTAL | BOTTOM gives
		// CENTER_HORIZONTAL for the texts, while the infos container gets both parts.
		mTitle.setGravity(uiParams.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
		mSubtitle.setGravity(uiParams.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
		// Centered content stacks the avatar and author name vertically with a top gap. Any other
		// horizontal alignment puts them side by side with a left gap.
		if ((uiParams.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
			mAuthorContainer.setOrientation(LinearLayout.VERTICAL);
			mAuthorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			
			LinearLayout.LayoutParams authorLayoutParams = (LinearLayout.LayoutParams) mAuthor.getLayoutParams();
			authorLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.common_padding);
			mAuthor.setLayoutParams(authorLayoutParams);
		} else {
			mAuthorContainer.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout.LayoutParams authorLayoutParams = (LinearLayout.LayoutParams) mAuthor.getLayoutParams();
			authorLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.common_padding);
			mAuthor.setLayoutParams(authorLayoutParams);	
		}
		
		// In the same example, the vertical part BOTTOM adds the larger bottom padding; other
		// vertical alignments keep the layout's padding.
		if ((uiParams.mContentAlignGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(),
					mInfosContainer.getPaddingTop(),
					mInfosContainer.getPaddingRight(),
					getResources().getDimensionPixelSize(R.dimen.video_minimal_cell_big_padding));
		}

		// The subtitle shows when either flag is true and is otherwise GONE, taking no space.
		if (mShowInfos || mShowSummary) {
			mSubtitle.setVisibility(View.VISIBLE);
		} else {
			mSubtitle.setVisibility(View.GONE);
		}

		// mVideoItem must be non-null. For DURATION the view is only fetched and right-aligned,
		// and its visibility is left as the layout sets it. getDuration stays null for the other
		// items.
		switch (uiParams.mVideoItem) {
		case CAMERA:
			findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
			break;
		case DURATION:
			mDuration = (GBTextView) findViewById(R.id.duration);
			mDuration.setGravity(Gravity.RIGHT);
			break;
		default:
			findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
			break;
		}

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


	public static class VideoListMinimalCellUIParams extends
			CommonListCellBaseUIParameters {
		public SettingsConstants.VideoItem mVideoItem;
		public GBSettingsFont mAuthorFont;
		public boolean mShowAuthor;
		public int mEffectImage;
        public SettingsConstants.MinimalArticlesParams[] mMinimalParams;
		public int mContentAlignGravity;
        public boolean mShowUppercase;

		@Override
        public VideoListMinimalCellUIParams generateParameters(String sectionId){
            // The base generation runs first, so any title font, subtitle font or mShowInfos it
            // sets is overwritten below with the minimal-mode settings.
            super.generateParameters(sectionId);

            mShowUppercase = Settings.getGbsettingsSectionsMinimalShowuppercase(sectionId);
            // The array size comes from the settings count; a count of 0 gives an empty array.
            int minimalCount = Settings.getGbsettingsSectionsMinimalArticleparamsCount(sectionId);
            mMinimalParams = new SettingsConstants.MinimalArticlesParams[minimalCount];
            for(int index = 0; index < minimalCount; index++)
                mMinimalParams[index] = Settings.getGbsettingsSectionsMinimalArticleparamsClass(mSectionId, index);

            mAuthorFont = Settings.getGbsettingsSectionsMinimalAuthorfont(sectionId);

            mShowInfos = Settings.getGbsettingsSectionsMinimalShowinfos(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);
            mEffectImage = Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId);
            mContentAlignGravity = Settings.getGbsettingsSectionMinimalContentAlignGravity(mSectionId,
                    Gravity.CENTER_HORIZONTAL);

            // This forces the summary flag on the parameters object to false. The cell's
            // mShowSummary is a separate field and is not copied from it in initUI.
            mShowSummary = false;

            mTitleFont = Settings.getGbsettingsSectionsMinimalTitlefont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsMinimalSubtitlefont(sectionId);

            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);

            return this;
		}
	}
}
