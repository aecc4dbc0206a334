/*
 * Enumerates the download, processing, failure and playback phases of an audio attachment.
 */
package com.syrino.android.features.audio

enum class AudioAttachmentState {
    DOWNLOADING,
    PROCESSING,
    FAILED,
    IDLE,
    PLAYING,
    PAUSED
}
