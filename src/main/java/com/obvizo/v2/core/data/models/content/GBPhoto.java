package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * A photo of a section feed: its image (its url in "thumbnail", as the other kinds of items give theirs).
 */
public class GBPhoto extends GBItem {

    private Image mPhotoImage;

    public GBPhoto(JsonNode node) {
        super(node);
        // The Image is always built, so getPhotoImage() is never null, but its url is null when
        // "thumbnail" is missing or not a string.
        mPhotoImage = new Image(node.path("thumbnail").textValue());
    }

    public Image getPhotoImage() {
        return mPhotoImage;
    }

    /**
     * The photo's image file.
     */
    public static class Image implements Serializable {

        private final String mUrl;

        public Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
