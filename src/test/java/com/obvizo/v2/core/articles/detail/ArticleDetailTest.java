/*
 * Robolectric tests of the article detail screen with the toolbar-up template. Each test opens a
 * section, taps a list row and starts the detail from the intent that the tap produced. It then
 * swipes the pager, presses toolbar items, and checks the views, the activity result, the started
 * intents and the log output. The helpers find a toolbar item by type, read a page's text zoom by
 * its pager position, filter ShadowLog by tag and message prefix, and simulate a horizontal drag.
 */
package com.obvizo.v2.core.articles.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem.ItemType;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    @Test
    public void aTapOpensTheDetailThatSwipesBetweenTheArticles() throws Exception {
        // Row 1 opens the second of the three articles (art-2), with pageNumberReturn set so that
        // the detail reports its position as its result.
        ArticleDetailToolbarUpActivity detail = openDetail("articles", 1, true);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        ViewPagerIndicatorDots dots = detail.findViewById(R.id.viewpager_indicator_dots);
        assertEquals(3, dots.getDotsCount());
        assertEquals(1, dots.getCurrentPosition());
        assertTrue(shownTitle(pager).startsWith("Night buses run every twenty minutes from June\n"));
        // art-2 takes comments but has none yet
        assertEquals(View.VISIBLE, item(detail, ItemType.COMMENT).getVisibility());
        assertEquals(View.GONE, item(detail, ItemType.COMMENT).findViewById(R.id.toolbar_item_count).getVisibility());

        swipe(pager, true);
        assertEquals(2, dots.getCurrentPosition());
        assertTrue(shownTitle(pager).startsWith("A local baker"));
        // With pageNumberReturn set, the result code follows the shown position: 2 here. Position
        // 0 gives -555 rather than 0, as asserted below.
        assertEquals(2, shadowOf(detail).getResultCode());
        // art-3 has comments disabled
        assertEquals(View.GONE, item(detail, ItemType.COMMENT).getVisibility());

        swipe(pager, false);
        swipe(pager, false);
        assertEquals(0, dots.getCurrentPosition());
        assertEquals(-555, shadowOf(detail).getResultCode());
        // Back on art-1, the comment item shows its count, 4.
        assertEquals("4", ((TextView) item(detail, ItemType.COMMENT).findViewById(R.id.toolbar_item_count)).getText().toString());

        // an item link opens the detail at that item
        RootActivity root = Host.openSection("articles");
        // The item link art-3 starts a detail whose selectedItem indexes EXTRA_ITEMS, a list of
        // JSON strings. The entry at that index must contain the id.
        GBLinksManager.instance().processInternalLink("obvizo://section=articles&item=art-3", GBLinkContextBundle.createSectionContext(root, null, null));
        Host.idleUntilLoaded();
        Intent opened = shadowOf(root).getNextStartedActivity();
        assertTrue(opened.getStringArrayListExtra(ArticleDetailActivity.EXTRA_ITEMS).get(opened.getIntExtra("selectedItem", -1)).contains("\"art-3\""));
    }

    @Test
    public void theToolbarKeepsFavouritesSizesTheTextAndShares() throws Exception {
        ArticleDetailToolbarUpActivity detail = openDetail("articles", 0, false);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // Favourites are kept per article and outlive the activity. Art-1 is selected, art-2 is
        // not, and restarting with the same intent (which opens at art-1) shows it still selected.
        // Unselecting it is kept the same way.
        item(detail, ItemType.FAVORITE).mImageButton.performClick();
        assertTrue(item(detail, ItemType.FAVORITE).mImageButton.isSelected());
        swipe(pager, true);
        assertFalse(item(detail, ItemType.FAVORITE).mImageButton.isSelected());
        detail = start(detail.getIntent());
        assertTrue(item(detail, ItemType.FAVORITE).mImageButton.isSelected());
        item(detail, ItemType.FAVORITE).mImageButton.performClick();
        detail = start(detail.getIntent());
        assertFalse(item(detail, ItemType.FAVORITE).mImageButton.isSelected());

        pager = detail.findViewById(R.id.viewpager);
        // One font-plus press gives 110. Ten font-minus presses end at 50, so the zoom goes no
        // lower. The check on page 1 shows that a page already built takes the change too.
        item(detail, ItemType.FONT_PLUS).mImageButton.performClick();
        assertEquals(110, zoom(pager, 0));
        for (int i = 0; i < 10; i++) {
            item(detail, ItemType.FONT_MINUS).mImageButton.performClick();
        }
        assertEquals(50, zoom(pager, 1));
        // a page made after the change has the new size
        swipe(pager, true);
        assertEquals(50, zoom(pager, 2));

        // Share starts a chooser that wraps an ACTION_SEND whose text is the article title, a
        // space and its URL.
        item(detail, ItemType.SHARE).mImageButton.performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Night buses run every twenty minutes from June https://www.obvizo.example/articles/night-buses", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void statsAndIndexingRecordOnlyTheArticleOpened() throws Exception {
        // Opens art-3, the third row. The pager also builds the pages next to it, yet only one
        // page view and one item view must be logged.
        openDetail("articles", 2, false);
        assertEquals(1, messages("StatsManager", "Page view ArticleDetail").size());
        List<String> items = messages("StatsManager", "Item view");
        assertEquals(1, items.size());
        assertTrue(items.get(0).startsWith("Item view art-3 in articles"));
        // The AppIndex log line is "view", the item's internal link and a space, followed by more
        // text.
        List<String> indexed = messages("AppIndex", "view obvizo://");
        assertEquals(1, indexed.size());
        assertTrue(indexed.get(0).startsWith("view obvizo://section=articles&item=art-3 "));

        // a section that disables indexing, without a service name, is not indexed
        ShadowLog.reset();
        openDetail("articles_visuels", 0, false);
        assertTrue(messages("AppIndex", "").isEmpty());
    }

    @Test
    public void thePagesShowTheArticleByTheContentTemplate() throws Exception {
        // banner infos: the title styled over the image, then the infos
        ViewPager pager = openDetail("articles", 0, false).findViewById(R.id.viewpager);
        Spanned text = (Spanned) Host.findShown(pager, TextView.class).getText();
        String title = "The river park opens its new gardens";
        assertEquals(title + "\nClaire Martin \u00b7 3 May", text.toString());
        // spans[0] covers the whole text with the subtitle colour, and spans[1] covers only the
        // title, in white, so the title's colour wins there.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // the subtitle colour on all, then the title colour on the title
        assertEquals(text.length(), text.getSpanEnd(spans[0]));
        assertEquals(title.length(), text.getSpanEnd(spans[1]));
        assertEquals(0xFFFFFFFF, spans[1].getForegroundColor());
        // The first child of the pager is the first page. Its HTML is the data last passed to
        // loadDataWithBaseURL.
        WebView web = pager.getChildAt(0).findViewById(R.id.article_webview);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<html>") && html.contains("<div class=\"content\"><p>The river park opened its new gardens"));

        // the plain banner: nothing over the image
        pager = openDetail("articles_visuels", 0, false).findViewById(R.id.viewpager);
        View page = pager.getChildAt(0);
        assertEquals("", ((TextView) page.findViewById(R.id.title_over_image)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.image_gradient).getVisibility());
    }

    /**
     * The row is the child of the first visible GBRecyclerView at that index, so position matches
     * the article only while the list is laid out from the top. The intent that the click started
     * is reused, with pageNumberReturn added.
     */
    private static ArticleDetailToolbarUpActivity openDetail(String sectionId, int position, boolean pageNumberReturn) throws Exception {
        RootActivity root = Host.openSection(sectionId);
        Host.findShown(root.getWindow().getDecorView(), GBRecyclerView.class).getChildAt(position).performClick();
        Intent intent = shadowOf(root).getNextStartedActivity();
        intent.putExtra("pageNumberReturn", pageNumberReturn);
        return start(intent);
    }

    /**
     * setup takes the activity through create, start and resume. The idle afterwards lets its
     * content load.
     */
    private static ArticleDetailToolbarUpActivity start(Intent intent) throws Exception {
        ArticleDetailToolbarUpActivity detail = Robolectric.buildActivity(ArticleDetailToolbarUpActivity.class, intent).setup().get();
        Host.idleUntilLoaded();
        return detail;
    }

    /**
     * Every child of toolbar_items is cast to UpToolbarItem. Returns null when no item has that
     * type.
     */
    private static UpToolbarItem item(Activity activity, ItemType type) {
        ViewGroup items = activity.findViewById(R.id.toolbar_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((UpToolbarItem) items.getChildAt(i)).getType() == type) {
                return (UpToolbarItem) items.getChildAt(i);
            }
        }
        return null;
    }

    private static String shownTitle(ViewPager pager) {
        return Host.findShown(pager, TextView.class).getText().toString();
    }

    /**
     * ViewPager lays pages side by side, so a page's left edge equals position times the pager
     * width. Returns -1 when the page at that position has not been built.
     */
    private static int zoom(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == position * pager.getWidth()) {
                return ((WebView) page.findViewById(R.id.article_webview)).getSettings().getTextZoom();
            }
        }
        return -1;
    }

    /**
     * Keeps the messages under that tag that start with the prefix. An empty prefix keeps them
     * all.
     */
    private static List<String> messages(String tag, String prefix) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /**
     * A forward swipe drags from x 280 to x 40 at y 100, in ten moves 10 ms apart (move 5 is at x
     * 160), and lifts at 120 ms. A backward swipe runs the other way. Idling afterwards lets the
     * page settle and load.
     */
    private static void swipe(View pager, boolean forward) throws Exception {
        float from = forward ? 280 : 40;
        float to = forward ? 40 : 280;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, 100, 0));
        Host.idleUntilLoaded();
    }
}
