package com.syrino.android.features.audio

/**
 * A kind of file kept in the app's cache: the subdirectory it lives in, how long a file is kept,
 * and the total size above which the oldest files are deleted (down to the target size).
 */
internal enum class CacheType(
    val subdirectory: String,
    val maxFileAgeMs: Long,
    val cleanupThresholdBytes: Long,
    val cleanupTargetBytes: Long
) {
    /**
     * Voice messages recorded before they are sent: kept a day, trimmed above 50 MB to 25 MB.
     */
    VOICE_RECORDINGS(
        subdirectory = "voice_recordings",
        maxFileAgeMs = 24L * 60 * 60 * 1000,
        cleanupThresholdBytes = 50L * 1024 * 1024,
        cleanupTargetBytes = 25L * 1024 * 1024
    )
}
