package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * The base of the widgets' cells: a list cell (content, borders, bottom divider) with a right divider too. Subclasses
 * inflate their layout into mContent and look its views up in findViews, which initUI calls.
 */
public abstract class WidgetCommonCell extends CommonCell2 {

    private View mRightDivider;

    public WidgetCommonCell(Context context) {
        super(context);
        init();
    }

    public WidgetCommonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WidgetCommonCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each constructor runs this after the base constructor, so mRightDivider is never null once
     * the cell is built.
     */
    private void init() {
        mRightDivider = new View(getContext());
        mRightDivider.setVisibility(GONE);
        // One border wide, full height, at the right edge; hidden until showRightDivider(true).
        addView(mRightDivider, new LayoutParams(getResources().getDimensionPixelSize(R.dimen.cell_border_size), LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    protected abstract void findViews();

    /**
     * Looks the views up, then gives the cell the widget's border and separator colours.
     */
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        // Subclass views are looked up before the base class's initUI runs.
        // WidgetUnderNavbarCommonCell sets mSectionId before reaching here.
        findViews();
        super.initUI(uiParameters);
        // The right divider takes the separator colour, not the border colour.
        mRightDivider.setBackgroundColor(uiParameters.mDividerColor);
    }

    /**
     * The view the subclasses' layout is inflated into.
     */
    public ViewGroup getContent() {
        return mContent;
    }

    /**
     * The whole cell, whose padding sets the space around the content and its borders.
     */
    public View getWidgetContent() {
        return this;
    }

    public void showRightDivider(boolean show) {
        mRightDivider.setVisibility(show ? VISIBLE : GONE);
    }

    public void showBottomDivider(boolean show) {
        showDivider(show);
    }
}
