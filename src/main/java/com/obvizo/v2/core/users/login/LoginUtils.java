package com.obvizo.v2.core.users.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * What the login and sign-up screens share: field and checkbox drawings, the field error, and the rules of the terms
 * and of the profile fields that a new account must fill.
 */
public class LoginUtils {

    /**
     * Text fields use this too, as the field error and the sign-up's next step show, not only
     * buttons.
     */
    public static Drawable createButtonBackground(Context c, int backgroundColor, int borderColor, boolean rounded) {
        return UiUtils.createRoundedBackground(c, backgroundColor, borderColor, rounded);
    }

    /**
     * Shakes the field with a red border, then gives it back its own border.
     */
    public static void animateFieldError(final View field, final int backgroundColor, final int borderColor, final boolean rounded) {
        // Only the border turns red. The background colour and rounding are kept, so the later
        // restore changes nothing else.
        field.setBackground(createButtonBackground(field.getContext(), backgroundColor, Color.RED, rounded));
        // Moves up to 8 dp to the right. CycleInterpolator(3) fits three back-and-forth swings
        // into the 400 ms, about 133 ms each.
        TranslateAnimation shake = new TranslateAnimation(0, UiUtils.convertDpToPixel(8, field.getContext()), 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new CycleInterpolator(3));
        field.startAnimation(shake);
        // The normal border returns after 1500 ms, so the red stays on for about 1.1 s after the
        // shake ends. The field is held by the Runnable until then.
        field.postDelayed(new Runnable() {
            @Override
            public void run() {
                field.setBackground(createButtonBackground(field.getContext(), backgroundColor, borderColor, rounded));
            }
        }, 1500);
    }

    /**
     * True when signing up asks to tick the terms, which settings must then give.
     */
    public static boolean mustAcceptTerms() {
        // Both conditions are needed: a terms flag with no terms text asks for nothing.
        return Settings.getGbsettingsLoginMustacceptterms() && Utils.isStringValid(Settings.getGbsettingsLoginTerms());
    }

    /**
     * A square of sizePx: filled with onColor when checked, an outline of offColor otherwise.
     */
    public static Drawable createCheckboxDrawable(Context c, int onColor, int offColor, int sizePx) {
        // onColor is both the fill and the border, so the checked square looks solid.
        GradientDrawable on = UiUtils.createRoundedBackground(c, onColor, onColor, true);
        GradientDrawable off = UiUtils.createRoundedBackground(c, Color.TRANSPARENT, offColor, true);
        // A CheckBox sizes its button from the drawable's intrinsic size, and a GradientDrawable
        // only has one once it is set.
        on.setSize(sizePx, sizePx);
        off.setSize(sizePx, sizePx);
        StateListDrawable checkbox = new StateListDrawable();
        checkbox.addState(new int[] {android.R.attr.state_checked}, on);
        // StateListDrawable picks the first matching state, and the empty set matches anything, so
        // it must come after the checked state.
        checkbox.addState(new int[] {}, off);
        return checkbox;
    }

    /**
     * The indexes of the profile fields that an account must fill: required, not the name (asked anyway) and not
     * hidden. Empty when the app has no profile section.
     */
    public static List<Integer> getMandatoryProfileFields() {
        List<Integer> fields = new ArrayList<>();
        String profileSectionId = Settings.getProfileSectionId();
        if (Utils.isStringValid(profileSectionId)) {
            // The returned indexes are positions in the profile section's field list, which
            // callers pass back to Settings.
            for (int i = 0; i < Settings.getGbsettingsSectionsFieldsCount(profileSectionId); i++) {
                if (Settings.getGbsettingsSectionsFieldsRequired(profileSectionId, i)
                        && Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionId, i) != SettingsConstants.ProfileFieldType.NAME
                        && Settings.getGbsettingsSectionsFieldsState(profileSectionId, i) != SettingsConstants.ProfileFieldState.HIDDEN) {
                    fields.add(i);
                }
            }
        }
        return fields;
    }
}
