package com.obvizo.v2.core.data.sharing;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * The app's Facebook calls. The Facebook SDK is not part of this build: the install tracker (app events) is logged.
 */
public class FacebookManager {

    private static final String TAG = FacebookManager.class.getSimpleName();

    private static FacebookManager sInstance;

    public static synchronized FacebookManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookManager();
        }
        return sInstance;
    }

    public void activateInstallTracker(Activity activity) {
        GBLog.i(TAG, "Install tracker activated from " + activity.getClass().getSimpleName());
    }
}
