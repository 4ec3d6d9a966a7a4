/*
 * Colours each tab title and, after the children are drawn, paints a 3dp bar in the "on" colour
 * along the bottom of the bar under every selected tab.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Material sorting tabs: titles in the "on" or "off" colour, the selected one underlined in the "on" colour.
 */
public class SortingTabMaterial extends SortingTab {

    private final Paint mIndicatorPaint = new Paint();

    public SortingTabMaterial(Context context) {
        super(context);
    }

    @Override
    protected void styleTab(TextView tab, boolean selected) {
        tab.setTextColor(selected ? mOnColor : mOffColor);
        // The paint is set while any tab is styled, so it holds the "on" colour as soon as initUI
        // has added a tab.
        mIndicatorPaint.setColor(mOnColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            if (tab.isSelected()) {
                // Drawn after super, so the bar lies over the tabs. It spans the tab's left to
                // right edge, and setSelection's invalidate moves it.
                canvas.drawRect(tab.getLeft(), getHeight() - UiUtils.convertDpToPixel(3), tab.getRight(), getHeight(), mIndicatorPaint);
            }
        }
    }
}
