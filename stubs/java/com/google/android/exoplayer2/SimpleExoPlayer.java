// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.SimpleExoPlayer, written from its callers
// in this app (ExoPlayer is not served here). Only the members the app and the stand-in view call are present.
// It decodes nothing: it reads the media's length from its header, then plays for that long.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A player that goes through buffering, ready and ended like a real one, telling its listeners on the
 * main looper: it buffers while it reads the media's length off the main thread, and reports an error
 * when the media can't be read. Its position moves only while it plays.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /**
     * Events always go to the main looper; the library uses the looper of the thread that made the
     * player, if it has one.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<EventListener> mListeners = new ArrayList<>();
    private final Runnable mEnded = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            setState(STATE_ENDED);
        }
    };
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    /** The position at mPositionTime (uptime), in milliseconds. */
    private long mPosition;
    private long mPositionTime;
    /** The media length, in milliseconds. */
    private long mDuration;
    /** Counts the prepares and the release, so that a read that ended after another one is dropped. */
    private int mPrepares;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Starts from the beginning of the media: buffering now, ready once its length is read, or idle with an error
     * when it can't be.
     */
    public void prepare(final MediaSource mediaSource) {
        final int prepare = ++mPrepares;
        mPosition = 0;
        mDuration = 0;
        setState(STATE_BUFFERING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = -1;
                IOException failure = null;
                try {
                    duration = mediaSource.readDurationMs();
                } catch (IOException e) {
                    failure = e;
                }
                final long read = duration;
                final IOException error = failure;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (prepare != mPrepares) {
                            return;
                        }
                        if (error == null) {
                            mDuration = read;
                            setState(STATE_READY);
                            return;
                        }
                        setState(STATE_IDLE);
                        ExoPlaybackException exception = new ExoPlaybackException(error);
                        for (EventListener listener : new ArrayList<>(mListeners)) {
                            listener.onPlayerError(exception);
                        }
                    }
                });
            }
        }).start();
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
        // This gives 0 until the length is read, while the library gives C.TIME_UNSET for an
        // unknown length.
        return mState == STATE_IDLE ? 0 : mDuration;
    }

    public long getCurrentPosition() {
        if (mState == STATE_READY && mPlayWhenReady) {
            return Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mPositionTime);
        }
        return mPosition;
    }

    /** Moves to the position (milliseconds); after the end, the player is ready again there. */
    public void seekTo(long positionMs) {
        // Before the length is known, the position is kept as asked.
        mPosition = Math.max(0, mState == STATE_BUFFERING ? positionMs : Math.min(mDuration, positionMs));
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
        mPrepares++;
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
            mHandler.postDelayed(mEnded, mDuration - mPosition);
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
