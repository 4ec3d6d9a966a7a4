/*
 * Checks the home section's navigation widgets as Robolectric lays them out: which cell each row
 * is, its sizes, texts, colours and dividers, and where a tap leads. Rows are found by fixed
 * positions in the home list, so the widget settings behind the home decide every index used here.
 * One test edits the shared Settings tree in place and puts its items back in a finally block.
 * Another feeds widget ids straight to the adapter to see which kinds it accepts.
 */
package com.obvizo.v2.core.widgets;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridIconCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualCell;
import com.obvizo.v2.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsHomeTest {

    @Test
    public void theHomeShowsEachKindOfNavigationWidget() throws Exception {
        RootActivity activity = Host.openSection("home");
        GBRecyclerView list = Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class);
        // two carousel rows, four grid tiles, two visual rows, three icon rows
        assertEquals(11, list.getChildCount());
        int screenWidth = UiUtils.getScreenWidth(activity);

        // the big carousel: slides at 80% of the width, the next one peeking in, two-line texts and a gradient button
        GBRecyclerView big = (GBRecyclerView) list.getChildAt(0);
        assertEquals(3, big.getChildCount());
        WBannerNavigationSlideshowCell slide = (WBannerNavigationSlideshowCell) big.getChildAt(0);
        assertEquals("Videos of the week", slide.getViewTextTitle().getText().toString());
        assertEquals(2, slide.getViewTextTitle().getMaxLines());
        assertNotNull(slide.getViewImageBackground().getDrawable());
        assertEquals("Watch", slide.getViewTextButton().getText().toString());
        assertTrue(slide.getViewTextButton().getBackground() instanceof GradientDrawable);
        assertNotNull(slide.getViewContainerOverlay().getBackground());
        // Each slide is (int) (width × 0.8), which is 864 px on a 1080 px screen. The peek is
        // shown by the second slide's left edge falling inside the screen.
        assertEquals((int) (screenWidth * 0.8f), slide.getViewContent().getWidth());
        assertTrue(big.getChildAt(1).getLeft() < screenWidth);

        // the small carousel's only slide fills the width, though its widget shows no borders
        WBannerNavigationSlideshowCell only = (WBannerNavigationSlideshowCell) ((ViewGroup) list.getChildAt(1)).getChildAt(0);
        assertEquals(screenWidth, only.getViewContent().getWidth());
        assertEquals(1, only.getViewTextTitle().getMaxLines());
        // (int) (255 × 0.4) is 102, so the overlay must be black at alpha 102.
        assertEquals(Color.argb((int) (255 * 0.4f), 0, 0, 0), ((ColorDrawable) only.getViewContainerOverlay().getBackground()).getColor());

        // the grid: two columns of square tiles, a button where the item has one
        WListNavigationGridCell news = (WListNavigationGridCell) list.getChildAt(2);
        WListNavigationGridCell sport = (WListNavigationGridCell) list.getChildAt(3);
        // Equal tops, with the second tile in the right half, mean two columns. Index 4 being
        // lower means the third tile starts a new row.
        assertEquals(news.getTop(), sport.getTop());
        assertTrue(sport.getLeft() >= screenWidth / 2);
        assertEquals(news.getViewImageBackground().getWidth(), news.getViewImageBackground().getHeight());
        assertEquals(View.GONE, news.getViewTextButton().getVisibility());
        assertEquals(View.VISIBLE, sport.getViewTextButton().getVisibility());
        assertTrue(list.getChildAt(4).getTop() > news.getTop());

        // the visual rows: images of the fixed height, the widget's borders around them
        WListNavigationVisualCell visual = (WListNavigationVisualCell) list.getChildAt(6);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height), visual.getViewImageBackground().getHeight());
        assertEquals("The visual stories", visual.getViewTextTitle().getText().toString());
        assertEquals(View.VISIBLE, visual.findViewById(R.id.cell_border_top).getVisibility());
        assertEquals(View.GONE, visual.findViewById(R.id.cell_border_bottom).getVisibility());

        // the icon rows: icons in the widget's colour unless coloured, no button, a divider but under the last row
        WListNavigationGridIconCell videos = (WListNavigationGridIconCell) list.getChildAt(8);
        WListNavigationGridIconCell bookmarks = (WListNavigationGridIconCell) list.getChildAt(10);
        assertEquals("Videos", videos.getViewTextTitle().getText().toString());
        // The first icon row's filter holds the colour given here, while the last row's filter
        // holds a transparent colour.
        assertEquals(Color.parseColor("#FF1565C0"), ((PorterDuffColorFilter) videos.getViewImageIcon().getColorFilter()).getColor());
        assertEquals(Color.TRANSPARENT, ((PorterDuffColorFilter) bookmarks.getViewImageIcon().getColorFilter()).getColor());
        assertEquals(View.GONE, videos.getViewTextButton().getVisibility());
        // The divider shows under row 8 and is gone under row 10, the last one.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.cell_divider).getVisibility());
        assertEquals(View.GONE, bookmarks.findViewById(R.id.cell_divider).getVisibility());
        // The icon rows take their container height from the same dimension as the visual rows.
        assertEquals(videos.getResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height), videos.getViewSquareLayoutContainer().getHeight());
    }

    @Test
    public void aTapOnAnItemOpensItsSectionOrLink() throws Exception {
        RootActivity activity = Host.openSection("home");
        GBRecyclerView list = Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class);

        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("videos", shadowOf(activity).getNextStartedActivity().getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID));
        list.getChildAt(3).performClick();
        assertEquals("videos_grid", shadowOf(activity).getNextStartedActivity().getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID));

        // the external link goes to the browser
        list.getChildAt(7).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());

        // a tap beside the slides of a carousel opens nothing
        list.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGridTileShownAsItsWidgetsOnlyItemTakesHalfARowOnceTheWidgetHasMore() throws Exception {
        RootActivity activity = Host.openSection("home");
        GBRecyclerView list = Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class);
        GBBaseRecyclerAdapter adapter = (GBBaseRecyclerAdapter) list.getAdapter();
        // Jackson's path returns the node inside Settings itself, so the edits below change what
        // the adapter reads. all keeps a deep copy to put back.
        ArrayNode items = (ArrayNode) Settings.root().path("widgets").path("navigation_grid").path("items");
        ArrayNode all = items.deepCopy();
        // the grid widget with its first item only, then with all four: the first tile's cell is bound again
        try {
            // removeAll returns the same ArrayNode, so the array is first cut down to its first
            // item and bound, then refilled with all four and bound again.
            items.removeAll().add(all.get(0));
            adapter.addListData(Collections.singletonList("navigation_grid"), true);
            Host.idleUntilLoaded();
            items.removeAll().addAll(all);
            adapter.addListData(Collections.singletonList("navigation_grid"), true);
            Host.idleUntilLoaded();
        } finally {
            // Restores the four items even when a load throws, so the other tests see the grid
            // unchanged.
            items.removeAll().addAll(all);
        }
        WListNavigationGridCell first = (WListNavigationGridCell) list.getChildAt(0);
        WListNavigationGridCell second = (WListNavigationGridCell) list.getChildAt(1);
        // Matching the second tile's size shows that the first cell, bound earlier as the only
        // item, was sized again as a half-row tile.
        assertEquals(second.getContent().getWidth(), first.getContent().getWidth());
        assertEquals(second.getContent().getHeight(), first.getContent().getHeight());
    }

    @Test
    public void widgetsOfOtherKindsAreNotShown() throws Exception {
        RootActivity activity = Host.openSection("home");
        GBRecyclerView list = Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class);
        GBBaseRecyclerAdapter adapter = (GBBaseRecyclerAdapter) list.getAdapter();
        // The count of 2 equals the two visual rows the home shows for navigation_visual, so the
        // homeBanner id adds no item.
        adapter.addListData(Arrays.asList("homeBanner", "navigation_visual"), true);
        assertEquals(2, adapter.getGBItemsCount());
    }
}
