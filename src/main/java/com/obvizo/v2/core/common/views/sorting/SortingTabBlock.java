package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.widget.TextView;

/**
 * Sorting tabs as blocks side by side: the selected one filled with the "on" colour, its title in the bar's colour.
 */
public class SortingTabBlock extends SortingTab {

    public SortingTabBlock(Context context) {
        super(context);
    }

    @Override
    protected void styleTab(TextView tab, boolean selected) {
        tab.setBackgroundColor(selected ? mOnColor : mBackgroundColor);
        // The selected title takes the bar's background colour, to stand out on its "on" block.
        tab.setTextColor(selected ? mBackgroundColor : mOffColor);
    }
}
