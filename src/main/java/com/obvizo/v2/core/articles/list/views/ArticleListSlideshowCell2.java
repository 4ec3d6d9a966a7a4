/*
 * Builds a list cell that inflates its slideshow layout into the inherited mContent container in
 * each constructor, then styles it from a parameter object in initUI. initUI must run before the
 * getters return anything useful, because it looks up the title, subtitle, icon and call-to-action
 * views and stores them in fields. Until then those fields, and the getters, stay null. The nested
 * parameter class only runs the base parameter generation for a section and returns itself, so
 * creating and filling the parameters can be chained in one expression.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListSlideshowCell2 extends CommonCell2 {

    public ArticleListSlideshowCell2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_2,mContent,true);
    }

    public ArticleListSlideshowCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_2,mContent,true);
    }

    public ArticleListSlideshowCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_2,mContent,true);
    }

    protected GBTextView mTitle;
    protected GBTextView mSubtitle;
    public ImageView mIcon;
    private GBTextView mCta;

    public void initUI(ArticleListClassicCellUIParams p) {
        // Unlike the visuels cell, this cell hands the section id and the cell background colour
        // to the base class as well.
        super.initUI(p.mBorderColor, p.mDividerType, p.mDividerColor, p.mSectionId, p.mCellBackgroundColor);

        addCommonPadding();
        mTitle = (GBTextView)findViewById(R.id.article_title);
        mSubtitle = (GBTextView)findViewById(R.id.article_infos);
        if (p.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }
        // The layout holds an icon on each side, and the thumb position picks which one becomes
        // mIcon. Only that icon is sized and shown below. Any value other than LEFT falls through
        // to the right-hand icon.
        mIcon = p.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.article_icon_left)
                : (ImageView) findViewById(R.id.article_icon_right);
        mCta = (GBTextView)findViewById(R.id.article_cta);


        // The layout params are changed in place and then passed back through setLayoutParams, so
        // the new size takes effect on the next layout pass.
        ViewGroup.LayoutParams lp = mIcon.getLayoutParams();
        if(p.mShowThumb) {
            mIcon.setVisibility(VISIBLE);
            final SettingsConstants.ThumbFormat format = p.mThumbFormat;
            // A format other than SQUARE or WIDE sets no size, so the icon keeps the size given in
            // the layout XML.
            switch (format) {
                case SQUARE:
                    lp.width = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_w);
                    lp.height = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_h);
                    break;
                case WIDE:
                    lp.width = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_rectangle_w);
                    lp.height = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_rectangle_h);
                    break;
            }
            mIcon.setLayoutParams(lp);
        } else {
            // Without a thumbnail, the content's minimum height is set to the square icon height,
            // so these rows stay as tall as square-thumb rows. The text is centred vertically in
            // that height.
            mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_h));
            mContent.setGravity(Gravity.CENTER_VERTICAL);
        }

        mTitle.setGBSettingsFont(p.mTitleFont);
        mSubtitle.setGBSettingsFont(p.mSubtitleFont);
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

    public GBTextView getCtaView() {
        return mCta;
    }

    public static class ArticleListClassicCellUIParams extends CommonListCellBaseUIParameters {

        public ArticleListClassicCellUIParams() {
        }

        @Override
        public ArticleListClassicCellUIParams generateParameters(String sectionIndex) {
            super.generateParameters(sectionIndex);
            return this;
        }
    }
}
