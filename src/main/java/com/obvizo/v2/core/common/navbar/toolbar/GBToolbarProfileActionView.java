package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;

/**
 * Toolbar button that swaps the element icon for the user's round profile picture while signed in.
 */
public class GBToolbarProfileActionView extends GBToolbarActionView implements GBApiUserManager.OnUserStateChanged {

    public GBToolbarProfileActionView(Context context) {
        super(context);
    }

    public GBToolbarProfileActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBToolbarProfileActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens only while shown, so the manager keeps no closed screen's view; the state may
        // have changed while the view was not shown.
        GBApiUserManager.instance().addOnUserStateChangedListener(this);
        refreshUI();
    }

    @Override
    protected void onDetachedFromWindow() {
        GBApiUserManager.instance().removeOnUserStateChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void initElementView(final String sectionid, GBNavbarElement element) {
        super.initElementView(sectionid, element);
        // Runs after super so the profile picture replaces the element icon that super has just
        // set.
        refreshUI();
    }

    private void refreshUI() {
        if (mImageView != null) {
            if (GBApiUserManager.instance().isLoggedIn()) {
                // The picture shows untinted; signing out goes through setElementIcon, which sets
                // the element's tint again only when there is no icon.
                mImageView.clearColorFilter();
                mImageView.setImageRadius(1f);
                DataManager.instance().loadItemImage(GBAppApiUser.instance().getProfilePictureUrl(), mImageView, UiUtils.drawableToBitmap(getResources().getDrawable(R.drawable.userprofile_placeholder)));
            } else {
                mImageView.setImageRadius(0);
                setElementIcon();
            }
        }
    }

    @Override
    public void onUserStateChanged(GBApiUserManager.UserState newUserState) {
       refreshUI();
    }
}
