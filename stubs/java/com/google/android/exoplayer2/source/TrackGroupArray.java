// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.source.TrackGroupArray, written from its
// callers in this app (ExoPlayer is not served here). The app uses it as a type only.
package com.google.android.exoplayer2.source;

/**
 * The tracks of the media, as given to EventListener.onTracksChanged.
 */
public final class TrackGroupArray {

    private TrackGroupArray() {
    }
}
