package com.syrino.android.features.audio

/**
 * Immutable UI State.
 */
data class AudioAttachmentModel(
    /** Source of the audio for playback */
    val source: String,
    /** Total duration of the audio in milliseconds */
    val durationMs: Long,
    /** Current playback position in milliseconds */
    val playbackPosition: Long = 0L,
    /** Current state of the audio attachment */
    val state: AudioAttachmentState,
    /** Download progress */
    val downloadProgress: Float = 0f,
    /** Waveform data samples for visualization */
    val waveformData: List<Int>? = null,
    /** Callback when play/pause button is clicked */
    val onPlayPause: () -> Unit = {},
    /** Callback when user seeks to a position (in milliseconds) */
    val onSeek: (Long) -> Unit = {},
    /** Callback when retry button is clicked */
    val onRetry: () -> Unit = {}
)
