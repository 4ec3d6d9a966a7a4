/*
 * Robolectric tests for the twitter section, opened through Host and shown as a two-page ViewPager
 * whose first page has a banner header and second a photo header above a GBRecyclerView of tweets.
 * They check the header texts, the banner's parallax while the list scrolls, the follow button as
 * tap and as drag, refresh and load more, the tweet detail screen, the banner's return after an
 * answer without profile infos, and a recreated activity. Touches are simulated by drag, which
 * sends a down, ten moves and an up to the list's parent.
 */
package com.obvizo.v2.core.twitter.list;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.backend.Backend;
import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.twitter.detail.activities.TweetDetailActivity;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListBannerFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPhotoFragment;
import com.obvizo.v2.core.twitter.list.views.TwitterListBannerCoverCell;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCoverCell;
import com.obvizo.v2.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwitterSectionTest {

    @Test
    public void thePagesShowTheBannerAndPhotoHeadersOverTheTweets() throws Exception {
        RootActivity activity = Host.openSection("twitter");
        View root = activity.getWindow().getDecorView();
        ViewPager pager = Host.findShown(root, ViewPager.class);
        // Page 0 holds the banner header and page 1 the photo header, as the later casts expect.
        assertEquals(2, pager.getAdapter().getCount());
        TwitterListBannerCoverCell banner = Host.findShown(root, TwitterListBannerCoverCell.class);
        assertEquals("Obvizo Radio", ((TextView) banner.findViewById(R.id.twitter_cover_name)).getText().toString());
        // Tweet, follower and following counts are joined by middle dots on one line.
        assertEquals("1284 tweets · 5630 followers · 212 following", ((TextView) banner.findViewById(R.id.twitter_cover_infos)).getText().toString());
        GBRecyclerView list = Host.findShown(root, GBRecyclerView.class);
        assertEquals("Tonight at 8pm: the live session with the city orchestra. Tune in!",
                ((TextView) list.getChildAt(0).findViewById(R.id.tweet_text)).getText().toString());

        // parallax: the bottom follows the list, the top moves at a quarter of its speed
        int top = banner.getTop();
        int height = banner.getLayoutParams().height;
        // Dragging up from 400 to 300 on the swipe layout scrolls the list by about 100 pixels;
        // more than 50 must register.
        drag((View) list.getParent(), 400, 300);
        int scrolled = list.computeVerticalScrollOffset();
        assertTrue(scrolled > 50);
        // Integer division truncates: with scrolled 203 the top moves up 50 while the bottom moves
        // up the full 203.
        assertEquals(top - scrolled / 4, banner.getTop());
        assertEquals(top - scrolled + height, banner.getBottom());

        // Follow opens the account's follow page
        banner.findViewById(R.id.twitter_cover_follow).performClick();
        // The follow page is started as a URI carrying the account's screen name.
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("screen_name=obvizoradio"));

        pager.setCurrentItem(1);
        Host.idleUntilLoaded();
        TwitterListPhotoCoverCell photo = Host.findShown(root, TwitterListPhotoCoverCell.class);
        assertEquals("Music, news and live shows, all day long.", ((TextView) photo.findViewById(R.id.twitter_cover_bio)).getText().toString());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.twitter_cover_image).getVisibility());
        // The photo page loads its own first page of three tweets.
        assertEquals(3, ((GBBaseRecyclerAdapter) Host.findShown(root, GBRecyclerView.class).getAdapter()).getGBItemsCount());
    }

    @Test
    public void aDragFromTheBannersFollowScrollsTheListAndATapOnItWhereItShowsFollows() throws Exception {
        // under a translucent navbar the banner starts at the list's top
        ObjectNode navbar = (ObjectNode) Settings.section("twitter").path("navbar");
        // Settings.section gives a node that is changed in place, so the finally removes the key
        // again and the change does not outlive this test.
        navbar.put("effect", 2);
        try {
            RootActivity activity = Host.openSection("twitter");
            View root = activity.getWindow().getDecorView();
            GBRecyclerView list = Host.findShown(root, GBRecyclerView.class);
            View follow = Host.findShown(root, TwitterListBannerCoverCell.class).findViewById(R.id.twitter_cover_follow);
            int[] at = new int[2];
            follow.getLocationInWindow(at);
            // The drag starts 10 pixels inside the follow button and moves up 150 pixels, so it
            // must scroll the list and must not count as a tap on follow.
            drag((View) list.getParent(), at[0] + 10, at[1] + 10, at[1] - 140);
            Host.idleUntilLoaded();
            assertTrue(list.computeVerticalScrollOffset() > 0);
            assertNull(shadowOf(activity).getNextStartedActivity());

            // The button moved with the scroll, so its position is read again before the second
            // drag.
            follow.getLocationInWindow(at);
            // Down and up at the same point, with no movement, act as a tap on follow.
            drag((View) list.getParent(), at[0] + 10, at[1] + 10, at[1] + 10);
            Host.idleUntilLoaded();
            assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("screen_name=obvizoradio"));
        } finally {
            navbar.remove("effect");
        }
    }

    @Test
    public void refreshAndLoadMoreKeepTheHeader() throws Exception {
        RootActivity activity = Host.openSection("twitter");
        GBRecyclerView list = Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        GBBaseRecyclerAdapter adapter = (GBBaseRecyclerAdapter) list.getAdapter();
        TwitterListBannerCoverCell banner = Host.findShown(activity.getWindow().getDecorView(), TwitterListBannerCoverCell.class);
        int height = banner.getLayoutParams().height;

        // Scrolling far past the end loads the next page, taking the list from three to five items
        // while the banner keeps its height.
        list.scrollBy(0, 100000);
        Host.idleUntilLoaded();
        assertEquals(5, adapter.getGBItemsCount());
        assertEquals(height, banner.getLayoutParams().height);

        // The list must be back at the top for a pull down to start a refresh.
        list.scrollBy(0, -100000);
        drag(swipe, 10, 600);
        assertTrue(swipe.isRefreshing());
        Host.idleUntilLoaded();
        assertFalse(swipe.isRefreshing());
        // The refresh replaces the five loaded items with the first page of three.
        assertEquals(3, adapter.getGBItemsCount());
    }

    @Test
    public void aTapOpensTheTweetDetail() throws Exception {
        RootActivity activity = Host.openSection("twitter");
        Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class).getChildAt(0).performClick();
        // Opening a tweet uses the forward lateral enter animation.
        assertEquals(R.anim.lateral_forward_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TweetDetailActivity.class.getName(), detail.getComponent().getClassName());

        TweetDetailActivity tweet = Robolectric.buildActivity(TweetDetailActivity.class, detail).setup().get();
        Host.idleUntilLoaded();
        assertEquals("Tonight at 8pm: the live session with the city orchestra. Tune in!", ((TextView) tweet.findViewById(R.id.tweet_text)).getText().toString());
        assertEquals("Obvizo Radio", ((TextView) tweet.findViewById(R.id.tweet_author)).getText().toString());
        assertEquals(View.VISIBLE, tweet.findViewById(R.id.tweet_image).getVisibility());
    }

    @Test
    public void theBannerComesBackWithTheProfileAfterAnAnswerWithout() throws Exception {
        RootActivity activity = Host.openSection("twitter");
        ViewPager pager = Host.findShown(activity.getWindow().getDecorView(), ViewPager.class);
        // Gives the fragment of page 0 so its callback can be fed directly.
        TwitterListBannerFragment page = (TwitterListBannerFragment) pager.getAdapter().instantiateItem(pager, 0);
        TwitterListBannerCoverCell banner = Host.findShown(activity.getWindow().getDecorView(), TwitterListBannerCoverCell.class);
        int height = banner.getLayoutParams().height;
        int padding = page.getRecyclerView().getPaddingTop();

        IDataManager.ItemsContainer container = new IDataManager.ItemsContainer();
        // An answer with no infos collapses the banner to height 0.
        page.itemsRetrieved(container);
        assertEquals(0, banner.getLayoutParams().height);
        // Once an answer carries infos again, the banner regains its earlier height and the list
        // its earlier top padding.
        container.infos = new GBTwitterPageInfos(new ObjectMapper().readTree("{\"fullname\": \"Back again\"}"));
        page.itemsRetrieved(container);
        assertEquals(height, banner.getLayoutParams().height);
        assertEquals(padding, page.getRecyclerView().getPaddingTop());
    }

    @Test
    public void thePhotoHeaderIsReportedHiddenOnceScrolledAway() throws Exception {
        RootActivity activity = Host.openSection("twitter");
        ViewPager pager = Host.findShown(activity.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(1);
        Host.idleUntilLoaded();
        TwitterListPhotoFragment page = (TwitterListPhotoFragment) pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(page.isHeaderVisible());
        // Dragging up from 400 to 20 scrolls the header out of view; the fragment must then hide
        // its banner cell and report the header as not visible.
        drag((View) page.getRecyclerView().getParent(), 400, 20);
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.list_banner_cell).getVisibility());
        assertFalse(page.isHeaderVisible());
    }

    @Test
    public void aRecreatedSectionKeepsItsTemplate() throws Exception {
        Backend.start();
        // The activity is built from the factory's navigation intent for the section, with Backend
        // started first; recreate then rebuilds it, and page 0 must still be a banner fragment.
        Intent intent = NavigationAndDetailsFactory.getNavigationIntent(RuntimeEnvironment.getApplication(), "twitter");
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class, intent).setup();
        controller.recreate();
        Host.idleUntilLoaded();
        ViewPager pager = Host.findShown(controller.get().getWindow().getDecorView(), ViewPager.class);
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof TwitterListBannerFragment);
    }

    /**
     * Drags at x = 100.
     */
    private static void drag(View view, float fromY, float toY) {
        drag(view, 100, fromY, toY);
    }

    private static void drag(View view, float x, float fromY, float toY) {
        // All events share one down time; the moves follow every 10 ms and the up at 120 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Moves go in tenths of the distance: from 400 to 300 they land at 390, 380 and on to
            // 300.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
