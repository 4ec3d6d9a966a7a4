// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.upstream.DefaultDataSourceFactory,
// written from its callers in this app (ExoPlayer is not served here).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes the usual data sources: HTTP with the given user agent, and what the content resolver opens (files, content).
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context mContext;
    private final String mUserAgent;

    /**
     * The transfer listener goes unused, while the library reports transfers to it.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        mContext = context.getApplicationContext();
        mUserAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public InputStream open(Uri uri) throws IOException {
                if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                    return mContext.getContentResolver().openInputStream(uri);
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", mUserAgent);
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
                }
                return connection.getInputStream();
            }
        };
    }
}
