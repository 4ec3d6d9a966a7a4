package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.core.common.activities.CustomBrowserActivity;

import java.lang.ref.WeakReference;

/**
 * Intents that leave the app, and the in-app browser.
 */
public class IntentUtils {

    private static final String TAG = "IntentUtils";

    /**
     * Opens an external url in the device's browser.
     */
    public static void startCustomBrowser(Context context, String url, String sectionId) {
        // A url with no scheme or host is not rejected here. It only fails, if at all, when the
        // activity starts.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GBLog.w(TAG, "No browser for " + url);
        }
    }

    /**
     * Opens the url in the in-app browser, from the activity when it is still there.
     */
    public static void openInternalBrowser(String sectionId, String url, WeakReference<Activity> activityRef) {
        // The caller does not keep the activity alive. If the activity is already collected, the
        // url is dropped with no log.
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.startActivity(new Intent(activity, CustomBrowserActivity.class).putExtra(CustomBrowserActivity.EXTRA_URL, url));
        }
    }
}
