/*
 * Wraps the Facebook login in a process-wide singleton. It turns the login library's three
 * outcomes into the app's own callback, packing a success into a GBUserFacebookProfile. Whether
 * Facebook can be used is decided statically from the settings' app id, without the instance. The
 * install tracker here does no more than log which activity called it.
 */
package com.obvizo.v2.core.data.sharing;

import android.app.Activity;

import com.facebook.login.LoginManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

/**
 * The app's Facebook calls: the login through Facebook's sign-in, and the install tracker (app events), written to
 * the log.
 */
public class FacebookManager {

    private static final String TAG = FacebookManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static FacebookManager sInstance;

    /**
     * Told how the Facebook login ended.
     */
    public interface OnFacebookLoginCallback {

        void onSuccessLogin(GBUserFacebookProfile userProfile);

        void onCancelled();

        void onFailed(String errorMessage);
    }

    /**
     * The Facebook identity of the user, which the app's backend logs in.
     */
    public static class GBUserFacebookProfile {

        private final String mId;
        private final String mAccessToken;
        private final String mName;
        private final String mEmail;

        public GBUserFacebookProfile(String id, String accessToken, String name, String email) {
            mId = id;
            mAccessToken = accessToken;
            mName = name;
            mEmail = email;
        }

        public String getId() {
            return mId;
        }

        public String getAccessToken() {
            return mAccessToken;
        }

        public String getName() {
            return mName;
        }

        public String getEmail() {
            return mEmail;
        }
    }

    /**
     * Synchronized so that two concurrent first calls cannot create two instances.
     */
    public static synchronized FacebookManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookManager();
        }
        return sInstance;
    }

    /**
     * True when settings give the app's Facebook id.
     */
    public static boolean hasValidCredentialsAndAuthEnabled() {
        return Utils.isStringValid(Settings.getGbsettingsFacebookAppid());
    }

    /**
     * Each call starts a new login with a fresh listener. The listener forwards whichever outcome
     * the library reports: a success as a profile built from its four values, a cancel as
     * onCancelled, and an error, with its message, as onFailed.
     */
    public void doLogin(Activity activity, final OnFacebookLoginCallback callback) {
        LoginManager.getInstance().logIn(activity, new LoginManager.Callback() {
            @Override
            public void onSuccess(String userId, String accessToken, String name, String email) {
                callback.onSuccessLogin(new GBUserFacebookProfile(userId, accessToken, name, email));
            }

            @Override
            public void onCancel() {
                callback.onCancelled();
            }

            @Override
            public void onError(String message) {
                callback.onFailed(message);
            }
        });
    }

    /**
     * Only writes the caller's simple class name to the log.
     */
    public void activateInstallTracker(Activity activity) {
        GBLog.i(TAG, "Install tracker activated from " + activity.getClass().getSimpleName());
    }
}
