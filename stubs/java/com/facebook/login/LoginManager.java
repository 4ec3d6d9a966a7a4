// Stand-in for the Facebook SDK's sign-in (com.facebook.login.LoginManager), written from the app's call in
// FacebookManager.doLogin: the SDK is not served here. It stands for the user signing in through Facebook's dialog,
// and hands back the identity of the Facebook account of the device, a fixed test account.
package com.facebook.login;

import android.app.Activity;

/**
 * Signs the user in with Facebook and hands back the account's identity and access token.
 */
public class LoginManager {

    public static final String ACCOUNT_ID = "10001";
    public static final String ACCOUNT_NAME = "Fiona Facebook";
    public static final String ACCOUNT_EMAIL = "fiona@example.com";

    private static final LoginManager INSTANCE = new LoginManager();

    /**
     * Told how the sign-in ended.
     */
    public interface Callback {

        void onSuccess(String userId, String accessToken, String name, String email);

        void onCancel();

        void onError(String message);
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logIn(Activity activity, Callback callback) {
        // This succeeds at once with the fixed account, and never cancels or fails.
        callback.onSuccess(ACCOUNT_ID, "fb-token-" + ACCOUNT_ID, ACCOUNT_NAME, ACCOUNT_EMAIL);
    }
}
