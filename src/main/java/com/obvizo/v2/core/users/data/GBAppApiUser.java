package com.obvizo.v2.core.users.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.v2.GBApplication;

/**
 * The user logged in to the app's own accounts, kept on the device.
 */
public class GBAppApiUser {

    private static final String PREFERENCES = "api_user";

    private static GBAppApiUser sInstance;

    public static synchronized GBAppApiUser instance() {
        if (sInstance == null) {
            sInstance = new GBAppApiUser();
        }
        return sInstance;
    }

    SharedPreferences getPreferences() {
        return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getId() {
        return getPreferences().getString("id", null);
    }

    public String getDisplayName() {
        return getPreferences().getString("displayName", null);
    }

    public String getProfilePictureUrl() {
        return getPreferences().getString("profilePictureUrl", null);
    }
}
