package com.syrino.android.ui.compose.components.listitems

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * One notification in a list: the picture of who or what it is about, its text, when it came, and
 * whether it is still unread; a tap opens it.
 */
@Immutable
data class NotificationListItemModel(
    val image: ImageModel,
    val text: MNString,
    val timeText: MNString,
    val isUnread: Boolean,
    val onClick: () -> Unit,
)
