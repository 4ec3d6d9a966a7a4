package com.obvizo.v2.core.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that leave the app.
 */
public class IntentUtils {

    private static final String TAG = "IntentUtils";

    /**
     * Opens an external url in the device's browser.
     */
    public static void startCustomBrowser(Context context, String url, String sectionId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GBLog.w(TAG, "No browser for " + url);
        }
    }
}
