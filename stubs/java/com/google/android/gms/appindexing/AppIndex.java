// Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex, written from its callers in this
// app (Play services are not served here). The index is not reached: the views are written to the log, tag
// "AppIndex".
package com.google.android.gms.appindexing;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

/**
 * App indexing: its API, to build a client with, and the calls that report the pages viewed.
 */
public final class AppIndex {

    private static final String TAG = "AppIndex";

    public static final Api API = new Api();

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public void view(GoogleApiClient client, Activity activity, Uri appUri, String title, Uri webUrl, List<?> outLinks) {
            // Only logs; the real API reports the view to Google's index.
            Log.i(TAG, "view " + appUri + " " + title + " " + webUrl);
        }

        @Override
        public void viewEnd(GoogleApiClient client, Activity activity, Uri appUri) {
            Log.i(TAG, "viewEnd " + appUri);
        }
    };

    private AppIndex() {
    }
}
