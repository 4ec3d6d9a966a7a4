/*
 * Builds the navbar view that matches a section's configured template and works out the pixel
 * heights the rest of the layout reserves for it. generateNavbar picks a template subclass, lets
 * it set itself up and optionally attaches it to a container. The height methods turn a template
 * number into pixels, either from dimension resources or as a share of the screen height. Every
 * section-based method first resolves the template through NavbarSettings, so one numbering
 * applies throughout: 0 classic, 1 medium, 2 big, 3 huge.
 */
package com.obvizo.v2.core.common.navbar.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.templates.NavbarBig;
import com.obvizo.v2.core.common.navbar.templates.NavbarClassic;
import com.obvizo.v2.core.common.navbar.templates.NavbarCollapsed;
import com.obvizo.v2.core.common.navbar.templates.NavbarHuge;
import com.obvizo.v2.core.common.navbar.templates.NavbarMedium;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Util used to create common Navbar widget
 */
public class NavbarUtils {

    // NAVBAR PERCENTAGES (of the screen height)
    private static float NAVBAR_BIG_PERCENTAGE    = 0.38f;
    /**
     * The huge template takes just over twice the big template's share. Both are multiplied by the
     * screen height in getNavbarHeight, and since they are mutable statics any change applies to
     * every later height calculation.
     */
    private static float NAVBAR_HUGE_PERCENTAGE   = 0.77f;

    /**
     * Chooses the subclass, then calls initUI before attaching, so the view is fully configured
     * when it enters the hierarchy. A null container returns a detached navbar that the caller
     * must add itself.
     */
    public static CommonNavbar generateNavbar(Context context, String sectionId, int subsectionIndex, boolean isCollapsed, boolean showNavigationToolbar, ViewGroup navbarContainer) {

        int navbarTemplate = NavbarSettings.getGbsettingsSectionsNavbarTemplateWithRules(sectionId);
        CommonNavbar navBar;

        // 1: medium, 2: big, 3: huge, anything else: classic
        switch (navbarTemplate) {
            case 1:
                // isCollapsed only matters for templates 1 to 3. For example, template 2 with
                // isCollapsed true yields a NavbarCollapsed, while the classic default ignores the
                // flag.
                navBar = isCollapsed ? new NavbarCollapsed(context) : new NavbarMedium(context);
                break;
            case 2:
                navBar = isCollapsed ? new NavbarCollapsed(context) : new NavbarBig(context);
                break;
            case 3:
                navBar = isCollapsed ? new NavbarCollapsed(context) : new NavbarHuge(context);
                break;
            default:
                navBar = new NavbarClassic(context);
        }

        // initUI derives the height from the created view's own template, so a NavbarCollapsed
        // gets the collapsed height whatever the section's template is.
        navBar.initUI(sectionId, subsectionIndex, showNavigationToolbar);

        if(navbarContainer != null) {
            navbarContainer.addView(navBar);
        }

        return navBar;
    }


    /**
     * Get navbar height from the section's template
     */
    public static int getNavbarHeight(String sectionId) {
        return getNavbarHeight(NavbarSettings.getGbsettingsSectionsNavbarTemplateWithRules(sectionId));
    }

    /**
     * Get navbar height from template
     */
    public static int getNavbarHeight(int navbarTemplate) {

        int h;
        // Reads resources through the application context, so the method can be called without an
        // Activity or view.
        Context context = GBApplication.getAppContext();

        switch (navbarTemplate) {
            case 0:
                h = context.getResources().getDimensionPixelSize(R.dimen.navbar_template_small_height);
                break;
            case 1:
                h = context.getResources().getDimensionPixelSize(R.dimen.navbar_template_medium_height);
                break;
            case 2:
                // Scaled by the screen height and truncated by the int cast. On a 2000 px tall
                // screen this gives 760 px here and 1540 px in the huge case.
                h = (int) (UiUtils.getScreenHeight(context) * NAVBAR_BIG_PERCENTAGE);
                break;
            case 3:
                h = (int) (UiUtils.getScreenHeight(context) * NAVBAR_HUGE_PERCENTAGE);
                break;
            default:
                // Unknown template numbers fall back to the classic small height, matching case 0.
                h = context.getResources().getDimensionPixelSize(R.dimen.navbar_template_small_height);
        }

        return h;
    }

    /**
     * Get collapsed navbar height, the same for every template
     */
    public static int getCollapsedNavbarHeight(int navbarTemplate) {
        // The template argument does not change the result: every template collapses to the
        // small-height dimension, the same value the classic template uses.
        int h;

        Context context = GBApplication.getAppContext();
        h = context.getResources().getDimensionPixelSize(R.dimen.navbar_template_small_height);


        return h;
    }

    public static int getCollapsedNavbarHeight(String sectionId) {
        return getCollapsedNavbarHeight(NavbarSettings.getGbsettingsSectionsNavbarTemplateWithRules(sectionId));
    }


    /**
     * Return true if the navbar is transparent with settings rules
     */
    public static boolean isNavbarTransparent(String sectionId) {
        // Only the classic template can be transparent. For it, effect 2 alone is enough;
        // otherwise the background color must be 0 and there must be no usable background image.
        // For example, effect 0, color 0 and an empty image URL give true, while the same with any
        // non-zero color gives false.
        int navbarEffect = NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId);
        int navbarBgColor = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
        String navbarBgImage = NavbarSettings.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);

        // classic template (0) with transparent effect (2) or without background color and image
        return (NavbarSettings.getGbsettingsSectionsNavbarTemplateWithRules(sectionId) == 0) &&
                ( navbarEffect == 2 || ( navbarBgColor == 0 && !Utils.isStringNonNull(navbarBgImage) ));
    }
}
