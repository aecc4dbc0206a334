package com.syrino.android.ui.compose.components.attachments

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * How an attached file is shown: a full-width row (DEFAULT) or a compact one (SMALL), with the
 * size of its file icon.
 */
enum class FileAttachmentStyle(val iconSize: Dp) {
    DEFAULT(40.dp),
    SMALL(24.dp),
}
