// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.upstream.DefaultDataSourceFactory,
// written from its callers in this app (ExoPlayer is not served here). Only its constructor is called.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Makes the usual data sources (HTTP with the given user agent, files, assets).
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
    }
}
