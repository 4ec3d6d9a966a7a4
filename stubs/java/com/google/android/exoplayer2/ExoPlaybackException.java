// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.ExoPlaybackException, written from its
// callers in this app (ExoPlayer is not served here).
package com.google.android.exoplayer2;

/**
 * A playback failure, as given to EventListener.onPlayerError.
 */
public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
