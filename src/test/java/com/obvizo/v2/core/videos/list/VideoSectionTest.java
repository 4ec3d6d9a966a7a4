/*
 * Drives the video sections through Robolectric. Host opens a section by id and finds the views it
 * shows, and each test then checks paging, cell templates, thumbnail size, refresh and load-more,
 * and playback. Playback follows the Intent that a tapped cell starts into a VideoPlayerActivity
 * built from that Intent, which plays with ExoPlayer or with the framework VideoView. All tests
 * share the Backend that serves the content, so a test that stops it starts it again in a finally
 * block.
 */
package com.obvizo.v2.core.videos.list;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.obvizo.backend.Backend;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell;
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell1;
import com.obvizo.v2.core.videos.list.views.VideoListMinimalCell;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell1Page;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell2;
import com.obvizo.v2.core.videos.list.views.VideoListVisuelsCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoSectionTest {

    /**
     * The section is a pager of three subsections and its navbar title follows the page shown. The
     * first video is read from the adapter's data, not from a cell's views.
     */
    @Test
    public void theSectionPagesItsSubsectionsWithTheirVideos() throws Exception {
        RootActivity activity = Host.openSection("videos");
        ViewPager pager = Host.findShown(activity.getWindow().getDecorView(), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        CommonNavbar navbar = Host.findShown(activity.getWindow().getDecorView(), CommonNavbar.class);
        assertEquals("News", navbar.getTitle().getText().toString());
        assertEquals("City council votes the new tram line", firstVideo(activity).getTitle());

        pager.setCurrentItem(1);
        // Idling lets the second page load its list. firstVideo then looks up the shown list
        // again, and the assertion needs that to be the Sport page's list.
        Host.idleUntilLoaded();
        assertEquals("Sport", navbar.getTitle().getText().toString());
        assertEquals("Late goal sends the home side to the final", firstVideo(activity).getTitle());
    }

    @Test
    public void eachTemplateShowsItsCells() throws Exception {
        // sections and cells are parallel arrays: the template at index i must show cells[i] as
        // its first row, so both must keep the same order and length.
        String[] sections = {"videos", "videos_une", "videos_grid", "videos_gridune", "videos_minimal", "videos_slideshow", "videos_slideshowrows", "videos_visuels"};
        Class<?>[] cells = {VideoListClassicCell.class, VideoListClassicUneCell.class, VideoListGridCell.class, VideoListGridUneCell1.class,
                VideoListMinimalCell.class, VideoListSlideshowCell1Page.class, VideoListSlideshowCell2.class, VideoListVisuelsCell.class};
        for (int i = 0; i < sections.length; i++) {
            RootActivity activity = Host.openSection(sections[i]);
            GBRecyclerView list = Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class);
            // The section id is the assertion message, so a failure names the template that broke.
            assertTrue(sections[i], cells[i].isInstance(list.getChildAt(0)));
            assertEquals(3, ((GBBaseRecyclerAdapter) list.getAdapter()).getGBItemsCount());
        }
    }

    @Test
    public void theHeadlineThumbnailIsSixteenByNineAcrossItsCell() throws Exception {
        RootActivity activity = Host.openSection("videos_gridune");
        View thumbnail = ((VideoListGridUneCell1) Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class).getChildAt(0)).getRlIcon();
        assertEquals(((View) thumbnail.getParent()).getWidth(), thumbnail.getWidth());
        // 56.25% is 9/16. A 1080 px wide thumbnail must be (int) 607.5 = 607 px high, because the
        // cast drops the fraction.
        assertEquals((int) (thumbnail.getWidth() * 56.25f / 100), thumbnail.getHeight());
    }

    @Test
    public void refreshLoadMoreAndAFailedLoad() throws Exception {
        RootActivity activity = Host.openSection("videos");
        GBRecyclerView list = Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        GBBaseRecyclerAdapter adapter = (GBBaseRecyclerAdapter) list.getAdapter();

        // a drag past the end loads the next and last page
        drag(swipe, 400, 10);
        Host.idleUntilLoaded();
        // The first page holds 3 videos and the next one adds 2. isLoadingMore back at false shows
        // that the load has ended.
        assertEquals(5, adapter.getGBItemsCount());
        assertFalse(swipe.isLoadingMore());
        // Scrolling far past the end puts the list at its bottom. The count staying at 5
        // afterwards shows that no further page follows.
        list.scrollBy(0, 100000);
        drag(swipe, 400, 10);
        Host.idleUntilLoaded();
        assertEquals(5, adapter.getGBItemsCount());

        // pulling down at the top reloads the first page
        list.scrollBy(0, -100000);
        drag(swipe, 10, 600);
        // isRefreshing is checked before idling, while the reload still runs. After the reload the
        // list holds only the first page's 3 items again.
        assertTrue(swipe.isRefreshing());
        Host.idleUntilLoaded();
        assertFalse(swipe.isRefreshing());
        assertEquals(3, adapter.getGBItemsCount());

        // a load that fails stops the spinner and keeps the items
        Backend.stop();
        try {
            drag(swipe, 400, 10);
            assertTrue(swipe.isLoadingMore());
            Host.idleUntilLoaded();
            assertFalse(swipe.isLoadingMore());
            assertEquals(3, adapter.getGBItemsCount());
        } finally {
            Backend.start();
        }
    }

    @Test
    public void aTapPlaysTheVideoOnEitherPlayer() throws Exception {
        RootActivity activity = Host.openSection("videos");
        GBRecyclerView list = Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class);
        list.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("player_url").endsWith("/files/videos/news-1.mp4"));
        ActivityController<VideoPlayerActivity> controller = org.robolectric.Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        VideoPlayerActivity player = controller.get();
        SimpleExoPlayer exoPlayer = prepared(player);
        assertEquals(View.VISIBLE, player.findViewById(com.obvizo.kashfm1.R.id.video_exoplayer).getVisibility());
        assertEquals(View.GONE, player.findViewById(com.obvizo.kashfm1.R.id.video_progress).getVisibility());
        // the length that the media's header gives
        assertEquals(95000, exoPlayer.getDuration());
        assertEquals(ExoPlayer.STATE_READY, exoPlayer.getPlaybackState());
        // back in the player after leaving it, the video goes on where it was
        exoPlayer.seekTo(40000);
        controller.pause().stop().restart().resume();
        // Pause, stop, restart and resume mimic leaving the player and coming back. With a 1000 ms
        // delta, any position from 39000 to 41000 passes.
        assertEquals(40000, prepared(player).getCurrentPosition(), 1000);

        // media that can't be read is reported to the player screen, which stops its spinner
        play.putExtra("player_url", play.getStringExtra("player_url").replace("news-1", "nosuch"));
        player = org.robolectric.Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals(ExoPlayer.STATE_IDLE, prepared(player).getPlaybackState());
        assertEquals(View.GONE, player.findViewById(com.obvizo.kashfm1.R.id.video_progress).getVisibility());

        // videos_grid plays with the framework's VideoView
        activity = Host.openSection("videos_grid");
        Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class).getChildAt(0).performClick();
        play = shadowOf(activity).getNextStartedActivity();
        assertFalse(play.getBooleanExtra("exoplayer_enabled", true));
        player = org.robolectric.Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals(View.VISIBLE, player.findViewById(com.obvizo.kashfm1.R.id.video_player).getVisibility());
        android.widget.VideoView video = player.findViewById(com.obvizo.kashfm1.R.id.video_player);
        assertNotNull(shadowOf(video).getVideoURIString());
        // a stream that stays malformed is started again once, not over and over
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        video.stopPlayback();
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());

        // an empty url closes the player
        play.putExtra("player_url", "");
        // isFinishing on the activity that was just set up shows that it finished during creation.
        assertTrue(org.robolectric.Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get().isFinishing());
    }

    /**
     * The player of the screen, once it has read its media or failed to.
     */
    private static SimpleExoPlayer prepared(VideoPlayerActivity player) throws InterruptedException {
        SimpleExoPlayer exoPlayer = ReflectionHelpers.getField(player, "mExoPlayer");
        // Polls at most 1000 times with 20 ms sleeps, about 20 s, and idles the main looper each
        // time so that the player's posted state changes run. Once the limit is reached it returns
        // the player in whatever state it is in, and the caller's assertions decide.
        for (int i = 0; i < 1000 && exoPlayer.getPlaybackState() == ExoPlayer.STATE_BUFFERING; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return exoPlayer;
    }

    private static GBVideo firstVideo(RootActivity activity) {
        GBRecyclerView list = Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class);
        // The cast fails with a ClassCastException if the shown list's first item holds anything
        // but a GBVideo.
        return (GBVideo) ((GBBaseRecyclerAdapter) list.getAdapter()).getIndicator(0).getObjectData();
    }

    /**
     * Sends one ACTION_DOWN at fromY, then ten ACTION_MOVE events 10 ms apart along a straight
     * line, then ACTION_UP at toY 120 ms after the down, all at x = 100 in the view's coordinates.
     * For drag(swipe, 400, 10) the moves go 361, 322 and on down to 10, an upward swipe.
     * drag(swipe, 10, 600) pulls down instead.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
