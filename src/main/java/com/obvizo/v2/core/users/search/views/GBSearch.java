package com.obvizo.v2.core.users.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * One field of the advanced search, for one profile field: its value goes into the search's filters under the
 * field's id. The colours are the search section's, the field's id and type the profile section's.
 */
public abstract class GBSearch extends RelativeLayout {

    protected int mFieldTextColor;
    protected int mFieldBackgroundColor;
    protected int mFieldBorderColor;
    protected SettingsConstants.ProfileFieldType mFieldType;
    private String mFieldId;

    public GBSearch(Context context) {
        super(context);
    }

    public GBSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Two sections are read: the colours come from the search section, and the type and id from
     * the profile section at index, which must be a valid position there.
     */
    public void initField(String sectionId, String profileSectionId, int index) {
        mFieldTextColor = Settings.getGbsettingsSectionsAdvancedsearchFieldtextcolor(sectionId);
        mFieldBackgroundColor = Settings.getGbsettingsSectionsAdvancedsearchFieldbackgroundcolor(sectionId);
        mFieldBorderColor = Settings.getGbsettingsSectionsAdvancedsearchFieldbordercolor(sectionId);
        mFieldType = Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionId, index);
        // The key this field's value is sent under in the filters.
        mFieldId = Settings.getGbsettingsSectionsFieldsId(profileSectionId, index);
    }

    /**
     * The field's value for the filters; "" when it filters nothing.
     */
    public abstract String getFieldDataAsSimpleString();

    /**
     * Puts back the value last read with getFieldDataAsSimpleString.
     */
    public abstract void recoverLastSelection();

    /**
     * Null until initField has run.
     */
    public String getFieldId() {
        return mFieldId;
    }
}
