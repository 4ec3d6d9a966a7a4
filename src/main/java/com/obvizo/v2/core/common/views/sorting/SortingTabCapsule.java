package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Sorting tabs as capsules: the selected one a rounded pill of the "on" colour, the others plain titles.
 */
public class SortingTabCapsule extends SortingTab {

    public SortingTabCapsule(Context context) {
        super(context);
    }

    @Override
    protected void styleTab(TextView tab, boolean selected) {
        // Unselected tabs get no background, so the bar's colour shows through them.
        tab.setBackground(selected ? UiUtils.createRectangleBackground(mOnColor, UiUtils.convertDpToPixel(16)) : null);
        tab.setTextColor(selected ? mBackgroundColor : mOffColor);
    }
}
