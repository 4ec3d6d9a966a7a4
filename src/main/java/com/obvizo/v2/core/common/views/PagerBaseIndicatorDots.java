/*
 * Draws a horizontal row of circles, one per page, with the current page's circle in the on colour
 * and the others in the off colour. Subclasses supply the count and position through setDots, and
 * the colours and style through setDesign. Each setter invalidates the view, so the next onDraw
 * uses the new state.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.kashfm1.R;

/**
 * A row of dots, one per page, the current page's dot in the "on" colour; subclasses follow a pager of some kind
 * and set the count and the current page.
 */
public class PagerBaseIndicatorDots extends View {

    /**
     * How the dots are drawn: all full, or the other pages as rings around the current page's full dot.
     */
    public enum IndicatorDotDesignType {
        DESIGN_FULL_DOTS,
        DESIGN_EMPTY_RING_FULL_DOT
    }

    public static final IndicatorDotDesignType DEFAULT_DESIGN_TYPE = IndicatorDotDesignType.DESIGN_FULL_DOTS;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDotSize;
    private IndicatorDotDesignType mDesignType = IndicatorDotDesignType.DESIGN_FULL_DOTS;
    private int mOnColor;
    private int mOffColor;
    private int mDotsCount;
    private int mCurrentPosition;

    public PagerBaseIndicatorDots(Context context) {
        this(context, null);
    }

    public PagerBaseIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default size comes from a dimension resource, and setDotsSize can replace it later.
        mDotSize = getResources().getDimensionPixelSize(R.dimen.pager_dots_size);
    }

    protected void setDesign(IndicatorDotDesignType designType, int onColor, int offColor) {
        mDesignType = designType;
        mOnColor = onColor;
        mOffColor = offColor;
        invalidate();
    }

    public void setDotsSize(int dotSize) {
        mDotSize = dotSize;
        // A new layout is needed because the measured height depends on the dot size.
        requestLayout();
        invalidate();
    }

    protected void setDots(int dotsCount, int currentPosition) {
        if (dotsCount != mDotsCount || currentPosition != mCurrentPosition) {
            mDotsCount = dotsCount;
            mCurrentPosition = currentPosition;
            invalidate();
        }
    }

    public int getDotsCount() {
        return mDotsCount;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the parent, while the height asks for twice the dot size plus the
        // vertical padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mDotSize * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * The dots are centred, a dot's width apart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float radius = mDotSize / 2f;
        // Centres the row, since n dots with one-dot gaps span (2n-1) dot sizes; for example, a
        // width of 100 with 3 dots of 10 spans 50, so the first centre is at 25 + 5 = 30.
        float x = (getWidth() - (mDotsCount * 2 - 1) * mDotSize) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mDotsCount; i++) {
            boolean on = i == mCurrentPosition;
            boolean ring = !on && mDesignType == IndicatorDotDesignType.DESIGN_EMPTY_RING_FULL_DOT;
            mPaint.setColor(on ? mOnColor : mOffColor);
            mPaint.setStyle(ring ? Paint.Style.STROKE : Paint.Style.FILL);
            mPaint.setStrokeWidth(ring ? mDotSize / 5f : 0);
            // A ring's stroke is a fifth of the dot size and its radius shrinks by half that
            // stroke, so its outer edge lines up with a full dot's edge.
            canvas.drawCircle(x, y, ring ? radius - mDotSize / 10f : radius, mPaint);
            x += mDotSize * 2;
        }
    }
}
