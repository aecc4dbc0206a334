package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable

/**
 * What an empty chat shows: a greeting to [firstName] (the paired member in a one-to-one chat,
 * [isSingleUser]), or to the conversation's title.
 */
@Immutable
data class ChatEmptyStateModel(
    val recipientId: Long?,
    val firstName: String,
    val isSingleUser: Boolean
)
