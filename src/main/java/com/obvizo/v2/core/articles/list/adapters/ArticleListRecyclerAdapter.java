/*
 * Maps each article of the list data to one cell indicator, and the section's template chooses the
 * cell type for every row. The template is read once in the constructor, and createIndicators
 * overrides the base adapter's hook.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListSlideshowCell2Indicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListVisuelsCellIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of an article list, by the section's template: visuels cards, or else slideshow-2 rows.
 */
public class ArticleListRecyclerAdapter extends GBBaseRecyclerAdapter {

    private final SettingsConstants.TemplateType mTemplateType;

    public ArticleListRecyclerAdapter(Context context, String sectionId) {
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
        // Read only here, so a template change in the settings does not reach an adapter that
        // already exists.
        mTemplateType = Settings.getGbsettingsSectionsTemplate(sectionId);
    }

    @Override
    protected List<GBRecyclerViewIndicator> createIndicators(List<?> listData) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : listData) {
            // Every item must be a GBArticle; any other type throws ClassCastException.
            GBArticle article = (GBArticle) item;
            // Any template other than ARTICLE_LIST_VISUELS falls back to the slideshow-2 row.
            indicators.add(mTemplateType == SettingsConstants.TemplateType.ARTICLE_LIST_VISUELS
                    ? new ArticleListVisuelsCellIndicator(article) : new ArticleListSlideshowCell2Indicator(article));
        }
        return indicators;
    }
}
