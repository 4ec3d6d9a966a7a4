/*
 * Robolectric tests for the users search screen, run against Backend and opened by open() with a
 * section id: "users" lists results in the classic adapter, "users_grid" in the grid adapter.
 * search() types a keyword into the navbar field and sends an Enter key-up, idling before and
 * after so every load has finished. shownNames() reads the user names from the adapter of
 * R.id.list. The tests cover keyword results, empty and failed searches, recreation, recent
 * searches, filters, nearest-first paging, opening a user and the searchbar's visibility.
 */
package com.obvizo.v2.core.users.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.backend.Backend;
import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.searchv4.views.RecentSearchCellView;
import com.obvizo.v2.core.users.detail.activities.UserDetailActivity;
import com.obvizo.v2.core.users.search.activities.UsersSearchActivity;
import com.obvizo.v2.core.users.search.adapters.UserListClassicResultRecyclerAdapter;
import com.obvizo.v2.core.users.search.adapters.UsersListGridResultRecyclerAdapter;
import com.obvizo.v2.core.users.search.views.Searchbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsersSearchTest {

    /**
     * The order the "example" search shows when no location is known; the grid and the filter
     * reset both come back to it.
     */
    private static final List<String> FIRST_PAGE = Arrays.asList("David Moreau", "Bruno Petit", "Farid Haddad");

    @Test
    public void aKeywordShowsItsUsersAsTheTemplateListsThemAndAnEmptySearchIsIgnored() throws Exception {
        Activity activity = open("users");
        // A blank keyword runs no search: no result list appears and nothing is added to the
        // recent searches.
        search(activity, "   ");
        assertNull(activity.findViewById(R.id.list));
        assertEquals(Collections.emptyList(), RecentSearchManager.getInstance().getListRecentSearchs("users"));

        // "LYON" and "lyon" (below) match the same single user, so matching ignores case.
        search(activity, "LYON");
        assertEquals(Collections.singletonList("Alice Martin"), shownNames(activity));
        assertTrue(list(activity).getAdapter() instanceof UserListClassicResultRecyclerAdapter);
        // Back leaves the results so the next keyword can be entered.
        activity.onBackPressed();
        search(activity, "nobody");
        assertTrue(activity.findViewById(R.id.users_result_empty).isShown());
        // With the backend stopped, a failed search shows the empty view; finally restarts it even
        // if the assertion fails.
        Backend.stop();
        try {
            activity.onBackPressed();
            search(activity, "lyon");
            assertTrue(activity.findViewById(R.id.users_result_empty).isShown());
        } finally {
            Backend.start();
        }

        Activity grid = open("users_grid");
        search(grid, "bordeaux baker");
        assertEquals(Collections.singletonList("Bruno Petit"), shownNames(grid));
        assertTrue(list(grid).getAdapter() instanceof UsersListGridResultRecyclerAdapter);
        // two users a row, as the grid adapter's spans say
        grid.onBackPressed();
        search(grid, "example");
        assertEquals(FIRST_PAGE, shownNames(grid));
        // The first two cells share a top edge and the third starts lower, i.e. a new row.
        assertEquals(list(grid).getChildAt(0).getTop(), list(grid).getChildAt(1).getTop());
        assertTrue(list(grid).getChildAt(2).getTop() > list(grid).getChildAt(0).getTop());
    }

    @Test
    public void theResultsComeBackWhenTheScreenIsRecreated() throws Exception {
        // The activity is built directly here rather than through open(), so the backend is
        // started explicitly.
        Backend.start();
        for (String sectionId : new String[] {"users", "users_grid"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsersSearchActivity.class).putExtra("sectionId", sectionId);
            ActivityController<UsersSearchActivity> controller = Robolectric.buildActivity(UsersSearchActivity.class, intent).setup();
            search(controller.get(), "lyon");
            controller.recreate();
            Host.idleUntilLoaded();
            // The section id is the failure message, so a failure names the template that lost its
            // results.
            assertEquals(sectionId, Collections.singletonList("Alice Martin"), shownNames(controller.get()));
        }
    }

    @Test
    public void aRemovedSearchScreenNoLongerFollowsTheKeyboard() throws Exception {
        RecentSearchManager.getInstance().putSearch("users", "lyon");
        FragmentActivity activity = (FragmentActivity) open("users");
        View recent = activity.findViewById(R.id.recent_search_container);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The search fragment is removed and the recent list hidden before the window shrinks.
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.container)).commit();
        fragments.executePendingTransactions();
        recent.setVisibility(View.GONE);
        // the keyboard takes the bottom of the window
        View content = activity.findViewById(android.R.id.content);
        // Shrinking the content by 300 px and dispatching global layout mimics the keyboard
        // opening; the recent list must stay GONE.
        content.layout(0, 0, content.getWidth(), content.getHeight() - 300);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, recent.getVisibility());
    }

    @Test
    public void recentSearchesAreKeptLatestFirstAndATapSearchesAgain() throws Exception {
        Activity activity = open("users");
        search(activity, "lyon");
        activity.onBackPressed();
        search(activity, "baker");
        activity.onBackPressed();
        // Idles after the last back so focusing the field shows the recent list.
        Host.idleUntilLoaded();
        activity.findViewById(R.id.et_search_navbar).requestFocus();
        assertTrue(activity.findViewById(R.id.recent_search_container).isShown());
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.cell_recyclerview);
        assertEquals("baker", ((RecentSearchCellView) rows.getChildAt(0)).getSearchTextview().getText().toString());
        assertEquals("lyon", ((RecentSearchCellView) rows.getChildAt(1)).getSearchTextview().getText().toString());

        // Tapping the older entry searches it again and moves it to the front of the recents.
        rows.getChildAt(1).performClick();
        Host.idleUntilLoaded();
        assertEquals(Collections.singletonList("Alice Martin"), shownNames(activity));
        assertEquals(Arrays.asList("lyon", "baker"), RecentSearchManager.getInstance().getListRecentSearchs("users"));
    }

    @Test
    public void filtersNarrowTheResultsAndResetClearsThem() throws Exception {
        Activity activity = open("users");
        search(activity, "example");
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.template_navbar_buttons_right);
        // The first right-hand navbar button opens the filter fields.
        buttons.getChildAt(0).performClick();
        ViewGroup fields = (ViewGroup) activity.findViewById(R.id.search_filter_fields_container);
        assertTrue(fields.isShown());
        // job, city and email: the private phone is not offered; hints are the profile fields' names
        assertEquals(3, fields.getChildCount());
        EditText job = (EditText) fields.getChildAt(0).findViewById(R.id.form_field_singleline_edittext);
        EditText email = (EditText) fields.getChildAt(2).findViewById(R.id.form_field_singleline_edittext);
        assertEquals("Job", job.getHint().toString());
        // Only the input class bits are compared, so flags such as an e-mail variation are
        // ignored.
        assertEquals(InputType.TYPE_CLASS_TEXT, email.getInputType() & InputType.TYPE_MASK_CLASS);

        ((Spinner) fields.getChildAt(1).findViewById(R.id.form_field_spinner)).setSelection(3);
        activity.findViewById(R.id.search_filter_search).performClick();
        Host.idleUntilLoaded();
        assertEquals(Collections.singletonList("Alice Martin"), shownNames(activity));

        // Reopens the filters; reset clears them and restores the unfiltered keyword results.
        buttons.getChildAt(0).performClick();
        activity.findViewById(R.id.search_filter_reset).performClick();
        Host.idleUntilLoaded();
        assertEquals(FIRST_PAGE, shownNames(activity));
        assertEquals(0, ((Spinner) fields.getChildAt(1).findViewById(R.id.form_field_spinner)).getSelectedItemPosition());

        buttons.getChildAt(0).performClick();
        ((EditText) fields.getChildAt(0).findViewById(R.id.form_field_singleline_edittext)).setText("Nurse");
        activity.findViewById(R.id.search_filter_search).performClick();
        Host.idleUntilLoaded();
        assertEquals(Collections.singletonList("Emma Laurent"), shownNames(activity));
    }

    @Test
    public void loadMoreGoesOnNearestFirstAndATapOpensTheUser() throws Exception {
        // A GPS fix near Lyon makes the results come back nearest first, unlike FIRST_PAGE.
        Location lyon = new Location(LocationManager.GPS_PROVIDER);
        lyon.setLatitude(45.76);
        lyon.setLongitude(4.84);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, lyon);

        Activity activity = open("users");
        search(activity, "example");
        assertEquals(Arrays.asList("Alice Martin", "David Moreau", "Farid Haddad"), shownNames(activity));
        // Dragging upward from y 300 to 100 on the swipe layout asks for the next page, which
        // appends three more users.
        drag(activity.findViewById(R.id.swipe_layout), 300, 100);
        Host.idleUntilLoaded();
        assertEquals(Arrays.asList("Alice Martin", "David Moreau", "Farid Haddad", "Bruno Petit", "Emma Laurent", "Chloé Bernard"),
                shownNames(activity));

        // The fifth shown row opens that user's detail screen, whose name must match the row.
        list(activity).getChildAt(4).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        UserDetailActivity user = Robolectric.buildActivity(UserDetailActivity.class, detail).setup().get();
        assertEquals("Emma Laurent", ((TextView) user.findViewById(R.id.user_detail_name)).getText().toString());
    }

    @Test
    public void theSearchbarShowsAndHidesItsField() throws Exception {
        // Hiding makes both the container and the field's parent INVISIBLE, so they still keep
        // their layout space.
        Searchbar bar = new Searchbar(open("users"));
        bar.setContainerVisible(false);
        assertEquals(View.INVISIBLE, bar.getContainer().getVisibility());
        assertEquals(View.INVISIBLE, ((View) bar.getEdit().getParent()).getVisibility());
        assertTrue(bar.getNavBarHeight() > 0);
    }

    private static Activity open(String sectionId) throws Exception {
        // Starts the backend each time, so a stop earlier in the same test does not carry over.
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsersSearchActivity.class).putExtra("sectionId", sectionId);
        Activity activity = Robolectric.buildActivity(UsersSearchActivity.class, intent).setup().get();
        Host.idleUntilLoaded();
        return activity;
    }

    /**
     * Types the text in the navbar's search field and presses Enter.
     */
    private static void search(Activity activity, String text) throws Exception {
        // Idles first so a load still pending from an earlier step finishes before the field
        // changes.
        Host.idleUntilLoaded();
        EditText field = (EditText) activity.findViewById(R.id.et_search_navbar);
        field.setText(text);
        // Only the key-up of Enter is sent; the screen reacts to that event.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Host.idleUntilLoaded();
    }

    /**
     * Returns null while no search has produced results, as the blank-keyword check relies on.
     */
    private static GBRecyclerView list(Activity activity) {
        return (GBRecyclerView) activity.findViewById(R.id.list);
    }

    /**
     * Reads the adapter's items rather than the laid-out rows; every item must hold a GBUser, or
     * the cast throws.
     */
    private static List<String> shownNames(Activity activity) {
        GBBaseRecyclerAdapter adapter = (GBBaseRecyclerAdapter) list(activity).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getGBItemsCount(); i++) {
            names.add(((GBUser) adapter.getIndicator(i).getObjectData()).getName());
        }
        return names;
    }

    /**
     * Sends a down event at fromY, ten moves 10 ms apart, and an up event at 120 ms, all at x 100;
     * for 300 to 100, move 1 is at y 280 and move 10 at y 100.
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
