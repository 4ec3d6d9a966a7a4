// Stand-in for Google Play services' com.google.android.gms.common.api.Api, written from its callers in this app
// (Play services are not served here).
package com.google.android.gms.common.api;

/**
 * An API of Play services, added to a client with GoogleApiClient.Builder.addApi.
 */
public class Api {
}
