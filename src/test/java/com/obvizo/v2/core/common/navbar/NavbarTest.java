/*
 * Tests the navbar factory NavbarUtils.generateNavbar and the navbar buttons. Each section id gets
 * the template named in its settings, and the collapsed flag swaps the huge template for a small
 * collapsed one while the classic one stays. Further tests cover the title as logo or text, the
 * title tap and action button, the medium template shrinking with scroll, and button icons and
 * disabled state. setUp builds a fresh RootActivity and a detached FrameLayout before every test,
 * and each generated navbar is added to that container, as the child count check shows.
 */
package com.obvizo.v2.core.common.navbar;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.templates.NavbarBig;
import com.obvizo.v2.core.common.navbar.templates.NavbarClassic;
import com.obvizo.v2.core.common.navbar.templates.NavbarCollapsed;
import com.obvizo.v2.core.common.navbar.templates.NavbarHuge;
import com.obvizo.v2.core.common.navbar.templates.NavbarMedium;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavbarTest {

    private RootActivity mActivity;
    private FrameLayout mContainer;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(RootActivity.class).setup().get();
        // The container only collects generated navbars and is never attached to the activity's
        // window.
        mContainer = new FrameLayout(mActivity);
    }

    @Test
    public void eachSectionGetsTheTemplateOfItsSettings() {
        // Pixel height of the small template, which is the height of the collapsed navbar and of
        // the fully shrunk medium one.
        int small = mActivity.getResources().getDimensionPixelSize(R.dimen.navbar_template_small_height);
        assertTrue(NavbarUtils.generateNavbar(mActivity, "home", -1, false, false, mContainer) instanceof NavbarClassic);
        assertTrue(NavbarUtils.generateNavbar(mActivity, "videos", -1, false, false, mContainer) instanceof NavbarMedium);
        CommonNavbar big = NavbarUtils.generateNavbar(mActivity, "articles", -1, false, false, mContainer);
        assertTrue(big instanceof NavbarBig);
        // The big template is 38% of the screen height, truncated to an int; an 800 px screen
        // gives 304.
        assertEquals((int) (UiUtils.getScreenHeight(mActivity) * 0.38f), big.getNavBarHeight());
        assertTrue(NavbarUtils.generateNavbar(mActivity, "twitter", -1, false, false, mContainer) instanceof NavbarHuge);
        // The fourth argument true asks for the collapsed form: the huge template becomes
        // NavbarCollapsed at the small height.
        CommonNavbar collapsed = NavbarUtils.generateNavbar(mActivity, "twitter", -1, true, false, mContainer);
        assertTrue(collapsed instanceof NavbarCollapsed);
        assertEquals(small, collapsed.getNavBarHeight());
        // The classic template never collapses.
        assertTrue(NavbarUtils.generateNavbar(mActivity, "home", -1, true, false, mContainer) instanceof NavbarClassic);
        // Six generateNavbar calls above, including both for "home", each adding its navbar to the
        // container.
        assertEquals(6, mContainer.getChildCount());
    }

    @Test
    public void titleShowsTextOrLogo() {
        CommonNavbar logo = NavbarUtils.generateNavbar(mActivity, "home", -1, false, false, mContainer);
        assertEquals(View.VISIBLE, logo.getTitleImage().getVisibility());
        // A check for "not VISIBLE" accepts both INVISIBLE and GONE.
        assertTrue(logo.getTitle().getVisibility() != View.VISIBLE);
        CommonNavbar text = NavbarUtils.generateNavbar(mActivity, "articles", -1, false, false, mContainer);
        assertEquals("Articles", text.getTitle().getText().toString());
        assertEquals(View.VISIBLE, text.getTitle().getVisibility());
        assertEquals("News and stories of the week", ((android.widget.TextView) text.findViewById(R.id.template_navbar_baseline)).getText().toString());
    }

    @Test
    public void aTapOnTheTitleOpensTheFirstSection() {
        // Move away from home first, so the title tap can be seen to change the shown section.
        mActivity.showSection("videos");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The navbar is built apart from the shown page but tied to mActivity, so its title tap
        // navigates in that activity.
        CommonNavbar navbar = NavbarUtils.generateNavbar(mActivity, "videos", -1, false, false, mContainer);
        navbar.getTitle().performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SimpleNavbarFragment shown = (SimpleNavbarFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.root_container);
        assertEquals("home", shown.getArguments().getString("sectionId"));
    }

    @Test
    public void theActionButtonOpensItsLink() {
        CommonNavbar big = NavbarUtils.generateNavbar(mActivity, "articles", -1, false, false, mContainer);
        // The action button of the articles big template links to the videos section, sent as a
        // started intent.
        big.findViewById(R.id.template_navbar_action_button).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("videos", next.getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID));
    }

    @Test
    public void theMediumNavbarShrinksWithTheScroll() {
        int small = mActivity.getResources().getDimensionPixelSize(R.dimen.navbar_template_small_height);
        CommonNavbar medium = NavbarUtils.generateNavbar(mActivity, "videos", -1, false, false, mContainer);
        // Full height before any scroll; shrinking subtracts the scroll offset from this value.
        int full = medium.getNavBarHeight();
        // Expanded, the title has the medium size from the start.
        assertEquals(sp(NavbarSettings.getGbsettingsSectionsNavbarMediumtitlefont("videos").getSize()), medium.getTitle().getTextSize(), 0.5f);
        // A scroll of 20 px lowers the height by exactly 20 px, so the full height must exceed
        // small by at least that much.
        medium.notifyScrollChanged(20, 0, 0);
        assertEquals(full - 20, medium.getLayoutParams().height);
        // A far larger scroll stops at the small height, and the title drops to the normal title
        // font size.
        medium.notifyScrollChanged(10000, 0, 0);
        assertEquals(small, medium.getLayoutParams().height);
        assertEquals(sp(NavbarSettings.getGbsettingsSectionsNavbarTitlefont("videos").getSize()), medium.getTitle().getTextSize(), 0.5f);
    }

    /**
     * Converts sp to pixels with the activity's display metrics; at a scaled density of 2, 20 sp
     * gives 40 px.
     */
    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, mActivity.getResources().getDisplayMetrics());
    }

    @Test
    public void navbarButtonsHaveTheirIconsAndPressedStates() {
        CommonNavbarButton back = CommonNavbarButton.createBackButton(mActivity, "home");
        ImageView icon = back.findViewById(R.id.navbar_button_icon);
        // A StateListDrawable lets the icon show different drawables for pressed and normal
        // states.
        assertTrue(icon.getDrawable() instanceof StateListDrawable);
        CommonNavbarButton close = CommonNavbarButton.createCloseButton(mActivity, "home");
        assertTrue(((ImageView) close.findViewById(R.id.navbar_button_icon)).getDrawable() instanceof StateListDrawable);
        CommonNavbarButton ok = CommonNavbarButton.createOkButton(mActivity, "home");
        assertEquals(mActivity.getString(R.string.ok_string), ((android.widget.TextView) ok.findViewById(R.id.navbar_button_title)).getText().toString());
        // Disabling a button also sets its alpha to exactly 0.5 (a zero delta).
        close.setEnabled(false);
        assertEquals(0.5f, close.getAlpha(), 0f);
        assertFalse(close.isEnabled());
    }
}
