// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection,
// written from its callers in this app (ExoPlayer is not served here). Only its Factory's constructor is called.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * A track selection that follows the measured bandwidth.
 */
public final class AdaptiveTrackSelection implements TrackSelection {

    private AdaptiveTrackSelection() {
    }

    /** Makes adaptive selections from a bandwidth meter. */
    public static final class Factory implements TrackSelection.Factory {

        /**
         * The bandwidth meter goes unused here.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
