/*
 * One row of the recent-search list: a text view above a bottom divider, styled from per-section
 * settings gathered in SearchCellUIParams. Each constructor inflates the row layout into this
 * view. initUI must then be called to look up the child views and apply the text, divider and
 * background colors, so getSearchTextview returns null before that.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class RecentSearchCellView extends RelativeLayout
{
    private GBTextView mSearchTextview;
    private View mDividerBottom;

    // ================================================================================
    // Constructors

    public RecentSearchCellView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.search_recent_cell, this, true);
    }

    public RecentSearchCellView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_recent_cell, this, true);
    }

    public RecentSearchCellView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.search_recent_cell, this, true);
    }

    // ========================================================================

    public void initUI(SearchCellUIParams uiParameters)
    {
        // Child lookups happen here rather than in the constructors, so initUI must run before the
        // text view is used.
        mSearchTextview = (GBTextView)findViewById(R.id.tv_cell_text);
        mDividerBottom = findViewById(R.id.divider_bottom);

        // Of the title font, only its color is applied to the row.
        mSearchTextview.setTextColor(uiParameters.mTitlefont.getColor());
        mDividerBottom.setBackgroundColor(uiParameters.mDividerColor);

        // The background already carries the list opacity computed in SearchCellUIParams.
        setBackgroundColor(uiParameters.mBackgroundColor);
    }
    // ========================================================================

    public GBTextView getSearchTextview()
    {
        return mSearchTextview;
    }

    // ================================================================================

    public static class SearchCellUIParams extends BaseUIParameters
    {
        public int mDividerColor;
        public int mBackgroundColor;
        public GBSettingsFont mTitlefont;

        /**
         * Every value is read from Settings for the given section when the object is built; later
         * changes to the settings do not reach an existing instance.
         */
        public SearchCellUIParams(String sectionId)
        {
            mTitlefont = Settings.getGbsettingsSectionsTitlefont(sectionId);
            // The size is set to 0 on the font object returned by Settings before it is kept.
            mTitlefont.setSize(0);

            mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
            // Background is the section's list color at the section's list opacity, the same value
            // the container view uses for itself.
            mBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),
                    Settings.getGbsettingsSectionsListbackgroundopacity(sectionId));

        }
    }

}
