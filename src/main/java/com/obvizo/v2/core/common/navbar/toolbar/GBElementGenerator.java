package com.obvizo.v2.core.common.navbar.toolbar;

import android.graphics.Color;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * Makes the navigation toolbar's own elements, which have no settings object: the "more" button and the Cancel row
 * of the action sheet.
 */
public class GBElementGenerator {

    /**
     * The "more" button: the overflow icon in the colour of the section's navbar buttons.
     */
    public static GBNavbarElement generateNavbarOtherElement(String sectionId) {
        // An empty title makes the button icon only. The transparent background lets the navbar's
        // colour show through.
        return new GBNavbarElement("", NavbarSettings.getGbsettingsSectionsNavbarTitlefont(sectionId), NavbarSettings.getGbsettingsNavbarOverflowicon(),
                NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), Color.TRANSPARENT);
    }

    /**
     * The Cancel row, in the font and colours of the section's action sheet.
     */
    public static GBNavbarElement generateActionSheetCancelElement(String sectionId) {
        // A null icon makes the row text only. The title is the app's Cancel label from Languages.
        return new GBNavbarElement(Languages.getCancel(), NavbarSettings.getGbsettingsSectionsNavbarActionsheetTitlefont(sectionId), null,
                NavbarSettings.getGbsettingsSectionsNavbarActionsheetIconcolor(sectionId), NavbarSettings.getGbsettingsSectionsNavbarActionsheetBackgroundcolor(sectionId));
    }
}
