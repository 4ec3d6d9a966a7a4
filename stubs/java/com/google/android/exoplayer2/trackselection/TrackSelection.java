// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.trackselection.TrackSelection, written
// from its callers in this app (ExoPlayer is not served here). The app uses its Factory as a type only.
package com.google.android.exoplayer2.trackselection;

/**
 * A choice among the tracks of the media.
 */
public interface TrackSelection {

    /** Makes track selections. */
    interface Factory {
    }
}
