package com.syrino.android.ui.compose.components.mediaattachment

import androidx.compose.runtime.Immutable
import com.syrino.android.features.media.attachments.BaseAttachment

/**
 * The attachment a media attachment component shows.
 */
@Immutable
data class MediaAttachmentModel(
    val attachment: BaseAttachment,
)
