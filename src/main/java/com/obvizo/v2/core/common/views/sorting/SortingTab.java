package com.obvizo.v2.core.common.views.sorting;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

/**
 * A section's sorting tab bar: one tab per enabled sorting, titled from settings, in the section's sorting colours.
 * A tap selects a tab, and each change of the selected tab is told to the listener. Subclasses draw the tabs.
 */
public abstract class SortingTab extends LinearLayout implements View.OnClickListener {

    protected int mBackgroundColor;
    protected int mOnColor;
    protected int mOffColor;
    private RootActivity.SortingChangeListener mListener;
    /**
     * -1 means no tab is selected yet, so the first setSelection, even of index 0, goes through
     * and tells the listener.
     */
    private int mSelection = -1;

    public SortingTab(Context context) {
        super(context);
    }

    public void initUI(Activity activity, String sectionId, RootActivity.SortingChangeListener listener) {
        mListener = listener;
        mBackgroundColor = Settings.getGbsettingsSectionsSortingBackgroundcolor(sectionId);
        mOnColor = Settings.getGbsettingsSectionsSortingOncolor(sectionId);
        mOffColor = Settings.getGbsettingsSectionsSortingOffcolor(sectionId);
        setBackgroundColor(mBackgroundColor);
        int padding = UiUtils.convertDpToPixel(4);
        setPadding(padding, padding, padding, padding);
        for (String target : Settings.getGbsettingsSectionsSortingTargetsEnabled(sectionId)) {
            TextView tab = new TextView(activity);
            tab.setText(Settings.getGbsettingsSectionsSortingTabsTitle(sectionId, target));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding * 2, padding, padding * 2);
            tab.setOnClickListener(this);
            // A width of 0 with weight 1 shares the bar equally: three tabs in a 300 px inner
            // width get 100 px each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Every tab starts unselected until setSelection.
            styleTab(tab, false);
        }
    }

    /**
     * Selects the tab at that index; the listener hears of it when the selection changes.
     */
    public void setSelection(int index) {
        // Repeating the current selection, as a tap on the selected tab does, does not tell the
        // listener again.
        if (index == mSelection) {
            return;
        }
        mSelection = index;
        for (int i = 0; i < getChildCount(); i++) {
            // SortingTabMaterial reads this selected state to place its underline.
            getChildAt(i).setSelected(i == index);
            styleTab((TextView) getChildAt(i), i == index);
        }
        // The redraw lets a subclass that draws in dispatchDraw move its marks to the new tab.
        invalidate();
        // initUI must have set the listener before any selection. The index is the tab's position,
        // in the order of the enabled sortings.
        mListener.notifyChangeSorting(index);
    }

    @Override
    public void onClick(View tab) {
        setSelection(indexOfChild(tab));
    }

    /**
     * Gives a tab the look of its state.
     */
    protected abstract void styleTab(TextView tab, boolean selected);
}
