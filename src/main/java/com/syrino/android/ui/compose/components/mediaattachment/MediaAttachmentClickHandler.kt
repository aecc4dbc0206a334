package com.syrino.android.ui.compose.components.mediaattachment

import android.content.Context
import com.syrino.android.features.media.attachments.BaseAttachment

/**
 * What happens when an attachment is tapped (or long-pressed): opening the image, playing the
 * video, downloading the file, following the link.
 */
interface MediaAttachmentClickHandler {
    fun onMediaAttachmentClicked(context: Context, attachment: BaseAttachment)
}
