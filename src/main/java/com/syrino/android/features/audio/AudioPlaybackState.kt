/*
 * Holds one immutable snapshot of an audio source's download and playback status, changed by
 * copying the data class. create() gives a PENDING state with no file, player or job, stamped with
 * the current time.
 */
package com.syrino.android.features.audio

import java.io.File
import kotlinx.coroutines.Job

internal data class AudioPlaybackState(
    val source: String,
    val downloadState: DownloadState = DownloadState.PENDING,
    val localFile: File? = null,
    val downloadProgress: Float = 0f,
    val player: AudioPlayer? = null,
    val downloadJob: Job? = null,
    val lastAccessTimeMs: Long = System.currentTimeMillis(),
    val durationMs: Long = -1L,
    val positionMs: Long = 0L,
    val isPlaying: Boolean = false,
    val error: AudioError? = null
) {
    companion object {
        fun create(source: String): AudioPlaybackState {
            return AudioPlaybackState(source = source)
        }
    }

    fun isLoading(): Boolean = downloadState == DownloadState.DOWNLOADING

    /**
     * A CACHED download that also carries an error still counts as not ready.
     */
    fun isReadyToPlay(): Boolean = downloadState == DownloadState.CACHED && error == null
}
