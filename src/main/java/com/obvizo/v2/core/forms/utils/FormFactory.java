package com.obvizo.v2.core.forms.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * The look of the form fields.
 */
public class FormFactory {

    /**
     * A field's background: its colour within a 1dp border, with rounded corners when rounded.
     */
    public static Drawable createFieldBackground(Context context, int backgroundColor, int borderColor, boolean rounded) {
        // All the drawing is done by UiUtils; rounded only switches the corners.
        return UiUtils.createRoundedBackground(context, backgroundColor, borderColor, rounded);
    }
}
