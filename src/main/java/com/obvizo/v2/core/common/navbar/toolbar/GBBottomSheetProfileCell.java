/*
 * Shows the bottom-sheet row for the profile element. When a user is logged in, the row shows that
 * user's profile picture and display name; otherwise it shows the element's own icon and title.
 * iniUI first builds the row through the parent class, then refreshUI applies the login state.
 * While attached to a window, the row is registered as a user-state listener with the shared user
 * manager, and it is removed on detach.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;

public class GBBottomSheetProfileCell extends GBBottomSheetCell implements GBApiUserManager.OnUserStateChanged {

    public GBBottomSheetProfileCell(Context context) {
        super(context);
    }

    public GBBottomSheetProfileCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBBottomSheetProfileCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens only while shown, so the manager keeps no closed sheet's row.
        GBApiUserManager.instance().addOnUserStateChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        GBApiUserManager.instance().removeOnUserStateChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void iniUI(GBNavbarElement navbarElement) {
        // The parent call must come first, because it assigns mIconImageView, mTitleTextView and
        // mNavbarElement, which refreshUI reads.
        super.iniUI(navbarElement);
        refreshUI();
    }

    private void refreshUI() {
        // Nothing is changed if the icon view was not found during iniUI.
        if (mIconImageView != null) {
            int iconSize = getResources().getDimensionPixelSize(R.dimen.actionsheet_button_icon_size);
            if (GBApiUserManager.instance().isLoggedIn()) {
                // Clearing the filter keeps the element's tint off the photo, and radius 1f rounds
                // it. loadItemImage receives the placeholder drawable converted to a bitmap along
                // with the picture URL.
                mIconImageView.clearColorFilter();
                mIconImageView.setImageRadius(1f);
                DataManager.instance().loadItemImage(GBAppApiUser.instance().getProfilePictureUrl(), mIconImageView, UiUtils.drawableToBitmap(getResources().getDrawable(R.drawable.userprofile_placeholder)));
                mTitleTextView.setText(GBAppApiUser.instance().getDisplayName());
            } else {
                // setItemIcon puts the radius back to 0 and restores the element icon, so this
                // branch needs no separate reset.
                setItemIcon();
                mTitleTextView.setText(mNavbarElement.getTitle());
            }
            // Both branches end by forcing the icon to the same square size from dimens, so the
            // photo and the element icon take the same space.
            ViewGroup.LayoutParams lpIcon = mIconImageView.getLayoutParams();
            lpIcon.width = iconSize;
            lpIcon.height = iconSize;
            mIconImageView.setLayoutParams(lpIcon);
        }
    }

    @Override
    public void onUserStateChanged(GBApiUserManager.UserState newUserState) {

    }
}
