/*
 * Plays one video, given by the "player_url" intent extra, using either ExoPlayer or the platform
 * VideoView, as chosen once in onCreate by the "exoplayer_enabled" extra. On the VideoView path
 * the URI is set in onCreate and playback starts in onPrepared, while MediaPlayer callbacks log
 * info and handle errors. On the ExoPlayer path the player is built in onStart, or in onResume if
 * still absent, and released in onStop. The shared currentPosition field carries the resume point:
 * it is filled from the saved bundle or on release, and a seek uses it before playback starts.
 * Lifecycle callbacks also drive stats tracking and an app-wide counter of started screens.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        ExoPlayer.EventListener
{
    private static final String TAG = VideoPlayerActivity.class.getSimpleName();
    private VideoView mVideoView;
    private ProgressBar mProgressBarView;
    private SimpleExoPlayerView mExoPlayerView;
    private SimpleExoPlayer mExoPlayer;
    private TrackSelector mExoTrackSelector;
    /**
     * Read once in onCreate; each lifecycle method branches on it, and only the matching view is
     * made visible and wired up.
     */
    private boolean mUseExoPlayer;
    /**
     * Set by the malformed-stream retry in onError and never cleared, so each activity instance
     * retries at most once.
     */
    private boolean mRetriedMalformed;
    /**
     * Resume position in milliseconds on both paths, -1 when none.
     */
    private int currentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_player_activity);

        mProgressBarView = (ProgressBar)findViewById(R.id.video_progress);
        mVideoView = (VideoView)findViewById(R.id.video_player);
        mExoPlayerView = (SimpleExoPlayerView)findViewById(R.id.video_exoplayer);
        // Defaults to false, so a missing extra selects the VideoView path.
        mUseExoPlayer = getIntent().getBooleanExtra("exoplayer_enabled", false);
        // Nothing to play: the activity ends at once instead of showing a spinner forever.
        if (!Utils.isStringValid(getIntent().getStringExtra("player_url"))) {
            // finish does not return from onCreate, so the view setup below still runs; the same
            // URL check further down keeps the URI from being set.
            finish();
        }

        if (savedInstanceState != null) {
            // After recreation, such as a rotation, the saved position is restored; the default
            // argument keeps -1 when the key is absent.
            currentPosition = savedInstanceState.getInt("currentPosition", currentPosition);
        }

        if (mUseExoPlayer) {
            mExoPlayerView.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
        } else {
            mVideoView.setVisibility(View.VISIBLE);
            mExoPlayerView.setVisibility(View.GONE);

            mVideoView.setOnErrorListener(this);
            mVideoView.setOnPreparedListener(this);
            // The info listener is registered only when Utils.hasJellyBean_API17 is true, so
            // onInfo is not hooked up otherwise.
            if (Utils.hasJellyBean_API17()) {
                mVideoView.setOnInfoListener(this);
            }

            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(mVideoView);
            mVideoView.setMediaController(mediaController);

            // With an empty or invalid URL no URI is set; the activity is already finishing.
            if (Utils.isStringValid(getIntent().getStringExtra("player_url"))) {
                mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("player_url")));
            }

            mVideoView.requestFocus();
        }
    }

    @Override
    public void onStart()
    {
        // Paired with decrementCounter in onStop; the stats tracking below stops only when that
        // counter falls back to zero.
        GBApplication.incrementCounter();
        // Starts global tracking only if it is not already running, so a second started screen
        // does not restart it.
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
        {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);

        // Initialize ExoPlayer if enabled
        if (mUseExoPlayer) {
            // A new player is built on every start, because onStop releases the previous one.
            initializeExoPlayer();
        }

        super.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();

        StatsManager.getInstance().trackPageView("PlayerVideo");
        StatsManager.getInstance().trackEvent("Video player view", "Did Appear", "");

        FacebookManager.getInstance().activateInstallTracker(this);

        if (mUseExoPlayer) {
            // Covers the case where onStart did not leave a player; otherwise, playback that
            // onPause held is resumed.
            if (mExoPlayer == null) {
                initializeExoPlayer();
            } else {
                mExoPlayer.setPlayWhenReady(true);
            }
        }
    }

    @Override
    protected void onPause() {

        if (mUseExoPlayer) {
            // Pauses without releasing, so a quick pause and resume keeps the buffered media; the
            // release happens in onStop.
            mExoPlayer.setPlayWhenReady(false);
        } else {
            mVideoView.pause();
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // Zero means no counted screen is still started, so global tracking is stopped.
        if (GBApplication.getCounterStateForBackground() == 0)
        {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);

        if (mUseExoPlayer) {
            // Releasing stores the position, and initializeExoPlayer seeks back to it.
            releaseExoPlayer();
        }

        super.onStop();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        String mediaInfoDesc;
        // The code is turned into a label that is only logged; no playback state changes here.
        switch(what)
        {
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                mediaInfoDesc = "Not seekable";
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                mediaInfoDesc = "Metadata update";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mediaInfoDesc = "Buffering start";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mediaInfoDesc = "Buffering end";
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                mediaInfoDesc = "Bad interleaving";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                mediaInfoDesc = "Video track lagging";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                mediaInfoDesc = "Video rendering start";
                break;
            default:
                mediaInfoDesc = "Unknown";
                break;
        }

        GBLog.i(TAG, "[Player info] " + mediaInfoDesc);

        // Returning true tells MediaPlayer that the info was handled.
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extraCode)
    {
        // The spinner is shown while the error is handled; onPrepared hides it again if a retry
        // succeeds.
        mProgressBarView.setVisibility(View.VISIBLE);
        String mediaErrorDesc;
        switch(what)
        {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:		mediaErrorDesc = "Server died";break;
            default :										mediaErrorDesc = "Unknown"; break;
        }
        // Extra code desc
        String extraCodeDesc;
        // The extra code decides the action. Malformed retries once; unsupported, timed out and IO
        // are only logged; any other code ends the activity with RESULT_OK and the original
        // intent.
        switch(extraCode)
        {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED :		extraCodeDesc = "Unsupported"; break;
            // For a malformed stream the same URL is set again and started once more, only once,
            // so a persistently malformed source does not loop through this handler.
            case MediaPlayer.MEDIA_ERROR_MALFORMED :		extraCodeDesc = "Malformed";
                // Retry to start the media
                if (!mRetriedMalformed) {
                    mRetriedMalformed = true;
                    mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("player_url")));
                    mVideoView.start();
                }
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT :		extraCodeDesc = "Timed out"; break;
            case MediaPlayer.MEDIA_ERROR_IO :				extraCodeDesc = "Error IO"; break;
            default :										extraCodeDesc = "Unknown";
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
        GBLog.e(TAG, "[Player error] "+mediaErrorDesc+" [Extra] "+ extraCodeDesc);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        mProgressBarView.setVisibility(View.GONE);
        // Example: currentPosition 42000 seeks to 42 s and starts only when the seek completes, so
        // playback does not briefly run from the beginning. A value of 0 or -1 starts at once from
        // the beginning.
        if (currentPosition > 0)
        {
            mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
            {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer)
                {
                    mVideoView.start();
                }
            });
            mVideoView.seekTo(currentPosition);
        }
        else
        {
            mVideoView.start();
        }
        // Cleared so that a later prepare, such as the one after the malformed retry, does not
        // seek back to the old point.
        currentPosition = -1;
    }

    /**
     * Builds a new track selector and player on each call, so any earlier player must first be
     * released through releaseExoPlayer.
     */
    private void initializeExoPlayer() {

        mExoPlayerView.requestFocus();

        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The bandwidth meter is shared with the data source below, so adaptive track choice uses
        // the throughput measured while loading.
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        mExoTrackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // 2. Create the player
        mExoPlayer = ExoPlayerFactory.newSimpleInstance(this, mExoTrackSelector);
        mExoPlayerView.setPlayer(mExoPlayer);

        // Produces DataSource instances through which media data is loaded.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                Utils.getUserAgent(this), bandwidthMeter);
        // Produces Extractor instances for parsing the media data.
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // This is the MediaSource representing the media to be played.

        if (Utils.isStringValid(getIntent().getStringExtra("player_url"))) {
            // With the null handler and listener arguments, no load events are reported for this
            // source.
            MediaSource videoSource = new ExtractorMediaSource(Uri.parse(getIntent().getStringExtra("player_url")),
                    dataSourceFactory, extractorsFactory, null, null);
            // Prepare the player with the source.
            mExoPlayer.prepare(videoSource);
            // The position comes from releaseExoPlayer or from the saved bundle; zero or -1 plays
            // from the start.
            if (currentPosition > 0) {
                mExoPlayer.seekTo(currentPosition);
            }
            // Playback begins on its own once enough media is buffered; with an invalid URL the
            // player is created but never prepared or started.
            mExoPlayer.setPlayWhenReady(true);
            // Register listener
            mExoPlayer.addListener(this);
        }
    }

    private void releaseExoPlayer() {
        // Does nothing when no player exists, so it can be called after an earlier release.
        if (mExoPlayer != null) {
            // getCurrentPosition is in milliseconds, the unit of the VideoView path too.
            currentPosition = (int) mExoPlayer.getCurrentPosition();
            mExoPlayer.release();
            mExoPlayer = null;
            // The selector was built together with the player, so it is dropped with it and
            // rebuilt by initializeExoPlayer.
            mExoTrackSelector = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // If the player was already released in onStop, the position stored at release is kept
        // instead.
        if (mUseExoPlayer && mExoPlayer != null) {
            currentPosition = (int) mExoPlayer.getCurrentPosition();
        }

        if (!mUseExoPlayer)
        {
            // VideoView also reports milliseconds, so the bundle holds the same unit on both
            // paths.
            currentPosition = mVideoView.getCurrentPosition();
        }
        outState.putInt("currentPosition", currentPosition);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // onCreate has already read the bundle; this reads it again only when no positive position
        // is held, e.g. saved 42000 was set in onCreate, so it is not read again here.
        if (currentPosition <= 0)
        {
            currentPosition = savedInstanceState.getInt("currentPosition", currentPosition);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        GBLog.i(TAG, "ExoPlayer - onTimelineChanged");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        GBLog.i(TAG, "ExoPlayer - onTracksChanged");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        GBLog.i(TAG, "ExoPlayer - onLoadingChanged");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        GBLog.i(TAG, "ExoPlayer - onPlayerStateChanged");

        // At the end the controls are shown so the user can replay, and the spinner is hidden.
        // Buffering shows it, ready hides it, and the idle state leaves it unchanged.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            mExoPlayerView.showController();
            mProgressBarView.setVisibility(View.GONE);
        } else if (playbackState == ExoPlayer.STATE_BUFFERING) {
            mProgressBarView.setVisibility(View.VISIBLE);
        } else if (playbackState == ExoPlayer.STATE_READY) {
            mProgressBarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        GBLog.i(TAG, "ExoPlayer - onPlayerError");

        // Only the spinner is hidden; unlike the unknown-error case on the VideoView path, the
        // activity stays open.
        mProgressBarView.setVisibility(View.GONE);
    }

    @Override
    public void onPositionDiscontinuity() {
        GBLog.i(TAG, "ExoPlayer - onPositionDiscontinuity");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        GBLog.i(TAG, "ExoPlayer - onPlaybackParametersChanged");
    }
}
