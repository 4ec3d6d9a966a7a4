package com.obvizo.v2.core.data.models.settings;

/**
 * An icon from the settings: its image, null when there is none.
 */
public class GBSettingsIcon {

    /**
     * Null when the settings give no image for the icon.
     */
    private final GBSettingsImage mImage;

    public GBSettingsIcon(GBSettingsImage image) {
        mImage = image;
    }

    public GBSettingsImage getImage() {
        return mImage;
    }
}
