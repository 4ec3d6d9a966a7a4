/*
 * Builds a visual article list cell whose layout is inflated into the inherited mContent in every
 * constructor. initUI then looks up the title, subtitle, summary, icon, author and call-to-action
 * views, and applies the fonts, background colour and right-to-left alignment taken from a
 * parameter object. The getters hand these cached views to whoever fills the cell with content, so
 * they return null until initUI has run. The nested parameter class adds an author font and a
 * show-author flag, both read from Settings for the same section index as the base parameters.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.GBNativeAd;

public class ArticleListVisuelsCell extends CommonCell2 {

	public ArticleListVisuelsCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell,mContent,true);
	}

	public ArticleListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell,mContent,true);
	}

	public ArticleListVisuelsCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell,mContent,true);
	}

	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	protected GBTextView mSummary;
	private ImageView mIcon;
	private GBNativeAd mAd;
	private GBTextView mCta;
	protected GBTextView mAuthorText;
	protected AuthorDefaultAvatarView mAuthorAvatar;
	protected LinearLayout mAuthorContainer;
	protected ViewGroup mInfosContianer;

	public void initUI(ArticleListVisuelsCellUIParams p) {
		// Only the border and divider settings go to the base class. The cell background colour is
		// painted on the infos container further down instead of on the whole cell.
		super.initUI(p.mBorderColor, p.mDividerType, p.mDividerColor);

		mTitle = (GBTextView)findViewById(R.id.article_title);
		mSubtitle = (GBTextView)findViewById(R.id.article_subtitle);
		mSummary = (GBTextView)findViewById(R.id.article_summary);
		mIcon = (ImageView) findViewById(R.id.article_icon);
		mAuthorText = (GBTextView) findViewById(R.id.cell_text_infos);
		mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.cell_author_avatar);
		mAuthorContainer = (LinearLayout) findViewById(R.id.cell_author_container);
		mInfosContianer = (ViewGroup) findViewById(R.id.cell_infos_container);
		mCta = (GBTextView)findViewById(R.id.article_cta);
		mInfosContianer.setBackgroundColor(p.mCellBackgroundColor);
		mTitle.setGBSettingsFont(p.mTitleFont);
		mSubtitle.setGBSettingsFont(p.mSubtitleFont);
		// The summary deliberately reuses the subtitle font, because the parameters carry no
		// separate summary font.
		mSummary.setGBSettingsFont(p.mSubtitleFont);
		mAuthorText.setGBSettingsFont(p.mAuthorFont);
		// The avatar text size is fixed at 17 whatever the parameters say.
		mAuthorAvatar.setTextSize(17);

		// In right-to-left mode the three text views and the author row are right-aligned and kept
		// vertically centred. Otherwise they keep the gravity set in the layout.
		if (p.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mSubtitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mSummary.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mAuthorContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}

	public GBTextView getAuthorText() {
		return mAuthorText;
	}

	public AuthorDefaultAvatarView getAuthorAvatar() {
		return mAuthorAvatar;
	}

	public ViewGroup getAuthorContainer() {
		return mAuthorContainer;
	}

	public GBTextView getTitleView() {
		return mTitle;
	}

	public GBTextView getSubtitleView() {
		return mSubtitle;
	}

	public GBTextView getSummaryView() {
		return mSummary;
	}

	public ImageView getIconView() {
		return mIcon;
	}

	public GBTextView getCtaView() {
		return mCta;
	}

	public GBNativeAd getAd() {
		return mAd;
	}

	public static class ArticleListVisuelsCellUIParams extends CommonListCellBaseUIParameters {
		/**
		 * Filled in generateParameters from the section's show-author setting; initUI does not
		 * apply it.
		 */
		public boolean mShowAuthor;
		public GBSettingsFont mAuthorFont;

		public ArticleListVisuelsCellUIParams() {
		}

		@Override
		public ArticleListVisuelsCellUIParams generateParameters(String sectionIndex) {
			// The base class fills the common fields first, then the two author settings are read
			// for the same section index.
			super.generateParameters(sectionIndex);
			mAuthorFont = Settings.getGbsettingsSectionsAuthorfont(sectionIndex);
			mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionIndex);
			return this;
		}
	}
}
