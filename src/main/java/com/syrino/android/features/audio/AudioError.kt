/*
 * Models audio failures as a sealed hierarchy with recording, playback and download branches, and
 * each case carries its own user-facing message. Objects cover fixed conditions. Data classes
 * build the message from a detail string, plus a status code for HTTP. Callers use isRecoverable
 * and requiresUserAction to choose between retrying and prompting the user. Because the hierarchy
 * is sealed and isRecoverable has no else branch, a new case will not compile until it is
 * classified there.
 */
package com.syrino.android.features.audio

/**
 * Audio-related errors.
 *
 * String literals contain all user-facing text for error messages.
 */
sealed class AudioError {
    /**
     * Every leaf overrides this with a literal or a template, so the text is fixed when the
     * instance is created.
     */
    abstract val message: String

    /** Recording-specific errors */
    sealed class RecordingError : AudioError() {
        object PermissionDenied : RecordingError() {
            override val message = "Microphone permission is required to record audio"
        }

        object DeviceBusy : RecordingError() {
            override val message = "Microphone is currently in use by another app"
        }

        object StorageFull : RecordingError() {
            override val message = "Not enough storage space to record audio"
        }

        /**
         * The detail is prefixed, so Unknown("timeout").message is "Recording failed: timeout".
         */
        data class Unknown(val errorMessage: String) : RecordingError() {
            override val message = "Recording failed: $errorMessage"
        }
    }

    /** Playback-specific errors */
    sealed class PlaybackError : AudioError() {
        object FileNotFound : PlaybackError() {
            override val message = "Audio file not found"
        }

        object InvalidFormat : PlaybackError() {
            override val message = "This audio format is not supported"
        }

        object NetworkError : PlaybackError() {
            override val message = "Network connection failed"
        }

        object InitializationFailed : PlaybackError() {
            override val message = "Audio player initialization failed"
        }

        data class Unknown(val errorMessage: String) : PlaybackError() {
            override val message = "Playback failed: $errorMessage"
        }
    }

    /** Download-specific errors */
    sealed class DownloadError : AudioError() {
        data class NetworkError(val errorMessage: String) : DownloadError() {
            override val message = "Network error: $errorMessage"
        }

        /**
         * HttpError(404, "Not Found") yields "HTTP 404: Not Found".
         */
        data class HttpError(val code: Int, val errorMessage: String) : DownloadError() {
            override val message = "HTTP $code: $errorMessage"
        }

        object StorageFull : DownloadError() {
            override val message = "Not enough storage space to download audio"
        }

        object Cancelled : DownloadError() {
            override val message = "Download was cancelled"
        }

        /**
         * Unlike the other cases that carry a string, the text is returned with no prefix.
         */
        data class RetryPending(val errorMessage: String) : DownloadError() {
            override val message = errorMessage
        }

        data class Unknown(val errorMessage: String) : DownloadError() {
            override val message = "Download failed: $errorMessage"
        }
    }

    /**
     * Lists every leaf with no else branch. Cancelled and HttpError count as recoverable for any
     * code, while permission, storage and missing-file or bad-format cases do not.
     */
    val isRecoverable: Boolean
        get() = when (this) {
            is RecordingError.PermissionDenied -> false
            is RecordingError.DeviceBusy -> true
            is RecordingError.StorageFull -> false
            is RecordingError.Unknown -> true
            is PlaybackError.FileNotFound -> false
            is PlaybackError.InvalidFormat -> false
            is PlaybackError.NetworkError -> true
            is PlaybackError.InitializationFailed -> true
            is PlaybackError.Unknown -> true
            is DownloadError.NetworkError -> true
            is DownloadError.HttpError -> true
            is DownloadError.StorageFull -> false
            is DownloadError.Cancelled -> true
            is DownloadError.RetryPending -> true
            is DownloadError.Unknown -> true
        }

    /**
     * Only these three cases return true. Any other case, including one added later, falls to else
     * and returns false.
     */
    fun requiresUserAction(): Boolean = when (this) {
        is RecordingError.PermissionDenied -> true
        is RecordingError.StorageFull -> true
        is DownloadError.StorageFull -> true
        else -> false
    }
}
