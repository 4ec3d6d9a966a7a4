package com.obvizo.v2.core.data.sharing;

import android.content.Context;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * The app's Twitter account link: the login leaves the app for Twitter's authorisation, and the session it brings back
 * is kept here for the app's backend to log the user in.
 */
public class TwitterSharer {

    private static final String TAG = TwitterSharer.class.getSimpleName();

    private static TwitterSharer sInstance;

    /**
     * Each successful login overwrites these three fields. A failed one leaves the previous
     * session in place.
     */
    private String mUserId;
    private String mScreenName;
    private String mToken;

    public static synchronized TwitterSharer getInstance() {
        if (sInstance == null) {
            sInstance = new TwitterSharer();
        }
        return sInstance;
    }

    /**
     * True when settings give the app's Twitter key.
     */
    public static boolean hasValidCredentialsAndAuthEnabled() {
        return Utils.isStringValid(Settings.getGbsettingsTwitterConsumerkey());
    }

    public void doLoginToTwitter(Context context) {
        // Returns before the user has authorised; the fields are set only later, in success().
        new TwitterAuthClient().authorize(context, new TwitterAuthClient.Callback() {
            @Override
            public void success(String userId, String screenName, String token) {
                mUserId = userId;
                mScreenName = screenName;
                mToken = token;
            }

            @Override
            public void failure(String message) {
                // A failure is only logged. Callers learn of it only through isLoggedIn() staying
                // as it was.
                GBLog.w(TAG, "Twitter login failed : " + message);
            }
        });
    }

    /**
     * True once a Twitter login has brought back a session.
     */
    public boolean isLoggedIn() {
        // Only the token is checked, so a session counts even when the user id or screen name came
        // back null.
        return mToken != null;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public String getToken() {
        return mToken;
    }
}
