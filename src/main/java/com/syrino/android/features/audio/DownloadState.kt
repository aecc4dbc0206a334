package com.syrino.android.features.audio

/** State of audio download for an attachment. */
enum class DownloadState {
    /**
     * Declaration order sets each value's ordinal and compareTo result, so reordering changes
     * both.
     */
    PENDING, DOWNLOADING, CACHED, FAILED
}
