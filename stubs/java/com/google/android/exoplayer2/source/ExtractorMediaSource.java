// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.source.ExtractorMediaSource, written
// from its callers in this app (ExoPlayer is not served here). Only its constructor is called.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The media file at a URI, read through a data source and parsed by the extractors.
 */
public final class ExtractorMediaSource implements MediaSource {

    /** Hears of load errors (the stand-in loads nothing, so it never calls it). */
    public interface EventListener {
    }

    private final Uri mUri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
            Handler eventHandler, EventListener eventListener) {
        mUri = uri;
    }

    @Override
    public String toString() {
        return "ExtractorMediaSource(" + mUri + ")";
    }
}
