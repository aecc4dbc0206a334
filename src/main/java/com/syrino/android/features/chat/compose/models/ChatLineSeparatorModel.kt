package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString

/**
 * A thin line with a [title] in it, drawn under or over a chat message.
 */
@Immutable
data class ChatLineSeparatorModel(
    val title: MNString = MNString.EMPTY
)
