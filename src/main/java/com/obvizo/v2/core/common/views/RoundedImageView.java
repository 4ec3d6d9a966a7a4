package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners; the radius is a fraction of half the shorter side, so 1 draws a
 * full circle and 0 a plain rectangle.
 */
public class RoundedImageView extends ImageView {

    private float mImageRadius = 0;
    private final Path mClipPath = new Path();
    private final RectF mClipRect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param radius from 0 (no rounding) to 1 (full circle)
     */
    public void setImageRadius(float radius) {
        // Clamped, so any value below 0 acts as 0 and any value above 1 acts as 1.
        mImageRadius = Math.max(0f, Math.min(1f, radius));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mImageRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The clip follows the padding, so only the content area is rounded.
        mClipRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // E.g. a 200 x 100 content area with radius 0.5 gives r = 0.5 * 100 / 2 = 25 px; radius 1
        // gives 50 px, a pill.
        float r = mImageRadius * Math.min(mClipRect.width(), mClipRect.height()) / 2f;
        mClipPath.reset();
        mClipPath.addRoundRect(mClipRect, r, r, Path.Direction.CW);
        // Restoring the saved state afterwards keeps the clip from reaching whatever draws on the
        // canvas later.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
