package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

/**
 * A list cell set apart from the next one: its content has the cell's background, and a clear space lies under it.
 */
public class CommonSpacedCell extends CommonCell2 {

    public CommonSpacedCell(Context context) {
        super(context);
    }

    public CommonSpacedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonSpacedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * space is the clear space under the cell, in pixels; the content gets the common padding.
     */
    public void initUI(CommonListCellBaseUIParameters uiParameters, int space) {
        super.initUI(uiParameters);
        // This must follow super.initUI, which gave the cell itself the background colour.
        // Clearing it leaves that colour on the content only, and the space below stays clear.
        setBackgroundColor(Color.TRANSPARENT);
        mContent.setBackgroundColor(uiParameters.mCellBackgroundColor);
        // The cell's bottom padding is the clear space: space 24 leaves 24 px under the content.
        // The cell's other paddings become 0.
        setPadding(0, 0, 0, space);
        addCommonPadding();
    }

    /**
     * The padding of the content, inside the cell.
     */
    public void setCustomPadding(int left, int top, int right, int bottom) {
        mContent.setPadding(left, top, right, bottom);
    }
}
