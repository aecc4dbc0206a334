/*
 * Lays out an empty chat's message as a centered column spaced by spacing200. In a one-to-one chat
 * it shows a fixed opening line with the other member's first name as a heading under it;
 * otherwise it shows one line formatted with firstName. The caller's content goes last, with the
 * same spacing.
 */
package com.syrino.android.features.chat.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.compose.models.ChatEmptyStateModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * What an empty chat shows: a line that nothing was said yet (to the paired member, or in the
 * conversation), with [content] below it, for instance a conversation starter.
 */
@Composable
fun ChatEmptyStateComponent(
    model: ChatEmptyStateModel,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200)
    ) {
        // isSingleUser picks the resource: the one-to-one string takes no argument, while the
        // group string gets firstName as its format argument.
        val title = if (model.isSingleUser) {
            MNString.fromStringRes(R.string.private_chat_start)
        } else {
            MNString.fromStringRes(R.string.no_messages_group_chat, model.firstName)
        }
        TextComponent(
            TextModel(title, textColor = MNTheme.colors.textSecondary),
            MNTheme.typography.body,
        )
        if (model.isSingleUser) {
            TextComponent(
                TextModel(MNString.fromString(model.firstName)),
                MNTheme.typography.heading4,
            )
        }
        // The content is drawn in both cases, after the text.
        content()
    }
}
