// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.extractor.ExtractorsFactory, written from
// its callers in this app (ExoPlayer is not served here). The app uses it as a type only.
package com.google.android.exoplayer2.extractor;

/**
 * Makes the parsers of media containers.
 */
public interface ExtractorsFactory {
}
