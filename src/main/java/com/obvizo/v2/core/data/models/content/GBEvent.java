package com.obvizo.v2.core.data.models.content;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;

import java.util.Date;

/**
 * An event of an events section: its dates, as the backend gives them, and how the list groups it.
 */
public class GBEvent {

    private String mId;
    private String mDate;
    private String mEndDate;
    private String mSortDate;
    private String mGroupDate;
    private String mWhenString;
    private boolean mAllDay;

    public String getId() {
        return mId;
    }

    public Date getDateObject() {
        return getDateObject(mDate);
    }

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
