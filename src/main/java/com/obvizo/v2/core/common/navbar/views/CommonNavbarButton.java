/*
 * Navbar button view that shows either a text label or an icon, plus factory methods that build
 * the standard buttons with colors taken from the section's navbar settings. Every button inflates
 * the same small layout holding a title and an icon, and initUI decides which of the two stays
 * visible. Most factories pass a drawable resource to the private createButton, which tints it
 * with the section's button icon color and adds a pressed state. The back, menu and filter
 * factories use configurable settings images instead, and createTextButton adds its own TextView.
 */
package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

public class CommonNavbarButton extends FrameLayout {

    private TextView mTitle;
    private ImageView mIcon;

    public CommonNavbarButton(Context context) {
        super(context);
        inflateUI(context);
    }

    public CommonNavbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateUI(context);
    }

    public CommonNavbarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateUI(context);
    }

    /**
     * Called from every constructor so that mTitle and mIcon exist before any init or factory
     * method uses them.
     */
    private void inflateUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_navbar_button, this, true);
        mTitle = (TextView) findViewById(R.id.navbar_button_title);
        mIcon = (ImageView) findViewById(R.id.navbar_button_icon);
    }

    /**
     * A non-empty title wins, and the icon is hidden even when one is given. With a null or empty
     * title the text is hidden and the icon shown; a null icon then leaves an empty button. The
     * text is limited to one line, and its color state list is built from the single color.
     */
    public void initUI(String title, int color, Drawable icon) {

        if (title != null && title.length() > 0) {
            mIcon.setVisibility(View.GONE);

            mTitle.setText(title);
            mTitle.setTextColor(UiUtils.generateColorStateList(color));
            mTitle.setLines(1);

        } else {
            mTitle.setVisibility(View.GONE);
            mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mIcon.setImageDrawable(icon);
        }
    }

    /**
     * Disabled buttons get alpha 0.5 and enabled ones get 1, so re-enabling restores full opacity
     * before the framework state changes.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // dim the whole button to handle both image and text
        setAlpha(enabled ? 1f : 0.5f);

        super.setEnabled(enabled);
    }

    /**
     * Loads the configured menu icon. Images flagged as colored keep their own colors; others are
     * tinted with the menu button color plus a pressed-state variant.
     */
    public void initMenuButton(String mSectionId) {
        GBSettingsImage mIconData = NavbarSettings.getGbsettingsSectionsNavbarMenubuttonIconImage(mSectionId);
        Drawable iconDrawable = DataManager.instance().getSettingsDrawable(mIconData.getImageUrl());
        if(!mIconData.isColored()) {
            iconDrawable = UiUtils.createIconDrawableColorWithPressedState(iconDrawable, NavbarSettings.getGbsettingsSectionsNavbarMenubuttonIconcolor(mSectionId));
        }
        mIcon.setImageDrawable(iconDrawable);
    }

    /**
     * Same scheme as initMenuButton, using the back button image and color.
     */
    public void initBackButton(String mSectionId) {
        GBSettingsImage mIconData = NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconImage(mSectionId);
        Drawable iconDrawable = DataManager.instance().getSettingsDrawable(mIconData.getImageUrl());
        if(!mIconData.isColored()) {
            iconDrawable = UiUtils.createIconDrawableColorWithPressedState(iconDrawable, NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconcolor(mSectionId));
        }
        mIcon.setImageDrawable(iconDrawable);
    }

    /**
     * Without icon data or a valid image URL, the button is returned as inflated with no icon set.
     * initUI is not called, so neither the title's nor the icon's visibility changes.
     */
    public static CommonNavbarButton createBackButton(Context context, String mSectionId) {
        GBSettingsImage mIconData = NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconImage(mSectionId);

        CommonNavbarButton backButton = new CommonNavbarButton(context);
        if(mIconData!=null && Utils.isStringValid(mIconData.getImageUrl())) {
            backButton.initBackButton(mSectionId);
        }

        return backButton;
    }

    public static CommonNavbarButton createOkButton(Context context, String sectionID) {
        // Because the OK text is non-empty, initUI hides the left-arrow icon that createButton
        // still builds.
        return createButton(context, sectionID, R.drawable.left_arrow, context.getString(R.string.ok_string));
    }

    public static CommonNavbarButton createPreviousButton(Context context, String sectionID) {
        return createButton(context, sectionID, R.drawable.left_arrow, null);
    }

    public static CommonNavbarButton createNextButton(Context context, String sectionID) {
        return createButton(context, sectionID, R.drawable.right_arrow, null);

    }

    public static CommonNavbarButton createOverflowButton(Context context, String sectionID) {
        return createButton(context, sectionID, R.drawable.toolbar_overflow_button, null);
    }

    public static CommonNavbarButton createSettingsButton(Context context, String sectionID) {
        return createButton(context, sectionID, R.drawable.navbar_button_gear, null);
    }

    public static CommonNavbarButton createSpamButton(Context context, String sectionID) {
        return createButton(context, sectionID, R.drawable.spam, null);
    }

    /**
     * A valid custom filter icon is multiplied by the search bar tint; otherwise the bundled
     * filter drawable gets the standard button color.
     */
    public static CommonNavbarButton createFilterButton(Context context, String sectionId) {
        GBSettingsImage mIconData = Settings.getGbsettingsSectionsAdvancedsearchFiltericon(sectionId);
        if(mIconData!=null && mIconData.isValid()) {
            return createButton(context, sectionId, DataManager.instance().getSettingsDrawable(mIconData.getImageUrl()),NavbarSettings.getGbsettingsSectionsNavbarSearchbarTintcolor(sectionId));
        } else {
            return createButton(context, sectionId, R.drawable.navbar_filter_icon, null);
        }
    }

    public static CommonNavbarButton createMenuButton(Context context, String mSectionId) {
        GBSettingsImage mIconData = NavbarSettings.getGbsettingsSectionsNavbarMenubuttonIconImage(mSectionId);

        CommonNavbarButton menuButton = new CommonNavbarButton(context);
        if(mIconData!=null && Utils.isStringValid(mIconData.getImageUrl())) {
            menuButton.initMenuButton(mSectionId);
        }

        return menuButton;
    }

    /**
     * The TextView is added on top of the inflated title and icon, which keep their layout state.
     * setTextSize with one argument reads the value as scaled pixels. The label uses the section's
     * title font and button icon color and is centered in a full-height frame.
     */
    public static CommonNavbarButton createTextButton(Context context, String mSectionId, String text, int textSize) {
        CommonNavbarButton b = new CommonNavbarButton(context);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));
        tv.setTextColor(NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId));
        tv.setTextSize(textSize);
        tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        b.addView(tv);
        return b;
    }

    public static CommonNavbarButton createShareButton(Context context, String mSectionId) {
        return createButton(context, mSectionId, R.drawable.ic_share_navbar, null);
    }

    public static CommonNavbarButton createFavoriteButton(Context context, String mSectionId) {
        return createButton(context, mSectionId, R.drawable.ic_couponing_favorite, null);
    }

    public static CommonNavbarButton createCloseButton(Context context, String mSectionId) {
        return createButton(context, mSectionId, R.drawable.cross, null);
    }

    /**
     * Overload without the extra corner view.
     */
    private static CommonNavbarButton createButton(Context c, String sectionId, int resId, String title) {
        return createButton(c, sectionId, resId, title, null);
    }

    private static CommonNavbarButton createButton(Context c, String sectionId, int resId, String title, View topRightView) {

        CommonNavbarButton b = new CommonNavbarButton(c);

        Drawable icon = null;
        // -1 means no icon; every caller shown here passes a real drawable resource.
        if (resId != -1) {
            int color = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
            icon = UiUtils.createIconDrawableColorWithPressedState(DataManager.instance().getDrawableFromResources(resId), color);
        }

        int titleColor = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
        b.initUI(title, titleColor, icon);

        // An optional extra view is pinned to the button's top-right corner, over the icon or
        // title. The shorter overload always passes null here.
        if (topRightView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            b.addView(topRightView, layoutParams);
        }
        return b;
    }

    public static CommonNavbarButton createButton(Context c, String sectionId, Drawable icon,int iconColor) {

        CommonNavbarButton b = new CommonNavbarButton(c);
        // MULTIPLY multiplies each channel of the icon by the color, so white areas take the tint
        // exactly and black areas stay black. The filter is applied to the drawable instance that
        // was passed in.
        icon.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        int titleColor = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
        // The empty title makes initUI show the icon; titleColor only sets the color of the hidden
        // text.
        b.initUI("", titleColor, icon);
        return b;
    }
}
