/*
 * Carries a geolocated push as an immutable value that can be passed between Android components as
 * a Parcelable, for example in an Intent extra. writeToParcel and CREATOR must handle the fields
 * in the same order.
 */
package com.obvizo.v2.core.geopush;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A geolocated push: its id, its message and what it opens (a section, an item of it, or a url).
 */
public class Geopush implements Parcelable {

    private final int mId;
    private final String mMessage;
    private final String mSectionId;
    private final String mItemId;
    private final String mUrl;

    public Geopush(int id, String message, String sectionId, String itemId, String url) {
        mId = id;
        mMessage = message;
        mSectionId = sectionId;
        mItemId = itemId;
        mUrl = url;
    }

    public int getId() {
        return mId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (id, message, section id, item id, url) must match the reads in
        // createFromParcel, which depend on position alone. writeString accepts null, so a push
        // without a section, item or url keeps that null through the round trip.
        dest.writeInt(mId);
        dest.writeString(mMessage);
        dest.writeString(mSectionId);
        dest.writeString(mItemId);
        dest.writeString(mUrl);
    }

    public static final Creator<Geopush> CREATOR = new Creator<Geopush>() {
        @Override
        public Geopush createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the order in which the
            // fields were written.
            return new Geopush(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Geopush[] newArray(int size) {
            return new Geopush[size];
        }
    };
}
