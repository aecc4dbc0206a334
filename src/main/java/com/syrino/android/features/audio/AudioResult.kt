package com.syrino.android.features.audio

/**
 * Generic result wrapper for audio operations.
 *
 * @param T Success value type
 */
sealed class AudioResult<out T> {
    /**
     * Success case carrying the operation's data.
     */
    data class Success<T>(val data: T) : AudioResult<T>()

    /**
     * Failure case carrying the audio error.
     * @param error the AudioError describing the failure
     */
    data class Failure(val error: AudioError) : AudioResult<Nothing>()
}
