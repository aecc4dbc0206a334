package com.syrino.android.ui.compose.components.attachments

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString

/**
 * An attached file: its name and the line under it.
 */
@Immutable
data class FileAttachmentModel(
    val fileName: String,
    val subtitle: MNString,
)
