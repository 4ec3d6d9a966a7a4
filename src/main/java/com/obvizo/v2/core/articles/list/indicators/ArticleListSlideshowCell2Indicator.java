/*
 * Holds one article and fills a slideshow-2 row through the recycler library's indicator hooks.
 * getUIParameters builds the section's parameters, and initCell applies them once to a new view.
 * refreshCell then writes this article's title, infos line and thumbnail each time the row is
 * bound.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListSlideshowCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * Binds one article into a row of the slideshow-2 template: title, infos line and image.
 */
public class ArticleListSlideshowCell2Indicator extends GBRecyclerViewIndicator<ArticleListSlideshowCell2, GBArticle, ArticleListSlideshowCell2.ArticleListClassicCellUIParams> {

    public ArticleListSlideshowCell2Indicator(GBArticle pObjectData) {
        super(pObjectData);
    }

    @Override
    public ArticleListSlideshowCell2 getViewCell(Context context, ViewGroup parent) {
        return new ArticleListSlideshowCell2(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListSlideshowCell2> gbRecyclerViewHolder, ArticleListSlideshowCell2.ArticleListClassicCellUIParams uiParameters) {
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListSlideshowCell2> viewHolder, GBBaseRecyclerAdapter adapter, ArticleListSlideshowCell2.ArticleListClassicCellUIParams uiParameters, int position, int columnPosition) {
        ArticleListSlideshowCell2 cell = viewHolder.getView();
        // The infos text is set even when mShowInfos hides it, so only visibility depends on the
        // parameter.
        cell.getTitleView().setText(getObjectData().getTitle());
        cell.getSubtitleView().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));
        cell.getSubtitleView().setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.GONE);
        // With mShowThumb false no image load is started and the icon view is left untouched.
        if (uiParameters.mShowThumb) {
            // The thumbnail URL, the target view and the section's default bitmap all go to
            // DataManager, which does the loading.
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getIconView(), uiParameters.mDefaultBitmap);
        }
    }

    @Override
    public ArticleListSlideshowCell2.ArticleListClassicCellUIParams getUIParameters(String sectionId) {
        return new ArticleListSlideshowCell2.ArticleListClassicCellUIParams().generateParameters(sectionId);
    }
}
