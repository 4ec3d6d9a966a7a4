// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.source.MediaSource, written from its
// callers in this app (ExoPlayer is not served here).
package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * The media a player is prepared with.
 */
public interface MediaSource {

    /** Reads the media's length in milliseconds; fails when the media can't be read. */
    long readDurationMs() throws IOException;
}
