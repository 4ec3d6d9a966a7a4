/*
 * Robolectric tests that drive the article comment flow end to end: paging, pull to refresh, the
 * empty panel, posting and a failed send, all against the backend. openComments walks from the
 * articles section through an article's detail screen to its comment list, and openPost goes from
 * that list to the post form. Each hop repeats one pattern: click, read the started intent from
 * the shadow, build that activity with setup(), then wait with Host.idleUntilLoaded(). text and
 * texts read row texts by child index, and drag sends a synthetic vertical gesture.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.backend.Backend;
import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Test
    public void theCommentButtonOpensThePagedCommentsOrTheEmptyPanel() throws Exception {
        // Position 0 in the articles list is the article whose comments URL ends in art-1; the
        // regex fixes only the path, so any host passes.
        CommentListActivity comments = openComments(0);
        assertTrue(comments.getIntent().getStringExtra("commentsUrl").matches("http://.*/apiv3/comments/art-1"));
        GBRecyclerView list = comments.findViewById(R.id.list);
        SwipeRefreshLayout swipe = comments.findViewById(R.id.swipe_layout);
        assertEquals(View.VISIBLE, swipe.getVisibility());
        assertEquals(View.INVISIBLE, comments.findViewById(R.id.comments_empty).getVisibility());
        // The first page holds three rows; the paging check below needs the count to grow past
        // this.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Lucie \u00b7 4 May 2024", ((TextView) list.getChildAt(0).findViewById(R.id.comment_author)).getText().toString());
        // Snapshot of the visible rows, compared after the pull to refresh to show that only the
        // first page came back.
        String firstPage = texts(list);

        // a drag past the end loads the last page, the oldest comment last
        drag(swipe, 400, 10);
        Host.idleUntilLoaded();
        int count = list.getAdapter().getItemCount();
        assertTrue(count > 3);
        // The last row is the oldest comment, so rows run newest first.
        assertEquals("Great news for the neighbourhood.", text(list, count - 1));
        // A second drag at the end must load nothing; the unchanged count shows the previous load
        // reached the last page.
        drag(swipe, 400, 10);
        Host.idleUntilLoaded();
        assertEquals(count, list.getAdapter().getItemCount());

        // pulling down reloads the first page only
        list.scrollBy(0, -100000);
        // Downward drag from y=10 to y=600 is the pull-to-refresh gesture.
        drag(swipe, 10, 600);
        Host.idleUntilLoaded();
        // The refresh indicator must be cleared once the reload has finished.
        assertFalse(swipe.isRefreshing());
        assertEquals(firstPage, texts(list));

        // art-2 has none: the empty panel, right below the navbar
        comments = openComments(1);
        View empty = comments.findViewById(R.id.comments_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.INVISIBLE, comments.findViewById(R.id.swipe_layout).getVisibility());
        assertEquals("No comments yet", ((TextView) comments.findViewById(R.id.comment_nocontent_title)).getText().toString());
        // The panel's top equals the navbar container's bottom, so it sits directly under the
        // navbar with no gap.
        assertEquals(comments.findViewById(R.id.snf_navbar_container).getBottom(), empty.getTop());
    }

    @Test
    public void aWrittenCommentIsPostedAndShownFirst() throws Exception {
        CommentListActivity comments = openComments(0);
        CommentPostActivity post = openPost(comments);
        EditText text = post.findViewById(R.id.comment_post_text);

        // an empty comment is refused without a request
        text.setText("   ");
        post.findViewById(R.id.comment_post_send).performClick();
        assertEquals("Write a comment first", text.getError().toString());
        assertFalse(post.isFinishing());

        // nanoTime makes the text unique, so the check on row 0 cannot match a comment posted
        // earlier.
        String written = "Posted at " + System.nanoTime();
        text.setText(written);
        post.findViewById(R.id.comment_post_send).performClick();
        Host.idleUntilLoaded();
        assertTrue(post.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        // Hands the post result back to the list as if the form had returned; the list then shows
        // the new comment in row 0.
        shadowOf(comments).receiveResult(post.getIntent(), Activity.RESULT_OK, null);
        Host.idleUntilLoaded();
        GBRecyclerView list = comments.findViewById(R.id.list);
        assertEquals(written, text(list, 0));
        // without a name, only the date
        assertEquals(new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH).format(new Date()),
                ((TextView) list.getChildAt(0).findViewById(R.id.comment_author)).getText().toString());
    }

    @Test
    public void aCommentThatCannotBeSentStaysInTheForm() throws Exception {
        CommentPostActivity post = openPost(openComments(0));
        ((EditText) post.findViewById(R.id.comment_post_text)).setText("Lost?");
        // Stopping the backend makes the send fail; the finally block restarts it so later tests
        // still have a server.
        Backend.stop();
        try {
            post.findViewById(R.id.comment_post_send).performClick();
            // Right after the tap, while the request is in flight, the send button is disabled.
            assertFalse(post.findViewById(R.id.comment_post_send).isEnabled());
            Host.idleUntilLoaded();
        } finally {
            Backend.start();
        }
        // After the failure the form stays open, the button is enabled again and a toast reports
        // the error.
        assertFalse(post.isFinishing());
        assertTrue(post.findViewById(R.id.comment_post_send).isEnabled());
        assertEquals("The comment could not be sent", ShadowToast.getTextOfLatestToast());
    }

    private static CommentListActivity openComments(int position) throws Exception {
        RootActivity root = Host.openSection("articles");
        Host.findShown(root.getWindow().getDecorView(), GBRecyclerView.class).getChildAt(position).performClick();
        // The article detail is built from the intent that the root activity started after the row
        // tap.
        Activity detail = Robolectric.buildActivity(ArticleDetailToolbarUpActivity.class, shadowOf(root).getNextStartedActivity()).setup().get();
        Host.idleUntilLoaded();
        ViewGroup items = detail.findViewById(R.id.toolbar_items);
        // Every toolbar child is cast to UpToolbarItem; the click goes to the item's image button,
        // not to the item itself.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((UpToolbarItem) items.getChildAt(i)).getType() == CommonToolbarItem.ItemType.COMMENT) {
                ((UpToolbarItem) items.getChildAt(i)).mImageButton.performClick();
            }
        }
        Intent intent = shadowOf(detail).getNextStartedActivity();
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        Host.idleUntilLoaded();
        return comments;
    }

    private static CommentPostActivity openPost(CommentListActivity comments) {
        comments.findViewById(R.id.new_comment_button).performClick();
        Intent intent = shadowOf(comments).getNextStartedActivity();
        // The post URL must equal the list's comments URL, so a new comment goes to the same
        // address the list reads.
        assertEquals(comments.getIntent().getStringExtra("commentsUrl"), intent.getStringExtra("postCommentUrl"));
        return Robolectric.buildActivity(CommentPostActivity.class, intent).setup().get();
    }

    private static String text(GBRecyclerView list, int position) {
        // Indexes children, not adapter positions, so position counts only rows that are laid out.
        return ((TextView) list.getChildAt(position).findViewById(R.id.comment_text)).getText().toString();
    }

    private static String texts(GBRecyclerView list) {
        StringBuilder texts = new StringBuilder();
        // Joins the text of each laid-out row, each followed by a newline; comparing two results
        // is order-sensitive.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(text(list, i)).append('\n');
        }
        return texts.toString();
    }

    /**
     * Sends DOWN at fromY, ten MOVE events 10 ms apart at equal steps, then UP at toY 120 ms after
     * the start, always at x=100. For fromY 400 and toY 10, the moves land at 361, 322, and so on
     * down to 10.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Step i places y at fromY + (toY - fromY) * i / 10 in float arithmetic, so i=10 lands
        // exactly on toY.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
