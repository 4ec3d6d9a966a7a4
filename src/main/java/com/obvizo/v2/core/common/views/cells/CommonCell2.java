/*
 * Inflates the shared cell layout into this frame and keeps handles on its content row, four
 * border views and a divider. The initUI overloads colour the borders and, when a divider type is
 * given, the divider; the two wider ones also set the cell background. showBorders and showDivider
 * only switch visibility, so colour and visibility are set independently of each other. Every
 * constructor calls init, so the handles exist before any other method runs.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The base of the list cells: subclasses inflate their layout into mContent (id cell_content); around it the cell
 * has four borders and a bottom divider, hidden until asked for, in the colours of the section.
 */
public class CommonCell2 extends FrameLayout {

    /**
     * Protected so subclasses can fill, pad and colour it; CommonSpacedCell gives it the cell
     * background and the common padding.
     */
    protected LinearLayout mContent;
    private View mBorderLeft;
    private View mBorderTop;
    private View mBorderRight;
    private View mBorderBottom;
    private View mDivider;

    public CommonCell2(Context context) {
        super(context);
        init();
    }

    public CommonCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Attaching to this frame makes the layout's views its children, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.common_cell2, this, true);
        mContent = (LinearLayout) findViewById(R.id.cell_content);
        mBorderLeft = findViewById(R.id.cell_border_left);
        mBorderTop = findViewById(R.id.cell_border_top);
        mBorderRight = findViewById(R.id.cell_border_right);
        mBorderBottom = findViewById(R.id.cell_border_bottom);
        mDivider = findViewById(R.id.cell_divider);
    }

    /**
     * The section's border and divider colours, and its cell background.
     */
    public void initUI(CommonListCellBaseUIParameters uiParameters) {
        // The parameters' divider colour takes effect only when their divider type is non-null.
        initUI(uiParameters.mBorderColor, uiParameters.mDividerType, uiParameters.mDividerColor);
        setBackgroundColor(uiParameters.mCellBackgroundColor);
    }

    public void initUI(int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor) {
        mBorderLeft.setBackgroundColor(borderColor);
        mBorderTop.setBackgroundColor(borderColor);
        mBorderRight.setBackgroundColor(borderColor);
        mBorderBottom.setBackgroundColor(borderColor);
        // A null type leaves the divider's colour unchanged; whether it shows depends only on
        // showDivider.
        if (dividerType != null) {
            mDivider.setBackgroundColor(dividerColor);
        }
    }

    public void initUI(int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor, String sectionId, int cellBackgroundColor) {
        initUI(borderColor, dividerType, dividerColor);
        setBackgroundColor(cellBackgroundColor);
    }

    /**
     * The cell's common padding around its content.
     */
    public void addCommonPadding() {
        // The dimension comes back in pixels, and it replaces any padding set on mContent before,
        // such as by setCustomPadding.
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        mContent.setPadding(padding, padding, padding, padding);
    }

    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        // GONE takes a hidden border out of layout, so it leaves no gap.
        mBorderLeft.setVisibility(left ? VISIBLE : GONE);
        mBorderTop.setVisibility(top ? VISIBLE : GONE);
        mBorderRight.setVisibility(right ? VISIBLE : GONE);
        mBorderBottom.setVisibility(bottom ? VISIBLE : GONE);
    }

    public void showDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
    }
}
