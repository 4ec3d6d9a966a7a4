// Stand-in for ExoPlayer 2.4.4's com.google.android.exoplayer2.ui.SimpleExoPlayerView, written from its
// callers in this app (ExoPlayer is not served here). Only the members the app calls are present.
// It shows no picture: it draws the player's state (a play, pause, buffering or stop sign) and its position.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.Locale;

/**
 * Shows what its player does: a sign of its state in the middle, the state and "position / length"
 * under it, and, once showController was called, a progress bar at the bottom.
 */
public class SimpleExoPlayerView extends FrameLayout {

    private static final long REFRESH_MS = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final ExoPlayer.EventListener mListener = new ExoPlayer.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            invalidate();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity() {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }
    };
    private SimpleExoPlayer mPlayer;
    private boolean mControllerShown;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (mPlayer != null) {
            mPlayer.removeListener(mListener);
        }
        mPlayer = player;
        if (player != null) {
            player.addListener(mListener);
        }
        invalidate();
    }

    /** Shows the progress bar. */
    public void showController() {
        // Only sets a flag, and nothing here clears it, so once drawn the bar stays. The library's
        // view shows a control bar with play, pause and seek buttons instead of a plain progress
        // bar.
        mControllerShown = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int state = mPlayer != null ? mPlayer.getPlaybackState() : ExoPlayer.STATE_IDLE;
        boolean playing = state == ExoPlayer.STATE_READY && mPlayer.getPlayWhenReady();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 8f;
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        String label;
        if (playing) {
            label = "Playing";
            mPath.reset();
            mPath.moveTo(cx - r * 0.8f, cy - r);
            mPath.lineTo(cx + r, cy);
            mPath.lineTo(cx - r * 0.8f, cy + r);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        } else if (state == ExoPlayer.STATE_READY) {
            label = "Paused";
            canvas.drawRect(cx - r * 0.8f, cy - r, cx - r * 0.25f, cy + r, mPaint);
            canvas.drawRect(cx + r * 0.25f, cy - r, cx + r * 0.8f, cy + r, mPaint);
        } else if (state == ExoPlayer.STATE_BUFFERING) {
            label = "Buffering";
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(r / 4f);
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            label = state == ExoPlayer.STATE_ENDED ? "Ended" : "Stopped";
            canvas.drawRect(cx - r * 0.8f, cy - r * 0.8f, cx + r * 0.8f, cy + r * 0.8f, mPaint);
        }
        long position = mPlayer != null ? mPlayer.getCurrentPosition() : 0;
        long duration = mPlayer != null ? mPlayer.getDuration() : 0;
        mPaint.setTextSize(Math.max(12f, r / 2f));
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label + "  " + time(position) + " / " + time(duration), cx, cy + r * 2f, mPaint);
        if (mControllerShown && duration > 0) {
            float barTop = getHeight() - r / 2f;
            mPaint.setColor(Color.GRAY);
            canvas.drawRect(0, barTop, getWidth(), getHeight(), mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(0, barTop, getWidth() * (float) position / duration, getHeight(), mPaint);
        }
        if (playing || state == ExoPlayer.STATE_BUFFERING) {
            postInvalidateDelayed(REFRESH_MS);
        }
    }

    private static String time(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
