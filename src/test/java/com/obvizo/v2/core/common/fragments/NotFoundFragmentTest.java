/*
 * Tests the page RootActivity shows for a section id it doesn't know: show() asks for
 * "no-such-section" and returns the fragment placed in root_container. The checks cover the
 * default titles and text, the settings flag that swaps the titles for an image, the placement
 * below the navbar and the navbar's title tap that goes back to home.
 */
package com.obvizo.v2.core.common.fragments;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotFoundFragmentTest {

    @Test
    public void showsTitlesAndTextBelowTheNavbarWithoutItsRightButtons() {
        NotFoundFragment page = show();
        View v = page.getView();
        assertEquals("Oops!", text(v, R.id.not_found_text_title));
        assertEquals("This page does not exist", text(v, R.id.not_found_text_subtitle));
        assertEquals(Settings.getGbsettingsNotfoundText(), text(v, R.id.not_found_text));
        assertEquals(View.GONE, v.findViewById(R.id.not_found_image).getVisibility());
        // This page's navbar has an empty right-button container.
        assertEquals(0, page.mNavbar.getmButtonsRightContainer().getChildCount());
        // The content's top margin equals the navbar height, so the content starts just below the
        // navbar.
        assertEquals(page.mNavbar.getNavBarHeight(), ((RelativeLayout.LayoutParams) v.findViewById(R.id.notfound_container).getLayoutParams()).topMargin);
    }

    @Test
    public void showsTheSettingsImageInsteadOfTheTitles() {
        // Edits the shared settings tree in place; the finally block puts the flag back so other
        // tests see it off.
        ObjectNode notFound = (ObjectNode) Settings.root().path("notfound");
        notFound.put("showimage404", true);
        try {
            View v = show().getView();
            assertEquals(View.VISIBLE, v.findViewById(R.id.not_found_image).getVisibility());
            assertNotNull(((ImageView) v.findViewById(R.id.not_found_image)).getDrawable());
            assertEquals(View.GONE, v.findViewById(R.id.not_found_text_title).getVisibility());
            assertEquals(Settings.getGbsettingsNotfoundText(), text(v, R.id.not_found_text));
        } finally {
            // Sets the flag back to false, the value the other tests in this class expect.
            notFound.put("showimage404", false);
        }
    }

    @Test
    public void anUnknownSectionHasTheGlobalNavbarWhoseTitleGoesHome() {
        NotFoundFragment page = show();
        // With no settings for this section, the navbar uses the global background colour and the
        // title "Home".
        assertEquals(NavbarSettings.getGbsettingsNavbarBackgroundcolor(), ((ColorDrawable) page.mNavbar.getBackgroundImage().getBackground()).getColor());
        assertEquals("Home", page.mNavbar.getTitle().getText().toString());
        RootActivity activity = (RootActivity) page.getActivity();
        page.mNavbar.getTitle().performClick();
        // Idle the main looper so the fragment change that the title tap sets off is done before
        // root_container is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SimpleNavbarFragment shown = (SimpleNavbarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root_container);
        assertEquals("home", shown.getArguments().getString("sectionId"));
    }

    private static NotFoundFragment show() {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        activity.showSection("no-such-section");
        // Idling runs the pending main-thread work, so the new page is in root_container before
        // the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (NotFoundFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root_container);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
