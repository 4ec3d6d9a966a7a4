/*
 * Tests the internal ad campaigns that Backend serves: the article detail's banner slot and its
 * refresh on page changes, the splash ad, the ads in the offers section's widgets, the tap counts
 * kept by Backend.clicks, and what shows while Backend is stopped. Time is moved with the main
 * looper's idleFor, which the instrumented ads code reads as its clock. openDetail opens the first
 * article of the articles section. openedSection reads the section id of the next started Intent
 * and takes that Intent off Robolectric's queue.
 */
package com.obvizo.v2.data.ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.backend.Backend;
import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Instrumented, the ads code reads the clock that idleFor moves (System.currentTimeMillis)
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obvizo.v2.data.ads")
public class InternalHandlerTest {

    @Test
    public void theDetailShowsACampaignBannerThatThePageChangeRefreshes() throws Exception {
        ArticleDetailToolbarUpActivity detail = openDetail();
        ViewGroup slot = detail.findViewById(R.id.ad_view);
        assertTrue(slot.isShown());
        ImageView banner = (ImageView) slot.getChildAt(0);
        assertNotNull(banner.getDrawable());
        assertEquals(slot.getWidth(), banner.getWidth());

        // a banner shown for less than 15 s stays; after that the page change loads another
        ViewPager pager = detail.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        Host.idleUntilLoaded();
        // assertSame checks for the same ImageView instance, so a page change before 15 s keeps
        // the banner. Moving 16 s passes that limit, the next change puts in a new view, and the
        // old one is removed, leaving a single child.
        assertSame(banner, slot.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        pager.setCurrentItem(2);
        Host.idleUntilLoaded();
        assertNotSame(banner, slot.getChildAt(0));
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.isShown());
    }

    @Test
    public void aBannerTappedWhileTheNextOneLoadsOpensItsOwnLink() throws Exception {
        ArticleDetailToolbarUpActivity detail = openDetail();
        ViewGroup slot = detail.findViewById(R.id.ad_view);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // the next banner is one of two, drawn at random: a few refreshes draw the other one
        for (int i = 0; i < 8; i++) {
            View banner = slot.getChildAt(0);
            banner.performClick();
            String section = openedSection(detail);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            // 1 - current flips between pages 0 and 1 in each round.
            pager.setCurrentItem(1 - pager.getCurrentItem());
            // Only DataManager's loads are waited for here, with no looper idling. The view kept
            // in banner is then tapped again and must open the same section as its first tap.
            while (DataManager.instance().hasPendingLoads()) {
                Thread.sleep(10);
            }
            banner.performClick();
            assertEquals(section, openedSection(detail));
            Host.idleUntilLoaded();
        }
    }

    @Test
    public void theSplashAdShowsAtStartThenTheHomeSection() throws Exception {
        Backend.start();
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        Host.idleUntilLoaded();
        assertNotNull(Host.findShown(splash.getWindow().getDecorView(), ImageView.class).getDrawable());
        // No activity is started while the ad is up. Moving the clock by SPLASH_AD_DURATION_MS
        // must start RootActivity and finish the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashscreenActivity.SPLASH_AD_DURATION_MS));
        assertEquals(RootActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theHomeWidgetsShowTheirAdsWhoseTapOpensTheirInternalLink() throws Exception {
        RootActivity home = Host.openSection("offers");
        GBRecyclerView list = Host.findShown(home.getWindow().getDecorView(), GBRecyclerView.class);
        ImageView banner = (ImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        ImageView rectangle = (ImageView) ((ViewGroup) list.getChildAt(1)).getChildAt(0);
        // The banner spans the list. The rectangle keeps its dimension width, is (int) (width ×
        // 0.83) high and is centred: a 300 px width in a 1080 px list gives 249 px high and 390 px
        // from the left.
        assertEquals(list.getWidth(), banner.getWidth());
        int width = home.getResources().getDimensionPixelSize(R.dimen.widget_ads_rectangle_width);
        assertEquals(width, rectangle.getWidth());
        assertEquals((int) (width * 0.83), rectangle.getHeight());
        assertEquals((list.getWidth() - width) / 2, rectangle.getLeft());

        // a tap is counted and opens the ad's internal link
        assertTapCounted(banner, "home-banner");
        // assertTapCounted reads no started Intent, so openedSection gets the Intent that the tap
        // itself started.
        assertEquals("twitter", openedSection(home));
        assertTapCounted(rectangle, "home-rectangle");
        assertEquals("videos_grid", openedSection(home));
    }

    @Test
    public void aTapOnAnAdRecordsTheClickAndOpensItsLink() throws Exception {
        ArticleDetailToolbarUpActivity detail = openDetail();
        ViewGroup slot = detail.findViewById(R.id.ad_view);
        // The copy is a snapshot from before the tap. The ad's name, banner-<section>, is only
        // known once the opened section has been read.
        Map<String, Integer> clicks = new HashMap<>(Backend.clicks());
        slot.getChildAt(0).performClick();
        String section = openedSection(detail);
        String ad = "banner-" + section;
        int before = clicks.getOrDefault(ad, 0);
        waitForClicks(ad, before);
        assertEquals(before + 1, (int) Backend.clicks().getOrDefault(ad, 0));
        assertTrue(section.equals("videos") || section.equals("articles"));

        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        Host.idleUntilLoaded();
        assertTapCounted(Host.findShown(splash.getWindow().getDecorView(), ImageView.class), "splash");
        assertEquals("offers", openedSection(splash));
    }

    /**
     * The count is read right before the tap, so totals left by earlier tests don't matter. The
     * assertion after the wait needs exactly one more.
     */
    private static void assertTapCounted(View ad, String name) throws InterruptedException {
        int before = Backend.clicks().getOrDefault(name, 0);
        ad.performClick();
        waitForClicks(name, before);
        assertEquals(before + 1, (int) Backend.clicks().getOrDefault(name, 0));
    }

    private static void waitForClicks(String ad, int before) throws InterruptedException {
        // Polls up to 100 times every 20 ms, about 2 s, because the click may reach Backend after
        // performClick returns. On timeout it returns quietly and the caller's assertion fails.
        for (int i = 0; i < 100 && Backend.clicks().getOrDefault(ad, 0) == before; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void withoutTheCampaignsTheSlotStaysHiddenAndTheSplashOpensHome() throws Exception {
        RootActivity root = Host.openSection("articles");
        Host.findShown(root.getWindow().getDecorView(), GBRecyclerView.class).getChildAt(0).performClick();
        // The Intent is taken while Backend still runs, because the articles list needs it. The
        // detail and the splash are then built with Backend stopped, and the finally block
        // restarts it for the other tests.
        Intent intent = shadowOf(root).getNextStartedActivity();
        Backend.stop();
        try {
            ArticleDetailToolbarUpActivity detail = Robolectric.buildActivity(ArticleDetailToolbarUpActivity.class, intent).setup().get();
            SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
            Host.idleUntilLoaded();
            assertFalse(detail.findViewById(R.id.ad_view).isShown());
            assertEquals(RootActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Backend.start();
        }
    }

    private static ArticleDetailToolbarUpActivity openDetail() throws Exception {
        RootActivity root = Host.openSection("articles");
        Host.findShown(root.getWindow().getDecorView(), GBRecyclerView.class).getChildAt(0).performClick();
        // Robolectric queues the Intent that the tap starts instead of launching it, so the detail
        // is built from that Intent and idled until its content and ad have loaded.
        ArticleDetailToolbarUpActivity detail = Robolectric.buildActivity(ArticleDetailToolbarUpActivity.class, shadowOf(root).getNextStartedActivity()).setup().get();
        Host.idleUntilLoaded();
        return detail;
    }

    private static String openedSection(Activity activity) {
        // If the tap started nothing, getNextStartedActivity returns null and this throws a
        // NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID);
    }
}
