// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter, written
// from its callers in this app (ExoPlayer is not served here). Only its constructor is called.
package com.google.android.exoplayer2.upstream;

/**
 * The usual bandwidth meter, listening to the transfers it measures.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
