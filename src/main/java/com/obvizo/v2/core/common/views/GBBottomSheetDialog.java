/*
 * Builds a dialog anchored to the bottom of the window, holding a scrollable column of
 * caller-supplied rows above an optional cancel row. The constructor removes the title bar. initUI
 * then assembles the views and sets up the window, and it must run before show().
 */
package com.obvizo.v2.core.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

/**
 * Dialog sheet at the bottom of the window: a vertical list of rows, then the cancel row.
 */
public class GBBottomSheetDialog extends Dialog {

    private static final int CANCEL_TOP_MARGIN_DP = 8;

    public GBBottomSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Sets the rows and the cancel row as the content; call before show().
     */
    public void initUI(List<View> rows, View cancelButton) {
        Context context = getContext();

        LinearLayout rowsLayout = new LinearLayout(context);
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        for (View row : rows) {
            rowsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Many rows scroll, while the cancel row stays visible below them.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(rowsLayout);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 lets the scroll view take only the space the cancel row
        // leaves, so many rows never push the cancel row off screen.
        content.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (cancelButton != null) {
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 8 dp gap is converted to pixels with the screen density; for example, it becomes
            // 16 px at density 2.
            cancelParams.topMargin = (int) (CANCEL_TOP_MARGIN_DP * context.getResources().getDisplayMetrics().density);
            content.addView(cancelButton, cancelParams);
        }
        setContentView(content);

        Window window = getWindow();
        if (window != null) {
            // The transparent background lets the rows' own backgrounds and the gap show through,
            // and the window fills the full width along the bottom.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }
}
