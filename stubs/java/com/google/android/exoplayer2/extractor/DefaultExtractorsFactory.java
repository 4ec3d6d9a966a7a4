// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory,
// written from its callers in this app (ExoPlayer is not served here). Only its constructor is called.
package com.google.android.exoplayer2.extractor;

/**
 * The factory of the usual media container parsers.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
