/*
 * Drives the bookmarks section under Robolectric. Favourites are added straight into the
 * DataManager singleton, then the section is opened and its rows, empty panel, swipe deletion,
 * detail pager and toolbar, download overlays and progress-thread count are checked. Helpers build
 * items from JSON, fake DownloadManager requests through Robolectric shadows, send stepwise drags,
 * and find cells, pager pages and toolbar items. Favourites added after a section is open are read
 * by opening the section again.
 */
package com.obvizo.v2.core.bookmarks;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.backend.Backend;
import com.obvizo.kashfm1.R;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.bookmarks.views.BookmarkListClassicCell;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem.ItemType;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarksSectionTest {

    @Test
    public void theFavouritesAreListedWithThumbnailsAndInfosOrTheEmptyPanelShows() throws Exception {
        RootActivity root = Host.openSection("bookmarks");
        // With no favourites, the list must be INVISIBLE, not GONE, while the empty panel shows.
        assertEquals(View.VISIBLE, root.findViewById(R.id.bookmarks_empty).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.boorkmarks_list).getVisibility());
        assertTrue(Host.findShown(root.findViewById(R.id.bookmarks_empty), android.widget.TextView.class).getText().toString().startsWith("No bookmarks yet"));

        favorite("a1", "article");
        favorite("v1", "video");
        // Opened again so that the new list reads the two favourites just added.
        root = Host.openSection("bookmarks");
        RecyclerView list = root.findViewById(R.id.boorkmarks_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.bookmarks_empty).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows follow the order of the addFavorite calls: the article is at position 0 and the
        // video at 1.
        BookmarkListClassicCell article = cell(list, 0);
        BookmarkListClassicCell video = cell(list, 1);
        assertEquals("Title a1", article.getTitleView().getText().toString());
        // The subtitle is the JSON date field reformatted as day, month and year, with the time
        // dropped.
        assertEquals("3 May 2024", article.getSubtitleView().getText().toString());
        assertEquals("Title v1", video.getTitleView().getText().toString());
        // Both rows must show a loaded thumbnail bitmap. The media badge is empty for an article
        // and is the video drawable resource for a video.
        assertTrue(((BitmapDrawable) article.getIconView().getDrawable()).getBitmap().getWidth() > 0);
        assertTrue(((BitmapDrawable) video.getIconView().getDrawable()).getBitmap().getWidth() > 0);
        assertNull(article.getIconMediaView().getDrawable());
        assertEquals(R.drawable.bookmarks_type_video, shadowOf(video.getIconMediaView().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSwipedRowIsDeletedForGood() throws Exception {
        favorite("a1", "article");
        favorite("v1", "video");
        RecyclerView list = Host.openSection("bookmarks").findViewById(R.id.boorkmarks_list);
        // too short, or up the list: kept
        swipe(list, 0, -60, 0);
        swipe(list, 0, 0, -200);
        assertEquals(2, list.getAdapter().getItemCount());

        // A 250 px drag left deletes row 0. The next item moves up to position 0 and must show no
        // leftover horizontal translation.
        swipe(list, 0, -250, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Title v1", cell(list, 0).getTitleView().getText().toString());
        assertEquals(0f, cell(list, 0).getTranslationX(), 0);
        // A drag right deletes as well. With no rows left, the empty panel shows, DataManager
        // holds no favourites, and a reopened section stays empty.
        swipe(list, 0, 250, 0);
        assertEquals(View.VISIBLE, list.getRootView().findViewById(R.id.bookmarks_empty).getVisibility());
        assertTrue(DataManager.instance().getFavorites().isEmpty());
        assertEquals(View.VISIBLE, Host.openSection("bookmarks").findViewById(R.id.bookmarks_empty).getVisibility());
    }

    @Test
    public void aTapOpensTheDetailAtThatItemWhoseToolbarUnbookmarksSizesAndShares() throws Exception {
        favorite("a1", "article");
        GBItem video = favorite("v1", "video");
        favorite("a2", "article");
        // The RootActivity is built with a kept controller, so the same list can later be paused
        // and resumed.
        Backend.start();
        ActivityController<RootActivity> rootController = Robolectric.buildActivity(RootActivity.class,
                NavigationAndDetailsFactory.getNavigationIntent(RuntimeEnvironment.getApplication(), "bookmarks")).setup();
        Host.idleUntilLoaded();
        RecyclerView list = rootController.get().findViewById(R.id.boorkmarks_list);
        // Tapping the middle row passes all three ids in add order and the tapped index 1. The
        // detail pager must open on that index.
        cell(list, 1).performClick();
        Intent intent = shadowOf(rootController.get()).getNextStartedActivity();
        assertEquals(Arrays.asList("a1", "v1", "a2"), intent.getStringArrayListExtra("items_ids"));
        assertEquals(1, intent.getIntExtra("selectedItem", -1));
        BookmarkDetailActivity detail = Robolectric.buildActivity(BookmarkDetailActivity.class, intent).setup().get();
        Host.idleUntilLoaded();
        ViewPager pager = detail.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(item(detail, ItemType.FAVORITE).mImageButton.isSelected());
        // no text to size on a video's page; its image plays it
        assertFalse(item(detail, ItemType.FONT_PLUS).mImageButton.isEnabled());
        // The video banner starts a player with the base URL plus the per-id video path that
        // favorite built.
        page(pager, 1).findViewById(R.id.article_banner).performClick();
        assertEquals(GBLinksManager.getAppBaseURL() + "/files/videos/v1.mp4", shadowOf(detail).getNextStartedActivity().getStringExtra("player_url"));

        // Unselecting the button removes the item from DataManager at once. A pause and resume of
        // the root then shows two rows.
        item(detail, ItemType.FAVORITE).mImageButton.performClick();
        assertFalse(item(detail, ItemType.FAVORITE).mImageButton.isSelected());
        assertFalse(DataManager.instance().isFavorite(video));
        rootController.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());

        // Paging to the third item, an article, selects the button again. One FONT_PLUS tap must
        // bring that page's WebView text zoom to 110.
        pager.setCurrentItem(2);
        assertTrue(item(detail, ItemType.FAVORITE).mImageButton.isSelected());
        item(detail, ItemType.FONT_PLUS).mImageButton.performClick();
        assertEquals(110, ((WebView) page(pager, 2).findViewById(R.id.article_webview)).getSettings().getTextZoom());
        // Share starts an intent whose wrapped EXTRA_INTENT carries the title and URL, joined by a
        // space.
        item(detail, ItemType.SHARE).mImageButton.performClick();
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Title a2 https://www.obvizo.example/a2", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aRowShownAgainForAnotherItemDropsTheDownloadStateOfTheOneBefore() throws Exception {
        // a downloads, d downloads, v does not, e downloads, c is an article
        long a = download(favorite("a", "video"), 40);
        download(favorite("d", "video"), 70);
        favorite("v", "video");
        download(favorite("e", "video"), 10);
        favorite("c", "article");
        RecyclerView list = Host.openSection("bookmarks").findViewById(R.id.boorkmarks_list);
        // The total size is 100 and 40 bytes are done, so the first row reads 40% with its overlay
        // and download icon shown.
        assertEquals(View.VISIBLE, cell(list, 0).getOverlayView().getVisibility());
        assertEquals("40%", cell(list, 0).getProgressTextView().getText().toString());
        assertEquals(View.VISIBLE, cell(list, 0).getDownloadIconView().getVisibility());

        // Swiping a away moves d to position 0, v to 1 and c to 3. Row 0 must show d's progress, v
        // without a download hides its overlay, and the article c hides overlay, progress and
        // download icon.
        swipe(list, 0, -250, 0);
        assertEquals(View.VISIBLE, cell(list, 0).getProgressContainerView().getVisibility());
        assertEquals(View.INVISIBLE, cell(list, 1).getOverlayView().getVisibility());
        BookmarkListClassicCell article = cell(list, 3);
        assertEquals(View.INVISIBLE, article.getOverlayView().getVisibility());
        assertEquals(View.INVISIBLE, article.getProgressContainerView().getVisibility());
        assertEquals(View.INVISIBLE, article.getDownloadIconView().getVisibility());

        // the end of a's download no longer reaches the row that now shows d
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(manager()).getRequest(a))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // a poll every 800 ms
        for (long end = System.currentTimeMillis() + 1700; System.currentTimeMillis() < end; ) {
            // About 1700 ms of real sleeping spans at least two poll periods. Idling after each
            // sleep runs the UI work those polls post.
            Thread.sleep(50);
            Host.idleUntilLoaded();
        }
        // Row 0 still shows d's own 70%, so a's finished status did not reach the reused row.
        assertEquals(View.VISIBLE, cell(list, 0).getProgressContainerView().getVisibility());
        assertEquals("70%", cell(list, 0).getProgressTextView().getText().toString());
    }

    @Test
    public void showingTheListAgainStartsNoMoreProgressThreads() throws Exception {
        favorite("a1", "article");
        favorite("v1", "video");
        Host.openSection("bookmarks");
        // The count is taken after the first open. Two more opens must not raise it.
        int threads = progressThreads();
        Host.openSection("bookmarks");
        Host.openSection("bookmarks");
        assertTrue(progressThreads() <= threads);
    }

    /**
     * Counts live threads whose name is exactly progress, taken from the keys of
     * getAllStackTraces.
     */
    private static int progressThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("progress")) {
                count++;
            }
        }
        return count;
    }

    private static GBItem favorite(String id, String type) throws Exception {
        String base = GBLinksManager.getAppBaseURL();
        // The title is Title plus the id, the thumbnail is shared, and the video path and share
        // URL are built per id. The id and type are pasted into the JSON unescaped, so they must
        // contain no quotes.
        GBItem item = DataManager.createItem(new ObjectMapper().readTree("{\"id\": \"" + id + "\", \"type\": \"" + type
                + "\", \"title\": \"Title " + id + "\", \"date\": \"2024-05-03 10:00:00\", \"thumbnail\": \"" + base
                + "/files/thumbs/art-1.png\", \"videourl\": \"" + base + "/files/videos/" + id + ".mp4\", \"url\": \"https://www.obvizo.example/" + id + "\"}"));
        DataManager.instance().addFavorite(item);
        return item;
    }

    private static DownloadManager manager() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static long download(GBItem item, int percent) throws Exception {
        // Enqueues the item's videourl and marks the shadow request running with a total of 100
        // bytes, so bytesSoFar equals the shown percent; for example, 70 gives 70%.
        String url = item.getJson().path("videourl").asText();
        long reference = manager().enqueue(new DownloadManager.Request(Uri.parse(url)));
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(manager()).getRequest(reference));
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(100);
        request.setBytesSoFar(percent);
        return reference;
    }

    private static BookmarkListClassicCell cell(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so this
        // only works on laid-out rows.
        return (BookmarkListClassicCell) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A pager child's left edge equals its page index times the pager width. Returns null
            // if that page has no view.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static UpToolbarItem item(BookmarkDetailActivity activity, ItemType type) {
        ViewGroup items = activity.findViewById(R.id.toolbar_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every child of toolbar_items is cast to UpToolbarItem, so any other child type
            // throws.
            if (((UpToolbarItem) items.getChildAt(i)).getType() == type) {
                return (UpToolbarItem) items.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A drag by (dx, dy) from the middle of the row, in steps.
     */
    private static void swipe(RecyclerView list, int position, float dx, float dy) throws Exception {
        // Five MOVE events 10 ms apart cover equal fifths of the offset, and UP lands at the full
        // offset 60 ms after DOWN; for example, dx -250 moves 50 px left per step.
        View row = cell(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Idling lets the work posted by the gesture finish before the caller reads the list.
        Host.idleUntilLoaded();
    }
}
