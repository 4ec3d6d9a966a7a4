// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.SimpleExoPlayer, written from its callers
// in this app (ExoPlayer is not served here). Only the members the app and the stand-in view call are present.
// It decodes nothing: every media buffers briefly, then plays for FAKE_DURATION_MS.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;

/**
 * A player that goes through buffering, ready and ended like a real one, telling its listeners on the
 * main looper, with a short fake media length; its position moves only while it plays.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** The length of every media, in milliseconds. */
    public static final long FAKE_DURATION_MS = 4000;
    private static final long BUFFERING_MS = 300;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<EventListener> mListeners = new ArrayList<>();
    private final Runnable mReady = new Runnable() {
        @Override
        public void run() {
            setState(STATE_READY);
        }
    };
    private final Runnable mEnded = new Runnable() {
        @Override
        public void run() {
            mPosition = FAKE_DURATION_MS;
            setState(STATE_ENDED);
        }
    };
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    /** The position at mPositionTime (uptime), in milliseconds. */
    private long mPosition;
    private long mPositionTime;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        mListeners.remove(listener);
    }

    /** Starts from the beginning of the media: buffering now, ready a moment later. */
    public void prepare(MediaSource mediaSource) {
        mHandler.removeCallbacks(mReady);
        mPosition = 0;
        setState(STATE_BUFFERING);
        mHandler.postDelayed(mReady, BUFFERING_MS);
    }

    /** Plays while ready, or pauses; listeners hear of the change. */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady != mPlayWhenReady) {
            mPosition = getCurrentPosition();
            mPositionTime = SystemClock.uptimeMillis();
            mPlayWhenReady = playWhenReady;
            scheduleEnd();
            notifyState();
        }
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public int getPlaybackState() {
        return mState;
    }

    /** The media length in milliseconds, 0 while idle. */
    public long getDuration() {
        return mState == STATE_IDLE ? 0 : FAKE_DURATION_MS;
    }

    public long getCurrentPosition() {
        if (mState == STATE_READY && mPlayWhenReady) {
            return Math.min(FAKE_DURATION_MS, mPosition + SystemClock.uptimeMillis() - mPositionTime);
        }
        return mPosition;
    }

    /** Moves to the position (milliseconds); after the end, the player is ready again there. */
    public void seekTo(long positionMs) {
        mPosition = Math.max(0, Math.min(FAKE_DURATION_MS, positionMs));
        mPositionTime = SystemClock.uptimeMillis();
        if (mState == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            scheduleEnd();
        }
    }

    /** Stops for good: no more events, and the player is idle. */
    public void release() {
        mPosition = getCurrentPosition();
        mHandler.removeCallbacksAndMessages(null);
        mListeners.clear();
        mState = STATE_IDLE;
    }

    private void setState(int state) {
        mPosition = getCurrentPosition();
        mPositionTime = SystemClock.uptimeMillis();
        mState = state;
        scheduleEnd();
        notifyState();
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEnded);
        if (mState == STATE_READY && mPlayWhenReady) {
            mHandler.postDelayed(mEnded, FAKE_DURATION_MS - mPosition);
        }
    }

    /** Listeners hear of the state as it is now, on the main looper soon after. */
    private void notifyState() {
        final boolean playWhenReady = mPlayWhenReady;
        final int state = mState;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<>(mListeners)) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }
}
