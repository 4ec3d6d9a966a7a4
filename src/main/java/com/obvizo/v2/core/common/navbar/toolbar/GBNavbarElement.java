package com.obvizo.v2.core.common.navbar.toolbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.links.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * One element of a section's navigation toolbar (an icon in the navbar, or a row of its action sheet), built from
 * the element's settings object: type, title, icon, link, and per place ("navbar" or "actionsheet") a title font,
 * an icon colour and a background colour.
 */
public class GBNavbarElement {

    /**
     * Where the element is shown, which picks its colours.
     */
    public enum ElementType {
        NAVBAR,
        ACTION_SHEET
    }

    private SettingsConstants.NavbarElementType mType;
    private String mTitle;
    private GBSettingsFont mTitleFont;
    private GBSettingsImage mIcon;
    private int mIconColor;
    private int mBackgroundColor;
    private GBLinkNavigation mLinkNavigation;

    /**
     * Only the style of the given place is read; the other place's object is ignored.
     */
    public GBNavbarElement(JsonNode settingsElement, String sectionId, ElementType elementType) {
        JsonNode place = settingsElement.path(elementType == ElementType.NAVBAR ? "navbar" : "actionsheet");
        JsonNode link = settingsElement.path("link");
        // An element with no readable type is taken as a link.
        mType = Settings.readEnum(settingsElement, "type", SettingsConstants.NavbarElementType.NAVBAR_ELEMENT_LINK);
        mTitle = Settings.readString(settingsElement, "title");
        mIcon = Settings.readImage(settingsElement, "icon");
        mTitleFont = Settings.readFont(place, "titlefont");
        mIconColor = Settings.readColor(place, "iconcolor");
        mBackgroundColor = Settings.readColor(place, "backgroundcolor");
        // A link exists only when "link" is an object; otherwise mLinkNavigation stays null.
        // Jackson's textValue gives null for a missing or non-text key, so a link without "url"
        // passes a null url.
        if (link.isObject()) {
            mLinkNavigation = new GBLinkNavigation(link.path("section").textValue(), link.path("item").textValue(), link.path("url").textValue());
        }
    }

    /**
     * An element that the app makes itself (see GBElementGenerator).
     */
    GBNavbarElement(String title, GBSettingsFont titleFont, GBSettingsImage icon, int iconColor, int backgroundColor) {
        // Typed as a link, but mLinkNavigation is never set here, so getLinkNavigation returns
        // null for these elements.
        mType = SettingsConstants.NavbarElementType.NAVBAR_ELEMENT_LINK;
        mTitle = title;
        mTitleFont = titleFont;
        mIcon = icon;
        mIconColor = iconColor;
        mBackgroundColor = backgroundColor;
    }

    public SettingsConstants.NavbarElementType getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public GBSettingsFont getTitleFont() {
        return mTitleFont;
    }

    /**
     * The icon, or null when the element has none.
     */
    public GBSettingsImage getIcon() {
        return mIcon;
    }

    public int getIconColor() {
        return mIconColor;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /**
     * Where the element leads, or null when it has no link.
     */
    public GBLinkNavigation getLinkNavigation() {
        return mLinkNavigation;
    }
}
