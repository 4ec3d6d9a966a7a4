package com.obvizo.v2.core.data.models.settings;

/**
 * An image from the settings: an asset path, and whether it keeps its own colours (true) or is tinted by the colour
 * that goes with it (false).
 */
public class GBSettingsImage {

    private String mImageUrl;
    private boolean mColored;

    public GBSettingsImage(String imageUrl, boolean colored) {
        mImageUrl = imageUrl;
        mColored = colored;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean isColored() {
        return mColored;
    }

    public boolean isValid() {
        // A null or zero-length path counts as no image.
        return mImageUrl != null && mImageUrl.length() > 0;
    }
}
