/*
 * Holds one article and fills a visuels card through the recycler library's indicator hooks.
 * getUIParameters builds the section's parameters, and initCell applies them once, including
 * whether the author block shows. refreshCell writes the image, title, infos line, summary and
 * author each time the card is bound.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListVisuelsCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * Binds one article into a visuels card: image, title, infos line, summary, and its author when the section shows
 * authors.
 */
public class ArticleListVisuelsCellIndicator extends GBRecyclerViewIndicator<ArticleListVisuelsCell, GBArticle, ArticleListVisuelsCell.ArticleListVisuelsCellUIParams> {

    public ArticleListVisuelsCellIndicator(GBArticle pObjectData) {
        super(pObjectData);
    }

    @Override
    public ArticleListVisuelsCell getViewCell(Context context, ViewGroup parent) {
        return new ArticleListVisuelsCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListVisuelsCell> gbRecyclerViewHolder, ArticleListVisuelsCell.ArticleListVisuelsCellUIParams uiParameters) {
        gbRecyclerViewHolder.getView().initUI(uiParameters);
        // The author block's visibility depends only on the section's parameters, not on the
        // article, so it is decided once per view here rather than on every bind.
        gbRecyclerViewHolder.getView().getAuthorContainer().setVisibility(uiParameters.mShowAuthor ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListVisuelsCell> viewHolder, GBBaseRecyclerAdapter adapter, ArticleListVisuelsCell.ArticleListVisuelsCellUIParams uiParameters, int position, int columnPosition) {
        ArticleListVisuelsCell cell = viewHolder.getView();
        cell.getTitleView().setText(getObjectData().getTitle());
        cell.getSubtitleView().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));
        cell.getSummaryView().setText(getObjectData().getSummary());
        // Author text and avatar are filled even when the author block is hidden.
        cell.getAuthorText().setText(getObjectData().getAuthor());
        cell.getAuthorAvatar().setAuthorName(getObjectData().getAuthor());
        // Unlike the slideshow-2 row, this card always loads its thumbnail, with no parameter to
        // turn it off.
        DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getIconView(), uiParameters.mDefaultBitmap);
    }

    @Override
    public ArticleListVisuelsCell.ArticleListVisuelsCellUIParams getUIParameters(String sectionId) {
        return new ArticleListVisuelsCell.ArticleListVisuelsCellUIParams().generateParameters(sectionId);
    }
}
