// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.trackselection.DefaultTrackSelector,
// written from its callers in this app (ExoPlayer is not served here). Only its constructor is called.
package com.google.android.exoplayer2.trackselection;

/**
 * The usual track selector, selecting adaptive tracks through the given factory.
 */
public final class DefaultTrackSelector extends TrackSelector {

    /**
     * The factory goes unused here.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
