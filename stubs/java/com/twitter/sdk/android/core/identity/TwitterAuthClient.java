// Stand-in for Twitter's sign-in (com.twitter.sdk.android.core.identity.TwitterAuthClient), written from the app's
// call in TwitterSharer.doLoginToTwitter: no Twitter SDK is served here. As the real one, it leaves the app's screen
// for the authorisation screen (TwitterAuthActivity, which stands for the user authorising the app there) and the
// app's screen comes back after it; the session handed back is that of the device's Twitter account, a fixed test
// account.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;

/**
 * Authorises the app with Twitter and hands back the user's session.
 */
public class TwitterAuthClient {

    public static final String ACCOUNT_ID = "20002";
    public static final String ACCOUNT_SCREEN_NAME = "tom_tweets";

    private static Callback sPending;

    /**
     * Told how the authorisation ended.
     */
    public interface Callback {

        void success(String userId, String screenName, String token);

        void failure(String message);
    }

    /**
     * Opens the authorisation screen, which tells the callback before the app's screen comes back.
     */
    public void authorize(Context context, Callback callback) {
        sPending = callback;
        context.startActivity(new Intent(context, TwitterAuthActivity.class));
    }

    /**
     * The authorisation screen's answer: the account's session.
     */
    static void authorized() {
        if (sPending != null) {
            // A fixed account and token; failure is never called, while the real client can fail.
            sPending.success(ACCOUNT_ID, ACCOUNT_SCREEN_NAME, "tw-token-" + ACCOUNT_ID);
            sPending = null;
        }
    }
}
