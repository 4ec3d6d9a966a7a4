// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.Timeline, written from its callers in
// this app (ExoPlayer is not served here). The app uses it as a type only.
package com.google.android.exoplayer2;

/**
 * The structure of the media being played, as given to EventListener.onTimelineChanged.
 */
public abstract class Timeline {
}
