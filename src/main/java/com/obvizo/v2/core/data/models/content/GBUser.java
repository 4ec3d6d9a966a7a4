/*
 * Builds a user from a JSON node, after GBItem's constructor has read the same node, and keeps the
 * parsed values for the getters.
 */
package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user of a users section feed: name, picture, position (latitude and longitude) and profile fields (label and
 * value, in the feed's order).
 */
public class GBUser extends GBItem {

    private String mName;
    private String mPicture;
    private double mLatitude;
    private double mLongitude;
    private LinkedHashMap<String, String> mFields = new LinkedHashMap<>();

    public GBUser(JsonNode node) {
        super(node);
        mName = node.path("name").asText("");
        mPicture = node.path("picture").textValue();
        // A missing coordinate becomes 0.0 through asDouble, the same value as a real position at
        // 0.
        mLatitude = node.path("latitude").asDouble();
        mLongitude = node.path("longitude").asDouble();
        // When "fields" is missing or not an object, fields() yields nothing and the map stays
        // empty. Otherwise each value is flattened to text in document order, so
        // {"Age":30,"City":"Lyon"} gives Age→"30", then City→"Lyon".
        for (Iterator<Map.Entry<String, JsonNode>> it = node.path("fields").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> field = it.next();
            mFields.put(field.getKey(), field.getValue().asText());
        }
    }

    public String getName() {
        return mName;
    }

    public String getPicture() {
        return mPicture;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public Map<String, String> getFields() {
        return mFields;
    }
}
