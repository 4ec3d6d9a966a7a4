/*
 * Keeps a section's list-cell styling in public, mutable fields: generateParameters(sectionId)
 * fills them from the Settings getters for that section and returns the same object, so one
 * expression can create, fill and hand it on.
 */
package com.obvizo.v2.core.common.cell_parameters;

import android.graphics.Bitmap;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The UI parameters that the list cells of a section share, read from the section's settings; each cell's own
 * parameters extend them.
 */
public class CommonListCellBaseUIParameters extends BaseUIParameters {

    /**
     * The id given to the last generateParameters call; null before the first one.
     */
    public String mSectionId;
    public boolean mIsRtl;
    public boolean mShowThumb;
    public boolean mShowInfos;
    /**
     * generateParameters sets neither mShowSummary nor mCesureOffset, so on a new object they stay
     * false and 0 until a caller assigns them.
     */
    public boolean mShowSummary;
    public int mCesureOffset;
    public GBSettingsFont mTitleFont;
    public GBSettingsFont mSubtitleFont;
    public SettingsConstants.ThumbPosition mThumbPosition;
    public SettingsConstants.ThumbFormat mThumbFormat;
    public int mCellBackgroundColor;
    public int mBorderColor;
    public SettingsConstants.SeparatorType mDividerType;
    public int mDividerColor;
    /**
     * Shown while a thumbnail loads; none by default.
     */
    public Bitmap mDefaultBitmap;

    /**
     * Each call overwrites the fields it sets, so calling it again with another id moves the same
     * object to that section; sectionId goes unchecked to every getter.
     */
    public CommonListCellBaseUIParameters generateParameters(String sectionId) {
        mSectionId = sectionId;
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        mShowThumb = Settings.getGbsettingsSectionsShowthumb(sectionId);
        mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
        mTitleFont = Settings.getGbsettingsSectionsTitlefont(sectionId);
        mSubtitleFont = Settings.getGbsettingsSectionsSubtitlefont(sectionId);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionId);
        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionId);
        mCellBackgroundColor = Settings.getGbsettingsSectionsCellbackgroundcolor(sectionId);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
        return this;
    }
}
