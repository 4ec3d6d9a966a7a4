// Stand-in for Twitter's sign-in (com.twitter.sdk.android.core.identity.TwitterAuthClient), written from the app's
// call in TwitterSharer.doLoginToTwitter: no Twitter SDK is served here. The real one leaves the app for Twitter's
// authorisation page; this one stands for the user authorising the app there, and hands back the session of the
// device's Twitter account, a fixed test account.
package com.twitter.sdk.android.core.identity;

import android.content.Context;

/**
 * Authorises the app with Twitter and hands back the user's session.
 */
public class TwitterAuthClient {

    public static final String ACCOUNT_ID = "20002";
    public static final String ACCOUNT_SCREEN_NAME = "tom_tweets";

    /**
     * Told how the authorisation ended.
     */
    public interface Callback {

        void success(String userId, String screenName, String token);

        void failure(String message);
    }

    public void authorize(Context context, Callback callback) {
        callback.success(ACCOUNT_ID, ACCOUNT_SCREEN_NAME, "tw-token-" + ACCOUNT_ID);
    }
}
