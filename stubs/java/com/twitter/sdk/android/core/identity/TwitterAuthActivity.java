// Stand-in for the Twitter SDK's authorisation screen, where the user lets the app use their Twitter account: the
// device's account authorises the app at once, and the screen closes, back to the app's.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Authorises the app for the waiting TwitterAuthClient, then closes.
 */
public class TwitterAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always succeeds; the real screen can be cancelled.
        TwitterAuthClient.authorized();
        finish();
    }
}
