/*
 * Checks app start: the splash screen waits for loading and the splash ad delay, starts
 * RootActivity and finishes. RootActivity then shows the home section as a widgets list under a
 * classic navbar with the logo and background colour from home's settings. findNavbar finds that
 * navbar by a depth-first search of the container's views.
 */
package com.obvizo.v2.core.common.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.common.navbar.templates.NavbarClassic;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.widgets.fragments.WidgetsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    @Test
    public void startOpensTheHomeSectionUnderItsSettingsNavbar() throws Exception {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // after the splash ad, if there is one
        Host.idleUntilLoaded();
        // Advances the main looper clock by the ad duration, so the delayed start of RootActivity
        // runs even when an ad is shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashscreenActivity.SPLASH_AD_DURATION_MS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        RootActivity root = Robolectric.buildActivity(RootActivity.class, next).setup().get();
        // Runs pending main-thread work, such as the fragment transaction that puts the section
        // into root_container.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // home is a widgets section: its widgets under home's classic navbar
        assertTrue(root.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof WidgetsListFragment);
        CommonNavbar navbar = findNavbar(root.findViewById(R.id.root_container));
        assertTrue(navbar instanceof NavbarClassic);
        assertEquals(View.VISIBLE, navbar.getTitleImage().getVisibility());
        // The background must be exactly this opaque ARGB colour; the cast requires the background
        // to be a ColorDrawable.
        assertEquals(0xFF1565C0, ((ColorDrawable) navbar.getBackgroundImage().getBackground()).getColor());
    }

    /**
     * Pre-order depth-first search: the view itself first, then each child in index order; returns
     * the first match, or null when the subtree has none.
     */
    static CommonNavbar findNavbar(View view) {
        if (view instanceof CommonNavbar) {
            return (CommonNavbar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                CommonNavbar navbar = findNavbar(((android.view.ViewGroup) view).getChildAt(i));
                if (navbar != null) {
                    return navbar;
                }
            }
        }
        return null;
    }
}
