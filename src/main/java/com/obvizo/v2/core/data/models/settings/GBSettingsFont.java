package com.obvizo.v2.core.data.models.settings;

/**
 * A text style from the settings: a font file (asset path, or null for the default font), a size in sp (0 keeps the
 * view's size) and a colour.
 */
public class GBSettingsFont {

    private String mUrl;
    /**
     * 0 keeps the view's own size. This is the only field that can change after construction.
     */
    private int mSize;
    private int mColor;

    public GBSettingsFont(String url, int size, int color) {
        mUrl = url;
        mSize = size;
        mColor = color;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public int getColor() {
        return mColor;
    }
}
