package com.syrino.android.ui.compose.components.mediaattachment

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.attachments.FileAttachmentStyle
import com.syrino.android.ui.compose.components.attachments.ImageAttachmentStyle

/**
 * How each kind of attachment is shown: images and video thumbnails, and files.
 */
@Immutable
data class MediaAttachmentStyle(
    val imageStyle: ImageAttachmentStyle = ImageAttachmentStyle.DEFAULT,
    val fileStyle: FileAttachmentStyle = FileAttachmentStyle.DEFAULT,
)
