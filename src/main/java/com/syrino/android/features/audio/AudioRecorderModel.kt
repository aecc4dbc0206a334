/*
 * Immutable recorder display state that defaults to a "00:00" timer, no bars and a stop action
 * that does nothing.
 */
package com.syrino.android.features.audio

data class AudioRecorderModel(
    val recordingTimeText: String = "00:00",
    val bars: List<Int> = emptyList(),
    val onStop: () -> Unit = {},
)
