package com.obvizo.v2.core.widgets;

/**
 * One item of a widget: the id of its widget, whose settings style it, and its place among the widget's items, which
 * gives its borders and margins.
 */
public class GBWidgetItem {

    private final String mWidgetId;
    private final int mIndex;
    private final int mCount;
    private final boolean mShowBorders;
    private final boolean mUnderNavbar;

    /**
     * underNavbar: the item lies under the section's transparent navbar.
     */
    public GBWidgetItem(String widgetId, int index, int count, boolean underNavbar) {
        mWidgetId = widgetId;
        mIndex = index;
        mCount = count;
        // Read once, here, from the widget's settings, so every item of one widget agrees on it.
        mShowBorders = WidgetsSettings.getGbsettingsWidgetsShowborders(widgetId);
        mUnderNavbar = underNavbar;
    }

    public String getWidgetId() {
        return mWidgetId;
    }

    public boolean isFirstItem() {
        return mIndex == 0;
    }

    public boolean isLastItem() {
        // With 3 items, index 2 is the last. With a count of 0, no index is the last.
        return mIndex == mCount - 1;
    }

    /**
     * A single item is first and last at once, so it takes both the top and the bottom border when
     * borders are on.
     */
    public boolean isUnique() {
        return mCount == 1;
    }

    /**
     * The widget's top border, on its first item when the widget shows borders.
     */
    public boolean showBorderTop() {
        return mShowBorders && isFirstItem();
    }

    /**
     * The widget's bottom border, on its last item when the widget shows borders.
     */
    public boolean showBorderBottom() {
        return mShowBorders && isLastItem();
    }

    public boolean isUnderNavbar() {
        return mUnderNavbar;
    }
}
