/*
 * Tests NavigationToolbar, the row of buttons in a navbar's right container. Its elements start
 * activities for their links, elements that don't fit go behind a "more" button that opens a
 * bottom sheet, and an element for the current section is dimmed and not clickable. The last test
 * signs a user in through the backend and checks that the sheet's profile row shows their name and
 * a picture without a tint. That row must also be among the user manager's state listeners only
 * while the sheet is shown. collectTexts and findView are depth-first helpers over view trees.
 */
package com.obvizo.v2.core.common.navbar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.backend.Backend;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.navbar.toolbar.GBBottomSheetProfileCell;
import com.obvizo.v2.core.common.navbar.toolbar.GBNavbarElement;
import com.obvizo.v2.core.common.navbar.toolbar.GBToolbarActionView;
import com.obvizo.v2.core.common.navbar.toolbar.NavigationToolbar;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.users.data.GBApiUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationToolbarTest {

    @Test
    public void elementsOpenTheirLinksAndMoreOpensTheSheet() {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        // The fifth argument true gives the navbar a NavigationToolbar as its first right-side
        // child.
        CommonNavbar navbar = NavbarUtils.generateNavbar(activity, "home", -1, false, true, new FrameLayout(activity));
        NavigationToolbar toolbar = (NavigationToolbar) navbar.getmButtonsRightContainer().getChildAt(0);

        // home has 4 elements: videos and articles in the bar, then "more" for twitter and the profile
        assertEquals(3, toolbar.getChildCount());
        toolbar.getChildAt(0).performClick();
        assertEquals("videos", shadowOf(activity).getNextStartedActivity().getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID));

        // Child 2 is "more"; its sheet lists the overflow elements, the profile row and a Cancel
        // row.
        toolbar.getChildAt(2).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        List<String> texts = new ArrayList<>();
        collectTexts(sheet.getWindow().getDecorView(), texts);
        // The order follows a depth-first walk of the sheet's views, and only visible, non-empty
        // TextViews count.
        assertEquals(List.of("Twitter", "My account", "Cancel"), texts);
        assertNotNull(findView(sheet.getWindow().getDecorView(), GBBottomSheetProfileCell.class));

        // Tapping the profile row opens the users section and dismisses the sheet.
        findView(sheet.getWindow().getDecorView(), GBBottomSheetProfileCell.class).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("users", next.getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void anElementToTheCurrentSectionIsDimmedAndInert() {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        NavigationToolbar toolbar = new NavigationToolbar(activity);
        // Built as seen from the videos section, so the videos element, child 0, points at the
        // current section.
        toolbar.initUI("videos");
        assertFalse(toolbar.getChildAt(0).hasOnClickListeners());
        assertEquals(0.5f, toolbar.getChildAt(0).getAlpha(), 0f);
        assertTrue(toolbar.getChildAt(1).hasOnClickListeners());

        // an element without a link is not dimmed, and its tap opens nothing
        GBToolbarActionView plain = new GBToolbarActionView(activity);
        // The element comes from a JSON node holding only a title, so it has no link.
        plain.initElementView("videos", new GBNavbarElement(new ObjectMapper().createObjectNode().put("title", "Plain"), "videos", GBNavbarElement.ElementType.NAVBAR));
        assertEquals(1f, plain.getAlpha(), 0f);
        // performClick returns true, so a listener is set, yet no activity is started.
        assertTrue(plain.performClick());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theProfileRowShowsTheSignedInUsersPictureAndListensWhileTheSheetIsOpen() throws Exception {
        // The backend must be running for the login request; the signed-in user is what the
        // profile row shows.
        Backend.start();
        GBApiUserManager.instance().doInternLogin(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1", new GBApiUserManager.GBApiUserListener() {
            @Override
            public void onRequestSuccess() {
            }

            @Override
            public void onRequestFailed() {
            }
        });
        Host.idleUntilLoaded();
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        NavigationToolbar toolbar = new NavigationToolbar(activity);
        toolbar.initUI("home");
        // Opens the sheet; idling lets the profile cell bind the user's data before it is read.
        toolbar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GBBottomSheetProfileCell profile = findView(sheet.getWindow().getDecorView(), GBBottomSheetProfileCell.class);
        List<String> texts = new ArrayList<>();
        collectTexts(profile, texts);
        assertEquals(List.of("Alice"), texts);
        // the picture is not covered by a tint
        assertNull(((ImageView) profile.findViewById(com.facebook.R.id.icon)).getColorFilter());
        // Reads the manager's private listener list by reflection; the check after dismissal
        // relies on this same list object being changed in place.
        List<?> listeners = ReflectionHelpers.getField(GBApiUserManager.instance(), "mUserStateListeners");
        assertTrue(listeners.contains(profile));
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(listeners.contains(profile));
    }

    private static void collectTexts(View view, List<String> texts) {
        // Empty text views and those that are INVISIBLE or GONE are skipped, but their children
        // are still searched.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns the first view of the type in pre-order, the root included, or null when there is
     * none.
     */
    private static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
