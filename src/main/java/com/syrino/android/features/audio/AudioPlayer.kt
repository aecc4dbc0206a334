/*
 * Wraps one ExoPlayer set up for speech audio from local files or http URLs, built in the
 * constructor with up to three attempts. Player events reach a single listener that logs each one
 * and forwards it to whichever owner-set callback is present. play() stops and clears the previous
 * item before it sets, prepares and starts a new one. The other controls do nothing while the
 * player is null. After release() the player is null, and within this class only the constructor
 * builds one.
 */
package com.syrino.android.features.audio

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import java.io.File
import kotlin.math.pow
import timber.log.Timber

@OptIn(UnstableApi::class)
internal class AudioPlayer(context: Context) {

    /**
     * Keeps the application context so the player does not hold on to an Activity or other
     * short-lived context.
     */
    private val context: Context = context.applicationContext

    /**
     * Null when all three initialization attempts failed or after release(). Callers can read it
     * but only this class replaces it.
     */
    var player: ExoPlayer? = null
        private set

    // Callback functions that can be updated by the owner of this player
    @Volatile var onPlaybackStateChanged: ((Int) -> Unit)? = null
    /**
     * Volatile so that a callback swapped on one thread is seen by the listener when the player
     * invokes it on another.
     */
    @Volatile var onIsPlayingChanged: ((Boolean) -> Unit)? = null
    @Volatile var onPlayerError: ((PlaybackException) -> Unit)? = null
    @Volatile var onPositionDiscontinuity: ((Long, Long) -> Unit)? = null

    /**
     * The only listener attached to the player. Because each override reads its callback at call
     * time, owners can replace callbacks without registering again.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            val stateString = when(playbackState) {
                Player.STATE_IDLE -> "IDLE"
                Player.STATE_BUFFERING -> "BUFFERING"
                Player.STATE_READY -> "READY"
                Player.STATE_ENDED -> "ENDED"
                else -> "UNKNOWN($playbackState)"
            }
            Timber.d("AudioPlayer: Playback state changed to $stateString")
            onPlaybackStateChanged?.invoke(playbackState)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            Timber.d("AudioPlayer: Is playing changed to $isPlaying")
            onIsPlayingChanged?.invoke(isPlaying)
        }

        override fun onPlayerError(error: PlaybackException) {
            Timber.e("AudioPlayer: Player error - ${error.errorCodeName}: ${error.message}")
            onPlayerError?.invoke(error)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            Timber.d("AudioPlayer: Position discontinuity - old: ${oldPosition.positionMs}ms, new: ${newPosition.positionMs}ms")
            // Only the old and new positions in milliseconds are forwarded. The discontinuity
            // reason is dropped.
            onPositionDiscontinuity?.invoke(oldPosition.positionMs, newPosition.positionMs)
        }
    }

    /**
     * Counts tries within one initialization run. It is reset to zero on the first try and again
     * on success.
     */
    private var attemptCount = 0

    init {
        initializePlayer()
    }

    /**
     * The first call sets the count to 1. Each exception retries recursively while the count is
     * below 3, so at most attempts 1, 2 and 3 run, and after the third failure the player stays
     * null.
     */
    private fun initializePlayer(isRetry: Boolean = false) {
        try {
            if (!isRetry) {
                attemptCount = 0  // Reset counter on first try
            }
            attemptCount++

            Timber.d("AudioPlayer: Initializing ExoPlayer (attempt $attemptCount)...")

            // Configure audio attributes
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                .setUsage(C.USAGE_MEDIA)
                .build()

            Timber.d("AudioPlayer: Audio attributes created")

            // Configure load control for local file playback
            val loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    5000,   // minBufferMs
                    10000,  // maxBufferMs
                    500,    // bufferForPlaybackMs
                    1000    // bufferForPlaybackAfterRebufferMs
                )
                .setPrioritizeTimeOverSizeThresholds(true)
                .build()

            Timber.d("AudioPlayer: Load control configured for local audio optimization")

            // Configure error handling policy with retries
            val loadErrorHandlingPolicy = object : DefaultLoadErrorHandlingPolicy() {
                // For errorCount 1, 2 and 3 the delay is 1000·2^(n−1), giving 1000, 2000 and 4000
                // ms. These stay under the 8000 ms cap. From count 4 on, TIME_UNSET tells the
                // policy not to retry, so the error surfaces.
                override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
                    val errorCount = loadErrorInfo.errorCount

                    // Max 3 retries
                    if (errorCount > 3) {
                        return C.TIME_UNSET // Give up
                    }

                    // Exponential backoff: 1s, 2s, 4s
                    val delayMs = (1000L * 2.0.pow(errorCount - 1)).toLong()
                    val cappedDelay = delayMs.coerceAtMost(8000L) // Max 8s

                    Timber.d("AudioPlayer: Retry #$errorCount after ${cappedDelay}ms")
                    return cappedDelay
                }

                // Asks for at least three load retries for every data type before the error is
                // reported.
                override fun getMinimumLoadableRetryCount(dataType: Int): Int = 3
            }

            // Create MediaSourceFactory with error handling policy
            val mediaSourceFactory = DefaultMediaSourceFactory(context)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)

            // Passing true makes the player manage audio focus itself, so other apps taking focus
            // can pause or duck this audio.
            val exoPlayer = ExoPlayer.Builder(context)
                .setAudioAttributes(audioAttributes, true) // handleAudioFocus = true
                .setLoadControl(loadControl)
                .setMediaSourceFactory(mediaSourceFactory)
                .build()

            Timber.d("AudioPlayer: ExoPlayer instance created with optimizations")

            exoPlayer.addListener(playerListener)
            Timber.d("AudioPlayer: Player listener added")

            // Assigned only after the listener is attached, so any non-null player already
            // forwards events.
            player = exoPlayer
            attemptCount = 0  // Reset on success
            Timber.d("AudioPlayer: ExoPlayer initialized successfully")

        } catch (e: Exception) {
            Timber.e(e, "AudioPlayer: Failed to initialize ExoPlayer (attempt $attemptCount)")

            if (attemptCount < 3) {
                // Retry initialization
                Timber.d("AudioPlayer: Retrying initialization...")
                initializePlayer(isRetry = true)
            } else {
                Timber.e("AudioPlayer: Max initialization attempts reached, player will remain null")
            }
        }
    }

    fun play(source: String): Boolean {
        return try {
            Timber.d("AudioPlayer: Starting playback for source: $source")

            val exoPlayer = player
            if (exoPlayer == null) {
                Timber.e("AudioPlayer: ExoPlayer not initialized")
                return false
            }

            // Clears the previous item first. This also moves the player to IDLE, which fires the
            // state callback before the new item loads.
            stop()

            // Any source beginning with "http", https included, is passed as a URI. Everything
            // else is treated as a filesystem path and must exist.
            val mediaItem = if (source.startsWith("http")) {
                Timber.d("AudioPlayer: Creating MediaItem for URL: $source")
                MediaItem.fromUri(source)
            } else {
                val file = File(source)
                Timber.d("AudioPlayer: Creating MediaItem for file: ${file.absolutePath}")
                Timber.d("AudioPlayer: File exists: ${file.exists()}")
                Timber.d("AudioPlayer: File size: ${file.length()} bytes")
                Timber.d("AudioPlayer: File readable: ${file.canRead()}")

                if (!file.exists()) {
                    Timber.e("AudioPlayer: File does not exist: ${file.absolutePath}")
                    return false
                }

                // Converts the path to a file: URI string such as file:/data/..., which MediaItem
                // accepts.
                val uri = file.toURI().toString()
                Timber.d("AudioPlayer: File URI: $uri")
                MediaItem.fromUri(uri)
            }

            Timber.d("AudioPlayer: MediaItem created: ${mediaItem.mediaId}")
            exoPlayer.setMediaItem(mediaItem)
            Timber.d("AudioPlayer: MediaItem set")

            // Returns true once prepare and play are issued. Decoding or load failures that happen
            // later arrive through onPlayerError, not through the return value.
            exoPlayer.prepare()
            Timber.d("AudioPlayer: Player prepared")

            exoPlayer.play()
            Timber.d("AudioPlayer: Player started")

            true
        } catch (e: Exception) {
            Timber.e(e, "AudioPlayer: Failed to play audio")
            false
        }
    }

    fun pause() {
        player?.pause()
    }

    fun resume() {
        player?.play()
    }

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    fun stop() {
        player?.stop()
        player?.clearMediaItems()
    }

    fun getCurrentPosition(): Long {
        // 0 only when there is no player. A live player's own values, including an unknown
        // duration, are returned as ExoPlayer gives them.
        return player?.currentPosition ?: 0
    }

    fun getDuration(): Long {
        return player?.duration ?: 0
    }

    fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    /**
     * Stops, detaches the listener, releases and then nulls the player, in that order. Every call
     * is null-safe, so a second release() does nothing. Exceptions are logged and not rethrown.
     */
    fun release() {
        try {
            Timber.d("AudioPlayer: Releasing resources...")

            stop()
            player?.removeListener(playerListener)
            player?.release()
            player = null

            Timber.d("AudioPlayer: Resources released")
        } catch (e: Exception) {
            Timber.e(e, "AudioPlayer: Error during release")
        }
    }

    companion object
}
