package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/**
 * TextView styled from settings: font file, size and colour, and an optional gradient on the text.
 */
public class GBTextView extends TextView {

    private GBSettingsGradient mGradient;

    public GBTextView(Context context) {
        super(context);
    }

    public GBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies the font's typeface when its file loads, its size in sp when above 0, and its colour.
     */
    public void setGBSettingsFont(GBSettingsFont font) {
        applyFont(this, font);
    }

    /**
     * Applies the font to any text view, a GBButton's too.
     */
    static void applyFont(TextView view, GBSettingsFont font) {
        if (font == null) {
            return;
        }
        // A null typeface, when the file does not load, leaves the current typeface.
        Typeface typeface = DataManager.instance().getTypeface(font.getUrl());
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        // A size of 0 or less keeps the current text size.
        if (font.getSize() > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.getSize());
        }
        // The colour is always applied, whatever the typeface and size.
        view.setTextColor(font.getColor());
    }

    /**
     * Paints the text with the gradient when it is enabled; the shader follows the view size.
     */
    public void setGBSettingsGradient(GBSettingsGradient gradient) {
        mGradient = gradient;
        // Before the first layout the size is 0, so the shader waits for onSizeChanged.
        applyGradient(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient(w, h);
    }

    private void applyGradient(int w, int h) {
        if (mGradient == null) {
            // With no gradient ever set, the paint is not touched.
            return;
        }
        if (!mGradient.isEnabled()) {
            // Disabling the gradient removes the shader, so the text colour shows again.
            getPaint().setShader(null);
        } else if (w > 0 && h > 0) {
            getPaint().setShader(mGradient.getLinearGradient(w, h));
        }
        invalidate();
    }
}
