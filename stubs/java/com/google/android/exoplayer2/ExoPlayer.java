// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.ExoPlayer, written from its callers in
// this app (ExoPlayer is not served here). Only the members the app calls are present.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * A media player: its playback states and the listener that hears of them.
 */
public interface ExoPlayer {

    /** Nothing to play: not prepared, or released. */
    int STATE_IDLE = 1;
    /** Prepared, but not able to play at once. */
    int STATE_BUFFERING = 2;
    /** Able to play; it plays while playWhenReady is true. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    /** Hears of the player's events, on the main looper. */
    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }
}
