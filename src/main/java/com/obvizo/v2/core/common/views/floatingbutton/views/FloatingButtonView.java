package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/**
 * A round floating button: its icon tinted with the icon colour, on a disc of the background colour, or of the
 * background gradient when that is enabled.
 */
public class FloatingButtonView extends ImageView {

    public FloatingButtonView(Context context) {
        super(context);
        // FIT_CENTER fits the icon inside the padding and keeps its proportions.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void initUI(FloatingButtonUIParameters uiParams) {
        // The gradient is used only when it is present and enabled, so a null gradient is allowed;
        // otherwise the disc has the flat background colour.
        setBackground(uiParams.mBackgroundGradient != null && uiParams.mBackgroundGradient.isEnabled()
                ? UiUtils.generateOvalGradientBackground(uiParams.mBackgroundGradient) : UiUtils.createOvalBackground(uiParams.mBackgroundColor));
        setImageDrawable(uiParams.mIcon);
        // SRC_IN keeps the icon's shape but draws it all in the icon colour, whatever colours the
        // drawable has.
        setColorFilter(uiParams.mIconColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * What a floating button shows, and the id that its clicks are told with.
     */
    public static class FloatingButtonUIParameters {

        /**
         * Clicks on a menu button report this id as a string.
         */
        public int mUniqueId;
        public int mBackgroundColor;
        public int mIconColor;
        public Drawable mIcon;
        public GBSettingsGradient mBackgroundGradient;

        public FloatingButtonUIParameters(int uniqueId, int backgroundColor, int iconColor, Drawable icon) {
            // With no gradient, the button always uses the flat background colour.
            this(uniqueId, backgroundColor, iconColor, icon, null);
        }

        public FloatingButtonUIParameters(int uniqueId, int backgroundColor, int iconColor, Drawable icon, GBSettingsGradient backgroundGradient) {
            mUniqueId = uniqueId;
            mBackgroundColor = backgroundColor;
            mIconColor = iconColor;
            mIcon = icon;
            mBackgroundGradient = backgroundGradient;
        }
    }
}
