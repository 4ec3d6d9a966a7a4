// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.trackselection.TrackSelectionArray,
// written from its callers in this app (ExoPlayer is not served here). The app uses it as a type only.
package com.google.android.exoplayer2.trackselection;

/**
 * The selected tracks, as given to EventListener.onTracksChanged.
 */
public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
