package com.syrino.android.ui.compose.components.attachments

import androidx.compose.runtime.Immutable

/**
 * An attached image, by its URL.
 */
@Immutable
data class ImageAttachmentModel(
    val url: String,
)
