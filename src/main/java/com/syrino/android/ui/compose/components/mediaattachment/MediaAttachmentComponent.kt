/*
 * Shows a BaseAttachment by its runtime type: images and video thumbnails through
 * ImageAttachmentComponent, and files through FileAttachmentComponent. The caller's modifier, with
 * combinedClickable added, goes to the outermost component of each branch, so a tap or long press
 * anywhere on the attachment reaches the handlers with the Context and the attachment. The default
 * click handler is a new DefaultMediaAttachmentClickHandlerImpl on each call that passes none. The
 * style picks the image or file look.
 */
package com.syrino.android.ui.compose.components.mediaattachment

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.ui.compose.components.attachments.FileAttachmentComponent
import com.syrino.android.ui.compose.components.attachments.FileAttachmentModel
import com.syrino.android.ui.compose.components.attachments.FileAttachmentStyle
import com.syrino.android.ui.compose.components.attachments.ImageAttachmentComponent
import com.syrino.android.ui.compose.components.attachments.ImageAttachmentModel
import timber.log.Timber

/**
 * Shows an image, video or file attachment in the style for its kind; a tap goes to
 * [clickHandler], a long press to [longClickHandler] when there is one. Other kinds of attachment
 * are not shown here and are logged.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaAttachmentComponent(
    model: MediaAttachmentModel,
    modifier: Modifier = Modifier,
    clickHandler: MediaAttachmentClickHandler = DefaultMediaAttachmentClickHandlerImpl(),
    longClickHandler: MediaAttachmentClickHandler? = null,
    style: MediaAttachmentStyle = MediaAttachmentStyle(),
) {
    // Context is read during composition and captured by the click lambdas, because they run
    // outside composition, where LocalContext can't be read.
    val context = LocalContext.current
    val attachment = model.attachment
    // With no long-click handler, onLongClick is null, so long presses do nothing and only taps
    // reach clickHandler.
    val clickable = modifier.combinedClickable(
        onLongClick = longClickHandler?.let { handler -> { handler.onMediaAttachmentClicked(context, attachment) } },
        onClick = { clickHandler.onMediaAttachmentClicked(context, attachment) },
    )
    // The else branch logs the attachment's class name and draws nothing. The click modifier goes
    // unused there, so the attachment takes no space.
    when (attachment) {
        is ImageAttachment -> ImageAttachmentComponent(ImageAttachmentModel(attachment.imageUrl), clickable, style.imageStyle)
        is VideoAttachment -> Box(clickable, contentAlignment = Alignment.Center) {
            // The thumbnail gets a plain Modifier, so the click lives on the surrounding Box,
            // which also covers the play mark drawn over it.
            ImageAttachmentComponent(ImageAttachmentModel(attachment.thumbnailUrl), Modifier, style.imageStyle)
            // The play mark is drawn after the thumbnail, so it lies on top, centred by the Box,
            // at a fixed 40 dp and with no description.
            Icon(Icons.Filled.PlayArrow, contentDescription = null, tint = StaticColors.white, modifier = Modifier.size(40.dp))
        }
        is FileAttachment -> FileAttachmentComponent(
            FileAttachmentModel(attachment.fileName, attachment.subtitle),
            clickable,
            style.fileStyle,
        )
        else -> Timber.w("Attachment not shown as media: %s", attachment.javaClass.simpleName)
    }
}

/** Preview: a sample file attachment in the given style. */
@Composable
fun fileAttachment(modifier: Modifier, style: FileAttachmentStyle) {
    // Preview sample: a fixed file name with a subtitle built from a plain string, shown with the
    // caller's modifier and style.
    FileAttachmentComponent(
        FileAttachmentModel(fileName = "Document.pdf", subtitle = MNString.fromString("Tap to download")),
        modifier,
        style,
    )
}
