// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.upstream.DataSource, written from its
// callers in this app (ExoPlayer is not served here). The player stand-in reads the media through it.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads media data.
 */
public interface DataSource {

    /** Opens the data at the uri for reading. */
    InputStream open(Uri uri) throws IOException;

    /** Makes data sources. */
    interface Factory {
        DataSource createDataSource();
    }
}
