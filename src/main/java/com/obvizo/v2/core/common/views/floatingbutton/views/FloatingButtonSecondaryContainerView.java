/*
 * Wraps one FloatingButtonView in a frame to form a row of the floating menu. The button is 40dp
 * square, padded 10dp, centred, with 12dp below it to space the rows apart. initUI passes the
 * row's parameters on to the button, and FloatingButtonSecondaryUIParameters only carries those
 * button parameters.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * A row of the floating buttons' menu: one small floating button.
 */
public class FloatingButtonSecondaryContainerView extends FrameLayout {

    private final FloatingButtonView mButton;

    public FloatingButtonSecondaryContainerView(Context context) {
        super(context);
        mButton = new FloatingButtonView(context);
        int size = UiUtils.convertDpToPixel(40);
        int padding = UiUtils.convertDpToPixel(10);
        mButton.setPadding(padding, padding, padding, padding);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER);
        // This margin is the only gap between stacked rows.
        lp.bottomMargin = UiUtils.convertDpToPixel(12);
        addView(mButton, lp);
    }

    public void initUI(FloatingButtonSecondaryUIParameters uiParams) {
        mButton.initUI(uiParams.mFloatingButtonUIParams);
    }

    /**
     * A menu row's parameters: those of its button.
     */
    public static class FloatingButtonSecondaryUIParameters {

        public FloatingButtonView.FloatingButtonUIParameters mFloatingButtonUIParams;

        public FloatingButtonSecondaryUIParameters(FloatingButtonView.FloatingButtonUIParameters floatingButtonUIParams) {
            mFloatingButtonUIParams = floatingButtonUIParams;
        }
    }
}
