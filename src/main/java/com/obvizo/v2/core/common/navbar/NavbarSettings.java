/*
 * Navbar styling is read from the settings JSON tree through Jackson's path(), which gives a
 * missing node rather than null for an absent key. What an absent value becomes is left to the
 * Settings.read* helpers. Global getters read the root's "navbar" object. Section getters go
 * through navbar(sectionId), which falls back to that global object when the section id is
 * unknown. Dotted keys such as "titlefont.color" are passed whole to the helpers.
 */
package com.obvizo.v2.core.common.navbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The navbar settings: static getters over the global "navbar" object of settings.json, and over each section's
 * "navbar" object (which holds the global keys that the section does not give itself).
 */
public class NavbarSettings {

    /**
     * Nothing is cached here: every getter walks from Settings.root() again.
     */
    private static JsonNode navbar() {
        return Settings.root().path("navbar");
    }

    /**
     * The section's navbar object, or the global one for an id that settings don't hold.
     */
    private static JsonNode navbar(String sectionId) {
        // The isMissingNode test relies on Settings.section giving a missing node for an unknown
        // id. A known section without its own "navbar" key does not fall back: path("navbar") then
        // gives a missing node, not the global object.
        JsonNode section = Settings.section(sectionId);
        return section.isMissingNode() ? navbar() : section.path("navbar");
    }

    // region Global

    public static int getGbsettingsNavbarBackgroundcolor() {
        // Always reads the global object, even for a section that sets its own colour;
        // getGbsettingsSectionsNavbarBackgroundcolor gives the section's.
        return Settings.readColor(navbar(), "backgroundcolor");
    }

    public static int getGbsettingsNavbarTitlefontColor() {
        return Settings.readColor(navbar(), "titlefont.color");
    }

    /**
     * The icon of the "more" button, which opens the navbar elements that do not fit in the bar.
     */
    public static GBSettingsImage getGbsettingsNavbarOverflowicon() {
        // Global only: generateNavbarOtherElement uses this icon for every section, tinted with
        // that section's button icon colour.
        return Settings.readImage(navbar(), "overflowicon");
    }

    /**
     * The colour of the pull to refresh spinner of the lists.
     */
    public static int getGbsettingsNavbarPulltorefresh() {
        return Settings.readColor(navbar(), "pulltorefresh");
    }

    // endregion

    // region Sections

    /**
     * The navbar template: 0 classic, 1 medium, 2 big, 3 huge; any other value gives the classic one.
     */
    public static int getGbsettingsSectionsNavbarTemplateWithRules(String sectionId) {
        // 2 stays 2, while 5 or -1 becomes 0. Whatever readInt gives for a missing key also
        // becomes 0 when it lies outside 0 to 3.
        int template = Settings.readInt(navbar(sectionId), "template");
        return template >= 0 && template <= 3 ? template : 0;
    }

    public static int getGbsettingsSectionsStatusbarcolor(String sectionId) {
        // Reads "statusbarcolor" straight off the section object, not its navbar object, so the
        // fallback to the global navbar does not apply here.
        return Settings.readColor(Settings.section(sectionId), "statusbarcolor");
    }

    public static String getGbsettingsSectionsNavbarTitle(String sectionId) {
        return Settings.readString(navbar(sectionId), "title");
    }

    public static boolean getGbsettingsSectionsNavbarShowTitle(String sectionId) {
        return Settings.readBoolean(navbar(sectionId), "showtitle");
    }

    public static String getGbsettingsSectionsNavbarTitleimageImageUrl(String sectionId) {
        return Settings.readString(navbar(sectionId), "titleimage.imageurl");
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarTitlefont(String sectionId) {
        return Settings.readFont(navbar(sectionId), "titlefont");
    }

    public static GBSettingsGradient getGbsettingsSectionsNavbarTitlefontColorgradient(String sectionId) {
        return Settings.readGradient(navbar(sectionId), "titlefont.colorgradient");
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarMediumtitlefont(String sectionId) {
        return Settings.readFont(navbar(sectionId), "mediumtitlefont");
    }

    public static SettingsConstants.HorizontalAlign getGbsettingsSectionsNavbarHorizontalalign(String sectionId) {
        // CENTER is the fallback handed to readEnum.
        return Settings.readEnum(navbar(sectionId), "horizontalalign", SettingsConstants.HorizontalAlign.CENTER);
    }

    public static int getGbsettingsSectionsNavbarBackgroundcolor(String sectionId) {
        return Settings.readColor(navbar(sectionId), "backgroundcolor");
    }

    public static GBSettingsGradient getGbsettingsSectionsNavbarBackgroundcolorgradient(String sectionId) {
        return Settings.readGradient(navbar(sectionId), "backgroundcolorgradient");
    }

    public static boolean getGbsettingsSectionsNavbarShowbackgroundimage(String sectionId) {
        return Settings.readBoolean(navbar(sectionId), "showbackgroundimage");
    }

    public static String getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(String sectionId) {
        return Settings.readString(navbar(sectionId), "effectbackgroundimage.imageurl");
    }

    /**
     * 0 none, 1 hides the bar on scroll (classic), 2 translucent.
     */
    public static int getGbsettingsSectionsNavbarEffect(String sectionId) {
        return Settings.readInt(navbar(sectionId), "effect");
    }

    public static float getGbsettingsSectionsNavbarOpacity(String sectionId) {
        return Settings.readFloat(navbar(sectionId), "opacity");
    }

    /**
     * In pixels.
     */
    public static int getGbsettingsSectionsNavbarBorderheight(String sectionId) {
        return Settings.readInt(navbar(sectionId), "borderheight");
    }

    public static int getGbsettingsSectionsNavbarBorderColor(String sectionId) {
        return Settings.readColor(navbar(sectionId), "bordercolor");
    }

    public static int getGbsettingsSectionsNavbarButtoniconcolor(String sectionId) {
        return Settings.readColor(navbar(sectionId), "buttoniconcolor");
    }

    public static GBSettingsImage getGbsettingsSectionsNavbarMenubuttonIconImage(String sectionId) {
        return Settings.readImage(navbar(sectionId), "menubutton.icon");
    }

    public static int getGbsettingsSectionsNavbarMenubuttonIconcolor(String sectionId) {
        return Settings.readColor(navbar(sectionId), "menubutton.iconcolor");
    }

    public static GBSettingsImage getGbsettingsSectionsNavbarBackbuttonIconImage(String sectionId) {
        return Settings.readImage(navbar(sectionId), "backbutton.icon");
    }

    public static int getGbsettingsSectionsNavbarBackbuttonIconcolor(String sectionId) {
        return Settings.readColor(navbar(sectionId), "backbutton.iconcolor");
    }

    public static int getGbsettingsSectionsNavbarSearchbarTintcolor(String sectionId) {
        return Settings.readColor(navbar(sectionId), "searchbar.tintcolor");
    }

    public static String getGbsettingsSectionsNavbarBaseline(String sectionId) {
        return Settings.readString(navbar(sectionId), "baseline");
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarBaselineFont(String sectionId) {
        return Settings.readFont(navbar(sectionId), "baselinefont");
    }

    public static String getGbsettingsSectionsNavbarActionbuttonTitle(String sectionId) {
        return Settings.readString(navbar(sectionId), "actionbutton.title");
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarActionbuttonTitlefont(String sectionId) {
        return Settings.readFont(navbar(sectionId), "actionbutton.titlefont");
    }

    public static String getGbsettingsSectionsNavbarActionbuttonUrl(String sectionId) {
        return Settings.readString(navbar(sectionId), "actionbutton.url");
    }

    public static int getGbsettingsSectionsNavbarActionbuttonBackgroundcolor(String sectionId) {
        return Settings.readColor(navbar(sectionId), "actionbutton.backgroundcolor");
    }

    // endregion

    // region Navigation elements

    /**
     * The ids of the section's navbar elements, in order; empty when it has none.
     */
    public static String[] getGbsettingsSectionsNavbarElementsOrder(String sectionId) {
        // The element order of the toolbar; each id can be looked up with
        // getGbsettingsSectionNavbarElements.
        return Settings.readStrings(navbar(sectionId), "elementsOrder");
    }

    /**
     * The settings object of one navbar element, which GBNavbarElement reads (a missing node when there is none).
     */
    public static JsonNode getGbsettingsSectionNavbarElements(String sectionId, String elementId) {
        // Each path() step yields a missing node rather than null. A missing navbar, "elements"
        // key or id therefore gives a missing node. A GBNavbarElement built from it has no link,
        // since its link.isObject() test is false.
        return navbar(sectionId).path("elements").path(elementId);
    }

    /**
     * The font of the action sheet's Cancel row.
     */
    public static GBSettingsFont getGbsettingsSectionsNavbarActionsheetTitlefont(String sectionId) {
        return Settings.readFont(navbar(sectionId), "actionsheet.titlefont");
    }

    public static int getGbsettingsSectionsNavbarActionsheetIconcolor(String sectionId) {
        // Used with the background colour below to style the Cancel row that GBElementGenerator
        // makes. Elements from settings take their own "actionsheet" colours instead.
        return Settings.readColor(navbar(sectionId), "actionsheet.iconcolor");
    }

    public static int getGbsettingsSectionsNavbarActionsheetBackgroundcolor(String sectionId) {
        return Settings.readColor(navbar(sectionId), "actionsheet.backgroundcolor");
    }

    // endregion
}
