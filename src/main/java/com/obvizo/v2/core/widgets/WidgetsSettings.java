package com.obvizo.v2.core.widgets;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The widgets settings: static getters over the "widgets" object of settings.json, each widget's object found by its
 * id; a widgets section lists the ids of its widgets, in order.
 */
public class WidgetsSettings {

    private static JsonNode widget(String widgetId) {
        // path never gives null. A missing "widgets" object or an unknown id gives a missing node,
        // so every getter below falls back to its reader's default (false, 0, transparent, empty).
        return Settings.root().path("widgets").path(widgetId);
    }

    /**
     * The ids of the section's widgets, in the order they are shown.
     */
    public static String[] getGbsettingsSectionsWidgets(String sectionId) {
        // An empty array when the section has no "widgets" list.
        return Settings.readStrings(Settings.section(sectionId), "widgets");
    }

    public static SettingsConstants.WidgetType getGbsettingsWidgetsType(String widgetId) {
        // UNKNOWN when the type is missing or names no constant. The adapter then builds no row
        // for the widget.
        return Settings.readEnum(widget(widgetId), "type", SettingsConstants.WidgetType.UNKNOWN);
    }

    /**
     * The widget's items, each a navigation link (see GBLinkNavigation); an empty node when it has none.
     */
    public static JsonNode getGbsettingsWidgetsItems(String widgetId) {
        // Items keep their settings order, and their positions become the items' indexes.
        return widget(widgetId).path("items");
    }

    public static GBSettingsFont getGbsettingsWidgetsTitlefont(String widgetId) {
        return Settings.readFont(widget(widgetId), "titlefont");
    }

    public static GBSettingsFont getGbsettingsWidgetsSubtitlefont(String widgetId) {
        return Settings.readFont(widget(widgetId), "subtitlefont");
    }

    /**
     * True when the widget's cells show their borders: the sides, the top of the first item and the bottom of the last.
     */
    public static boolean getGbsettingsWidgetsShowborders(String widgetId) {
        // False when missing, so borders are off by default.
        return Settings.readBoolean(widget(widgetId), "showborders");
    }

    public static int getGbsettingsWidgetsBordercolor(String widgetId) {
        // Transparent when the colour is missing or malformed.
        return Settings.readColor(widget(widgetId), "bordercolor");
    }

    public static int getGbsettingsWidgetsSeparatorcolor(String widgetId) {
        return Settings.readColor(widget(widgetId), "separatorcolor");
    }

    public static int getGbsettingsWidgetsActionButtonColor(String widgetId) {
        return Settings.readColor(widget(widgetId), "actionbuttoncolor");
    }

    public static int getGbsettingsWidgetsActionButtonBackgroundColor(String widgetId) {
        return Settings.readColor(widget(widgetId), "actionbuttonbackgroundcolor");
    }

    public static float getGbsettingsWidgetsActionButtonBackgroundOpacity(String widgetId) {
        return Settings.readFloat(widget(widgetId), "actionbuttonbackgroundopacity");
    }

    public static GBSettingsGradient getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(String widgetId) {
        return Settings.readGradient(widget(widgetId), "actionbuttonbackgroundcolorgradient");
    }

    /**
     * 0 none, 1 black gradient, 2 dark overlay (UiUtils.generateEffectImageOverlay).
     */
    public static int getGbsettingsWidgetsEffectimage(String widgetId) {
        return Settings.readInt(widget(widgetId), "effectimage");
    }

    public static float getGbsettingsWidgetsEffectimageopacity(String widgetId) {
        return Settings.readFloat(widget(widgetId), "effectimageopacity");
    }

    public static boolean getGbsettingsWidgetsSpacingenabled(String widgetId) {
        return Settings.readBoolean(widget(widgetId), "spacingenabled");
    }

    /**
     * The ad of an ads widget: "homeBanner" or "homeRectangle".
     */
    public static String getGbsettingsWidgetsAdtype(String widgetId) {
        // Empty when the widget gives no ad type.
        return Settings.readString(widget(widgetId), "adtype");
    }

    public static int getGbsettingsWidgetsIconColor(String widgetId) {
        return Settings.readColor(widget(widgetId), "iconcolor");
    }
}
