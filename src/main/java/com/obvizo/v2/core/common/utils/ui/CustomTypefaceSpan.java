package com.obvizo.v2.core.common.utils.ui;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in a font loaded from a file (DataManager.getTypeface); a null font keeps the text's own.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface mTypeface;

    public CustomTypefaceSpan(Typeface typeface) {
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Drawing applies the same change as measuring, so the drawn text matches the widths that
        // were measured.
        updateMeasureState(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // With a null font, the paint is left as is and the text keeps its own typeface.
        if (mTypeface != null) {
            paint.setTypeface(mTypeface);
        }
    }
}
