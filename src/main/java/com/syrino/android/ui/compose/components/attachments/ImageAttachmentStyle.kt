package com.syrino.android.ui.compose.components.attachments

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * How an attached image is shown: across the full width (DEFAULT) or as a square thumbnail
 * (SMALL), with the corner radius of its frame.
 */
enum class ImageAttachmentStyle(val cornerRadius: Dp) {
    DEFAULT(12.dp),
    SMALL(8.dp),
}
