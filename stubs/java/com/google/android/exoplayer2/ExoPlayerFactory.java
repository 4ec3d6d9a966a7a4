// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.ExoPlayerFactory, written from its
// callers in this app (ExoPlayer is not served here). Only the members the app calls are present.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Makes players.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * The context and track selector go unused here, while the library builds the player with
     * them.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
