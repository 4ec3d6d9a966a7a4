package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as high as it is wide, while its square size is enabled (the default).
 */
public class SquareImageView extends ImageView {

    private boolean mSquareSizeEnabled = true;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSquareSizeEnabled(boolean enabled) {
        mSquareSizeEnabled = enabled;
        // The flag acts only in onMeasure, so a new layout pass is needed.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width's spec is used for the height too. An exact width of 300 px gives a height of
        // 300 px; when disabled, the height keeps its own spec.
        super.onMeasure(widthMeasureSpec, mSquareSizeEnabled ? widthMeasureSpec : heightMeasureSpec);
    }
}
