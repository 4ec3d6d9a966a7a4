package com.obvizo.v2.core.users.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The client of the app's own accounts: the login state of the user kept on the device, and who listens to it.
 */
public class GBApiUserManager {

    private static GBApiUserManager sInstance;

    private final List<OnUserStateChanged> mUserStateListeners = new ArrayList<>();

    public enum UserState {
        LOGGED_IN, LOGGED_OUT
    }

    public interface OnUserStateChanged {
        void onUserStateChanged(UserState newUserState);
    }

    public static synchronized GBApiUserManager instance() {
        if (sInstance == null) {
            sInstance = new GBApiUserManager();
        }
        return sInstance;
    }

    public boolean isLoggedIn() {
        return GBAppApiUser.instance().getId() != null;
    }

    /**
     * True when the user chose to skip the login gate.
     */
    public boolean hasSkipped() {
        return GBAppApiUser.instance().getPreferences().getBoolean("hasSkipped", false);
    }

    /**
     * True when a restricted section must show the login view, that is until the user has logged in.
     */
    public boolean showLoginViewForSection(String sectionId) {
        return !isLoggedIn();
    }

    public void addOnUserStateChangedListener(OnUserStateChanged listener) {
        mUserStateListeners.add(listener);
    }
}
