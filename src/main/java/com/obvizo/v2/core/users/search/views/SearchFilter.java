/*
 * Builds the advanced-search filter panel for one section from Settings. initUI tints the panel
 * background, then walks the fields of the profile section in order. Each field that is neither
 * HIDDEN nor PRIVATE and whose id appears in the section's filter list gets a view matching its
 * field type, which is initialised and appended to the fields container. The field views hold the
 * entered values. recoverLastValues asks each view to restore what it last reported, and resetUI
 * clears and rebuilds the panel.
 */
package com.obvizo.v2.core.users.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.Arrays;
import java.util.List;

public class SearchFilter extends RelativeLayout {

    private LinearLayout mSearchFields;
    private boolean hasFilters = false;

    public SearchFilter(Context context) {
        super(context);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.search_filter, this, true);
    }

    public SearchFilter(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.search_filter, this, true);
    }

    public SearchFilter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.search_filter, this, true);
    }

    //*****************************************
    // Init
    //*****************************************

    /**
     * Init fields set by user in admin
     * All fields are in their default state, empty
     *
     * @param c current context
     */
    public void initUI(Context c, String sectionId){
        // Background colour and opacity both come from the section's advanced-search settings and
        // are combined by UiUtils.addOpacity.
        findViewById(R.id.search_filter_container).setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsAdvancedsearchBackgroundcolor(sectionId),
                Settings.getGbsettingsSectionsAdvancedsearchBackgroundopacity(sectionId)));

        // Stays null until initUI runs; resetUI checks for that before clearing.
        mSearchFields = (LinearLayout)findViewById(R.id.search_filter_fields_container);
        List<String> filters = Arrays.asList(Settings.getGbsettingsSectionsAdvancedsearchFilters(sectionId));
        String profileSectionId = Settings.getProfileSectionId();

        // Nothing is built when the filter list is empty or no profile section is configured, and
        // hasFilters is then left as it was.
        if(!filters.isEmpty() && profileSectionId != null) {
            int fieldsCount = Settings.getGbsettingsSectionsFieldsCount(profileSectionId);

            // Filters appear in the profile section's field order, not in the order of the filter
            // list.
            for (int i = 0; i < fieldsCount; i++) {
                SettingsConstants.ProfileFieldState fieldState = Settings.getGbsettingsSectionsFieldsState(profileSectionId, i);
                if (fieldState != SettingsConstants.ProfileFieldState.HIDDEN && fieldState != SettingsConstants.ProfileFieldState.PRIVATE) {
                    String fieldId = Settings.getGbsettingsSectionsFieldsId(profileSectionId, i);

                    if (filters.contains(fieldId)) {
                        GBSearch filter;

                        // DROPDOWN gets a spinner view, the listed text-like types share
                        // GBSearchBasic, and any other type gets GBSearchEmpty, so every matching
                        // field adds exactly one child.
                        switch (Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionId, i)) {
                            case DROPDOWN:
                                filter = new GBSearchDropdown(c);
                                break;
                            case PHONE:
                            case MAIL:
                            case DESCRIPTION:
                            case NAME:
                            case PARAGRAPH:
                            case TEXT:
                            case LOCATION:
                            case NUMBER:
                                filter = new GBSearchBasic(c);
                                break;
                            default:
                                filter = new GBSearchEmpty(c);
                                break;
                        }

                        // initField runs before the view is added, passing the section, profile
                        // section and field index the view reads its settings from.
                        filter.initField(sectionId, profileSectionId, i);
                        mSearchFields.addView(filter);

                        // Set once any filter is added to the container.
                        hasFilters = true;
                    }
                }
            }
        }
    }

    //*****************************************
    // Specifics
    //*****************************************

    /**
     * Forward to each field recoverLastSelection()
     * Do not update values with this method
     */
    public void recoverLastValues(){
        // Casts every child to GBSearch, which matches the views initUI adds; a child of any other
        // type would throw ClassCastException.
        for(int i = 0; i < mSearchFields.getChildCount(); i++){
            GBSearch currentField = (GBSearch)mSearchFields.getChildAt(i);
            currentField.recoverLastSelection();
        }
    }

    /**
     * Recreate all views
     *
     * @param c application context
     */
    public void resetUI(Context c, String sectionId){
        // Guards the case where initUI has not run yet and the container is still null.
        if(mSearchFields != null) {
            mSearchFields.removeAllViews();
        }

        // Generate fields
        initUI(c, sectionId);
    }

    //*****************************************
    // Getters
    //*****************************************
    public LinearLayout getSearchFields(){
        return mSearchFields;
    }

    public boolean hasFilters(){
        return hasFilters;
    }
}
