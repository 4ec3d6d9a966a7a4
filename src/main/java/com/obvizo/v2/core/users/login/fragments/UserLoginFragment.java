package com.obvizo.v2.core.users.login.fragments;

import android.graphics.Color;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The base of the login gate's templates: a screen under the section's navbar (or without it), which logs the user in
 * with the backend and tells its listener once the user is in.
 */
public abstract class UserLoginFragment extends SimpleNavbarFragment implements GBApiUserManager.GBApiUserListener {

    /**
     * The border colour of the templates' text fields.
     */
    protected static final int EDITTEXT_BORDER_COLOR = Color.parseColor("#dbdbdb");

    /**
     * Null when the no-argument constructor was used, for example after recreation; a successful
     * login then tells no one.
     */
    protected GBUserApiLoginListener mGBUserApiLoginListener;
    protected boolean mShowFragmentNavbar;

    /**
     * Told when the user has logged in, or has skipped the login.
     */
    public interface GBUserApiLoginListener {
        void loginSuccessful();
    }

    public UserLoginFragment() {
        super();
    }

    public UserLoginFragment(String sectionId, GBUserApiLoginListener listener, boolean showFragmentNavbar) {
        super(sectionId, -1);
        mGBUserApiLoginListener = listener;
        mShowFragmentNavbar = showFragmentNavbar;
    }

    /**
     * Settings offer to skip the login for some types of sections.
     */
    protected boolean showSkipButton(SettingsConstants.ModuleType moduleType) {
        return Settings.getGbsettingsLoginSkipenabled(moduleType);
    }

    protected void doLogin(String login, String password) {
        UiUtils.hideSoftKeyboard(getActivity());
        // With this as listener, success reaches onRequestSuccess, which passes it on as
        // loginSuccessful.
        GBApiUserManager.instance().doInternLogin(getActivity(), login, password, this);
    }

    @Override
    public void onRequestSuccess() {
        if (mGBUserApiLoginListener != null) {
            mGBUserApiLoginListener.loginSuccessful();
        }
    }

    /**
     * Failures stop here unless a subclass overrides this.
     */
    @Override
    public void onRequestFailed() {
    }
}
