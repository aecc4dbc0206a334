package com.syrino.android.features.audio

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manager for audio playback.
 *
 * Tracks per-source playback state and exposes UI models per source.
 */
class AudioPlaybackManager(context: Context) {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings. Main means
     * work launched here runs on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Keyed by the source string, so repeated calls with the same source address the same entry.
     */
    private val playbackStates = MutableStateFlow<Map<String, AudioPlaybackState>>(emptyMap())
    private val _uiModels = MutableStateFlow<Map<String, AudioAttachmentModel>>(emptyMap())
    /**
     * Read-only view; only this class can write to _uiModels.
     */
    val uiModels: StateFlow<Map<String, AudioAttachmentModel>> = _uiModels.asStateFlow()

    /**
     * Plays the specified audio source.
     */
    fun play(source: String) {
        TODO("Get or create playback state, handle download if needed, start playback")
    }

    /**
     * Pauses the specified audio.
     */
    fun pause(source: String) {
        TODO("Find playback state, pause player, update UI model")
    }

    /**
     * Stops the specified audio and resets to start position.
     */
    fun stop(source: String) {
        TODO("Find playback state, stop player, reset position, update UI model")
    }

    /**
     * Seeks to the specified position.
     */
    fun seekTo(source: String, positionMs: Long) {
        TODO("Find playback state, seek player, update UI model")
    }

    /**
     * Gets the current UI model for the specified audio source.
     */
    fun getUIModel(source: String): AudioAttachmentModel? {
        TODO("Return current UI model for source")
    }

    /**
     * Cleans up resources and old cache files.
     */
    fun cleanup(maxCacheAgeMs: Long = 24 * 60 * 60 * 1000L) { // 24 hours default
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. The Long suffix makes the product a Long.
        TODO("Stop all players, clean up old cache files, reset states")
    }

    /**
     * Releases all resources.
     */
    fun release() {
        TODO("Stop all players, cancel downloads, cleanup resources")
    }
}
