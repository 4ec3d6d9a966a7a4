package com.obvizo.v2.core.data.models.settings;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;

/**
 * A two-colour linear gradient from the settings, top to bottom when vertical, else left to right; a disabled one is
 * not drawn by its users.
 */
public class GBSettingsGradient {

    private boolean mEnabled;
    private int mStartColor;
    private int mEndColor;
    private boolean mVertical;

    public GBSettingsGradient(boolean enabled, int startColor, int endColor, boolean vertical) {
        mEnabled = enabled;
        mStartColor = startColor;
        mEndColor = endColor;
        mVertical = vertical;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public Drawable generateDrawable() {
        // Each call builds a new drawable, so a corner radius set on one result does not reach the
        // others.
        GradientDrawable.Orientation orientation = mVertical ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.LEFT_RIGHT;
        return new GradientDrawable(orientation, new int[]{mStartColor, mEndColor});
    }

    /**
     * The gradient with rounded corners of that radius, in pixels.
     */
    public Drawable generateDrawable(int cornerRadius) {
        // The cast holds because generateDrawable() always returns a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) generateDrawable();
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    public Shader getLinearGradient(int width, int height) {
        // Vertical goes from (0,0) to (0,height), else from (0,0) to (width,0), e.g. 200x50
        // horizontal ends at (200,0). CLAMP repeats the end colours past those points.
        return new LinearGradient(0, 0, mVertical ? 0 : width, mVertical ? height : 0, mStartColor, mEndColor, Shader.TileMode.CLAMP);
    }

    public ShapeDrawable.ShaderFactory getShaderFactory() {
        // resize() is called with the shape's new size, so the gradient always spans the drawn
        // bounds.
        return new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return getLinearGradient(width, height);
            }
        };
    }
}
