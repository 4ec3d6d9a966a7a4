package com.obvizo.v2.core.data.links;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * An internal navigation target: a section, optionally an item of it, or a plain URL. A link of the settings (a
 * navigation widget's item) also has what shows it: a title, a description, a background image, an icon and a button.
 */
public class GBLinkNavigation {

    private String mSectionid;
    private String mItemid;
    private String mUrl;
    private String mTitle;
    private String mDescription;
    private GBSettingsImage mCellBackgroundImage;
    private GBSettingsIcon mIcon;
    private boolean mButtonEnabled;
    private String mButtonTitle;

    /**
     * Only the target is set. The title, description, image and icon stay null, and the button
     * stays off.
     */
    public GBLinkNavigation(String sectionId, String itemId, String url) {
        mSectionid = sectionId;
        mItemid = itemId;
        mUrl = url;
    }

    /**
     * A link of the settings: {"section", "item", "url", "title", "description", "cellbackgroundimage", "icon",
     * "buttonenabled", "buttontitle"}.
     */
    public GBLinkNavigation(JsonNode link) {
        // textValue gives null for a missing or non-text field, so an absent section, item or url
        // stays null.
        this(link.path("section").textValue(), link.path("item").textValue(), link.path("url").textValue());
        mTitle = link.path("title").textValue();
        mDescription = link.path("description").textValue();
        mCellBackgroundImage = Settings.readImage(link, "cellbackgroundimage");
        // Built even when the link has no icon, which keeps getIcon non-null for a link of the
        // settings.
        mIcon = new GBSettingsIcon(Settings.readImage(link, "icon"));
        mButtonEnabled = Settings.readBoolean(link, "buttonenabled");
        // Null when the field is missing or not text.
        mButtonTitle = link.path("buttontitle").textValue();
    }

    public String getSectionid() {
        return mSectionid;
    }

    public String getItemid() {
        return mItemid;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * The image behind the link's cell, or null.
     */
    public GBSettingsImage getCellBackgroundImage() {
        return mCellBackgroundImage;
    }

    /**
     * Never null for a link of the settings; its image is null when the link has no icon.
     */
    public GBSettingsIcon getIcon() {
        return mIcon;
    }

    public boolean isButtonEnabled() {
        return mButtonEnabled;
    }

    public String getButtonTitle() {
        return mButtonTitle;
    }
}
