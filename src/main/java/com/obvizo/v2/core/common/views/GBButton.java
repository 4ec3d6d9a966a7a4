package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/**
 * Button styled from settings: font, and a coloured or gradient background that darkens when
 * pressed.
 */
public class GBButton extends Button {

    public GBButton(Context context) {
        super(context);
    }

    public GBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies the font's typeface when its file loads, its size in sp when above 0, and its colour.
     */
    public void setGBSettingsFont(GBSettingsFont font) {
        // Shares GBTextView's font rules, so buttons and texts from the same settings look alike.
        GBTextView.applyFont(this, font);
    }

    /**
     * Rounded background of the colour, darker while pressed.
     */
    public void setStyledBackgroundWithPressedState(int color) {
        setBackground(UiUtils.createButtonBackgroundWithPressedState(color, true));
    }

    /**
     * Uses the gradient when it is enabled (with a dark layer while pressed), else the colour.
     */
    public void setStyledBackgroundWithPressedState(int color, GBSettingsGradient gradient) {
        if (gradient == null || !gradient.isEnabled()) {
            setStyledBackgroundWithPressedState(color);
            return;
        }
        // Pressed state: black at alpha 64 of 255 over the gradient, about a quarter darker.
        Drawable pressed = new LayerDrawable(new Drawable[] {
                UiUtils.generateGradientBackground(gradient), new ColorDrawable(Color.argb(64, 0, 0, 0)) });
        StateListDrawable background = new StateListDrawable();
        // The pressed look fades out over 100 ms on release.
        background.setExitFadeDuration(100);
        // The pressed state must come first. A StateListDrawable uses the first matching entry,
        // and the empty set that follows matches every state.
        background.addState(new int[] {android.R.attr.state_pressed}, pressed);
        background.addState(new int[] {}, UiUtils.generateGradientBackground(gradient));
        setBackground(background);
    }

    /**
     * The icon of the resource, tinted, at the start of the text.
     */
    public void setIcon(int drawableResId, int tintColor) {
        Drawable icon = UiUtils.setTintDrawable(getResources().getDrawable(drawableResId, null), tintColor);
        // Relative means the icon sits at the start side: left in left-to-right layouts, right in
        // right-to-left ones.
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }
}
