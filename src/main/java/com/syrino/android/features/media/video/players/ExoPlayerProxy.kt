/*
 * Plays a VideoSource through ExoPlayer behind the BasePlayer contract and mirrors playback into
 * the shared video status. Construction builds the player with caption-aware track selection, and
 * init picks a media source from the source type. initializePlayer then registers a listener,
 * prepares and cues the source, wraps the player in a MediaSession and attaches the PlayerView.
 * The listener turns player states into status codes, while syncStatus polls the playhead once a
 * second on the main-thread handler during playback. Source errors on "video/mighty" refetch the
 * streaming link and resume, and caption track changes are written back to the shared preference.
 */
package com.syrino.android.features.media.video.players

import android.os.Handler
import android.os.Looper
import androidx.annotation.OptIn
import androidx.fragment.app.Fragment
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLivePlaybackSpeedControl
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.session.MediaSession
import androidx.media3.ui.PlayerView
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.PlayVideoEvent
import com.syrino.android.app.analytics.video.ClickVideoCaptionsAnalyticsEventModel
import com.syrino.android.app.analytics.video.PlayVideoAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.MimeType
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/**
 * The OptIn annotation is needed because several Media3 builders and sources used here are marked
 * UnstableApi.
 */
@OptIn(UnstableApi::class)
class ExoPlayerProxy(
        handler: SubscriptionHandler,
        fragment: Fragment,
        source: VideoSource,
        listener: PlayerListener
) : BasePlayer(handler, fragment, source, listener)
{
    companion object

    private var mediaSession: MediaSession? = null

    /**
     * Built with the context at construction but gets its player only in initializePlayer, after
     * the MediaSession exists.
     */
    private val playerView = PlayerView(mContext)
    /**
     * Runs the status poll, the delayed dialog close and the delayed shutdown callback on the main
     * thread. destroyPlayer clears every message posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Polls the player status again while playback runs.
    private val statusUpdater = Runnable { syncStatus() }

    // Whether the play analytics event still has to be logged.
    private var playAnalyticsPending = true

    // Configure ExoPlayer
    private val player: ExoPlayer = ExoPlayer.Builder(mContext)
        .setLivePlaybackSpeedControl(DefaultLivePlaybackSpeedControl.Builder().build())
        .setLoadControl(DefaultLoadControl.Builder().build())
        .build()
        .apply {
            // Enable text tracks only when captions are enabled in the user's preferences.
            val trackSelectionParameters = trackSelectionParameters
                .buildUpon()
                .setTrackTypeDisabled(
                    C.TRACK_TYPE_TEXT,
                    !SharedPrefUtil.getBoolean(SharedPrefsConfig.getVideoCaptionsEnabledKey())
                )
                .setSelectUndeterminedTextLanguage(false)
                .build()

            // Text tracks are disabled when the caption preference is off. Text with no language
            // tag is never auto-selected, which matches the tagged-language check in
            // onTracksChanged.
            setTrackSelectionParameters(trackSelectionParameters)
        }

    // Configured in init and shared by every media source this player builds.
    private val httpDataSourceFactory = DefaultHttpDataSource.Factory()

    /**
     * Built in init and reused by every prepareAndCue call. The retry after a source error
     * rebuilds it from the refreshed streaming link first.
     */
    private var mediaSource: BaseMediaSource

    // Builds the access-controlled source from the current streaming link.
    private fun buildAccessControlledSource(): BaseMediaSource
    {
        // Reads streamingUri and streamingMimeType at call time, so after fetchStreamingUri
        // succeeds it picks up the refreshed link. It is used only by the source-error retry.
        val item = MediaItem.fromUri(mVideoSource.streamingUri)
        return when
        {
            // HLS is tested before DASH, so a mime type that both checks accept becomes an HLS
            // source.
            MimeType.isTypeVideoHLSCompatible(mVideoSource.streamingMimeType) -> HlsMediaSource.Factory(httpDataSourceFactory).createMediaSource(item)
            MimeType.isTypeVideoDASHCompatible(mVideoSource.streamingMimeType) -> DashMediaSource.Factory(httpDataSourceFactory).createMediaSource(item)
            else -> ProgressiveMediaSource.Factory(httpDataSourceFactory).createMediaSource(item)
        }
    }

    /**
     * Runs after the property initializers above, so httpDataSourceFactory already exists here. It
     * must assign mediaSource, which has no initializer of its own.
     */
    init
    {
        // Configure the MediaSource. Try to determine the type of content to use.
        httpDataSourceFactory.setUserAgent(Util.getUserAgent(mContext, AppUtil.getAppName()))
        // Every request from every source built with this factory carries the current network link
        // as its Referer header.
        httpDataSourceFactory.setDefaultRequestProperties(
            hashMapOf("Referer" to Network.current().networkLink)
        )

        // Captured once here. A later refetch does not change this value, which is why the retry
        // calls buildAccessControlledSource instead.
        val accessControlled = mVideoSource.streamingUri

        // Only "video/mighty" uses the streaming link and its mime type. Every other type plays
        // mVideoSource.uri, and any unlisted type falls through to a progressive source.
        mediaSource = when (mVideoSource.type)
        {
            "video/dash" ->
            {
                Timber.d("Initializing Player for DASH...")

                DashMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(mVideoSource.uri))
            }
            "video/hls" ->
            {
                Timber.d("Initializing Player for DASH...")

                HlsMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(mVideoSource.uri))
            }
            "video/mighty" ->
            {
                // Same order of checks as buildAccessControlledSource, so the first source and any
                // rebuilt one are of the same kind for the same mime type.
                if (MimeType.isTypeVideoHLSCompatible(mVideoSource.streamingMimeType))
                {
                    Timber.d("Initializing Player for Access Controlled HLS...")

                    HlsMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(accessControlled))
                }
                else if (MimeType.isTypeVideoDASHCompatible(mVideoSource.streamingMimeType))
                {
                    Timber.d("Initializing Player for Access Controlled DASH...")

                    DashMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(accessControlled))
                }
                else
                {
                    // Assume MP4 at this point.
                    Timber.d("Initializing Player for Access Controlled MP4...")

                    ProgressiveMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(accessControlled))
                }
            }
            else ->
            {
                // Assume MP4 at this point.
                Timber.d("Initializing Player for MP4...")

                ProgressiveMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(mVideoSource.uri))
            }
        }
    }

    /**
     * Used both for the first load and for the retry after a refreshed link. The cue position is
     * in seconds.
     */
    private fun prepareAndCue(cuePosition: Int)
    {
        // Reset any pending status before moving forward.
        if (mVideoStatus != null) updateStatusState(0)

        // Replaces any earlier source on the same player, so a retry reuses the existing player
        // and listener.
        player.setMediaSource(mediaSource)
        player.prepare()

        var millisecondCuePosition = TimeKeeper.secondsToMillis(cuePosition)
        // C.TIME_UNSET is mapped to 0 so the check below treats it as an unknown duration. The
        // duration is often still unknown right after prepare.
        val playerDuration = if (player.duration != C.TIME_UNSET) player.duration else 0L

        // Check duration. If its not ready, it will be set later.
        if (playerDuration <= 0)
        {
            Timber.d("Could not determine duration on media initialization. Deferring...")
        }
        else if (millisecondCuePosition >= playerDuration)
        {
            // Example: a cue of 120 s against a 100 s video gives 120000 >= 100000, so playback
            // starts from zero. With an unknown duration the cue is kept as given.
            millisecondCuePosition = 0
            Timber.d("Video cue position reset to zero. Position was at or beyond video end.")
        }

        // Seeks only for a positive position, so a cue of 0, or one reset above, starts from the
        // beginning.
        if (millisecondCuePosition > 0)
        {
            Timber.d("Cuing video playhead to $millisecondCuePosition milliseconds")
            player.seekTo(millisecondCuePosition)
        }

        // Initialize the status with the current playhead and the duration, if known.
        initializeStatus(
            TimeKeeper.millisToSeconds(player.currentPosition),
            TimeKeeper.millisToSeconds(playerDuration)
        )

        Timber.d("Video Player Initialized. Auto Play: ${mVideoSource.isAutoPlay}")

        // Initialize playback
        player.playWhenReady = mVideoSource.isAutoPlay
    }

    /**
     * Called from onIsPlayingChanged and from statusUpdater. It fills in the duration once the
     * player reports one, then refreshes the playhead in seconds.
     */
    fun syncStatus()
    {
        // If we don't know the duration yet, make sure we've got it.
        if (!mVideoStatus.isDurationKnown && player.duration != C.TIME_UNSET)
        {
            Timber.d("Duration Determined: ${player.duration}")
            // Set only once, because isDurationKnown stops this branch on later polls.
            mVideoStatus.duration = TimeKeeper.millisToSeconds(player.duration)
        }

        // Update playhead in seconds
        mVideoStatus.playhead = TimeKeeper.millisToSeconds(player.currentPosition)
        Timber.d("Playhead: ${mVideoStatus.playhead} Seconds (${mVideoStatus.percentWatched}%% Watched)")

        // While playback is running, keep polling the status.
        if (player.playbackState == Player.STATE_READY && player.playWhenReady)
        {
            // State 11 is written on every poll while playback runs, so observers get an update
            // about once a second.
            updateStatusState(11)

            // Poll again after a second. Reset the timer every time the status is polled.
            handler.removeCallbacks(statusUpdater)
            // Removing before posting keeps at most one poll pending, even when a listener
            // callback and the runnable both call this method. When playback pauses or stops,
            // nothing is reposted and polling ends.
            handler.postDelayed(statusUpdater, 1000)
        }
    }

    /**
     * The session's player is the same ExoPlayer passed to the session builder, so it is released
     * here. If initializePlayer never ran, the session is null and nothing is released. Clearing
     * the handler also drops a pending shutdownPlayer completion callback.
     */
    override fun destroyPlayer()
    {
        Timber.d("Destroying Player...")

        mediaSession?.let { session ->
            session.player.release()
            session.release()
            mediaSession = null
        }

        // Clear any remaining handler messages as they may cause memory leaks.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The listener is added before prepareAndCue so no early state change is missed. onNext runs
     * as soon as setup finishes, before playback is ready.
     */
    override fun initializePlayer(initialPlayheadPosition: Int, onNext: MNAction?, onError: MNConsumer<String>?)
    {
        Timber.d("Initializing ExoPlayer...")

        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int)
            {
                super.onPlaybackStateChanged(playbackState)

                when (playbackState)
                {
                    Player.STATE_BUFFERING ->
                    {
                        // The lambda given to the loading dialog shuts the player down.
                        LoadingDialog.showBlack() {
                            shutdownPlayer(null)
                        }

                        Timber.d("Video Buffering at ${player.currentPosition}...")
                    }
                    Player.STATE_READY ->
                    {
                        // Waiting until we are ready for playback to dismiss our control.
                        LoadingDialog.close()
                        // Drops pending polls and delayed actions. Polling starts again because
                        // onIsPlayingChanged calls syncStatus.
                        handler.removeCallbacksAndMessages(null)

                        // Ready with playWhenReady set gives state 10, and ready while paused
                        // gives state 12.
                        if (player.playWhenReady)
                        {
                            Timber.d("Playback Started...")
                            updateStatusState(10)
                        }
                        else
                        {
                            Timber.d("Playback Paused...")
                            updateStatusState(12)
                        }

                        // Track analytics for starting video. We already have the data, so just generate the event.
                        if (playAnalyticsPending)
                        {
                            // The caption preference is read when the event is logged, so a play
                            // event rearmed by onTracksChanged reports the new setting.
                            val videoEvent = if (SharedPrefUtil.getBoolean(SharedPrefsConfig.getVideoCaptionsEnabledKey())) PlayVideoEvent.VIDEO_PLAYER_WITH_CAPTIONS else PlayVideoEvent.VIDEO_PLAYER_WITHOUT_CAPTIONS
                            PlayVideoAnalyticsEventModel(videoEvent, mVideoSource).logEvent()

                            // Don't repeat this until the caption setting changes.
                            playAnalyticsPending = false
                        }
                    }
                    Player.STATE_ENDED ->
                    {
                        Timber.d("Video Ended")
                        // The dialog closes after 800 ms. State 20 is kept by shutdownPlayer and
                        // triggers a report in ProgressObserver.
                        handler.postDelayed({ LoadingDialog.close() }, 800)

                        updateStatusState(20)
                    }
                    Player.STATE_IDLE -> Timber.w("Player Idle. No Media!")
                }
            }

            // Every branch except a retried source error sets state 900 and shuts the player down.
            override fun onPlayerError(exception: PlaybackException)
            {
                super.onPlayerError(exception)

                LoadingDialog.close()

                val errorMessage = exception.message
                val errorResponse = MNAction {
                    shutdownPlayer(null)
                }

                // A PlaybackException that is not an ExoPlaybackException casts to null and takes
                // the null branch.
                when ((exception as? ExoPlaybackException)?.type)
                {
                    ExoPlaybackException.TYPE_REMOTE ->
                    {
                        Timber.e("Remote playback exception occurred: $errorMessage")
                        updateStatusState(900)
                        errorResponse.run()
                    }
                    ExoPlaybackException.TYPE_RENDERER ->
                    {
                        Timber.e("Video renderer exception occurred: $errorMessage")
                        updateStatusState(900)
                        errorResponse.run()
                    }
                    // Retries only for "video/mighty" while streamingFetchCount is at most 2. A
                    // count of 3 goes straight to the error path.
                    ExoPlaybackException.TYPE_SOURCE ->
                    {
                        Timber.w("Media source exception occurred: $errorMessage")

                        // For access controlled videos, fetch the streaming link again and retry.
                        if (mVideoSource.type == "video/mighty" && mVideoSource.streamingFetchCount <= 2)
                        {
                            // State 100 is one the observers skip, so nothing is reported while
                            // the link is refetched.
                            updateStatusState(100)
                            mVideoSource.fetchStreamingUri(
                                    mHandler,
                                    {
                                        // The source must be rebuilt before prepareAndCue, because
                                        // prepareAndCue reuses the mediaSource field. Playback
                                        // then resumes from the last polled playhead in seconds.
                                        mediaSource = buildAccessControlledSource()
                                        prepareAndCue(mVideoStatus.playhead)
                                    },
                                    {
                                        updateStatusState(900)
                                        errorResponse.run()
                                    }
                            )
                        }
                        else
                        {
                            updateStatusState(900)
                            errorResponse.run()
                        }
                    }
                    ExoPlaybackException.TYPE_UNEXPECTED ->
                    {
                        Timber.e("Unexpected playback exception occurred: $errorMessage")
                        updateStatusState(900)
                        errorResponse.run()
                    }
                    null ->
                    {
                        // Not an ExoPlaybackException.
                        Timber.e("Unknown playback exception occurred: $errorMessage")
                        updateStatusState(900)
                        errorResponse.run()
                    }
                }
            }

            // Sets the same 10 and 12 states as STATE_READY does, then calls syncStatus, which
            // starts polling when playback runs and lets it lapse on pause.
            override fun onIsPlayingChanged(isPlaying: Boolean)
            {
                if (isPlaying)
                {
                    Timber.d("Playback Started...")
                    updateStatusState(10)
                }
                else
                {
                    Timber.d("Playback Paused...")
                    updateStatusState(12)
                }

                syncStatus()
            }

            // Automatically manage closed caption tracking.
            override fun onTracksChanged(tracks: Tracks)
            {
                // State 0 is set by prepareAndCue before tracks load, so track changes in that
                // window leave the preference alone.
                super.onTracksChanged(tracks)

                if (mVideoStatus.state == 0) return

                // Deterministic check for found text tracks.
                val hasTextTracks = tracks.groups.any {
                    // A group counts only if it is text, its first format has a non-blank
                    // language, and it is selected. An untagged selected track therefore reads as
                    // captions off.
                    return@any it.type == C.TRACK_TYPE_TEXT &&                        // We have a text track
                            it.mediaTrackGroup.getFormat(0).language.isNotBlankOrNull() && // We have a tagged language
                            it.isSelected                                                     // We have a track selected
                }

                // Changes only when the user's selection disagrees with the stored preference.
                // Rearming playAnalyticsPending makes the next STATE_READY log a play event again.
                if (SharedPrefUtil.getBoolean(SharedPrefsConfig.getVideoCaptionsEnabledKey()) != hasTextTracks)
                {
                    SharedPrefUtil.putBoolean(SharedPrefsConfig.getVideoCaptionsEnabledKey(), hasTextTracks)

                    // Log the caption toggle.
                    val videoEvent = if (SharedPrefUtil.getBoolean(SharedPrefsConfig.getVideoCaptionsEnabledKey())) ClickEvent.VIDEO_PLAYER_CAPTIONS_ON_BUTTON else ClickEvent.VIDEO_PLAYER_CAPTIONS_OFF_BUTTON
                    ClickVideoCaptionsAnalyticsEventModel(videoEvent, mVideoSource).logEvent()

                    // Log the play event again with the new caption setting.
                    playAnalyticsPending = true
                }
            }
        }
        // Registered before prepare, so the first buffering and ready callbacks reach this
        // listener.
        player.addListener(listener)

        prepareAndCue(initialPlayheadPosition)

        // The session wraps the same ExoPlayer, and destroyPlayer later releases it through this
        // session.
        mediaSession = MediaSession.Builder(mContext, player).build()
        playerView.setShowSubtitleButton(true)
        // Points the view at the session's player, which is the same ExoPlayer instance.
        playerView.player = mediaSession?.player
        attachPlayerView(playerView)

        MNCallback.safeInvoke(onNext)
    }

    override fun isPipSupported(): Boolean = true

    /**
     * In picture-in-picture the controller is hidden and kept from showing again on its own.
     * Leaving that mode shows it again and turns auto-show back on.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean)
    {
        // Toggle the display of the playerView controller.
        if (isInPictureInPictureMode)
        {
            playerView.hideController()
        }
        else
        {
            playerView.showController()
        }

        playerView.controllerAutoShow = !isInPictureInPictureMode
    }

    /**
     * Only sets playWhenReady. The status change comes through the listener callbacks.
     */
    override fun pause()
    {
        Timber.d("Pause requested...")
        player.playWhenReady = false
    }

    override fun play()
    {
        Timber.d("Play requested...")
        player.playWhenReady = true
    }

    /**
     * Converts seconds to milliseconds and passes the position through without clamping it to the
     * duration.
     */
    override fun seek(seconds: Int)
    {
        Timber.d("Seek to $seconds seconds requested...")
        player.seekTo(TimeKeeper.secondsToMillis(seconds))
    }

    /**
     * Stops the player without releasing it; destroyPlayer does the release. State 13 is set
     * unless the video already reached 20. onComplete runs 800 ms later on the main handler, so a
     * destroyPlayer call before then removes it.
     */
    override fun shutdownPlayer(onComplete: MNAction?)
    {
        Timber.d("Shutting Down Player...")

        player.stop()

        // Don't downgrade the status if we've completed the video.
        if (mVideoStatus.state != 20) updateStatusState(13)

        // Notify completion after a short delay.
        handler.postDelayed({ MNCallback.safeInvoke(onComplete) }, 800)
    }
}
