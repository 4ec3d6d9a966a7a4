// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.upstream.DataSource, written from its
// callers in this app (ExoPlayer is not served here). The app uses its Factory as a type only.
package com.google.android.exoplayer2.upstream;

/**
 * Reads media data.
 */
public interface DataSource {

    /** Makes data sources. */
    interface Factory {
    }
}
