package com.syrino.android.features.audio

import com.syrino.android.features.media.attachments.BaseAttachment

/**
 * Represents audio attachment data.
 */
class AudioAttachment(
    /** Source of the audio recording */
    val source: String,
    /** Duration of the audio recording in milliseconds */
    val durationMs: Long,
    /** Waveform data samples for visualization */
    val waveformData: ByteArray,
    /** Audio file name */
    val fileName: String = ""
) : BaseAttachment() {

    /**
     * Creates the initial attachment model with audio-specific fields.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createInitialUIModel(onPlay: () -> Unit): AudioAttachmentModel {
        TODO("Create AudioAttachmentModel with static waveform data and play callback")
    }
}
