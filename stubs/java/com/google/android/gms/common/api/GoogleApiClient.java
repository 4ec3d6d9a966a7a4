// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient, written from its callers in
// this app (Play services are not served here). Only the members the app calls are present; there is no service to
// connect to.
package com.google.android.gms.common.api;

import android.content.Context;

/**
 * A client of Play services' APIs, connected while a screen is started.
 */
public class GoogleApiClient {

    /**
     * No-op; the real client connects to Play services.
     */
    public void connect() {
    }

    public void disconnect() {
    }

    /**
     * Builds a client with the APIs added.
     */
    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
