// Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndexApi, written from its callers in
// this app (Play services are not served here).
package com.google.android.gms.appindexing;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

/**
 * Tells Google's index which page of the app the user views: view when it shows, viewEnd when it goes.
 */
public interface AppIndexApi {

    /**
     * Void here; the real one returns a PendingResult.
     */
    void view(GoogleApiClient client, Activity activity, Uri appUri, String title, Uri webUrl, List<?> outLinks);

    void viewEnd(GoogleApiClient client, Activity activity, Uri appUri);
}
