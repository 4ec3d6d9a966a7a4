/*
 * Builds one row of a bottom sheet from a navbar element: an icon, a title in the element's font,
 * and a background with a pressed state. iniUI fills an ordinary row from the element.
 * iniUICancelButton fills the closing row with a cross icon and the localized cancel text. The
 * static factory chooses the row class from the element type.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;

public class GBBottomSheetCell extends LinearLayout {

    /**
     * Only iniUI assigns these fields. They stay null until it runs, and also on cells set up
     * through iniUICancelButton.
     */
    protected RoundedImageView mIconImageView;
    protected GBTextView mTitleTextView;
    protected GBNavbarElement mNavbarElement;

    public GBBottomSheetCell(Context context) {
        super(context);
        inflateViews();
    }

    public GBBottomSheetCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public GBBottomSheetCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    /**
     * Every constructor calls this, so the child views exist before iniUI. They are inflated as
     * children of this layout, which is why findViewById can find them later.
     */
    protected void inflateViews() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.bottom_sheet_button, this);
    }

    public void iniUI(GBNavbarElement navbarElement) {
        mIconImageView = (RoundedImageView)findViewById(R.id.icon);
        mTitleTextView = (GBTextView)findViewById(R.id.title);

        // The element has to be stored before setItemIcon runs, because that method reads it.
        mNavbarElement = navbarElement;
        setItemIcon();
        mTitleTextView.setGBSettingsFont(navbarElement.getTitleFont());
        mTitleTextView.setText(navbarElement.getTitle());

        // A transparent element colour is replaced by white, so the row keeps an opaque
        // background. Any other colour is used as given.
        if (navbarElement.getBackgroundColor() == Color.TRANSPARENT)
            setBackground(UiUtils.createButtonBackgroundWithPressedState(Color.WHITE, false));
        else
            setBackground(UiUtils.createButtonBackgroundWithPressedState(navbarElement.getBackgroundColor(), false));
    }

    /**
     * The radius is reset to 0 because the profile subclass rounds the icon for a signed-in user
     * and calls this method to restore the element icon. Only icons not marked as colored get the
     * element tint. With no element or no icon, the image is left as it is.
     */
    protected void setItemIcon() {
        mIconImageView.setImageRadius(0);
        if (mNavbarElement != null ) {
            if (mNavbarElement.getIcon() !=  null) {
                mIconImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(mNavbarElement.getIcon().getImageUrl()));
                if (!mNavbarElement.getIcon().isColored()) {
                    mIconImageView.setColorFilter(mNavbarElement.getIconColor());
                }
            }
        }
    }

    /**
     * Uses the same inflated layout but reads only the font, icon colour and background from the
     * element. The cross drawable and cancel text are fixed, and the row's fields are left
     * unassigned.
     */
    public void iniUICancelButton(GBNavbarElement navbarElement) {
        ImageView imageView = (ImageView)findViewById(R.id.icon);
        GBTextView textView = (GBTextView)findViewById(R.id.title);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.cross));
        imageView.setColorFilter(navbarElement.getIconColor());
        textView.setGBSettingsFont(navbarElement.getTitleFont());
        textView.setText(Languages.getCancel());

        if (navbarElement.getBackgroundColor() == Color.TRANSPARENT)
            setBackground(UiUtils.createButtonBackgroundWithPressedState(Color.WHITE, false));
        else
            setBackground(UiUtils.createButtonBackgroundWithPressedState(navbarElement.getBackgroundColor(), false));
    }


    /**
     * A null element, a null type or any unlisted type falls back to the plain link cell. The
     * caller must still call iniUI or iniUICancelButton on the result.
     */
    public static GBBottomSheetCell generateActionView(Context context, GBNavbarElement gbNavbarElement) {
        if (gbNavbarElement != null && gbNavbarElement.getType() != null) {
            switch (gbNavbarElement.getType()) {
                case NAVBAR_ELEMENT_LINK:
                    return new GBBottomSheetCell(context);
                case NAVBAR_ELEMENT_PROFILE:
                    return new GBBottomSheetProfileCell(context);
                default:
                    break;
            }
        }
        return new GBBottomSheetCell(context);
    }
}
