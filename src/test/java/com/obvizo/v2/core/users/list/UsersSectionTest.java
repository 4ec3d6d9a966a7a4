/*
 * Robolectric tests for the users section, opened through Host: one pager page and one tab per
 * enabled sorting, a floating menu whose buttons open the search screen or slide a map in over the
 * list, and a tap opening a user's detail. The expected name lists give each sorting's first page
 * in the backend's order. menuButton opens the floating menu before each button press, shownNames
 * reads names from the shown list's adapter, finishAnimation forces the slide to its end, and drag
 * simulates touches for load more and refresh.
 */
package com.obvizo.v2.core.users.list;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.common.views.sorting.SortingTab;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.detail.activities.UserDetailActivity;
import com.obvizo.v2.core.users.search.activities.UsersSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsersSectionTest {

    /**
     * First page in the name sorting.
     */
    private static final List<String> BY_NAME = Arrays.asList("Alice Martin", "Bruno Petit", "Chloé Bernard");
    /**
     * First page in the newest sorting; its third entry also appears in the name sorting.
     */
    private static final List<String> NEWEST = Arrays.asList("David Moreau", "Farid Haddad", "Bruno Petit");

    @Test
    public void aPagePerEnabledSortingInTheOrderTheBackendSorts() throws Exception {
        RootActivity activity = Host.openSection("users");
        View window = activity.getWindow().getDecorView();
        ViewPager pager = Host.findShown(window, ViewPager.class);
        SortingTab tabs = Host.findShown(window, SortingTab.class);
        // Two enabled sortings give two pages and two tabs.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, tabs.getChildCount());
        assertEquals(BY_NAME, shownNames(activity));

        ((TextView) tabs.getChildAt(1)).performClick();
        Host.idleUntilLoaded();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertEquals(NEWEST, shownNames(activity));

        // the next page and a refresh keep the sorting
        View swipe = (View) Host.findShown(window, GBRecyclerView.class).getParent();
        // Dragging up from 400 to 10 reaches the list's end and loads the next page, which appends
        // three more names after the three already shown in the same sorting.
        drag(swipe, 400, 10);
        Host.idleUntilLoaded();
        assertEquals(Arrays.asList("David Moreau", "Farid Haddad", "Bruno Petit", "Chloé Bernard", "Alice Martin", "Emma Laurent"), shownNames(activity));
        // The list must be back at the top before the pull down can refresh; the refresh leaves
        // only the first page.
        Host.findShown(window, GBRecyclerView.class).scrollBy(0, -100000);
        drag(swipe, 10, 600);
        Host.idleUntilLoaded();
        assertEquals(NEWEST, shownNames(activity));

        // swiping back selects the tab
        pager.setCurrentItem(0);
        Host.idleUntilLoaded();
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void theMapButtonSlidesTheMapInAndOutWithThePointsOfThePageShown() throws Exception {
        RootActivity activity = Host.openSection("users");
        View window = activity.getWindow().getDecorView();
        ViewGroup slider = (ViewGroup) window.findViewById(R.id.horizontal_scroll_content);
        SortingTab tabs = Host.findShown(window, SortingTab.class);
        // No map exists until the map button is pressed.
        assertNull(Host.findShown(window, MapView.class));

        View mapButton = menuButton(window, 1);
        // the menu's buttons have the section's colours, as the main button does
        FloatingButtonView button = (FloatingButtonView) ((ViewGroup) mapButton).getChildAt(0);
        // Compares the button background's default fill colour with the section's colour.
        assertEquals(0xFF00897B, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        mapButton.performClick();
        finishAnimation(slider);
        // The slider scrolled by its full width shows the map, and the tabs are hidden while it
        // does.
        assertEquals(slider.getWidth(), slider.getScrollX());
        assertTrue(mapButton.isSelected());
        assertEquals(View.GONE, tabs.getVisibility());
        MapView map = Host.findShown(window, MapView.class);
        assertNotNull(map);
        // The map's markers are the shown page's users, in list order.
        assertEquals(BY_NAME, map.getMarkerTitles());
        // the map lies under the navbar, not behind it
        int[] mapOnScreen = new int[2];
        map.getLocationOnScreen(mapOnScreen);
        int[] navbarOnScreen = new int[2];
        CommonNavbar navbar = Host.findShown(window, CommonNavbar.class);
        navbar.getLocationOnScreen(navbarOnScreen);
        assertEquals(navbarOnScreen[1] + navbar.getNavBarHeight(), mapOnScreen[1]);

        // another page shows its own points
        ((ViewPager) window.findViewById(R.id.multicat_pager)).setCurrentItem(1);
        Host.idleUntilLoaded();
        assertEquals(NEWEST, map.getMarkerTitles());

        // The same button toggles back: the slider returns to 0, the tabs come back and the map is
        // removed.
        menuButton(window, 1).performClick();
        finishAnimation(slider);
        assertEquals(0, slider.getScrollX());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertNull(Host.findShown(window, MapView.class));
    }

    @Test
    public void tapsOpenTheUserDetailAndTheSearchScreen() throws Exception {
        RootActivity activity = Host.openSection("users");
        View window = activity.getWindow().getDecorView();
        GBRecyclerView list = Host.findShown(window, GBRecyclerView.class);
        // The second row opens the second user of the name sorting.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        UserDetailActivity detailActivity = Robolectric.buildActivity(UserDetailActivity.class, detail).setup().get();
        assertEquals("Bruno Petit", ((TextView) detailActivity.findViewById(R.id.user_detail_name)).getText().toString());
        ViewGroup fields = (ViewGroup) detailActivity.findViewById(R.id.user_detail_fields);
        assertEquals("Job: Baker", ((TextView) fields.getChildAt(0)).getText().toString());
        // Three fields are shown, with the first as label and value.
        assertEquals(3, fields.getChildCount());

        menuButton(window, 0).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsersSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("users", search.getStringExtra("sectionId"));
        // Given the section id, the search screen must stay open after setup.
        assertFalse(Robolectric.buildActivity(UsersSearchActivity.class, search).setup().get().isFinishing());
    }

    /**
     * Opens the floating buttons' menu and gives its button at that row (0 search, 1 map).
     */
    private static View menuButton(View window, int row) throws Exception {
        // Child 1 of the container is the main button and child 0 the menu holding the rows; each
        // call presses the main button again to open the menu.
        FloatingButtonContainerView container = Host.findShown(window, FloatingButtonContainerView.class);
        container.getChildAt(1).performClick();
        Host.idleUntilLoaded();
        return ((ViewGroup) container.getChildAt(0)).getChildAt(row);
    }

    private static List<String> shownNames(RootActivity activity) {
        GBBaseRecyclerAdapter adapter = (GBBaseRecyclerAdapter) Host.findShown(activity.getWindow().getDecorView(), GBRecyclerView.class).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getGBItemsCount(); i++) {
            names.add(((GBUser) adapter.getIndicator(i).getObjectData()).getName());
        }
        return names;
    }

    /**
     * Runs the view's animation to its end and lets it go, as frames would.
     */
    private static void finishAnimation(View view) throws Exception {
        // The view must have an animation set; a view without one fails here.
        Animation animation = view.getAnimation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        // The first call starts the animation at now, and the second, one duration later, carries
        // it to its end so its end callbacks run.
        animation.getTransformation(now, new Transformation());
        animation.getTransformation(now + animation.getDuration(), new Transformation());
        // Detaching the animation and idling leave the view in its final state for the assertions.
        view.clearAnimation();
        Host.idleUntilLoaded();
    }

    private static void drag(View view, float fromY, float toY) {
        // Same touch sequence as in the twitter tests, at x = 100: a down, ten moves of a tenth of
        // the distance every 10 ms, and an up at 120 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
