/*
 * Models an event item: GBItem reads the shared fields, and this class adds the thumbnail and
 * turns its start and end date strings into Date objects through one parser that both share.
 */
package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;

import java.util.Date;

/**
 * An event of an events section: its image, its dates, as the backend gives them, and how the list groups it.
 */
public class GBEvent extends GBItem {

    private String mThumbnail;
    private String mDate;
    private String mEndDate;
    private String mSortDate;
    private String mGroupDate;
    private String mWhenString;
    private boolean mAllDay;

    public GBEvent(JsonNode node) {
        super(node);
        // textValue gives null when the key is absent or not a string, so a missing thumbnail
        // stays null rather than becoming empty.
        mThumbnail = node.path("thumbnail").textValue();
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public Date getDateObject() {
        return getDateObject(mDate);
    }

    /**
     * A null string short-circuits to null before any parsing; otherwise the result is whatever
     * Utils.parseDate returns when trying the app's date formats.
     */
    public Date getDateObject(String dateString) {
        return dateString == null ? null : Utils.parseDate(dateString, CommonConstants.FORMATERS);
    }

    public Date getEndDateObject() {
        return getDateObject(mEndDate);
    }

    public String getSortDate() {
        return mSortDate;
    }

    public String getGroupDate() {
        return mGroupDate;
    }

    public String getWhenString() {
        return mWhenString;
    }

    public boolean isAllDay() {
        return mAllDay;
    }
}
