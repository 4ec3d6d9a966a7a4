/*
 * Checks under Robolectric that two article-list templates fill their cells from backend data.
 * Each section is opened through Host, the shown GBRecyclerView is found, and its cells are
 * checked for texts, visibility and sizes.
 */
package com.obvizo.v2.core.articles.list;

import android.view.View;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.articles.list.views.ArticleListSlideshowCell2;
import com.obvizo.v2.core.articles.list.views.ArticleListVisuelsCell;
import com.obvizo.v2.core.common.activities.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    @Test
    public void eachTemplateListsTheArticlesOfTheBackend() throws Exception {
        // slideshow-2 rows: the square image on the section's side (left), title and infos
        GBRecyclerView list = list(Host.openSection("articles"));
        // The count comes from the adapter's own getGBItemsCount, not from the number of laid-out
        // children.
        assertEquals(3, ((GBBaseRecyclerAdapter) list.getAdapter()).getGBItemsCount());
        ArticleListSlideshowCell2 row = (ArticleListSlideshowCell2) list.getChildAt(1);
        assertEquals("Night buses run every twenty minutes from June", row.getTitleView().getText().toString());
        assertEquals("Paul Durand \u00b7 2 May", row.getSubtitleView().getText().toString());
        // The icon must sit in the left slot with the right one GONE, and its width must equal the
        // square dimension resource in pixels.
        assertEquals(View.VISIBLE, row.findViewById(R.id.article_icon_left).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.article_icon_right).getVisibility());
        assertEquals(row.getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_w), row.getIconView().getLayoutParams().width);

        // visuels cards: image, title, infos, summary and the author line
        list = list(Host.openSection("articles_visuels"));
        // Here the first child, 0, is checked, not the second as for the slideshow rows.
        ArticleListVisuelsCell card = (ArticleListVisuelsCell) list.getChildAt(0);
        assertEquals("The river park opens its new gardens", card.getTitleView().getText().toString());
        assertEquals("Two hectares of gardens along the water, with a playground and an open-air stage.", card.getSummaryView().getText().toString());
        assertEquals(View.VISIBLE, card.getAuthorContainer().getVisibility());
        assertEquals("Claire Martin", card.getAuthorText().getText().toString());
    }

    /**
     * Looks the list up by type under the decor view, so no view id is needed.
     */
    private static GBRecyclerView list(RootActivity activity) {
        return Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class);
    }
}
